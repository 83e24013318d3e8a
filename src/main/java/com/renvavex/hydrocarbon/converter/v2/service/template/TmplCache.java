/*
 * Builds an in-memory index of one application's template metadata, keyed by id, for template
 * conversion and permission checks. The constructor decodes each metadata record into the map for
 * its template type, then runs postProcess to link the records together. postProcess binds level-2
 * menus to block menus, adds generated relation templates for every group, and records the ids
 * reachable from each group. It also merges handles per permission and gathers the ids and modules
 * open without permission. getAuth then combines these precomputed tables into an AuthHolder per
 * permission key, and the getters serve lookups by id.
 */
package com.renvavex.hydrocarbon.converter.v2.service.template;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.converter.v2.service.auth.AuthHolder;
import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;
import com.renvavex.hydrocarbon.security.user.AuthsVO;
import com.renvavex.hydrocarbon.tmpl.ConfigType;
import com.renvavex.hydrocarbon.tmpl.ids.TmplType;
import com.renvavex.hydrocarbon.tmpl.dto.AuthHandle;
import com.renvavex.hydrocarbon.tmpl.dto.AuthReSource;
import com.renvavex.hydrocarbon.tmpl.dto.SysAuth;
import com.renvavex.hydrocarbon.tmpl.dto.TmplAcgtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplAtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplBlockMenu;
import com.renvavex.hydrocarbon.tmpl.dto.TmplContextConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplCtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplCurrentUserConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplCusControl;
import com.renvavex.hydrocarbon.tmpl.dto.TmplDcgtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplDfgtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplDtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplGroup;
import com.renvavex.hydrocarbon.tmpl.dto.TmplJtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplKaruiServ;
import com.renvavex.hydrocarbon.tmpl.dto.TmplLtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplRatmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplSource;
import com.renvavex.hydrocarbon.tmpl.dto.TmplSpgtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.FastMenu;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplCriteriaConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupAction;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupCQuery;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupJump;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplLevel2Menu;
import com.renvavex.hydrocarbon.tmpl.dto.workflow.WorkflowModel;
import com.renvavex.hydrocarbon.workflow.application.config.WorkflowConfigRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import sun.net.util.IPAddressUtil;

/**
 * 模板转换缓存
 */
public class TmplCache {
    private Long appId;
    private List<CAMetadata> metadataList;
    MetaAccessor bondService = null;

    private Map<Long, TmplAtmplConfig> atmplConfigs;
    private Map<Long, TmplBlockMenu> blockMenus;
    private Map<Long, TmplCusControl> customControls;
    private Map<Long, TmplDtmplConfig> dtmplConfigs;
    private Map<Long, TmplGroup> groups;
    private Map<Long, TmplJtmplConfig> jtmplConfigs;
    private Map<Long, TmplLtmplConfig> ltmplConfigs;
    private Map<Long, TmplRatmplConfig> ratmplConfigs;
    private Map<Long, TmplCtmplConfig> ctmplConfigs;
    private Map<Long, TmplDcgtmplConfig> dcgtmplConfigs;
    private Map<Long, TmplAcgtmplConfig> acgtmplConfigs;
    private Map<Long, TmplDfgtmplConfig> dfgtmplConfigs;
    Map<Long, TmplSpgtmplConfig> spgtmplConfigs;
    private Map<Long, TmplCriteriaConfig> criteriaConfigs;
    private Map<Long, TmplFieldConfig> fieldConfigs;
    Map<Long, TmplGroupCQuery> groupCQueries;
    Map<Long, TmplGroupAction> groupActions;
    Map<Long, TmplGroupJump> groupJumps;
    private Map<Long, TmplLevel2Menu> level2Menus;
    Map<String, List<Long>> fastMenuItems;
    private Map<Long, FastMenu> fastMenus;


    Map<Long, TmplFieldGroupConfig> fieldGroupConfigs;
    private Map<Long, TmplKaruiServ> karuiServices;
    private Map<Long, TmplContextConfig> contextConfigs;
    /**
     * Filled by bindLevel2Menus with one menu-type source per level-2 menu and by createSource, so
     * it stays empty until postProcess has run.
     */
    private Map<Long, TmplSource> sources = null;
    private List<TmplBlockMenu> blockMenuList;

    private Map<Long, SysAuth> sysAuths = null;
    /**
     * Filled by initGroup for every group with the ids visited by TmplConfigCollector, and read by
     * collectAuthIds and the public-id pass, so it must be built before either runs.
     */
    private Map<Long, Set<Long>> groupAuthIds = null;                               //模板组包含的权限id集合缓存
    private Map<Long, WorkflowModel> workflowModels = null;                         //工作流集合
    /**
     * Built only by buildGroupHandles; an auth with no resources still gets an entry, mapped to an
     * empty inner map.
     */
    private Map<Long, Map<Long, Set<String>>> authGroupHandles = null;              //权限拥有的模板组操作缓存，Map< 权限id,  Map< 模板组id, 模板组操作集合>
    /**
     * Holders are keyed by AuthsVO.getAuthKey and built once; a later call with the same key gets
     * the cached holder even if its auth ids differ.
     */
    private Map<String, AuthHolder> authCache = null;
    private Set<Long> publicIds = null;                                             //公共菜单（模板组）id集合(无需权限控制便能访问的id)
    private Set<String> anonymousModules = null;                                    //无需权限便能访问的模块

    private TmplCurrentUserConfig currentUserConfig = null;

    /**
     * Every map is created before parseMetadata because parsing fills them in place; postProcess
     * needs the parsed maps, and the workflow models are registered only after both steps have
     * filled them.
     */
    public TmplCache(Long appId, List<CAMetadata> metadataList) {
        this.appId = appId;
        this.metadataList = metadataList;
        this.bondService = MetaCache.getInstance(appId);
        this.atmplConfigs = new HashMap<>();
        this.blockMenus = new HashMap<>();
        this.customControls = new HashMap<>();
        this.dtmplConfigs = new HashMap<>();
        this.groups = new HashMap<>();
        this.jtmplConfigs = new HashMap<>();
        this.ltmplConfigs = new HashMap<>();
        this.ratmplConfigs = new HashMap<>();
        this.ctmplConfigs = new HashMap<>();
        this.dcgtmplConfigs = new HashMap<>();
        this.acgtmplConfigs = new HashMap<>();
        this.dfgtmplConfigs = new HashMap<>();
        this.spgtmplConfigs = new HashMap<>();
        this.criteriaConfigs = new HashMap<>();
        this.fieldConfigs = new HashMap<>();
        this.groupCQueries = new HashMap<>();
        this.level2Menus = new HashMap<>();
        this.fastMenuItems = new HashMap<>();
        this.fastMenus = new HashMap<>();

        this.fieldGroupConfigs = new HashMap<>();
        this.groupActions = new HashMap<>();
        this.groupJumps = new HashMap<>();
        this.sources = new HashMap<>();
        this.karuiServices = new HashMap<>();
        this.blockMenuList = new ArrayList<>();

        this.sysAuths = new HashMap<>();
        this.authGroupHandles = new HashMap<>();
        this.groupAuthIds = new HashMap<>();
        this.authCache = new HashMap<>();
        this.publicIds = new HashSet<>();
        this.anonymousModules = new HashSet<>();
        this.contextConfigs = new HashMap<>();
        this.currentUserConfig = null;
        this.workflowModels = new HashMap<>();
        parseMetadata(metadataList);
        postProcess();
        WorkflowConfigRegistry.register(this.appId, workflowModels);
    }

    public final Long getAppId() {
        return appId;
    }

    /**
     * 使缓存失效，重新解析数据并计算
     */
    private String reload(Long appId, List<CAMetadata> metadataList) {
        this.bondService = MetaCache.getInstance(appId);
        this.atmplConfigs = new HashMap<>();
        this.blockMenus = new HashMap<>();
        this.customControls = new HashMap<>();
        this.dtmplConfigs = new HashMap<>();
        this.groups = new HashMap<>();
        this.jtmplConfigs = new HashMap<>();
        this.ltmplConfigs = new HashMap<>();
        this.ratmplConfigs = new HashMap<>();
        this.ctmplConfigs = new HashMap<>();
        this.dcgtmplConfigs = new HashMap<>();
        this.acgtmplConfigs = new HashMap<>();
        this.dfgtmplConfigs = new HashMap<>();
        this.spgtmplConfigs = new HashMap<>();
        this.criteriaConfigs = new HashMap<>();
        this.fieldConfigs = new HashMap<>();
        this.groupCQueries = new HashMap<>();
        this.level2Menus = new HashMap<>();
        this.fastMenuItems = new HashMap<>();
        this.fastMenus = new HashMap<>();

        this.fieldGroupConfigs = new HashMap<>();
        this.groupActions = new HashMap<>();
        this.groupJumps = new HashMap<>();
        this.sources = new HashMap<>();
        this.karuiServices = new HashMap<>();
        this.blockMenuList = new ArrayList<>();

        this.sysAuths = new HashMap<>();
        this.authGroupHandles = new HashMap<>();
        this.groupAuthIds = new HashMap<>();
        this.authCache = new HashMap<>();
        this.publicIds = new HashSet<>();
        this.anonymousModules = new HashSet<>();
        this.contextConfigs = new HashMap<>();
        this.currentUserConfig = null;
        this.workflowModels = new HashMap<>();
        parseMetadata(metadataList);
        postProcess();
        WorkflowConfigRegistry.register(appId, workflowModels);
        return "200";

    }

    public final MetaAccessor getBondService() {
        return bondService;
    }

    public final AuthHolder getAuth(AuthsVO authsVO) {
        // On a cache miss the holder is built from three views of the same auth ids: reachable
        // menu and template ids, merged group handles, and module names.
        if (!authCache.containsKey(authsVO.getAuthKey())) {
            authCache.put(authsVO.getAuthKey(), new AuthHolder(authsVO,
                    collectMenuIds(authsVO.getAuths()),
                    collectGroupHandles(authsVO.getAuths()),
                    collectModuleNames(authsVO.getAuths())));
        }
        return authCache.get(authsVO.getAuthKey());
    }

    /*
     *@title 收集传入权限id中包含的所有模块名称
     */
    private Set<String> collectModuleNames(Set<String> ids) {
        Set<String> result = new HashSet<>();
        SysAuth sysAuth;
        // An id with no parsed SysAuth is skipped, and an auth with null module names adds
        // nothing; a non-numeric id makes Long.parseLong throw NumberFormatException.
        for (String id : ids) {
            if ((sysAuth = getSysAuth(Long.parseLong(id))) == null) {
                continue;
            }
            if (sysAuth.getModuleNames() != null) {
                result.addAll(sysAuth.getModuleNames());
            }
        }
        return result;
    }

    /**
     * 对传入权限id集合进行解析，计算出最终的表示结果，即准入菜单id集合。
     *
     * @param ids 权限id集合
     */
    private Set<Long> collectMenuIds(Set<String> ids) {
        // Null or empty input returns an empty set. Unknown ids still reach collectAuthIds, which
        // returns an empty set for a null auth, so they add nothing.
        Set<Long> res = new HashSet<>();
        if (ids == null || ids.isEmpty()) {
            return res;
        }
        for (String id : ids) {
            SysAuth sysAuth = getSysAuth(Long.parseLong(id));
            res.addAll(collectAuthIds(sysAuth));
        }
        return res;
    }

    /*
     *@title 该方法主要用于从传入的权限对象内部取出所有有效权限id元素集合
     */
    private Set<Long> collectAuthIds(SysAuth sysAuth) {
        // Combines the auth's level-2 menu ids with the ids that initGroup recorded for each group
        // the auth's resources point to. For example, L2 ids {5} and a resource on group 7 whose
        // visited ids are {7, 8} give {5, 7, 8}. A resource whose group was never initialised adds
        // nothing.
        Set<Long> result = new HashSet<>();
        if (sysAuth == null) {
            return result;
        }

        List<AuthReSource> authReSources = sysAuth.getAuthResources();
        if (sysAuth.getL2MenuIds() != null) {
            result.addAll(sysAuth.getL2MenuIds());
        }
        if (authReSources != null) {
            for (AuthReSource authReSource : authReSources) {
                Set<Long> groupIds;
                // The lookup and the assignment happen inside the condition, so groupIds is used
                // only when the group id is set and the group has recorded ids.
                if (authReSource.getGTmplId() != null
                        && (groupIds = groupAuthIds.get(authReSource.getGTmplId())) != null) {
                    result.addAll(groupIds);
                }
            }
        }
        return result;
    }

    /*
     *@title 并集合并所有组的操作权限，得到Map<模板组id, Set<操作key>>类型的结构
     */
    private Map<Long, Set<String>> collectGroupHandles(Set<String> ids) {
        // Takes the union per group across all the given auths. Example: auth 1 maps group 7 to
        // {"add"} and auth 2 maps group 7 to {"edit"}; the result is 7 → {"add", "edit"}. Auth ids
        // with no entry in authGroupHandles are skipped.
        Map<Long, Set<String>> result = new HashMap<>();
        if (ids == null || ids.isEmpty()) {
            return result;
        }
        for (String id : ids) {
            long authId = Long.parseLong(id);
            Map<Long, Set<String>> authGroupMap;
            if ((authGroupMap = this.authGroupHandles.get(authId)) != null) {
                for (Long groupId : authGroupMap.keySet()) {
                    if (!result.containsKey(groupId)) {
                        // A new set is made per group so that the addAll below fills the result's
                        // own set instead of the set stored in authGroupHandles.
                        result.put(groupId, new HashSet<>());
                    }
                    Set<String> currentGroupHandles = result.get(groupId);
                    currentGroupHandles.addAll(authGroupMap.get(groupId));
                }
            }
        }
        return result;
    }

    /*
     *@title 缓存所有权限（组id、操作key）对
     */
    private void buildGroupHandles() {
        // Runs in postProcess after all SysAuth records are parsed; with no auths the handle map
        // stays empty.
        if (sysAuths.isEmpty()) {
            return;
        }
        for (Long sysAuthId : sysAuths.keySet()) {
            SysAuth sysAuth = getSysAuth(sysAuthId);
            Map<Long, Set<String>> groupHandleSub = new HashMap<>();
            // The inner map is registered before the null-resource check, so auths without
            // resources still appear with an empty map.
            this.authGroupHandles.put(sysAuthId, groupHandleSub);
            List<AuthReSource> authReSources;
            if ((authReSources = sysAuth.getAuthResources()) == null) {
                continue;
            }
            for (AuthReSource authReSource : authReSources) {
                Set<String> authKeyValues = new HashSet<>();
                if (authReSource.getAuthHandles() != null) {
                    for (AuthHandle handle : authReSource.getAuthHandles()) {
                        authKeyValues.add(handle.getAuthKey());
                    }
                }
                // Resources without a group id are dropped. When two resources of one auth name
                // the same group, the later one replaces the earlier handle set and does not merge
                // with it.
                if (authReSource.getGTmplId() != null) {
                    groupHandleSub.put(authReSource.getGTmplId(), authKeyValues);
                }

            }
        }
    }

    private void parseMetadata(List<CAMetadata> metadataList) {
        if (metadataList == null) {
            return;
        }
        // Each record's content is decoded to a string and parsed as a JSON array of the class
        // that matches the record's type. Types without a case are ignored. Records of the same
        // type add to the same map, so a later record wins on duplicate ids.
        for (CAMetadata meta : metadataList) {
            TmplType tmplType = TmplType.fromCode(meta.getType());
            String contentString = PayloadCodec.decodeToString(meta.getContent());
            switch (tmplType) {
                case Context_ConfigTmpl:
                    parseInto(contextConfigs, contentString, TmplContextConfig.class, TmplContextConfig::getId);
                    break;
                case ATmplMain:
                    parseInto(atmplConfigs, contentString, TmplAtmplConfig.class, TmplAtmplConfig::getId);
                    break;
                case Menu_Block:
                    parseInto(blockMenus, contentString, TmplBlockMenu.class, TmplBlockMenu::getId);
                    break;
                case Custom_Contorl:
                    parseInto(customControls, contentString, TmplCusControl.class, TmplCusControl::getId);
                    break;
                case DTmplMain:
                    parseInto(dtmplConfigs, contentString, TmplDtmplConfig.class, TmplDtmplConfig::getId);
                    break;
                case TmplGroupMain:
                    parseInto(groups, contentString, TmplGroup.class, TmplGroup::getId);
                    break;
                case JTmplMain:
                    parseInto(jtmplConfigs, contentString, TmplJtmplConfig.class, TmplJtmplConfig::getId);
                    break;
                case LTmplMain:
                    parseInto(ltmplConfigs, contentString, TmplLtmplConfig.class, TmplLtmplConfig::getId);
                    break;
                case RATmplMain:
                    parseInto(ratmplConfigs, contentString, TmplRatmplConfig.class, TmplRatmplConfig::getId);
                    break;
                case KSSeviceMain:
                    parseInto(karuiServices, contentString, TmplKaruiServ.class, TmplKaruiServ::getId);
                    break;
                case App_Auth:
                    parseInto(sysAuths, contentString, SysAuth.class, SysAuth::getId);
                    break;
                case CTmplMain:
                    parseInto(ctmplConfigs, contentString, TmplCtmplConfig.class, TmplCtmplConfig::getId);
                    break;
                case DcgTmplMain:
                    parseInto(dcgtmplConfigs, contentString, TmplDcgtmplConfig.class, TmplDcgtmplConfig::getId);
                    break;

                case AcgTmplMain:
                    parseInto(acgtmplConfigs, contentString, TmplAcgtmplConfig.class, TmplAcgtmplConfig::getId);
                    break;

                case DfgTmplMain:
                    parseInto(dfgtmplConfigs, contentString, TmplDfgtmplConfig.class, TmplDfgtmplConfig::getId);
                    break;
                case SpgTmplMain:
                    parseInto(spgtmplConfigs, contentString, TmplSpgtmplConfig.class, TmplSpgtmplConfig::getId);
                    break;

                case CurrentUser_ConfigTmpl:
                    // The user config is parsed into a temporary map so it can be counted. More
                    // than one entry in a single record throws, exactly one replaces
                    // currentUserConfig, and zero leaves it unchanged.
                    Map<Long, TmplCurrentUserConfig> userConfigs = new HashMap<>();
                    parseInto(userConfigs, contentString, TmplCurrentUserConfig.class, TmplCurrentUserConfig::getId);
                    if (userConfigs.size() > 1) {
                        throw new RuntimeException("找到多条用户配置信息");
                    }
                    if (userConfigs.size() == 1) {
                        this.currentUserConfig = userConfigs.values().iterator().next();
                    }
                    break;
                case FastMenu:
                    parseInto(this.fastMenus, contentString, FastMenu.class, FastMenu::getId);
                    // The title index is rebuilt from every fast menu parsed so far, so several
                    // FastMenu records accumulate. When two menus share a title, the one iterated
                    // later wins.
                    fastMenuItems = new HashMap<>();
                    this.fastMenus.values().forEach(fastMenu -> {
                        fastMenuItems.put(fastMenu.getTitle(), fastMenu.getMenuItems());
                    });
                    break;
                case WorkflowModel:
                    parseInto(workflowModels, contentString, WorkflowModel.class, WorkflowModel::getId);
                    break;

            }
        }
    }

    private static <T> void parseInto(
            Map<Long, T> dst,
            String jsonArrayString,
            Class<T> clazz,
            Function<T, Long> getIdFun) {
        // When parsing yields null nothing is added. Otherwise each item is stored under the id
        // from getIdFun, and an item whose id repeats replaces the earlier one.
        List<T> list = JSONObject.parseArray(jsonArrayString, clazz);
        if (list != null) {
            for (T item : list) {
                dst.put(getIdFun.apply(item), item);
            }
        }
    }

    private void postProcess() {
        //处理blockMenus
        this.blockMenuList.addAll(blockMenus.values());
        this.blockMenuList.sort(Comparator.comparing(TmplBlockMenu::getOrder));

        for (TmplBlockMenu block : this.blockMenuList) {
            Long blockId = block.getId();
            if (block.getSubBlockMenus() != null) {
                // A sub-block's level-2 menus are bound to the parent block. If the sub-block is
                // also visited as its own block, the last binding in sort order wins. For example,
                // parent order 1 and sub-block order 2 leave those menus bound to the sub-block's
                // id.
                for (Long subBlockId : block.getSubBlockMenus()) {
                    TmplBlockMenu subBlock = this.blockMenus.get(subBlockId);
                    if (subBlock != null && subBlock.getLevel2Menus() != null) {
                        bindLevel2Menus(subBlock.getLevel2Menus(), blockId);
                    }
                }
            }
            // bindLevel2Menus returns at once on a null list, so no null check is needed here.
            bindLevel2Menus(block.getLevel2Menus(), blockId);
        }
        //处理关系引用模板
        for (TmplGroup group : this.groups.values()) {
            // Two relation templates with fresh ids are generated for every group. The branch one
            // points at the group's tree parent (parent group, parent structure group and parent
            // relation name), and the leaf one points at the group itself with its own tree
            // structure group and relation name.
            TmplRatmplConfig ratemplUp = new TmplRatmplConfig();
            ratemplUp.setId(UidManager.getLongUID());
            ratemplUp.setModuleName(group.getTreeRevModuleName());
            ratemplUp.setRevGroupId(group.getTreeParentGtmplId());
            ratemplUp.setRevMstrucGroupId(group.getTreeParentRevMstrucGroupId());
            ratemplUp.setRevRelationName(group.getTreeParentRevRelationName());

            this.ratmplConfigs.put(ratemplUp.getId(), ratemplUp);
            //设置tmplGroup的ratmpl数据
            group.setBranchRatmplId(ratemplUp.getId());

            TmplRatmplConfig ratmplDown = new TmplRatmplConfig();
            ratmplDown.setId(UidManager.getLongUID());
            ratmplDown.setModuleName(group.getTreeRevModuleName());
            ratmplDown.setRevGroupId(group.getId());
            ratmplDown.setRevMstrucGroupId(group.getTreeMstrucGroupId());
            ratmplDown.setRevRelationName(group.getTreeRelationName());
            this.ratmplConfigs.put(ratmplDown.getId(), ratmplDown);
            group.setLeafRatmplId(ratmplDown.getId());

            // Must run for every group before buildGroupHandles and the public-id pass, because
            // they read the groupAuthIds entry it records.
            initGroup(group);
            List<TmplGroupAction> actions = group.getActions();
            if (actions != null) {
                for (TmplGroupAction groupAction : actions) {
                    this.groupActions.put(groupAction.getId(), groupAction);
                }
            }
            List<TmplGroupJump> jumps = group.getJumps();
            if (jumps != null) {
                for (TmplGroupJump jump : jumps) {
                    this.groupJumps.put(jump.getId(), jump);
                }
            }
            // A group always ends up with a non-null list. It is empty when the group names no ACG
            // templates and is otherwise sorted by ascending priority. An id with no parsed config
            // is left out.
            List<TmplAcgtmplConfig> acgTmpls = new ArrayList<>();
            if (group.getAcgTmplIds() != null) {
                for (Long acgTmplId : group.getAcgTmplIds()) {
                    TmplAcgtmplConfig acgTmpl = getAcgtmplConfig(acgTmplId);
                    if (acgTmpl != null) {
                        acgTmpls.add(acgTmpl);
                    }
                }
                //按照priority排序
                acgTmpls.sort(new Comparator<TmplAcgtmplConfig>() {
                    @Override
                    public int compare(TmplAcgtmplConfig param1,
                                       TmplAcgtmplConfig param2) {
                        return param1.getPriority().compareTo(param2.getPriority());
                    }

                });
            }
            group.setAcgTmpl(acgTmpls);
        }

        // A list template keeps its relation data only when at least one column belongs to a
        // relation group: rstructIds holds those group ids, and relationColumnMap lists the
        // columns under each group's title. Columns with no relation group are left out of both.
        for (TmplLtmplConfig ltmplConfig : this.ltmplConfigs.values()) {
            if (ltmplConfig.getColumns() != null) {
                Set<Long> relaGroups = new HashSet<>();
                Map<String, List<TmplFieldConfig>> tmpMap = new HashMap<>();
                for (TmplFieldConfig fieldConfig : ltmplConfig.getColumns()) {
                    MStrucFieldGroupVO groupVO = this.bondService.getRelationGroupOfField(fieldConfig.getMstrucId());
                    if (groupVO != null) {
                        relaGroups.add(groupVO.getGroupId());
                        MapUtil.nullAddedGet(tmpMap, groupVO.getTitle()).add(fieldConfig);
                    }
                }
                if (relaGroups.size() > 0) {
                    ltmplConfig.setRstructIds(relaGroups);
                    ltmplConfig.setRelationColumnMap(tmpMap);
                }
            }

        }
        // Placed after the group loop so every group id referenced by auth resources is already
        // known; the public-id pass below does not depend on it.
        buildGroupHandles();

        // A menu that needs no permission makes its own id public and, when it has a template
        // group, every id recorded for that group. The return only ends this lambda call for a
        // menu without a group.
        this.level2Menus.values().forEach(level2Menu -> {
            if (!level2Menu.isNeedAuth()) {
                publicIds.add(level2Menu.getId());
                Set<Long> authIds;
                if (level2Menu.getTmplGroupId() == null) {
                    return;
                }
                if ((authIds = groupAuthIds.get(level2Menu.getTmplGroupId())) != null) {
                    publicIds.addAll(authIds);
                }
            }
        });
        // The group of every context config is public regardless of order.
        for (TmplContextConfig tmplContextConfig : getSortedContextConfigs()) {
            publicIds.add(tmplContextConfig.getGroupId());
        }
        // An anonymous auth makes every id it reaches public and opens its modules, using the same
        // collectAuthIds walk as signed-in users.
        for (SysAuth sysAuth : sysAuths.values()) {
            if (sysAuth.isAnonymous()) {
                publicIds.addAll(collectAuthIds(sysAuth));
                if (sysAuth.getModuleNames() != null) {
                    anonymousModules.addAll(sysAuth.getModuleNames());
                }
            }
        }
        // The current user's template group is made public when one was configured.
        if (this.currentUserConfig != null) {
            if (currentUserConfig.getGtmplId() != null) {
                publicIds.add(currentUserConfig.getGtmplId());
            }
        }
    }

    /**
     * The collector is given both the group and this cache; its visited ids become the group's
     * entry in groupAuthIds, which the permission methods read.
     */
    private void initGroup(TmplGroup group) {
        TmplConfigCollector collector;
        (collector = new TmplConfigCollector(group, this)).collect();
        groupAuthIds.put(group.getId(), collector.getVisitedIds());
    }

    public final List<TmplBlockMenu> getBlockMenus() {
        return this.blockMenuList;
    }

    public final TmplGroup getGroup(Long id) {
        return this.groups.get(id);
    }

    public final TmplDtmplConfig getDtmplConfig(Long id) {
        return this.dtmplConfigs.get(id);
    }

    public final TmplAtmplConfig getAtmplConfig(Long id) {
        return this.atmplConfigs.get(id);
    }

    public final TmplRatmplConfig getRatmplConfig(Long id) {
        return this.ratmplConfigs.get(id);
    }

    public final TmplLevel2Menu getLevel2Menu(Long id) {
        return this.level2Menus.get(id);
    }

    public final TmplBlockMenu getBlockMenu(Long id) {
        return this.blockMenus.get(id);
    }

    /**
     * Returns null when no source is stored for the id, otherwise that source's type.
     */
    public final ConfigType getSourceName(Long id) {
        TmplSource source;
        if ((source = this.sources.get(id)) == null) {
            return null;
        }
        return source.getSourceName();
    }

    public final TmplSource getSource(Long id) {
        TmplSource source;
        return source = this.sources.get(id);
    }

    public final TmplLtmplConfig getLtmplConfig(Long id) {
        return this.ltmplConfigs.get(id);
    }

    public final TmplJtmplConfig getJtmplConfig(Long id) {
        return this.jtmplConfigs.get(id);
    }

    /**
     * Returns null when the group, its module name or the module from the meta accessor is
     * missing; otherwise the module's type.
     */
    public final ModelType getModuleType(TmplGroup gtmpl) {

        if (gtmpl == null) {
            return null;
        }
        if (gtmpl.getModuleName() == null) {

            return null;
        }
        ModuleVO module;
        if ((module = this.bondService.getModule(gtmpl.getModuleName())) == null) {
            return null;
        }
        return module.getType();
    }

    public final TmplCriteriaConfig getCriteriaConfig(Long id) {
        return criteriaConfigs.get(id);
    }

    public final TmplFieldConfig getFieldConfig(Long id) {
        return this.fieldConfigs.get(id);
    }

    public final TmplGroupAction getGroupAction(Long id) {
        return this.groupActions.get(id);
    }

    public final TmplGroupJump getGroupJump(Long id) {
        return this.groupJumps.get(id);
    }

    public final TmplGroupCQuery getGroupCQuery(Long id) {
        return this.groupCQueries.get(id);
    }

    public final Collection<TmplKaruiServ> getKaruiServices() {
        return this.karuiServices.values();
    }

    private SysAuth getSysAuth(Long id) {
        return this.sysAuths.get(id);
    }

    public final Collection<SysAuth> getSysAuths() {
        return this.sysAuths.values();
    }

    public final TmplFieldGroupConfig getFieldGroupConfig(Long id) {
        return this.fieldGroupConfigs.get(id);
    }

    private static Set<Long> emptyIdSet() {
        return null;
    }

    public final TmplDfgtmplConfig getDfgtmplConfig(Long id) {
        return this.dfgtmplConfigs.get(id);
    }

    public final TmplDcgtmplConfig getDcgtmplConfig(Long id) {
        return this.dcgtmplConfigs.get(id);
    }

    public final TmplAcgtmplConfig getAcgtmplConfig(Long id) {
        return this.acgtmplConfigs.get(id);
    }

    public final TmplCtmplConfig getCtmplConfig(Long id) {
        return this.ctmplConfigs.get(id);
    }

    public final TmplSpgtmplConfig getSpgtmplConfig(Long id) {
        return this.spgtmplConfigs.get(id);
    }

    private TmplSource getOrCreateSource(Long sourceId,
                                         String title,
                                         ConfigType sourceName,
                                         String sourceDesc) {
        TmplSource source;
        if ((source = getSource(sourceId)) == null) {
            this.sources.put(sourceId, source = new TmplSource(title, sourceName, sourceDesc, null));

        }
        return source;
    }

    protected final void putFieldConfig(Long key, TmplFieldConfig value) {
        this.fieldConfigs.put(key, value);
    }

    protected final void putCriteriaConfig(Long key, TmplCriteriaConfig value) {
        this.criteriaConfigs.put(key, value);
    }

    protected final void putFieldGroupConfig(Long key, TmplFieldGroupConfig value) {
        this.fieldGroupConfigs.put(key, value);
    }

    /**
     * 为一些没有的Source创建数据
     */
    protected final TmplSource createSource(Long sourceId, String title, ConfigType sourceName, String sourceDesc) {
        // Always replaces any source already stored under sourceId and returns the new one.
        TmplSource source = null;
        this.sources.put(sourceId, source = new TmplSource(title, sourceName, sourceDesc, null));
        return source;
    }



    private void buildBlockMenuTree() {
        this.blockMenuList.addAll(blockMenus.values());
        this.blockMenuList.sort(Comparator.comparing(TmplBlockMenu::getOrder));

        for (TmplBlockMenu block : this.blockMenuList) {
            Long blockId = block.getId();
            if (block.getSubBlockMenus() != null) {
                for (Long subBlockId : block.getSubBlockMenus()) {
                    TmplBlockMenu subBlock = this.blockMenus.get(subBlockId);
                    if (subBlock != null && subBlock.getLevel2Menus() != null) {
                        bindLevel2Menus(subBlock.getLevel2Menus(), blockId);
                    }
                }
            }
            bindLevel2Menus(block.getLevel2Menus(), blockId);
        }
    }

    /**
     * Each menu is tagged with the block id, indexed by its own id, and given a menu-type source
     * that copies its title and needAuth flag; a repeated menu id replaces the earlier menu and
     * source.
     */
    private void bindLevel2Menus(List<TmplLevel2Menu> level2Menus, Long blockId) {
        if (level2Menus == null) {
            return;
        }
        for (TmplLevel2Menu level2Menu : level2Menus) {
            level2Menu.setBlockId(blockId);
            this.level2Menus.put(level2Menu.getId(), level2Menu);
            TmplSource source = new TmplSource(level2Menu.getTitle(), ConfigType.menu, null, null);
            source.setNeedAuth(level2Menu.isNeedAuth());
            source.setSourceId(level2Menu.getId());
            this.sources.put(source.getSourceId(), source);
        }
    }

    /**
     * Returns a new sorted list on every call, so sorting or changing it leaves the stored configs
     * untouched.
     */
    public final List<TmplContextConfig> getSortedContextConfigs() {
        List<TmplContextConfig> contextConfigs = new ArrayList<>();
        contextConfigs.addAll(this.contextConfigs.values());
        contextConfigs.sort(new Comparator<TmplContextConfig>() {
            @Override
            public int compare(TmplContextConfig v1, TmplContextConfig v2) {
                Integer order1 = v1.getOrder();
                Integer order2 = v2.getOrder();
                return order1 != null ? order1.compareTo(order2) : 1;
            }
        });
        return contextConfigs;
    }

    /**
     * True only for ids collected by postProcess: public level-2 menus and their group ids,
     * context config groups, ids reached by anonymous auths, and the current user's group.
     */
    public final boolean isPublicId(Long id) {
        return publicIds.contains(id);
    }

    /**
     * True only for modules named by auths marked anonymous.
     */
    public final boolean isAnonymousModule(String moduleName) {
        return anonymousModules.contains(moduleName);
    }

    public final TmplCurrentUserConfig getCurrentUserConfig() {
        return this.currentUserConfig;
    }

    public final Map<String, List<Long>> getFastMenuItems() {
        return this.fastMenuItems;
    }

    public final Map<Long, WorkflowModel> getWorkflowModels() {
        return this.workflowModels;
    }

    /**
     * Leaves every field at its default: no maps are created, no meta accessor is set, and nothing
     * is parsed or registered.
     */
    public TmplCache() {}

    /*
     * 判断IPv4地址是否属于内网、回环、链路本地或保留地址段
     */
    private static boolean isInternalAddress(String address) {
        if (IPAddressUtil.isIPv4LiteralAddress(address)) {
            byte[] bytes;
            byte first = (bytes = IPAddressUtil.textToNumericFormatV4(address))[0];
            byte second = bytes[1];
            switch (first) {
                case -87:
                    if (second == (byte) 254) {
                        return true;
                    }
                    break;
                case -84:
                    if (second >= 16 && second <= 31) {
                        return true;
                    }
                    break;
                case -64:
                    switch (second) {
                        case -88:
                            return true;
                        default:
                            break;
                    }
                    break;
                case 127:
                    return true;
                case -32:
                    return true;
                case 10:
                    return true;
                default:
                    break;
            }
            if ("0.0.0.0".equals(address) || "255.255.255.255".equals(address)) {
                return true;
            }
        }
        return false;
    }
}
