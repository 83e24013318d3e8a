/*
 * Sends every template configuration lookup to the provider registered for the program returned by
 * MetadataFacade.getProgramCode. When none is registered, it falls back to an empty implementation
 * that answers null or false. reloadCAMetadata builds providers: it picks a registered
 * ConfigProviderSource by the version in the loaded metadata, lets that provider load the
 * metadata, and stores it under the program id. Program auth lookups also merge the auths of
 * tenant programs listed by ProgramRegistry into authCache, and each successful reload discards
 * that cache. registerBuilderFactory has to run before reloadCAMetadata, otherwise no provider is
 * found and the reload throws.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.metadata.ConfigProviderSource;
import com.renvavex.hydrocarbon.metadata.TmplConfigProvider;
import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;
import com.renvavex.hydrocarbon.security.user.AuthsVO;
import com.renvavex.hydrocarbon.setup.ProgramRegistry;
import com.renvavex.hydrocarbon.tmpl.ConfigType;
import com.renvavex.hydrocarbon.tmpl.dto.ProgramAuth;
import com.renvavex.hydrocarbon.tmpl.dto.TmplSource;
import com.renvavex.hydrocarbon.tmpl.dto.config.ActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.BlockMenu;
import com.renvavex.hydrocarbon.tmpl.dto.config.ContextModuleConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.ContextSourceConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.CurrentUserConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.ExtendConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.JumpConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.KaruiServConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.Level2Menu;
import com.renvavex.hydrocarbon.tmpl.dto.config.MenuBase;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.StatViewConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.TtmplConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 管理程序元数据信息的读取 <br>
 * 即适配器。 <br>
 * 
 */
public class MetadataManager implements TmplConfigProvider {
	private static final Logger LOG = LoggerFactory.getLogger(MetadataManager.class);

	/**
	 * Keyed by program code and filled only by reloadCAMetadata, always with a non-null provider.
	 */
	private Map<Long, TmplConfigProvider> providers = new HashMap<Long, TmplConfigProvider>();
	/**
	 * Maps a program id to the merged map of auth program id to ProgramAuth built by
	 * loadAuthCache. It is replaced by a fresh map on every successful reload of any program.
	 */
	private Map<Long, Map<Long, ProgramAuth>> authCache = new HashMap<Long, Map<Long, ProgramAuth>>();
	/**
	 * Searched on every reload. registerBuilderFactory decides the order.
	 */
	private List<ConfigProviderSource> builderFactories = new ArrayList<ConfigProviderSource>();

	/**
	 * Eager singleton; the private constructor below keeps other instances from being created.
	 */
	public static final MetadataManager INSTANCE = new MetadataManager();

	private MetadataManager() {
	}

	public final void registerBuilderFactory(ConfigProviderSource builderFactory) {
		// New factories go to the front of the list, which affects which one reloadCAMetadata
		// picks.
		builderFactories.add(0, builderFactory);
	}

	/**
	 * Only the first element's version counts, and the versions of the other elements are not
	 * consulted. Null or empty input yields null.
	 */
	private static String extractVersion(List<CAMetadata> ca_metadata) {
		if (ca_metadata != null && !ca_metadata.isEmpty()) {
			final CAMetadata next = ca_metadata.iterator().next();
			return next.getVersion();
		}
		return null;
	}

	@Override
	public final boolean reloadCAMetadata(Long programId, List<CAMetadata> ca_metadata) {
		// Null or empty metadata leaves providers and authCache unchanged and still reports
		// success, so any provider stored earlier for this program stays in use.
		if (ca_metadata == null || ca_metadata.isEmpty()) {
			LOG.warn("没有加载到页面模板。{}",programId);
			return true;
		}
		final String version = extractVersion(ca_metadata);
		TmplConfigProvider tmplConfigProvider = null;
		// The loop does not stop at the first match, so the last matching factory in the list
		// wins. Because registerBuilderFactory inserts at index 0, that is the earliest registered
		// one: after registering A and then B the list is [B, A], and if both accept the version,
		// A is chosen.
		for (final ConfigProviderSource providerSource : builderFactories) {
			if (providerSource.hasSource(version)) {
				tmplConfigProvider = providerSource.getTmplConfigProvider();
			}
		}
		if (tmplConfigProvider != null) {

			// The provider's own boolean result is ignored, and the provider is stored below
			// whatever it returns.
			tmplConfigProvider.reloadCAMetadata(programId, ca_metadata);

		} else {
			throw new RuntimeException("没找到模板构建器或模板构建失败。" + programId);
		}
		// Replaces any provider stored earlier under this program id.
		providers.put(programId, tmplConfigProvider);
		// Every program's merged auths are dropped, not only this program's, since any merged map
		// may contain entries taken from the provider just replaced.
		authCache = new HashMap<Long,Map<Long,ProgramAuth>>();
		return true;
	}

	/**
	 * 获得当前程序的模板信息。 <br>
	 * 
	 * 如果没有，返回空的实现。
	 * 
	 * @return
	 */
	private TmplConfigProvider currentProvider() {
		// Evaluated on each call, so changing MetadataFacade's program code redirects every
		// delegating method below. Providers are stored only after a non-null check, and a missing
		// program gets a new stateless EmptyMetadataService, so this never returns null.
		return providers.containsKey(MetadataFacade.getProgramCode()) ? providers.get(MetadataFacade.getProgramCode())
				: new EmptyMetadataService();
	}

	@Override
	public final SelectConfig getSelectConfig(Long programId, AuthsVO authsVO) {
		// The delegating methods pass their arguments unchanged to the current provider and return
		// its answer as is.
		return currentProvider().getSelectConfig(programId, authsVO);
	}

	@Override
	public final TtmplConfig getTtmplConfig(Long programId, AuthsVO authsVO) {
		return currentProvider().getTtmplConfig(programId, authsVO);
	}

	@Override
	public final StatViewConfig getStatViewConfig(Long viewId, AuthsVO authsVO) {
		return currentProvider().getStatViewConfig(viewId,authsVO);
	}
	
	@Override
	public final StatViewConfig getStatViewDetailConfig(Long viewId, AuthsVO authsVO) {
		return currentProvider().getStatViewDetailConfig(viewId,authsVO);
	}
	
	
	@Override
	public final SelectConfig getSelectDetailConfig(Long programId, AuthsVO authsVO) {
		return currentProvider().getSelectDetailConfig(programId, authsVO);
	}

	@Override
	public final DtmplConfig getDtmplConfig(Long programId, AuthsVO authsVO) {
		return currentProvider().getDtmplConfig(programId, authsVO);
	}

	@Override
	public final DtmplConfig getDtmplDetailConfig(Long programId, AuthsVO authsVO) {
		return currentProvider().getDtmplDetailConfig(programId,authsVO);
	}

	@Override
	public final DtmplConfig getDtmplConfigForProgram(Long newId, Long sourceId, AuthsVO authsVO) {
		return currentProvider().getDtmplConfigForProgram(newId,sourceId,authsVO);
	}

	@Override
	public final DtmplConfig getDefaultDtmplConfig(AuthsVO authsVO) {
		return currentProvider().getDefaultDtmplConfig(authsVO);
	}

	@Override
	public final CurrentUserConfig getCurrentUserConfig() {
		return currentProvider().getCurrentUserConfig();
	}

	@Override
	public final RelationCondition getBondInfo(Long dtmplId, AuthsVO authsVO) {
		return currentProvider().getBondInfo(dtmplId, authsVO);
	}

	@Override
	public final ActionConfig getActionConfig(Long tmplId, AuthsVO authsVO) {
		return currentProvider().getActionConfig(tmplId, authsVO);
	}

	@Override
	public final JumpConfig getJumpConfig(Long id, AuthsVO authsVO) {
		return currentProvider().getJumpConfig(id, authsVO);
	}

	@Override
	public final MStrucFieldVO getStrucField(Long tmplId){
		return currentProvider().getStrucField(tmplId);
	}

	@Override
	public final FieldGroupConfig getFieldGroupConfig(Long dtmplId) {
		return currentProvider().getFieldGroupConfig(dtmplId);
	}

	@Override
	public final MStrucFieldGroupVO getStrucFieldGroup(Long groupId) {			
		return currentProvider().getStrucFieldGroup(groupId);
	}

	@Override
	public final BlockMenu getBlockMenu(Long blockId, AuthsVO authsVO) {
		return currentProvider().getBlockMenu(blockId, authsVO);
	}

	@Override
	public final ConfigType getTmplEntity(Long tmplId) {
		return currentProvider().getTmplEntity(tmplId);
	}

	@Override
	public final TmplSource getTmplSource(Long eventId) {
		return currentProvider().getTmplSource(eventId);
	}

	@Override
	public final Collection<ContextModuleConfig> getContextModules(String module) {
		return currentProvider().getContextModules(module);
	}

	@Override
	public final List<ContextSourceConfig> getContextSources() {
		final TmplConfigProvider provider = currentProvider();
		if (provider != null){
			return provider.getContextSources();
		}else{
			return null;
		}
		
	}

	@Override
	public final boolean isProgramEnabled(String code) {
		final TmplConfigProvider provider = currentProvider();
		if (provider != null) {
			return provider.isProgramEnabled(code);
		}
		return false;
	}

	@Override
	public final List<BlockMenu> getBlockMenus(String menuTypeCode, AuthsVO authsVO) {
		return currentProvider().getBlockMenus(menuTypeCode,authsVO);
	}

	@Override
	public final Map<String, List<MenuBase>> getMenuMap(String code, AuthsVO authsVO) {
		return currentProvider().getMenuMap(code,authsVO);
	}

	@Override
	public final Level2Menu getLevel2Menu(Long programId, AuthsVO authsVO) {
		return currentProvider().getLevel2Menu(programId,authsVO);
	}

	@Override
	public final ExtendConfig getExtendConfig(String menuTypeCode) {
		return currentProvider().getExtendConfig(menuTypeCode);
	}

	@Override
	public final boolean hasAdminAuth(AuthsVO authsVO) {
		return currentProvider().hasAdminAuth(authsVO);
	}

	@Override
	public final boolean isEnabledFor(String userId, AuthsVO authsVO) {
		return currentProvider().isEnabledFor(userId, authsVO);
	}

	@Override
	public final KaruiServConfig getKaruiServConfig(String serviceId, String program,
			AuthsVO authsVO) {
		return currentProvider().getKaruiServConfig(serviceId,program,authsVO);
	}

	@Override
	public final Long getAuthProgramId(AuthsVO authsVO) {
		return currentProvider().getAuthProgramId(authsVO);
	}

	@Override
	public final ProgramAuth getProgramAuth(long authProgramId) {
		// Without tenants, the current provider answers directly. With tenants, the answer comes
		// from the merged map, so an id known only to a tenant program is found, and an id absent
		// from the merge gives null.
		final Long currentProgram = MetadataFacade.getProgramCode();
		final Set<Long> tenantIds = ProgramRegistry.INSTANCE.getTenants(currentProgram);
		if(tenantIds ==null|| tenantIds.isEmpty()){
			return currentProvider().getProgramAuth(authProgramId);
		}else{
			loadAuthCache(currentProgram, tenantIds);
			// Example: program 1 owns ids 10 and 11, and its tenant 2 owns 11 and 12. The merged
			// map then holds 10 from program 1, and 11 and 12 from tenant 2, with tenant 2's
			// descriptions marked.
			return authCache.get(currentProgram).get(authProgramId);
		}
	}

	/**
	 * Builds the merged map once per program and reuses it until reloadCAMetadata clears the cache.
	 * Own entries go first, then each tenant's in set order, so a later tenant's entry replaces an
	 * earlier one with the same id. Tenants with no registered provider add nothing.
	 */
	private void loadAuthCache(final Long currentProgram, final Set<Long> tenantIds) {
		// The map is built only on the first merged lookup after a reload. Later calls reuse it,
		// even if ProgramRegistry has since reported a different tenant set.
		if(! authCache.containsKey(currentProgram)){
			final HashMap<Long, ProgramAuth> programAuthMap = new HashMap<Long, ProgramAuth>();
			authCache.put(currentProgram, programAuthMap);
			// The own provider may be the empty implementation, whose getAllProgramIds returns
			// null; then only tenant entries end up in the map.
			TmplConfigProvider currentProvider = currentProvider();
			//首先注册自己的
			collectAuths(currentProvider, programAuthMap,currentProgram,true);			
			//加载所有program
			for(final Long tenant : tenantIds){
				final TmplConfigProvider tenantProvider = providers.get(tenant);
				collectAuths(tenantProvider, programAuthMap, tenant,false);
				
			}
		}
	}

	/**
	 * Puts every auth of one provider into the map under its auth program id and overwrites
	 * existing keys. A null ProgramAuth is still put, so that id still appears in getAllProgramIds
	 * with no auth behind it.
	 */
	private static void collectAuths(TmplConfigProvider tenantProvider,
			final HashMap<Long, ProgramAuth> programAuthMap,Long tenantProgramId,final boolean isSelf) {
		if(tenantProvider == null){
			return ;
		}
		Collection<Long> allProgramIds;
		if( (allProgramIds = tenantProvider.getAllProgramIds()) != null ){
			for(final Long t : allProgramIds){
				final ProgramAuth programAuth;
				// Tenant entries get " 来源项目:" plus the tenant program id appended to their
				// description, and the object from the tenant provider is changed in place. The
				// contains check leaves a description that already carries the marker as it is.
				// For example, "Sales" from tenant 2 becomes "Sales 来源项目:2" and stays so on later
				// merges.
				if((programAuth = tenantProvider.getProgramAuth(t)) != null && !isSelf){
					final String descInfo = "来源项目:";
					if( ! programAuth.getDiscribe().contains(descInfo)){
						programAuth.setDiscribe(programAuth.getDiscribe() + " " + descInfo+tenantProgramId);
					}
				}
				
				programAuthMap.put(t, programAuth);
			}
		}
	}

	@Override
	public final Collection<Long> getAllProgramIds() {
		final Long currentProgram = MetadataFacade.getProgramCode();
		final Set<Long> tenantIds = ProgramRegistry.INSTANCE.getTenants(currentProgram);
		// Same split as getProgramAuth: without tenants this returns the provider's ids, and
		// otherwise the key set of the cached merged map, which is a live view of that map.
		if(tenantIds ==null|| tenantIds.isEmpty()){
			return currentProvider().getAllProgramIds();
		}else{
			loadAuthCache(currentProgram, tenantIds);
			return authCache.get(currentProgram).keySet();
		}
	}

	@Override
	public final Collection<String> getAllProgramCodes() {
		// Unlike getAllProgramIds, codes are not merged with tenant programs.
		return currentProvider().getAllProgramCodes();
	}

	@Override
	public final boolean isProgramVisible(Long newId) {
		return currentProvider().isProgramVisible(newId);
	}
}
