/*
 * Resolves template configurations for a program and caches them, some shared by all users and
 * some kept per user code. reloadCAMetadata must run first: it clears every cache, builds the
 * TemplateCache from the metadata list, registers the workflow models and creates the config
 * factory, access checker, query and menu helpers that the other methods use. Most lookups run a
 * while loop that queries a template for the user and builds a config through the factory. Each
 * pass stores the config and marks the id resolved or missing, then the loop answers from the
 * cache. Menu requests go through the menu builder. The field readers return only what the
 * detail-config lookups have cached.
 */
package com.renvavex.hydrocarbon.tmpl.service.impl;

import com.alibaba.fastjson.JSON;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carbonmodel.adapter.SelectOption;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.metadata.TmplConfigProvider;
import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;
import com.renvavex.hydrocarbon.security.PermissionChecker;
import com.renvavex.hydrocarbon.security.user.AuthsVO;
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
import com.renvavex.hydrocarbon.tmpl.dto.config.LtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.MenuBase;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.StatViewConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.TtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.workflow.WorkflowModel;
import com.renvavex.hydrocarbon.tmpl.service.TemplateConfigService;
import com.renvavex.hydrocarbon.tmpl.service.MenuBuilderApi;
import com.renvavex.hydrocarbon.tmpl.service.TemplateQueryApi;
import com.renvavex.hydrocarbon.tmpl.v1.TmplType;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.ContextConfigTmpl;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.ContextSourceConfigTmpl;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroup;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateRActionTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatView;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.karuiserv.KaruiServ;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.SideMenuBlock;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.SideMenuLevel2Menu;
import com.renvavex.hydrocarbon.workflow.application.config.WorkflowConfigRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.util.AntPathMatcher;

/**
 * Per-user cached lookup of template configurations built from a
 * {@link TemplateCache}.
 */
public final class TmplConfigResolver implements TmplConfigProvider {
	/**
	 * Resolved and missing ids are kept per user code and shared by every while-loop lookup below.
	 * An id marked missing by one lookup makes all of them return null for that user until
	 * reloadCAMetadata resets the sets.
	 */
	private Map<String, Collection<Long>> userResolvedIds = new HashMap<String, Collection<Long>>();
	private Map<String, Collection<Long>> userMissingIds = new HashMap<String, Collection<Long>>();

	/**
	 * Per user code, the SelectConfig chosen for each group that has auth criterias; groups
	 * without them go to ltmplConfigCache, which all users share.
	 */
	private Map<String, Map<Long, SelectConfig>> userSelectConfigs = new HashMap<String, Map<Long, SelectConfig>>();
	/**
	 * Same as userSelectConfigs but for getSelectDetailConfig; groups without auth criterias go to
	 * the shared selectConfigCache.
	 */
	private Map<String, Map<Long, SelectConfig>> userSimpleSelectConfigs = new HashMap<String, Map<Long, SelectConfig>>();

	/**
	 * Request paths for which the user passed or failed isAllAuthorized, filled by
	 * getKaruiServConfig and keyed by user code.
	 */
	private Map<String, Collection<String>> userAllowedModules = new HashMap<String, Collection<String>>();
	private Map<String, Collection<String>> userDeniedModules = new HashMap<String, Collection<String>>();

	/**
	 * Request paths that no KaruiServ pattern matched; unlike the allow and deny sets, this set is
	 * shared by all users.
	 */
	private Set<String> missingModuleNames = new HashSet<String>();

	/**
	 * Detail configs by group id, one map each for the view, add and default builds; a null config
	 * can be stored as a value.
	 */
	private Map<Long, DtmplConfig> dtmplConfigCache = new HashMap<Long, DtmplConfig>();
	private Map<Long, DtmplConfig> altDtmplConfigCache = new HashMap<Long, DtmplConfig>();
	private Map<Long, DtmplConfig> defaultDtmplConfigCache = new HashMap<Long, DtmplConfig>();
	private Map<Long, LtmplConfig> ltmplConfigCache = new HashMap<Long, LtmplConfig>();
	private Map<Long, SelectConfig> selectConfigCache = new HashMap<Long, SelectConfig>();
	/**
	 * Auth-gated options per group, shared by all users, from which each user's choice is picked;
	 * the alt map serves getSelectDetailConfig.
	 */
	private Map<Long, List<SelectOption>> selectOptionCache = new HashMap<Long, List<SelectOption>>();
	private Map<Long, List<SelectOption>> altSelectOptionCache = new HashMap<Long, List<SelectOption>>();
	private Map<Long, StatViewConfig> statViewConfigCache = new HashMap<Long, StatViewConfig>();
	private Map<Long, StatViewConfig> altStatViewConfigCache = new HashMap<Long, StatViewConfig>();
	private Map<Long, RelationCondition> rightRelationCache = new HashMap<Long, RelationCondition>();
	private Map<Long, ActionConfig> actionConfigCache = new HashMap<Long, ActionConfig>();
	private Map<Long, JumpConfig> jumpConfigCache = new HashMap<Long, JumpConfig>();

	/**
	 * Filled only by cacheGroupConfig and read by getFieldGroupConfig, getStrucField and
	 * getStrucFieldGroup.
	 */
	private Map<Long, FieldGroupConfig> fieldGroupConfigCache = new HashMap<Long, FieldGroupConfig>();
	private Map<Long, MStrucFieldVO> fieldCache = new HashMap<Long, MStrucFieldVO>();
	private Map<Long, MStrucFieldGroupVO> fieldGroupCache = new HashMap<Long, MStrucFieldGroupVO>();

	/**
	 * Built lazily by getDefaultDtmplConfig and shared by all users.
	 */
	private DtmplConfig rootDtmplConfig = null;

	private Map<String, KaruiServConfig> karuiServConfigCache = new HashMap<String, KaruiServConfig>();
	/**
	 * Both are built on first use for all modules and set back to null by reloadCAMetadata.
	 */
	private Map<String, Collection<ContextModuleConfig>> contextModuleConfigs;
	private List<ContextSourceConfig> contextSourceConfigs;

	private TemplateConfigService configFactory;

	private TemplateCache tmplData;

	private TemplateQueryApi templateQuery;

	private PermissionChecker accessChecker;

	private MenuBuilderApi menuBuilder;

	private AntPathMatcher pathMatcher = new AntPathMatcher();

	private CurrentUserConfig currentUserConfig = null;

	/**
	 * Set from strucId on reload; getContextModules uses it to pick the MetaCache instance.
	 */
	private Long rootTmplId;

	/**
	 * True if any lookup has marked the id resolved for this user code; it does not tell which
	 * cache holds the config.
	 */
	private boolean isIdResolved(Long id, AuthsVO user) {
		return MapUtil.nullAddedHashSetGet(userResolvedIds, user.getUserCode())
				.contains(id);
	}

	private boolean isIdMissing(Long id, AuthsVO user) {
		return MapUtil.nullAddedHashSetGet(userMissingIds, user.getUserCode())
				.contains(id);
	}

	private boolean isModuleAllowed(String moduleKey, AuthsVO user) {
		return MapUtil
				.nullAddedHashSetGet(userAllowedModules, user.getUserCode())
				.contains(moduleKey);
	}

	private boolean isModuleDenied(String moduleKey, AuthsVO user) {
		return MapUtil
				.nullAddedHashSetGet(userDeniedModules, user.getUserCode())
				.contains(moduleKey);
	}

	@Override
	public final boolean reloadCAMetadata(Long strucId,
			List<CAMetadata> mstrucList) {
		// Every cache and lazy field is replaced or nulled before the new TemplateCache is built,
		// so no config from the previous metadata outlives the reload.
		defaultDtmplConfigCache = new HashMap<Long, DtmplConfig>();
		dtmplConfigCache = new HashMap<Long, DtmplConfig>();
		altDtmplConfigCache = new HashMap<Long, DtmplConfig>();
		ltmplConfigCache = new HashMap<Long, LtmplConfig>();
		selectConfigCache = new HashMap<Long, SelectConfig>();
		statViewConfigCache = new HashMap<Long, StatViewConfig>();
		rightRelationCache = new HashMap<Long, RelationCondition>();
		actionConfigCache = new HashMap<Long, ActionConfig>();
		jumpConfigCache = new HashMap<Long, JumpConfig>();
		userResolvedIds = new HashMap<String, Collection<Long>>();
		userSelectConfigs = new HashMap<String, Map<Long, SelectConfig>>();
		selectOptionCache = new HashMap<Long, List<SelectOption>>();
		altSelectOptionCache = new HashMap<Long, List<SelectOption>>();
		userSimpleSelectConfigs = new HashMap<String, Map<Long, SelectConfig>>();
		userMissingIds = new HashMap<String, Collection<Long>>();
		fieldCache = new HashMap<Long, MStrucFieldVO>();
		fieldGroupCache = new HashMap<Long, MStrucFieldGroupVO>();
		fieldGroupConfigCache = new HashMap<Long, FieldGroupConfig>();
		karuiServConfigCache = new HashMap<String, KaruiServConfig>();
		userAllowedModules = new HashMap<String, Collection<String>>();
		userDeniedModules = new HashMap<String, Collection<String>>();
		contextModuleConfigs = null;
		contextSourceConfigs = null;
		missingModuleNames = new HashSet<String>();
		rootDtmplConfig = null;
		currentUserConfig = null;
		// The factory, checker, query and menu helpers below are all built from this cache, so it
		// must exist before them.
		tmplData = new TemplateCache(strucId, mstrucList);
		// The program's workflow definitions are registered as TmplCache registers those of hgv1 templates.
		Map<Long, WorkflowModel> workflowModels = new HashMap<Long, WorkflowModel>();
		for (CAMetadata metadata : mstrucList) {
			// Only entries whose type code maps to WorkflowModel are decoded; each holds a JSON
			// array of models, keyed by model id, so a later duplicate id replaces an earlier one.
			if (metadata.getType() != null && TmplType.fromCode(metadata.getType()) == TmplType.WorkflowModel) {
				JSON.parseArray(PayloadCodec.decodeToString(metadata.getContent()), WorkflowModel.class)
						.forEach(m -> workflowModels.put(m.getId(), m));
			}
		}
		// Registered under strucId, the same id that is kept as rootTmplId.
		WorkflowConfigRegistry.register(strucId, workflowModels);
		configFactory = new TemplateConfigServiceImpl(tmplData);
		accessChecker = new AccessChecker(tmplData);
		templateQuery = new TemplateQuery(tmplData, accessChecker);
		// The menu assembler receives this resolver as well as the cache and the checker.
		menuBuilder = new SideMenuAssembler(tmplData, accessChecker, this);
		rootTmplId = strucId;
		// Returns true on every path.
		return true;
	}

	@Override
	public final Long getAuthProgramId(AuthsVO user) {
		// The user is not read; every user gets the cache's default block id.
		return tmplData.getDefaultBlockId();
	}

	@Override
	public final ProgramAuth getProgramAuth(long moduleId) {
		return null;
	}

	@Override
	public final Collection<Long> getAllProgramIds() {
		return null;
	}

	@Override
	public final Collection<String> getAllProgramCodes() {
		return null;
	}

	@Override
	public final boolean isProgramVisible(Long userId) {
		return false;
	}

	/**
	 * The cast assumes the id resolves to an LtmplConfig; a null lookup gives null.
	 */
	private ActionConfig findButtonDetailAction(Long id, AuthsVO user) {
		LtmplConfig ltmplConfig;
		if ((ltmplConfig = (LtmplConfig) getSelectConfig(id, user)) != null) {
			return ltmplConfig.getButtonDetailAction();
		}
		return null;
	}

	private String findTmplName(Long id, AuthsVO user) {
		return templateQuery.queryTmplName(id);
	}

	@Override
	public final BlockMenu getBlockMenu(Long blockMenuId, AuthsVO user) {
		SideMenuBlock block = tmplData.getMenuBlock(blockMenuId);
		return menuBuilder.convertBlock(block, user);
	}

	@Override
	public final Collection<ContextModuleConfig> getContextModules(
			String moduleName) {
		// Built once for all modules and users and kept until reloadCAMetadata resets it.
		if (contextModuleConfigs == null) {
			Collection<ContextConfigTmpl> configTmpls = tmplData
					.getContextConfigTmpls();
			contextModuleConfigs = new HashMap<String, Collection<ContextModuleConfig>>();
			if (configTmpls != null) {
				MetaAccessor metaAccessor = MetaCache.getInstance(rootTmplId);
				for (ContextConfigTmpl configTmpl : configTmpls) {
					String strings;
					// rActionTemplateIds is a comma-separated id list, so "12,34" gives two
					// template lookups; each part goes to Long.parseLong as it stands, so a part
					// with spaces or letters throws NumberFormatException, and ids with no
					// template are skipped.
					if (!StringHelper.isBlank(strings = configTmpl
							.getrActionTemplateIds())) {
						String[] strs;
						for (String string : strs = strings.split(",")) {
							TemplateRActionTemplate actionTmpl = tmplData
									.getRActionTemplate(Long.parseLong(string));
							if (actionTmpl != null) {
								ContextModuleConfig contextModuleConfig = new ContextModuleConfig();
								contextModuleConfig.setId(configTmpl.getId());
								contextModuleConfig.setOpType(configTmpl
										.getOpType());
								metaAccessor.getFieldGroup(actionTmpl
										.getRevMstrucGroupId());
								// The target module is the point module of the field group named
								// by the template's mstruc group id; it is also the map key, so
								// the list for one module can gather configs from many templates.
								contextModuleConfig
										.setTargetModuleName(metaAccessor
												.getFieldGroup(
														actionTmpl
																.getMstrucGroupId())
												.getPointModuleName());
								contextModuleConfig.setSourceModuleName(actionTmpl
										.getModuleName());
								// The same rightRelation condition form that getBondInfo builds
								// from an action template.
								contextModuleConfig
										.setRaCriteriaTmpl(new RelationCondition(
												actionTmpl
														.getRevMstrucGroupId(),
												"rightRelation", Arrays
														.asList(new String[] { actionTmpl
																.getRevRelationName() })));
								MapUtil.nullAddedArrayListGet(
										contextModuleConfigs,
										contextModuleConfig
												.getTargetModuleName()).add(
										contextModuleConfig);
							}
						}
					}
				}
			}
		}
		// Null when no template targets the module.
		return contextModuleConfigs.get(moduleName);
	}

	@Override
	public final List<ContextSourceConfig> getContextSources() {
		if (contextSourceConfigs == null) {
			Collection<ContextSourceConfigTmpl> configTmpls = tmplData
					.getContextSourceConfigTmpls();
			contextSourceConfigs = new ArrayList<ContextSourceConfig>();
			for (ContextSourceConfigTmpl configTmpl : configTmpls) {
				ContextSourceConfig config = new ContextSourceConfig();
				config.setId(configTmpl.getId());
				config.setModuleName(configTmpl.getModuleName());
				config.setGroupId(configTmpl.getGroupId());
				config.setOrder(configTmpl.getOrder());
				// canNotSet above zero marks the source nullable: 1 gives true, while 0 or null
				// gives false.
				config.setNullable(configTmpl.getCanNotSet() != null
						&& configTmpl.getCanNotSet().intValue() > 0);
				config.setTitle(configTmpl.getTitle());
				contextSourceConfigs.add(config);
			}
		}
		return contextSourceConfigs;
	}

	@Override
	public final boolean isProgramEnabled(String programCode) {
		boolean found = false;
		if (StringHelper.isBlank(programCode))
			return false;
		// The loop does not stop at the first match; the result only says whether any source's
		// module name equals the code.
		for (ContextSourceConfig config : getContextSources()) {
			if (programCode.equals(config.getModuleName())) {
				found = true;
			}
		}
		return found;
	}

	@Override
	public final ConfigType getTmplEntity(Long id) {
		return tmplData.getSourceType(id);
	}

	@Override
	public final TmplSource getTmplSource(Long id) {
		return tmplData.getTmplSource(id);
	}

	@Override
	public final List<BlockMenu> getBlockMenus(String programCode, AuthsVO user) {
		return menuBuilder.buildBlockMenus(programCode, user);
	}

	private List<MenuBase> findMessageBarMenus(String moduleName, AuthsVO user) {
		List<SideMenuLevel2Menu> menus = tmplData
				.getMessageBarMenus(moduleName);
		return menuBuilder.convertLevel2Menus(menus, user);
	}

	private List<MenuBase> findFacePlateMenus(String moduleName, AuthsVO user) {
		List<SideMenuLevel2Menu> menus = tmplData.getHomeMenus(moduleName);
		return menuBuilder.convertLevel2Menus(menus, user);
	}

	private List<MenuBase> findStatisticMenus(String moduleName, AuthsVO user) {
		List<SideMenuLevel2Menu> menus = tmplData.getFacePlate2Menus(moduleName);
		return menuBuilder.convertLevel2Menus(menus, user);
	}

	private List<MenuBase> findSimpleChartMenus(String moduleName, AuthsVO user) {
		List<SideMenuLevel2Menu> menus = tmplData.getChartMenus(moduleName);
		return menuBuilder.convertLevel2Menus(menus, user);
	}

	private List<MenuBase> findMenusByType(String type, String moduleName,
			AuthsVO user) {
		// type must be non-null; an unknown type gives null.
		if (type.equals("MessageBar"))
			return findMessageBarMenus(moduleName, user);
		else if (type.equals("FacePlate"))
			return findFacePlateMenus(moduleName, user);
		else if (type.equals("SimpleChart"))
			return findSimpleChartMenus(moduleName, user);
		else if (type.equals("FaceplateStatistic"))
			return findStatisticMenus(moduleName, user);
		return null;
	}

	@Override
	public final Map<String, List<MenuBase>> getMenuMap(String moduleName,
			AuthsVO user) {
		Map<String, List<MenuBase>> map = new HashMap<String, List<MenuBase>>();
		// The map keys differ from the type names: QuickQueryBar holds the FacePlate (home) menus
		// and QuickPanel holds the FaceplateStatistic menus from getFacePlate2Menus.
		map.put("MessageBar",
				findMenusByType("MessageBar", moduleName, user));
		map.put("QuickQueryBar",
				findMenusByType("FacePlate", moduleName, user));
		map.put("SimpleChart",
				findMenusByType("SimpleChart", moduleName, user));
		map.put("QuickPanel", findMenusByType(
				"FaceplateStatistic", moduleName, user));
		return map;
	}

	@Override
	public final Level2Menu getLevel2Menu(Long menuId, AuthsVO user) {
		SideMenuLevel2Menu l2menu = tmplData.getMenuLevel2(menuId);
		return menuBuilder.convertLevel2Menu(l2menu, user);
	}

	@Override
	public final ExtendConfig getExtendConfig(String sceneName) {
		return null;
	}

	@Override
	public final boolean isEnabledFor(String controllerName, AuthsVO user) {
		// Only the program code decides the result; controllerName and user are not read.
		if (MetadataFacade.getProgramCode().equals(232229551710445570L))
			return true;
		return false;
	}

	@Override
	public final KaruiServConfig getKaruiServConfig(String path,
			String contextPath, AuthsVO user) {

		// Each pass either returns from the per-user sets or records the path as missing, allowed
		// or denied, then loops; once a path is missing, the loop ends with null for every user
		// until reload.
		while (!missingModuleNames.contains(path)) {
			if (MapUtil.nullAddedHashSetGet(userDeniedModules,
					user.getUserCode()).contains(path)) {
				return null;
			} else if (MapUtil.nullAddedHashSetGet(userAllowedModules,
					user.getUserCode()).contains(path)) {
				// An allowed path returns its cached config, or null if none is cached.
				if (karuiServConfigCache.containsKey(path)) {
					return karuiServConfigCache.get(path);
				}
				return null;
			}
			// The config is cached under the full request path, not the pattern, so two paths
			// matching one KaruiServ each get their own entry and their own auth decision.
			KaruiServConfig config = karuiServConfigCache.get(path);
			if (config == null) {
				Collection<KaruiServ> karuiServs = tmplData.getKaruiServs();
				for (KaruiServ karuiServ : karuiServs) {
					String karuiServPath = contextPath + karuiServ.getPath();
					if (pathMatcher.match(karuiServPath, path)) {
						config = configFactory.getKaruiServConfig(karuiServ);
						break;
					}
				}
				if (config != null) {
					karuiServConfigCache.put(path, config);
				}
			}
			if (config == null) {
				missingModuleNames.add(path);
			} else {
				// Allow or deny is decided once per user and path. A later change in the user's
				// auths is not seen until reloadCAMetadata resets the caches.
				if (accessChecker.isAllAuthorized(config.getId(), user))
					MapUtil.nullAddedHashSetGet(userAllowedModules,
							user.getUserCode()).add(path);
				else
					MapUtil.nullAddedHashSetGet(userDeniedModules,
							user.getUserCode()).add(path);
			}
		}
		return null;
	}

	private SelectConfig getUserSelectConfig(Long id, AuthsVO user) {
		// Null when the user has no map yet or the map has no entry for the id.
		if (userSelectConfigs.containsKey(user.getUserCode())) {
			Map<Long, SelectConfig> map = userSelectConfigs
					.get(user.getUserCode());
			if (map != null) {
				return map.get(id);
			}
		}
		return null;
	}

	@Override
	public final SelectConfig getSelectConfig(Long groupId, AuthsVO user) {
		// Each pass marks the id as resolved or missing for the user, then the
		// caches are checked again.
		while (!isIdMissing(groupId, user)) {
			if (isIdResolved(groupId, user)) {
				// The id may have been marked resolved by another lookup that cached it elsewhere;
				// if none of these three maps holds it, control falls through and queries again.
				// The user's own choice comes before the shared list config, which comes before
				// the stat view.
				if (getUserSelectConfig(groupId, user) != null
						|| ltmplConfigCache.containsKey(groupId)
						|| statViewConfigCache.containsKey(groupId)) {
					SelectConfig config = getUserSelectConfig(groupId, user);
					if (config == null) {
						config = ltmplConfigCache.get(groupId);
					}
					if (config == null) {
						config = statViewConfigCache.get(groupId);
					}
					return config;
				}
			}

			// Both queries run on each pass that reaches here; when both return something, the
			// group wins and the stat view is ignored.
			TemplateGroup group = templateQuery.queryGroup(groupId, user);
			TemplateStatView statView = templateQuery.queryStatView(groupId,
					user);
			// continue tests the while condition again, which now fails, so the method returns
			// null.
			if (statView == null && group == null) {
				MapUtil.nullAddedHashSetGet(userMissingIds, user.getUserCode())
						.add(groupId);
				continue;
			}

			if (group != null) {
				if (configFactory.hasAuthCriterias(group)) {
					// The option list is built once per group and shared; only the choice from it
					// is kept per user.
					if (!selectOptionCache.containsKey(groupId)) {
						selectOptionCache.put(groupId,
								configFactory.getAuthListConfigs(group));
					}
					if (!userSelectConfigs.containsKey(user.getUserCode())) {
						userSelectConfigs.put(user.getUserCode(),
								new HashMap<Long, SelectConfig>());
					}
					List<SelectOption> options = selectOptionCache.get(groupId);
					// Later matches overwrite earlier ones, so the last option whose name is in
					// the user's auths is kept; with options A, B, C and auths {A, B}, B is
					// chosen.
					for (SelectOption option : options) {
						if (user.getAuths().contains(option.getName())) {
							userSelectConfigs.get(user.getUserCode()).put(
									groupId, option.getSelectConfig());
						}
					}

					// With no matching option the last one is the fallback, so C is chosen for an
					// empty auth set; the options list must not be empty here.
					if (!userSelectConfigs.get(user.getUserCode()).containsKey(
							groupId)) {
						userSelectConfigs
								.get(user.getUserCode())
								.put(groupId,
										options.get(options.size() - 1)
												.getSelectConfig());
					}
				} else {
					LtmplConfig ltmplConfig = configFactory
							.getListConfig(group);
					// Groups without auth criterias share one LtmplConfig across all users.
					ltmplConfigCache.put(groupId, ltmplConfig);
				}
				MapUtil.nullAddedHashSetGet(userResolvedIds, user.getUserCode())
						.add(groupId);
			} else if (statView != null) {
				StatViewConfig statViewConfig = configFactory
						.getStatViewConfig(statView);
				statViewConfigCache.put(groupId, statViewConfig);
				MapUtil.nullAddedHashSetGet(userResolvedIds, user.getUserCode())
						.add(groupId);
			}
		}
		return null;
	}

	@Override
	public final TtmplConfig getTtmplConfig(Long groupId, AuthsVO user) {
		return null;
	}

	@Override
	public final StatViewConfig getStatViewConfig(Long groupId, AuthsVO user) {
		// The cast holds only when getSelectConfig yields a StatViewConfig, as it does for an id
		// found by queryStatView but not by queryGroup.
		return (StatViewConfig) getSelectConfig(groupId, user);
	}

	@Override
	public final StatViewConfig getStatViewDetailConfig(Long groupId,
			AuthsVO user) {
		// Uses queryStatViewDetail and its own cache but shares the per-user resolved and missing
		// sets, so an id marked missing by any other lookup returns null here too.
		while (!isIdMissing(groupId, user)) {
			if (isIdResolved(groupId, user)) {
				if (altStatViewConfigCache.containsKey(groupId)) {
					return altStatViewConfigCache.get(groupId);
				}
			}
			TemplateStatView statView = templateQuery.queryStatViewDetail(
					groupId, user);
			if (statView == null) {
				MapUtil.nullAddedHashSetGet(userMissingIds, user.getUserCode())
						.add(groupId);
			} else {
				StatViewConfig statViewConfig = configFactory
						.getStatViewConfig(statView);
				altStatViewConfigCache.put(groupId, statViewConfig);
				MapUtil.nullAddedHashSetGet(userResolvedIds, user.getUserCode())
						.add(groupId);
			}
		}
		return null;
	}

	private SelectConfig getUserSimpleSelectConfig(Long id, AuthsVO user) {
		if (userSimpleSelectConfigs.containsKey(user.getUserCode())) {
			Map<Long, SelectConfig> map = userSimpleSelectConfigs.get(user
					.getUserCode());
			if (map != null) {
				return map.get(id);
			}
		}
		return null;
	}

	@Override
	public final SelectConfig getSelectDetailConfig(Long groupId, AuthsVO user) {
		// Same shape as getSelectConfig, but only groups are queried, and results come from
		// getAuthSelectConfigs or getSelectConfig and go into the simple and plain select caches.
		while (!isIdMissing(groupId, user)) {
			if (isIdResolved(groupId, user)) {
				if (getUserSimpleSelectConfig(groupId, user) != null
						|| selectConfigCache.containsKey(groupId)) {
					SelectConfig config = getUserSimpleSelectConfig(groupId,
							user);
					if (config == null) {
						config = selectConfigCache.get(groupId);
					}
					return config;
				}
			}
			TemplateGroup group;
			if ((group = templateQuery.queryGroup(groupId, user)) == null) {
				MapUtil.nullAddedHashSetGet(userMissingIds, user.getUserCode())
						.add(groupId);
			} else {
				if (configFactory.hasAuthCriterias(group)) {
					if (!altSelectOptionCache.containsKey(groupId)) {
						altSelectOptionCache.put(groupId,
								configFactory.getAuthSelectConfigs(group));
					}
					if (!userSimpleSelectConfigs.containsKey(user
							.getUserCode())) {
						userSimpleSelectConfigs.put(user.getUserCode(),
								new HashMap<Long, SelectConfig>());
					}
					List<SelectOption> options = altSelectOptionCache
							.get(groupId);
					// As in getSelectConfig, the last matching option wins and the last option is
					// the fallback.
					for (SelectOption option : options) {
						if (user.getAuths().contains(option.getName())) {
							userSimpleSelectConfigs.get(user.getUserCode()).put(
									groupId, option.getSelectConfig());
						}
					}

					if (!userSimpleSelectConfigs.get(user.getUserCode())
							.containsKey(groupId)) {
						userSimpleSelectConfigs
								.get(user.getUserCode())
								.put(groupId,
										options.get(options.size() - 1)
												.getSelectConfig());
					}
				} else {
					SelectConfig config;
					config = configFactory.getSelectConfig(group);
					selectConfigCache.put(groupId, config);
				}
				MapUtil.nullAddedHashSetGet(userResolvedIds, user.getUserCode())
						.add(groupId);
			}
		}
		return null;
	}

	@Override
	public final synchronized DtmplConfig getDtmplDetailConfig(Long groupId, AuthsVO user) {
		// Synchronized, like the other detail-config methods and the field readers, so
		// cacheGroupConfig fills the field caches under the same lock the readers take.
		while (!isIdMissing(groupId, user)) {
			if (isIdResolved(groupId, user)) {
				// A null view config is stored as well, so containsKey holds and the next pass
				// returns null without another query.
				if (dtmplConfigCache.containsKey(groupId)) {
					return dtmplConfigCache.get(groupId);
				}
			}
			TemplateGroup group;
			if ((group = templateQuery.queryGroup(groupId, user)) == null) {
				MapUtil.nullAddedHashSetGet(userMissingIds, user.getUserCode())
						.add(groupId);
			} else {
				DtmplConfig dtmplConfig = configFactory.getViewDtmplConfig(group);
				cacheGroupConfig(groupId, user, group, dtmplConfig,
						dtmplConfigCache);
			}
		}
		return null;
	}

	@Override
	public final synchronized DtmplConfig getDtmplConfigForProgram(Long groupId,
			Long programId, AuthsVO user) {
		// programId is not read; the add config is cached by group id alone in
		// altDtmplConfigCache.
		while (!isIdMissing(groupId, user)) {
			if (isIdResolved(groupId, user)) {
				if (altDtmplConfigCache.containsKey(groupId)) {
					return altDtmplConfigCache.get(groupId);
				}
			}
			TemplateGroup group;
			if ((group = templateQuery.queryGroup(groupId, user)) == null) {
				MapUtil.nullAddedHashSetGet(userMissingIds, user.getUserCode())
						.add(groupId);
			} else {
				DtmplConfig dtmplConfig = configFactory.getAddDtmplConfig(group);
				cacheGroupConfig(groupId, user, group, dtmplConfig,
						altDtmplConfigCache);
			}
		}
		return null;
	}

	/**
	 * Caches the group's field data and the given detail config, and marks the
	 * group and its relation field groups as resolved for the user.
	 */
	private void cacheGroupConfig(Long groupId, AuthsVO user,
			TemplateGroup group, DtmplConfig dtmplConfig,
			Map<Long, DtmplConfig> cacheMap) {
		// Field and field-group data and the config are cached, and the group marked resolved,
		// even when dtmplConfig is null.
		fieldCache.putAll(configFactory.getFieldVos(group));
		fieldGroupCache.putAll(configFactory.getFieldGroupVos(group));
		// cacheMap is the caller's own map, which keeps the view, add and default configs apart.
		cacheMap.put(groupId, dtmplConfig);
		if (dtmplConfig != null) {
			// Relation field groups are cached under their own ids and marked resolved, so
			// getFieldGroupConfig can serve them after any detail lookup on the parent group.
			for (FieldGroupConfig groupConfig : dtmplConfig.getGroups()) {
				if (groupConfig.getType().equals("relation")) {
					fieldGroupConfigCache.put(groupConfig.getId(), groupConfig);
					MapUtil.nullAddedHashSetGet(userResolvedIds,
							user.getUserCode()).add(groupConfig.getId());
				}
			}
		}
		MapUtil.nullAddedHashSetGet(userResolvedIds, user.getUserCode())
				.add(groupId);
	}

	@Override
	public final synchronized DtmplConfig getDtmplConfig(Long groupId, AuthsVO user) {
		while (!isIdMissing(groupId, user)) {
			if (isIdResolved(groupId, user)) {
				if (defaultDtmplConfigCache.containsKey(groupId)) {
					return defaultDtmplConfigCache.get(groupId);
				}
			}
			TemplateGroup group;
			if ((group = templateQuery.queryGroup(groupId, user)) == null) {
				MapUtil.nullAddedHashSetGet(userMissingIds, user.getUserCode())
						.add(groupId);
			} else {
				// This is the same factory call that getDefaultDtmplConfig makes for the user
				// group.
				DtmplConfig dtmplConfig = configFactory.getDtmplConfig(group);
				cacheGroupConfig(groupId, user, group, dtmplConfig,
						defaultDtmplConfigCache);
			}
		}
		return null;
	}

	@Override
	public final DtmplConfig getDefaultDtmplConfig(AuthsVO user) {
		// Built once and shared; a null result is not kept, so the build is tried again on the
		// next call.
		if (rootDtmplConfig == null) {
			TemplateGroup group = templateQuery.queryUserGroup();
			rootDtmplConfig = configFactory.getDtmplConfig(group);
		}
		return rootDtmplConfig;
	}

	@Override
	public final CurrentUserConfig getCurrentUserConfig() {
		// Built once; with no user group the config stays without a gtmpl id or edit and view
		// flags, and that empty config is kept until reload.
		if (currentUserConfig == null) {
			TemplateGroup group = templateQuery.queryUserGroup();
			currentUserConfig = new CurrentUserConfig();
			if (group != null) {
				currentUserConfig.setGtmplId(group.getId());
				currentUserConfig.setEditPassword(true);
				currentUserConfig.setEditPersonalInfo(true);
				currentUserConfig.setViewPersonalInfo(true);
			}
		}
		return currentUserConfig;
	}

	@Override
	public final RelationCondition getBondInfo(Long groupId, AuthsVO user) {
		while (!isIdMissing(groupId, user)) {
			if (isIdResolved(groupId, user)) {
				if (rightRelationCache.containsKey(groupId))
					return rightRelationCache.get(groupId);
			}
			TemplateRActionTemplate aTemplate;
			if ((aTemplate = templateQuery.queryRActionTemplate(groupId, user)) == null) {
				MapUtil.nullAddedHashSetGet(userMissingIds, user.getUserCode())
						.add(groupId);
			} else {
				// The condition is cached by action template id and is the same for every user;
				// only the resolved mark is kept per user.
				RelationCondition relCond = new RelationCondition(
						aTemplate.getRevMstrucGroupId(), "rightRelation",
						Arrays.asList(new String[] { aTemplate.getRevRelationName() }));
				rightRelationCache.put(groupId, relCond);
				MapUtil.nullAddedHashSetGet(userResolvedIds, user.getUserCode())
						.add(groupId);
			}
		}
		return null;
	}

	@Override
	public final ActionConfig getActionConfig(Long groupId, AuthsVO user) {
		while (!isIdMissing(groupId, user)) {
			if (isIdResolved(groupId, user)) {
				if (actionConfigCache.containsKey(groupId))
					return actionConfigCache.get(groupId);
			}
			TemplateGroup group;
			if ((group = templateQuery.queryGroup(groupId, user)) == null) {
				MapUtil.nullAddedHashSetGet(userMissingIds, user.getUserCode())
						.add(groupId);
			} else {
				Collection<ActionConfig> cfgs = configFactory
						.getActionConfigs(group);
				// Each action config of the group is cached under its own id, not the group id;
				// the next pass finds groupId in the cache when it is one of those ids.
				for (ActionConfig cfg : cfgs) {
					actionConfigCache.put(cfg.getId(), cfg);
					MapUtil.nullAddedHashSetGet(userResolvedIds,
							user.getUserCode()).add(cfg.getId());
				}
			}
		}
		return null;
	}

	@Override
	public final JumpConfig getJumpConfig(Long groupId, AuthsVO user) {
		while (!isIdMissing(groupId, user)) {
			if (isIdResolved(groupId, user)) {
				if (jumpConfigCache.containsKey(groupId))
					return jumpConfigCache.get(groupId);
			}
			TemplateGroup group;
			if ((group = templateQuery.queryGroup(groupId, user)) == null) {
				MapUtil.nullAddedHashSetGet(userMissingIds, user.getUserCode())
						.add(groupId);
			} else {
				Collection<JumpConfig> cfgs = configFactory
						.getJumpConfigs(group);
				// As with action configs, jump configs are keyed by their own ids, not by the
				// group id.
				for (JumpConfig cfg : cfgs) {
					jumpConfigCache.put(cfg.getId(), cfg);
					MapUtil.nullAddedHashSetGet(userResolvedIds,
							user.getUserCode()).add(cfg.getId());
				}
			}
		}
		return null;
	}

	@Override
	public final synchronized MStrucFieldVO getStrucField(Long fieldId) {
		// Reads only what cacheGroupConfig stored, so a field is null until a detail config for
		// its group has been built.
		if (fieldId == null) {
			return null;
		}
		return fieldCache.get(fieldId);
	}

	@Override
	public final synchronized FieldGroupConfig getFieldGroupConfig(Long groupId) {
		// Holds only relation field groups stored by cacheGroupConfig; any other id gives null.
		return fieldGroupConfigCache.get(groupId);
	}

	@Override
	public final synchronized MStrucFieldGroupVO getStrucFieldGroup(Long groupId) {
		if (groupId == null) {
			return null;
		}
		return fieldGroupCache.get(groupId);
	}

}
