/*
 * Serves template, menu and permission configs to the API layer, with one instance per program
 * code, and caches results per user in a PresenceTrackingRegistry stored on the ApiUser.
 * getInstance hands out the program's instance and replaces it once the authority service reports
 * an update newer than that instance's loadedAt; building an instance first reloads the program's
 * metadata. Most getApi methods work the same way: they get the user's registry through
 * getUserCache, ask it for an auth status, and return null on -1. On 1 they read the cached entry,
 * and on a miss they load from configSource with the user's auths and store the result. Because a
 * registry is swapped out when isAfterStart(loadedAt) holds, replacing the instance can also
 * discard users' cached entries.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.metadata.ApiTmplConfigProvider;
import com.renvavex.hydrocarbon.metadata.TmplConfigProvider;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.tmpl.ConfigType;
import com.renvavex.hydrocarbon.tmpl.PresenceTrackingRegistry;
import com.renvavex.hydrocarbon.tmpl.dto.TmplSource;
import com.renvavex.hydrocarbon.tmpl.dto.config.ActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.BlockMenu;
import com.renvavex.hydrocarbon.tmpl.dto.config.ContextSourceConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.CurrentUserConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.JumpConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.KaruiServConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.Level2Menu;
import com.renvavex.hydrocarbon.tmpl.dto.config.LtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.MenuBase;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.StatViewConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.TtmplConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link ApiTmplConfigProvider} backed by a {@link TmplConfigProvider}. Provide
 * per-user cache for API layer.
 */
public class CachedTmplConfigService implements ApiTmplConfigProvider {
	private static final Logger logger = LoggerFactory.getLogger(CachedTmplConfigService.class);

	/**
	 * Key under which each user's registry is stored on the ApiUser.
	 */
	private String cacheName = "UserTmplConfigCache";
	/**
	 * Static monitor shared by all instances. It serializes creation in getInstance.
	 */
	private static String cacheLock = "Lock";
	/**
	 * Static monitor used only by getApiMenuMap, so menu map loads for all users and programs wait
	 * on it in turn.
	 */
	private static String tmplLock = "Lock1";
	/**
	 * Set again by the constructor after the reload finishes, so the timestamp marks the end of
	 * the reload.
	 */
	private Long loadedAt = SystemDateTimeManager.currentDateTime().getTime();
	/**
	 * Source of every uncached config. The methods that delegate without a registry call it on
	 * each request.
	 */
	private TmplConfigProvider configSource = MetadataManager.INSTANCE;

	/**
	 * One instance per program code, as returned by MetadataFacade.getProgramCode().
	 */
	private static Map<Long, CachedTmplConfigService> instances = new HashMap<Long, CachedTmplConfigService>();

	/**
	 * Returns the current program's instance and builds a new one when none exists or the old one
	 * has expired.
	 */
	public static ApiTmplConfigProvider getInstance() {
		CachedTmplConfigService ins = instances.get(MetadataFacade.getProgramCode());
		if (ins == null || ins.isExpired()) {
			synchronized (cacheLock) {
				// The check is repeated inside the lock, so threads that waited reuse the instance
				// just built instead of building another.
				ins = instances.get(MetadataFacade.getProgramCode());
				if (ins == null || ins.isExpired()) {
					ins = new CachedTmplConfigService();
					instances.put(MetadataFacade.getProgramCode(), ins);
				}
			}
		}
		return ins;
	}

	// expired once the authorities were updated after this instance was created
	private boolean isExpired() {
		// Compares this instance's load time with the authority update time. Example: loadedAt
		// 1000 and update time 1500 give a negative compareTo, so the instance is expired; equal
		// times do not expire it.
		if (loadedAt.compareTo(AuthorityManager.getCurrent().getAuthorityService().getUpdateTime(null)) < 0) {
			return true;
		}
		return false;
	}

	private CachedTmplConfigService() {
		// The program's metadata is reloaded before loadedAt is stamped, so registries and expiry
		// checks use a time taken after the reload.
		new ProgramMetadataLoader().reload(MetadataFacade.getProgramCode());
		loadedAt=SystemDateTimeManager.currentDateTime().getTime() ;
	}

	/**
	 * All per-user caching in this class goes through this method, which ties each user's registry
	 * to the instance that currently serves the program.
	 */
	private PresenceTrackingRegistry getUserCache(ApiUser user) {
		PresenceTrackingRegistry cache = (PresenceTrackingRegistry) user.getCache(cacheName);
		// The user's registry is replaced by an empty one when none is stored, or when
		// isAfterStart is true for this instance's loadedAt.
		if (cache == null || cache.isAfterStart( loadedAt))   {
			cache = new PresenceTrackingRegistry();
			user.setCache(cacheName, cache);
		}
		return cache;
	}

	@Override
	public final ActionConfig getApiActionConfig(Long tmplId, ApiUser user) {
		// Returns the button detail action of the list config. It gives null when there is no
		// config or the user lacks auth.
		LtmplConfig l = (LtmplConfig) getApiSelectConfig(tmplId, user);
		return l != null ? l.getButtonDetailAction() : null;
	}

	@Override
	public final SelectConfig getApiSelectConfig(Long tmplId, ApiUser user) {
		// Both list configs and stat view configs come through here. The cache is therefore
		// searched in both slots, and a loaded result is stored in the slot that matches its type.
		SelectConfig c = null;
		PresenceTrackingRegistry userCache = getUserCache(user);
		// -1: no auth, 1: look in the user cache first
		switch (userCache.getIdStatus(tmplId)) {
		// Any status other than -1 or 1 skips the cache lookup and falls through to a fresh load.
		case -1:
			warnNoAuth(tmplId, "LtmplConfig", user);
			return null;
		case 1:
			c = userCache.getLtmpl(tmplId);
			if (c == null) {
				c = userCache.getStatView(tmplId);
			}
			break;
		}
		if (c == null) {
			c = configSource.getSelectConfig(tmplId, user.getUserInfo().getAuthsVO());
			if (c == null) {
				// When nothing is found, null is stored in both slots for this id.
				userCache.putLtmpl(tmplId, (LtmplConfig) null);
				userCache.putStatView(tmplId, (StatViewConfig) null);
			} else if (c instanceof LtmplConfig) {
				userCache.putLtmpl(tmplId, (LtmplConfig) c);
				// Re-reads from the registry, so the caller gets the stored value rather than the
				// object just loaded.
				c = userCache.getLtmpl(tmplId);
			} else {
				userCache.putStatView(tmplId, (StatViewConfig) c);
				c = userCache.getStatView(tmplId);
			}
		}
		
		if(tmplId==229652696965121L && null==c) {
			throw new RuntimeException("Not found config of "+tmplId);
		}
		return c;
	}

	@Override
	public final TtmplConfig getApiTtmplConfig(Long tmplId, ApiUser user) {
		TtmplConfig c = null;
		PresenceTrackingRegistry userCache = getUserCache(user);
		switch (userCache.getIdStatus(tmplId)) {
		case -1:
			warnNoAuth(tmplId, "TtmplConfig", user);
			return null;
		case 1:
			c = userCache.getTtmpl(tmplId);
			break;
		}
		if (c == null) {
			// Unlike most getters here, this one returns the loaded value directly and does not
			// re-read it from the registry.
			c = configSource.getTtmplConfig(tmplId, user.getUserInfo().getAuthsVO());
			userCache.putTtmpl(tmplId, c);
		}
		return c;
	}

	@Override
	public final StatViewConfig getApiStatViewConfig(Long tmplId, ApiUser user) {
		StatViewConfig s = null;
		PresenceTrackingRegistry userCache = getUserCache(user);
		switch (userCache.getIdStatus(tmplId)) {
		case -1:
			warnNoAuth(tmplId, "StatViewConfig", user);
			return null;
		case 1:
			s = userCache.getStatView(tmplId);
			break;
		}
		if (s == null) {
			// The select config from the source is cast to StatViewConfig before it is stored.
			userCache.putStatView(tmplId,
					(StatViewConfig) configSource.getSelectConfig(tmplId, user.getUserInfo().getAuthsVO()));
			s = userCache.getStatView(tmplId);
		}
		return s;
	}

	private static void warnNoAuth(Object objId, String type, ApiUser user) {
		logger.warn("{} has no auth to access {} of {}", new Object[] { user.getUserInfo().getUserName(), type, objId });
	}

	@Override
	public final StatViewConfig getApiStatViewDetailConfig(Long tmplId, ApiUser user) {
		StatViewConfig s = null;
		PresenceTrackingRegistry userCache = getUserCache(user);
		switch (userCache.getIdStatus(tmplId)) {
		case -1:
			warnNoAuth(tmplId, "L2StatViewConfig", user);
			return null;
		case 1:
			s = userCache.getStatViewByColumn(tmplId);
			break;
		}
		if (s == null) {
			// Stored through putStatViewIndex and read back through getStatViewByColumn.
			userCache.putStatViewIndex(tmplId,
					configSource.getStatViewDetailConfig(tmplId, user.getUserInfo().getAuthsVO()));
			s = userCache.getStatViewByColumn(tmplId);
		}
		return s;
	}

	@Override
	public final SelectConfig getApiSelectDetailConfig(Long tmplId, ApiUser user) {
		SelectConfig s = null;
		PresenceTrackingRegistry userCache = getUserCache(user);
		switch (userCache.getIdStatus(tmplId)) {
		case -1:
			warnNoAuth(tmplId, "SelectConfig", user);
			return null;
		case 1:
			s = userCache.getSelect(tmplId);
			break;
		}
		if (s == null) {
			userCache.putSelect(tmplId,
					configSource.getSelectDetailConfig(tmplId, user.getUserInfo().getAuthsVO()));
			s = userCache.getSelect(tmplId);
		}
		return s;
	}

	@Override
	public final DtmplConfig getApiDtmplConfig(Long tmplId, ApiUser user) {
		DtmplConfig c = null;
		PresenceTrackingRegistry userCache = getUserCache(user);
		switch (userCache.getIdStatus(tmplId)) {
		case -1:
			warnNoAuth(tmplId, "DtmplConfig", user);
			return null;
		case 1:
			c = userCache.getDtmplByAltId(tmplId);
			break;
		}
		if (c == null) {
			// Cached under the alternate id slot, which is separate from the slot that
			// getApiDtmplDetailConfig uses.
			userCache.putDtmplByAltId(tmplId, configSource.getDtmplConfig(tmplId, user.getUserInfo().getAuthsVO()));
			c = userCache.getDtmplByAltId(tmplId);
		}
		return c;
	}

	@Override
	public final DtmplConfig getApiDtmplDetailConfig(Long tmplId, ApiUser user) {
		DtmplConfig c = null;
		PresenceTrackingRegistry userCache = getUserCache(user);
		switch (userCache.getIdStatus(tmplId)) {
		case -1:
			warnNoAuth(tmplId, "ViewDtmplConfig", user);
			return null;
		case 1:
			c = userCache.getDtmpl(tmplId);
			break;
		}
		if (c == null) {
			userCache.putDtmpl(tmplId, configSource.getDtmplDetailConfig(tmplId, user.getUserInfo().getAuthsVO()));
			c = userCache.getDtmpl(tmplId);
		}
		return c;
	}

	@Override
	public final DtmplConfig getApiDtmplConfigForProgram(Long parentProgramCode, Long tmplCode, ApiUser user) {
		DtmplConfig c = null;
		PresenceTrackingRegistry userCache = getUserCache(user);
		// The cache key joins the two codes as text. For example, parent 12 with tmplCode 345
		// gives "12345", and parent 12 with a null tmplCode gives "12". The auth status is checked
		// on the parent code only.
		String key = parentProgramCode.toString() + (tmplCode == null ? "" : tmplCode.toString());
		switch (userCache.getIdStatus(parentProgramCode)) {
		case -1:
			warnNoAuth(parentProgramCode, "AddDtmplConfig", user);
			return null;
		case 1:
			c = userCache.getDtmplByName(key);
			break;
		}
		if (c == null) {
			userCache.putDtmplByName(key, configSource.getDtmplConfigForProgram(parentProgramCode, tmplCode,
					user.getUserInfo().getAuthsVO()));
			c = userCache.getDtmplByName(key);
		}
		return c;
	}

	@Override
	public final DtmplConfig getApiDefaultDtmplConfig(ApiUser user) {
		DtmplConfig c = null;
		PresenceTrackingRegistry userCache = getUserCache(user);
		// There is no auth check here. A null from the source is stored and then looks like a
		// miss, so it is fetched again on the next call.
		c = userCache.getCurrentDtmpl();
		if (c == null) {
			c = configSource.getDefaultDtmplConfig(user.getUserInfo().getAuthsVO());
			userCache.setCurrentDtmpl(c);
		}
		return c;
	}

	@Override
	public final boolean isProgramAccessible(Long programId) {
		// Not cached: the source is asked on every call.
		return configSource.isProgramVisible(programId);
	}

	@Override
	public final CurrentUserConfig getApiCurrentUserConfig(ApiUser user) {
		CurrentUserConfig c = null;
		PresenceTrackingRegistry userCache = getUserCache(user);
		c = userCache.getCurrentUserConfig();
		if (c == null) {
			// The source call takes no auths. The result is cached per user all the same.
			c = configSource.getCurrentUserConfig();
			userCache.setCurrentUserConfig(c);
		}
		return c;
	}

	@Override
	public final RelationCondition getApiBondInfo(Long tmplId, ApiUser user) {
		RelationCondition c = null;
		PresenceTrackingRegistry userCache = getUserCache(user);
		switch (userCache.getIdStatus(tmplId)) {
		case -1:
			warnNoAuth(tmplId, "RactionCriteriaTmpl", user);
			return null;
		case 1:
			c = userCache.getBond(tmplId);
			break;
		}
		if (c == null) {
			// Follows the shared pattern, storing the bond condition under tmplId.
			userCache.putBond(tmplId, configSource.getBondInfo(tmplId, user.getUserInfo().getAuthsVO()));
			c = userCache.getBond(tmplId);
		}
		return c;
	}

	@Override
	public final ActionConfig getApiActionDetailConfig(Long tmplId, ApiUser user) {
		ActionConfig a = null;
		PresenceTrackingRegistry userCache = getUserCache(user);
		switch (userCache.getIdStatus(tmplId)) {
		case -1:
			warnNoAuth(tmplId, "ActionConfig", user);
			return null;
		case 1:
			a = userCache.getAction(tmplId);
			break;
		}
		if (a == null) {
			// Returns the value re-read from the registry after storing it.
			userCache.putAction(tmplId, configSource.getActionConfig(tmplId, user.getUserInfo().getAuthsVO()));
			return userCache.getAction(tmplId);
		}
		return a;
	}

	@Override
	public final JumpConfig getApiJumpConfig(Long tmplId, ApiUser user) {
		JumpConfig j = null;
		PresenceTrackingRegistry userCache = getUserCache(user);
		switch (userCache.getIdStatus(tmplId)) {
		case -1:
			warnNoAuth(tmplId, "JumpConfig", user);
			return null;
		case 1:
			j = userCache.getJump(tmplId);
			break;
		}
		if (j == null) {
			// Follows the shared pattern, storing the jump config under tmplId.
			userCache.putJump(tmplId, configSource.getJumpConfig(tmplId, user.getUserInfo().getAuthsVO()));
			j = userCache.getJump(tmplId);
		}
		return j;
	}

	@Override
	public final MStrucFieldVO getStrucField(Long structFieldId) {
		// Lookups that do not depend on the user, passed straight to configSource without caching.
		return configSource.getStrucField(structFieldId);
	}

	@Override
	public final FieldGroupConfig getFieldGroupConfig(Long tmplId) {
		return configSource.getFieldGroupConfig(tmplId);
	}

	@Override
	public final MStrucFieldGroupVO getStrucFieldGroup(Long fieldGroupId) {
		return configSource.getStrucFieldGroup(fieldGroupId);
	}

	@Override
	public final ConfigType getApiTmpl(Long tmplId, ApiUser user) {
		// A menu type is reported only when the user's level-2 menu exists and is enabled;
		// otherwise the result is null, as if there were no template.
		ConfigType type = configSource.getTmplEntity(tmplId);
		if (ConfigType.menu == type) {
			Level2Menu menu = getApiLevel2Menu(tmplId, user);
			if (menu == null || menu.isDisabled()) {
				return null;
			}
		}
		return type;
	}

	@Override
	public final TmplSource getTmplSource(Long programCode) {
		return configSource.getTmplSource(programCode);
	}

	@Override
	public final BlockMenu getApiBlockMenu(Long programCode, ApiUser user) {
		// A null programCode falls back to the program allowed by the user's auths. If that is
		// null too, nothing is returned.
		programCode = programCode != null ? programCode
				: configSource.getAuthProgramId(user.getUserInfo().getAuthsVO());
		if (programCode == null) {
			return null;
		}
		PresenceTrackingRegistry userCache = getUserCache(user);
		BlockMenu menu = userCache.getBlockMenu(programCode);
		// The full block menu list is loaded only while the cached list is empty. When the list is
		// filled but has no entry for this code, the result is null and no reload happens.
		if (menu == null && userCache.getBlockMenuList().size() == 0) {
			userCache.setBlockMenus(
					configSource.getBlockMenus(user.getClientType(), user.getUserInfo().getAuthsVO()));
		}
		return userCache.getBlockMenu(programCode);
	}

	@Override
	public final List<BlockMenu> getApiBlockMenus(ApiUser user) {
		PresenceTrackingRegistry userCache = getUserCache(user);
		List<BlockMenu> menu = userCache.getBlockMenuList();
		// An empty list counts as not loaded, so a source that returns no menus is queried again
		// on every call.
		if (menu.size() == 0) {
			userCache.setBlockMenus(
					configSource.getBlockMenus(user.getClientType(), user.getUserInfo().getAuthsVO()));
		}
		return userCache.getBlockMenuList();
	}

	@Override
	public final Map<String, List<MenuBase>> getApiMenuMap(ApiUser user) {
		PresenceTrackingRegistry userCache = getUserCache(user);
		// Checked again under tmplLock, so concurrent first calls for the same user load the map
		// once.
		if (userCache.getMenusByName() == null) {
			synchronized (tmplLock) {
				if (userCache.getMenusByName() == null) {
					userCache.setMenusByName(
							configSource.getMenuMap(user.getClientType(), user.getUserInfo().getAuthsVO()));
				}
			}
		}
		return userCache.getMenusByName();
	}

	@Override
	public final Level2Menu getApiLevel2Menu(Long menuId, ApiUser user) {
		// Not cached per user: the source is asked on every call.
		return configSource.getLevel2Menu(menuId, user.getUserInfo().getAuthsVO());
	}

	@Override
	public final List<ContextSourceConfig> getApiContextSources() {
		// Not cached and not filtered by user.
		return configSource.getContextSources();
	}

	@Override
	public final boolean isApiUserAllowed(ApiUser user) {
		PresenceTrackingRegistry userCache = getUserCache(user);
		// A null flag means the admin check has not run yet for this registry. After the first
		// call, the stored Boolean is returned.
		Boolean flag = userCache.getStatusFlag();
		if (flag == null) {
			userCache.setStatusFlag(Boolean.valueOf(configSource.hasAdminAuth(user.getUserInfo().getAuthsVO())));
		}
		return userCache.getStatusFlag();
	}

	@Override
	public final boolean isApiEnabledFor(String moduleName, ApiUser user) {
		// A module name unknown to MetaCache gives false without asking the source. Otherwise the
		// module's own name is passed on.
		ModuleVO moduleVO =MetaCache.getDefaultInstance().getModuleByName(moduleName);
		if (moduleVO == null) {
			return false;
		}
		return configSource.isEnabledFor(moduleVO.getName(), user.getUserInfo().getAuthsVO());
	}

	@Override
	public final KaruiServConfig getApiKaruiServConfig(String key, String subkey, ApiUser user) {
		KaruiServConfig c = null;
		PresenceTrackingRegistry userCache = getUserCache(user);
		// Auth for this service config comes from getKeyStatus(key). The cache is keyed by key
		// alone, so subkey is used only when the entry is first loaded.
		switch (userCache.getKeyStatus(key)) {
		case -1:
			warnNoAuth(key, "KaruiServ", user);
			return null;
		case 1:
			c = userCache.getKaruiServ(key);
			break;
		}
		if (c == null) {
			userCache.putKaruiServ(key,
					configSource.getKaruiServConfig(key, subkey, user.getUserInfo().getAuthsVO()));
			// Returns the value re-read from the registry after storing it.
			return userCache.getKaruiServ(key);
		}
		return c;
	}

}
