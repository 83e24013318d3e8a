/*
 * Answers a program's template lookups from metadata that reloadCAMetadata loads; every other
 * method reads the helpers that call builds, so it must run first. Most lookups follow one path:
 * groupOf asks the access service for a group the caller may reach, and codesOf takes the
 * operation codes the caller's auths grant on it. The builder then turns the group into a config.
 * Detail configs pass through keep, which fills the by-id field and field group maps. Those maps
 * and the lazily built program auths are replaced on each reload and read under the object's lock.
 */
package com.renvavex.hydrocarbon.converter.v2.service.template;

import com.renvavex.carboncore.model.ModelType;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.converter.v2.service.MenuService;
import com.renvavex.hydrocarbon.converter.v2.service.TmplConfigBuilder;
import com.renvavex.hydrocarbon.converter.v2.service.TmplConfigService;
import com.renvavex.hydrocarbon.metadata.TmplConfigProvider;
import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;
import com.renvavex.hydrocarbon.security.PermissionChecker;
import com.renvavex.hydrocarbon.security.user.AuthsVO;
import com.renvavex.hydrocarbon.tmpl.ConfigType;
import com.renvavex.hydrocarbon.tmpl.dto.ProgramAuth;
import com.renvavex.hydrocarbon.tmpl.dto.SysAuth;
import com.renvavex.hydrocarbon.tmpl.dto.TmplBlockMenu;
import com.renvavex.hydrocarbon.tmpl.dto.TmplContextConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplCurrentUserConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplGroup;
import com.renvavex.hydrocarbon.tmpl.dto.TmplKaruiServ;
import com.renvavex.hydrocarbon.tmpl.dto.TmplRatmplConfig;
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
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplLevel2Menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.util.AntPathMatcher;

/**
 * Template configuration of one program whose CA metadata is of version "hgv1": a TmplCache of the
 * metadata, with the access checks, config builders and menu builder working on it. Every lookup
 * takes the caller's auths; a template the caller may not reach gives null. Field and field
 * group data of built detail configs are kept for the by-id lookups.
 */
public class TmplConfigMetadata implements TmplConfigProvider {

    /**
     * The parsed metadata; checker, access, builder and menus are all built on this instance and
     * replaced with it.
     */
    private TmplCache cache;

    private PermissionChecker checker;

    /**
     * Reach checks on groups and rule action templates go through access; checker is used directly
     * only for karui services.
     */
    private TmplConfigService access;

    private TmplConfigBuilder builder;

    private MenuService menus;

    /**
     * Matches Ant-style service path patterns in getKaruiServConfig.
     */
    private final AntPathMatcher pathMatcher = new AntPathMatcher();

    /**
     * Filled only by keep, so it holds fields of groups whose detail config was built since the
     * last reload.
     */
    private Map<Long, MStrucFieldVO> fieldCache = new HashMap<>();

    private Map<Long, MStrucFieldGroupVO> fieldGroupCache = new HashMap<>();

    /**
     * Only field groups of type relation are kept here.
     */
    private Map<Long, FieldGroupConfig> fieldGroupConfigCache = new HashMap<>();

    /**
     * Null until getProgramAuth first runs after a reload.
     */
    private Map<Long, ProgramAuth> programAuths;

    @Override
    public final synchronized boolean reloadCAMetadata(Long programId, List<CAMetadata> metadata) {
        // The order matters: the checker and access service take the new cache, and the menu
        // builder also takes the new checker and this object.
        cache = new TmplCache(programId, metadata);
        checker = new TmplAccessChecker(cache);
        access = new TmplAccessService(cache, checker);
        builder = new TemplateConfigConverter(cache);
        menus = new MenuBuilder(cache, checker, this);
        // Fresh maps replace the old ones, so no field data of the previous metadata survives; the
        // method always returns true.
        fieldCache = new HashMap<>();
        fieldGroupCache = new HashMap<>();
        fieldGroupConfigCache = new HashMap<>();
        programAuths = null;
        return true;
    }

    /**
     * The operation keys the caller's auths grant on the group.
     */
    private Set<String> codesOf(TmplGroup group, AuthsVO authsVO) {
        // The group must be non-null; every caller here passes a group already checked against
        // null.
        return cache.getAuth(authsVO).codesOf(group.getId());
    }

    private TmplGroup groupOf(Long id, AuthsVO authsVO) {
        // A null id never reaches the access service; otherwise access decides whether the caller
        // may reach the group.
        return id == null ? null : access.getGroup(id, authsVO);
    }

    private boolean isStatView(TmplGroup group) {
        return cache.getModuleType(group) == ModelType.STAT_MODEL;
    }

    /**
     * Keeps the field and field group data of the group and the relation groups of the config for
     * the by-id lookups.
     */
    private synchronized DtmplConfig keep(TmplGroup group, DtmplConfig config) {
        // putAll merges, so data of earlier groups stays and a repeated id takes the newest value;
        // the field maps are filled even when config is null.
        fieldCache.putAll(builder.getFieldMap(group));
        fieldGroupCache.putAll(builder.getFieldGroupMap(group));
        if (config != null && config.getGroups() != null) {
            for (FieldGroupConfig groupConfig : config.getGroups()) {
                if ("relation".equals(groupConfig.getType())) {
                    fieldGroupConfigCache.put(groupConfig.getId(), groupConfig);
                }
            }
        }
        // Returning the config unchanged lets keep wrap the builder calls in the getters.
        return config;
    }

    /**
     * The list config of the group the id leads to, or its stat view config when the group's module
     * is a statistics model.
     */
    @Override
    public final SelectConfig getSelectConfig(Long id, AuthsVO authsVO) {
        TmplGroup group = groupOf(id, authsVO);
        if (group == null) {
            return null;
        }
        if (isStatView(group)) {
            return builder.buildStatViewConfig(group, codesOf(group, authsVO));
        }
        return builder.buildLtmplConfig(group, codesOf(group, authsVO));
    }

    @Override
    public final TtmplConfig getTtmplConfig(Long id, AuthsVO authsVO) {
        TmplGroup group = groupOf(id, authsVO);
        // The table config is built without the caller's operation codes.
        return group == null ? null : builder.buildTtmplConfig(group);
    }

    @Override
    public final StatViewConfig getStatViewConfig(Long id, AuthsVO authsVO) {
        TmplGroup group = groupOf(id, authsVO);
        return group == null ? null : builder.buildStatViewConfig(group, codesOf(group, authsVO));
    }

    /**
     * The stat view config of the detail (level-2) view that the group of the id names.
     */
    @Override
    public final StatViewConfig getStatViewDetailConfig(Long id, AuthsVO authsVO) {
        TmplGroup group = groupOf(id, authsVO);
        if (group == null) {
            return null;
        }
        // The level-2 group is checked against the auths too; a null reference gives null.
        TmplGroup detail = groupOf(group.getRefL2StatView(), authsVO);
        return detail == null ? null : builder.buildStatViewConfig(detail, codesOf(detail, authsVO));
    }

    @Override
    public final SelectConfig getSelectDetailConfig(Long id, AuthsVO authsVO) {
        TmplGroup group = groupOf(id, authsVO);
        return group == null ? null : builder.buildSelectConfig(group, codesOf(group, authsVO));
    }

    @Override
    public final DtmplConfig getDtmplConfig(Long id, AuthsVO authsVO) {
        TmplGroup group = groupOf(id, authsVO);
        return group == null ? null : keep(group, builder.buildAddDtmplConfig(group, codesOf(group, authsVO)));
    }

    @Override
    public final DtmplConfig getDtmplDetailConfig(Long id, AuthsVO authsVO) {
        TmplGroup group = groupOf(id, authsVO);
        return group == null ? null : keep(group, builder.buildViewDtmplConfig(group, codesOf(group, authsVO)));
    }

    /**
     * The detail config of the group of the source id, with the detail template of the given
     * classified add.
     */
    @Override
    public final DtmplConfig getDtmplConfigForProgram(Long sourceId, Long addId, AuthsVO authsVO) {
        TmplGroup group = groupOf(sourceId, authsVO);
        return group == null ? null : keep(group, builder.buildDtmplConfigById(group, addId, codesOf(group, authsVO)));
    }

    /**
     * The detail config of the current user's group.
     */
    @Override
    public final DtmplConfig getDefaultDtmplConfig(AuthsVO authsVO) {
        TmplCurrentUserConfig userConfig = cache.getCurrentUserConfig();
        if (userConfig == null || userConfig.getGtmplId() == null) {
            return null;
        }
        // This group comes straight from the cache, not through access, so no reach check applies;
        // the auths only select the operation codes.
        TmplGroup group = cache.getGroup(userConfig.getGtmplId());
        return group == null ? null : keep(group, builder.buildAddDtmplConfig(group, codesOf(group, authsVO)));
    }

    @Override
    public final CurrentUserConfig getCurrentUserConfig() {
        TmplCurrentUserConfig userConfig = cache.getCurrentUserConfig();
        if (userConfig == null) {
            return null;
        }
        // A new config is copied from the cache on every call.
        CurrentUserConfig config = new CurrentUserConfig();
        config.setId(userConfig.getId());
        config.setGtmplId(userConfig.getGtmplId());
        config.setViewPersonalInfo(userConfig.isViewPersonalInfo());
        config.setEditPersonalInfo(userConfig.isEditPersonalInfo());
        config.setEditPassword(userConfig.isEditPassword());
        return config;
    }

    /**
     * The reverse relation of a rule action template the caller may reach.
     */
    @Override
    public final RelationCondition getBondInfo(Long ratmplId, AuthsVO authsVO) {
        // A null id gives null without consulting access.
        TmplRatmplConfig ratmpl = ratmplId == null ? null : access.getRatmplConfig(ratmplId, authsVO);
        if (ratmpl == null) {
            return null;
        }
        // The relation side is always rightRelation, with the reverse relation name as the only
        // listed name.
        return new RelationCondition(ratmpl.getRevMstrucGroupId(), "rightRelation",
                Arrays.asList(ratmpl.getRevRelationName()));
    }

    @Override
    public final ActionConfig getActionConfig(Long actionId, AuthsVO authsVO) {
        TmplGroup group = groupOf(actionId, authsVO);
        if (group == null) {
            return null;
        }
        // The same id finds the group and picks the config within it: the first action config with
        // that id wins, and none gives null.
        for (ActionConfig config : builder.getActionConfigs(group)) {
            if (actionId.equals(config.getId())) {
                return config;
            }
        }
        return null;
    }

    @Override
    public final JumpConfig getJumpConfig(Long jumpId, AuthsVO authsVO) {
        TmplGroup group = groupOf(jumpId, authsVO);
        if (group == null) {
            return null;
        }
        // Same lookup as getActionConfig, over jump configs.
        for (JumpConfig config : builder.getJumpConfigs(group)) {
            if (jumpId.equals(config.getId())) {
                return config;
            }
        }
        return null;
    }

    @Override
    public final synchronized MStrucFieldVO getStrucField(Long fieldId) {
        // Gives null for a field until a detail config of its group has been built through keep.
        return fieldId == null ? null : fieldCache.get(fieldId);
    }

    @Override
    public final synchronized FieldGroupConfig getFieldGroupConfig(Long groupId) {
        return groupId == null ? null : fieldGroupConfigCache.get(groupId);
    }

    @Override
    public final synchronized MStrucFieldGroupVO getStrucFieldGroup(Long groupId) {
        return groupId == null ? null : fieldGroupCache.get(groupId);
    }

    @Override
    public final BlockMenu getBlockMenu(Long blockId, AuthsVO authsVO) {
        // Block menus, level-2 menus and their auth checks are left to the MenuBuilder.
        return menus.getBlockMenu(blockId, authsVO);
    }

    @Override
    public final ConfigType getTmplEntity(Long id) {
        return cache.getSourceName(id);
    }

    @Override
    public final TmplSource getTmplSource(Long id) {
        return cache.getSource(id);
    }

    /**
     * This metadata version carries no context rule actions, so no module has context modules.
     */
    @Override
    public final Collection<ContextModuleConfig> getContextModules(String moduleName) {
        return null;
    }

    @Override
    public final List<ContextSourceConfig> getContextSources() {
        // A new list each call, in the cache's sorted context order.
        List<ContextSourceConfig> result = new ArrayList<>();
        for (TmplContextConfig context : cache.getSortedContextConfigs()) {
            ContextSourceConfig config = new ContextSourceConfig();
            config.setId(context.getId());
            config.setTitle(context.getTitle());
            config.setModuleName(context.getModuleName());
            config.setGroupId(context.getGroupId());
            config.setOrder(context.getOrder());
            result.add(config);
        }
        return result;
    }

    /**
     * True when some context source is of the module.
     */
    @Override
    public final boolean isProgramEnabled(String moduleName) {
        if (moduleName == null) {
            return false;
        }
        // Rebuilds the context source list on each call and scans it linearly.
        for (ContextSourceConfig config : getContextSources()) {
            if (moduleName.equals(config.getModuleName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final List<BlockMenu> getBlockMenus(String scene, AuthsVO authsVO) {
        return menus.getBlockMenus(scene, authsVO);
    }

    /**
     * The fast menus by title, each holding the level-2 menus of its ids that the caller may see.
     */
    @Override
    public final Map<String, List<MenuBase>> getMenuMap(String scene, AuthsVO authsVO) {
        Map<String, List<MenuBase>> result = new LinkedHashMap<>();
        Map<String, List<Long>> fastMenus = cache.getFastMenuItems();
        // Without fast menus the result is an empty map, never null.
        if (fastMenus == null) {
            return result;
        }
        for (Map.Entry<String, List<Long>> entry : fastMenus.entrySet()) {
            List<TmplLevel2Menu> level2Menus = new ArrayList<>();
            if (entry.getValue() != null) {
                for (Long menuId : entry.getValue()) {
                    TmplLevel2Menu menu = cache.getLevel2Menu(menuId);
                    // Ids with no level-2 menu in the cache are skipped before buildMenus filters
                    // by the auths.
                    if (menu != null) {
                        level2Menus.add(menu);
                    }
                }
            }
            // Every title keeps its entry, in the cache map's order, whatever buildMenus leaves in
            // its list.
            result.put(entry.getKey(), menus.buildMenus(level2Menus, authsVO));
        }
        return result;
    }

    @Override
    public final Level2Menu getLevel2Menu(Long menuId, AuthsVO authsVO) {
        return menus.getLevel2Menu(menuId, authsVO);
    }

    /**
     * This metadata version has no extension settings.
     */
    @Override
    public final ExtendConfig getExtendConfig(String menuTypeCode) {
        return null;
    }

    /**
     * A module is open to everyone when an anonymous auth grants it, otherwise when one of the
     * caller's auths does.
     */
    @Override
    public final boolean isEnabledFor(String moduleName, AuthsVO authsVO) {
        // The anonymous check comes first, so anonymous modules are open even with null auths.
        if (cache.isAnonymousModule(moduleName)) {
            return true;
        }
        if (authsVO == null) {
            return false;
        }
        // The module name is compared with the auth codes of the caller's auths.
        Set<String> modules = cache.getAuth(authsVO).getAuthCodes();
        return modules != null && modules.contains(moduleName);
    }

    /**
     * The karui service whose path, under the context path, matches the request path and that the
     * caller may reach.
     */
    @Override
    public final KaruiServConfig getKaruiServConfig(String path, String contextPath, AuthsVO authsVO) {
        for (TmplKaruiServ karuiServ : cache.getKaruiServices()) {
            String servicePath = (contextPath == null ? "" : contextPath) + karuiServ.getPath();
            if (pathMatcher.match(servicePath, path)) {
                // The first matching service decides: when the caller may not reach it, null is
                // returned without trying later services.
                if (!checker.isAllAuthorized(karuiServ.getId(), authsVO)) {
                    return null;
                }
                // Null auths pass an empty code set to the builder.
                return builder.buildKaruiServConfig(karuiServ,
                        authsVO == null ? Collections.<String>emptySet() : cache.getAuth(authsVO).codesOf(karuiServ.getId()));
            }
        }
        return null;
    }

    /**
     * The first top-level menu block, where callers land.
     */
    @Override
    public final Long getAuthProgramId(AuthsVO authsVO) {
        // The auths are not used; the first block without a parent in the cache's order is
        // returned, or null when there is none.
        for (TmplBlockMenu block : cache.getBlockMenus()) {
            if (block.getParent() == null) {
                return block.getId();
            }
        }
        return null;
    }

    /**
     * The auth as offered to users, built once per auth and kept until the metadata is reloaded,
     * so every call for an id returns the same object.
     */
    @Override
    public final synchronized ProgramAuth getProgramAuth(long authId) {
        if (programAuths == null) {
            // Built under the lock on first use, from all system auths at once.
            programAuths = new HashMap<>();
            for (SysAuth sysAuth : cache.getSysAuths()) {
                ProgramAuth auth = new ProgramAuth();
                auth.setId(sysAuth.getId());
                auth.setTitle(sysAuth.getTitle());
                // A missing description becomes the empty string.
                auth.setDiscribe(sysAuth.getDiscribe() == null ? "" : sysAuth.getDiscribe());
                auth.setAnonymous(sysAuth.isAnonymous());
                programAuths.put(sysAuth.getId(), auth);
            }
        }
        // An id with no system auth gives null.
        return programAuths.get(authId);
    }

    @Override
    public final Collection<Long> getAllProgramIds() {
        List<Long> ids = new ArrayList<>();
        // Ids in the cache's order of system auths, recomputed on each call.
        for (SysAuth sysAuth : cache.getSysAuths()) {
            ids.add(sysAuth.getId());
        }
        return ids;
    }

    /**
     * The titles of all auths.
     */
    @Override
    public final Collection<String> getAllProgramCodes() {
        List<String> codes = new ArrayList<>();
        for (SysAuth sysAuth : cache.getSysAuths()) {
            // Titles are added as they are, so two auths with one title give it twice.
            codes.add(sysAuth.getTitle());
        }
        return codes;
    }

    /**
     * An auth is visible when it exists and is not anonymous.
     */
    @Override
    public final boolean isProgramVisible(Long authId) {
        // The null check comes before unboxing into getProgramAuth's long parameter.
        ProgramAuth auth = authId == null ? null : getProgramAuth(authId);
        return auth != null && !auth.isAnonymous();
    }
}
