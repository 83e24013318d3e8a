/*
 * Builds and serves an in-memory index of one bond's UI template configuration, decoded from a
 * list of CAMetadata records. The constructor runs loadAll. That method resets every map, lets
 * parseMetadata decode each record by its TmplType into an id-keyed map, and then lets
 * linkChildren attach child lists to their parents and copy field metadata from MetaAccessor.
 * linkChildren also records each id's source in tmplSources and builds authorityToGroupIds, which
 * maps authority filters to the ids reachable from menus and services. Public getters then read
 * these maps, and the menu getters build per-key lists lazily into caches that loadAll clears.
 */
package com.renvavex.hydrocarbon.tmpl.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueConverter;
import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;
import com.renvavex.hydrocarbon.security.keys.ClientType;
import com.renvavex.hydrocarbon.tmpl.ConfigType;
import com.renvavex.hydrocarbon.tmpl.TmplFilter;
import com.renvavex.hydrocarbon.tmpl.dto.TmplSource;
import com.renvavex.hydrocarbon.tmpl.service.TemplateAccessService;
import com.renvavex.hydrocarbon.tmpl.v1.TmplType;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.BasicDetailField;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.BasicDetailFieldGroup;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.BasicListColumn;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.BasicListCriteria;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.Cachable;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.ContextConfigTmpl;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.ContextSourceConfigTmpl;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateActionArrayEntity;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateActionArrayEntityField;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateActionField;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateActionFieldGroup;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateActionTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateDetailArrayItemCriteria;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateDetailArrayItemFilter;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateDetailField;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateDetailFieldGroup;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateDetailFieldGroupTreeNode;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateDetailTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroup;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroupAction;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroupCQuery;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroupJump;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroupPremise;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroupRAction;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateJumpParam;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateJumpTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateListColumn;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateListCriteria;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateListTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateRActionTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateSelectionColumn;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateSelectionCriteria;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateSelectionTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatColumn;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatCriteria;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatList;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatView;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateTreeNode;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateTreeNodeCriteria;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateTreeRelation;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateTreeRelationCriteria;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateTreeTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.karuiserv.KaruiServ;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.karuiserv.KaruiServCriteria;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.karuiserv.KaruiServJsonMeta;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.AuthencationConfig;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.CustomPage;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.SideMenuBlock;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.SideMenuLevel1Menu;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.SideMenuLevel2Menu;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.SystemConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.lang.StringUtils;

public class TemplateCache {
    /**
     * Obtained from the Spring context in the constructor. linkChildren and fillFieldMeta ask it
     * for field and relation-label access values, so it must be set before loadAll runs.
     */
    private TemplateAccessService accessService;

    /**
     * 对应元数据的ID
     */
    private Long bondId;

    /**
     * 对应元数据的元数据
     */
    private List<CAMetadata> metadataList;

    /**
     * 对应元数据的结构缓存
     */
    private MetaAccessor metaStructure;

    /**
     * 系统设置
     */
    private SystemConfig systemConfig;

    /**
     * 授权设置
     */
    private AuthencationConfig authConfig;

    /**
     * The entity maps below are keyed by the id that loadEntities reads from each parsed object,
     * so a later record with the same id replaces the earlier one. Child maps stay flat here;
     * linkChildren attaches their values to parents as ordered lists while keeping them in these
     * maps too.
     */
    private Map<Long, TemplateGroup> templateGroups;
    private Map<Long, TemplateGroupAction> groupActions;
    private Map<Long, TemplateGroupCQuery> groupCQueries;
    private Map<Long, TemplateGroupJump> groupJumps;
    private Map<Long, TemplateGroupPremise> groupPremises;
    private Map<Long, TemplateGroupRAction> groupRActions;

    private Map<Long, TemplateListTemplate> listTemplates;
    private Map<Long, TemplateListColumn> listColumns;
    private Map<Long, TemplateListCriteria> listCriterias;

    private Map<Long, TemplateDetailTemplate> detailTemplates;
    private Map<Long, TemplateDetailFieldGroup> detailFieldGroups;
    private Map<Long, TemplateDetailField> detailFields;
    private Map<Long, TemplateDetailFieldGroupTreeNode> detailFieldGroupTreeNodes;
    private Map<Long, TemplateDetailArrayItemFilter> detailArrayItemFilters;
    private Map<Long, TemplateDetailArrayItemCriteria> detailArrayItemCriterias;

    private Map<Long, TemplateSelectionTemplate> selectionTemplates;
    private Map<Long, TemplateSelectionColumn> selectionColumns;
    private Map<Long, TemplateSelectionCriteria> selectionCriterias;

    private Map<Long, TemplateActionTemplate> actionTemplates;
    private Map<Long, TemplateActionFieldGroup> actionFieldGroups;
    private Map<Long, TemplateActionField> actionFields;
    private Map<Long, TemplateActionArrayEntity> actionArrayEntities;
    private Map<Long, TemplateActionArrayEntityField> actionArrayEntityFields;
    private Map<Long, TemplateJumpTemplate> jumpTemplates;
    private Map<Long, TemplateJumpParam> jumpParams;
    private Map<Long, TemplateRActionTemplate> rActionTemplates;
    private Map<Long, TemplateTreeTemplate> treeTemplates;
    private Map<Long, TemplateTreeNode> treeNodes;
    private Map<Long, TemplateTreeNodeCriteria> treeNodeCriterias;
    private Map<Long, TemplateTreeRelation> treeRelations;
    private Map<Long, TemplateTreeRelationCriteria> treeRelationCriterias;

    private Map<Long, TemplateStatView> statViews;
    private Map<Long, TemplateStatList> statLists;
    private Map<Long, TemplateStatColumn> statColumns;
    private Map<Long, TemplateStatCriteria> statCriterias;

    private Map<Long, KaruiServ> karuiServs;
    private Map<Long, KaruiServJsonMeta> karuiServJsonMetas;
    private Map<Long, KaruiServCriteria> karuiServCriterias;

    private Map<Long, SideMenuBlock> menuBlocks;
    private Map<Long, SideMenuLevel1Menu> menuLevel1s;
    private Map<Long, SideMenuLevel2Menu> menuLevel2s;
    /**
     * Maps an authority filter to the set of ids a holder of that filter may reach.
     * addAuthorityMapping fills it from buildMenuAuthorities and buildServAuthorities, and
     * getAuthorityMap returns it as is.
     */
    private Map<TmplFilter, Set<Long>> authorityToGroupIds;
    private Map<Long, CustomPage> customPages;

    /**
     * 块级菜单
     */
    private List<SideMenuBlock> sortedMenuBlocks;
    /**
     * 模板id与模板来源关联的map
     */
    private Map<Long, TmplSource> tmplSources;

    /**
     * 上下文下拉框配置
     */
    private Map<Long, ContextConfigTmpl> contextConfigTmpls;

    /**
     * 上下文选择来源组配置
     */
    private Map<Long, ContextSourceConfigTmpl> contextSourceConfigTmpls;

    /**
     * 上下文选择来源组id
     */
    private Set<Long> contextSourceGroupIds;

    /**
     * Per-privileged-key results of the menu getters. They start null, are created on first use
     * and are set back to null by loadAll. A stored list is returned to callers as the same
     * instance on every later call for that key.
     */
    private Map<String, List<SideMenuBlock>> blockMenusCache;
    private Map<String, ArrayList<SideMenuLevel2Menu>> messageBarMenusCache;
    private Map<String, ArrayList<SideMenuLevel2Menu>> homeMenusCache;
    private Map<String, ArrayList<SideMenuLevel2Menu>> facePlate2MenusCache;
    private Map<String, ArrayList<SideMenuLevel2Menu>> chartMenusCache;

    /**
     * 构造类
     *
     * @param bondId
     * @param metadataList
     */
    public TemplateCache(Long bondId, List<CAMetadata> metadataList) {
        // bondId is what getBondId returns and what loadAll uses to pick the MetaCache instance.
        this.bondId = bondId;
        this.metadataList = metadataList;
        // The service is fetched before loadAll because linkChildren calls it while filling detail
        // and action fields. With the two lines swapped, those calls would read a null field.
        this.accessService = SpringContextUtil.getBean(TemplateAccessService.class);

        // Everything the cache holds is built here, so a constructed instance is fully linked and
        // indexed before any getter can be called.
        loadAll(bondId, metadataList);
    }

    /**
     * Leaves every field null. The maps exist only after loadAll, which this constructor does not
     * call, so getters on such an instance have no maps to read.
     */
    public TemplateCache() {}

    /**
     * 加载所有配置
     *
     * @param bondId
     * @param metadataList
     */
    private String loadAll(final Long bondId, final List<CAMetadata> metadataList) {
        // Resets all state in place so the object reflects only the given metadata. metaStructure
        // has to be set first because linkChildren reads it for every premise, column, field group
        // and field. Maps filled from metadata start empty, while the derived menu caches and
        // contextSourceGroupIds go to null so the lazy getters rebuild them. The returned string
        // is a fixed value.
        this.metaStructure = MetaCache.getInstance(bondId);
        systemConfig = null;
        authConfig = null;
        templateGroups = new HashMap<>();
        groupPremises = new HashMap<>();
        groupActions = new HashMap<>();
        groupCQueries = new HashMap<>();
        groupJumps = new HashMap<>();
        groupRActions = new HashMap<>();
        listTemplates = new HashMap<>();
        listColumns = new HashMap<>();
        listCriterias = new HashMap<>();
        detailTemplates = new HashMap<>();
        detailFieldGroups = new HashMap<>();
        detailFields = new HashMap<>();
        detailFieldGroupTreeNodes = new HashMap<>();
        detailArrayItemFilters = new HashMap<>();
        detailArrayItemCriterias = new HashMap<>();
        selectionTemplates = new HashMap<>();
        selectionColumns = new HashMap<>();
        selectionCriterias = new HashMap<>();

        actionTemplates = new HashMap<>();
        actionFieldGroups = new HashMap<>();
        actionFields = new HashMap<>();
        actionArrayEntities = new HashMap<>();
        actionArrayEntityFields = new HashMap<>();
        jumpTemplates = new HashMap<>();
        jumpParams = new HashMap<>();
        rActionTemplates = new HashMap<>();
        treeTemplates = new HashMap<>();
        treeNodes = new HashMap<>();
        treeNodeCriterias = new HashMap<>();
        treeRelations = new HashMap<>();
        treeRelationCriterias = new HashMap<>();

        statViews = new HashMap<>();
        statLists = new HashMap<>();
        statColumns = new HashMap<>();
        statCriterias = new HashMap<>();

        karuiServs = new HashMap<>();
        karuiServJsonMetas = new HashMap<>();
        karuiServCriterias = new HashMap<>();

        menuBlocks = new HashMap<>();
        blockMenusCache = null;
        menuLevel1s = new HashMap<>();
        menuLevel2s = new HashMap<>();
        authorityToGroupIds = new HashMap<>();
        customPages = new HashMap<>();
        contextConfigTmpls = new HashMap<>();
        contextSourceConfigTmpls = new HashMap<>();
        contextSourceGroupIds = null;
        sortedMenuBlocks = null;
        messageBarMenusCache = null;
        homeMenusCache = null;
        facePlate2MenusCache = null;
        chartMenusCache = null;

        tmplSources = new HashMap<>();
        // Parsing must finish before linking. linkChildren groups children across whole maps, so a
        // child is still attached when its parent came from a record later in the list.
        parseMetadata(metadataList);
        linkChildren();

        // The result does not depend on the input; failures surface as exceptions from parsing or
        // linking instead.
        return "200";
    }

    /**
     * 建立关联
     */
    private void linkChildren() {
        // 模板组配属
        Map<Long, List<TemplateGroupAction>> allTemplateActions
                = TemplateCache.groupByKey(groupActions, TemplateGroupAction::getGroupId, TemplateGroupAction::getOrder);
        // linkChildren first groups each flat child map by its parent id with groupByKey, sorting
        // by order where an order function is given, and then hands each parent its list. A parent
        // with no children keeps whatever list it was parsed with, because the setters run only
        // for non-null lists.
        Map<Long, List<TemplateGroupCQuery>> allTemplateCQuerys
                = TemplateCache.groupByKey(groupCQueries, TemplateGroupCQuery::getGroupId, TemplateGroupCQuery::getOrder);
        Map<Long, List<TemplateGroupJump>> allTemplateJumps
                = TemplateCache.groupByKey(groupJumps, TemplateGroupJump::getGroupId, TemplateGroupJump::getOrder);
        Map<Long, List<TemplateGroupPremise>> allTemplatePremises
                = TemplateCache.groupByKey(groupPremises, TemplateGroupPremise::getGroupId, TemplateGroupPremise::getOrder);
        Map<Long, List<TemplateGroupRAction>> allTemplateRActions
                = TemplateCache.groupByKey(groupRActions, TemplateGroupRAction::getGroupId, TemplateGroupRAction::getOrder);
        // Each template group receives its actions, cQueries, jumps, premises and ractions from
        // the grouped maps above. These attached lists are what collectGroupIds walks later when
        // authority ids are gathered.
        for (TemplateGroup template : templateGroups.values()) {
            Long templateId = template.getId();
            List<TemplateGroupAction> actionList = allTemplateActions.get(templateId);
            if (actionList != null) {
                template.setActions(actionList);
            }
            List<TemplateGroupCQuery> groupCQueryList = allTemplateCQuerys.get(templateId);
            if (groupCQueryList != null) {
                template.setCQuerys(groupCQueryList);
            }
            List<TemplateGroupJump> jumpList = allTemplateJumps.get(templateId);
            if (jumpList != null) {
                template.setJumps(jumpList);
            }
            List<TemplateGroupPremise> premiseList = allTemplatePremises.get(templateId);
            if (premiseList != null) {
                template.setPremises(premiseList);
            }
            List<TemplateGroupRAction> templateGroupRActionList = allTemplateRActions.get(templateId);
            if (templateGroupRActionList != null) {
                template.setRactions(templateGroupRActionList);
            }
        }

        // 状态图组配属
        for (TemplateStatView sv : statViews.values()) {
            // Stat views reuse the cQuery grouping made for template groups. A cQuery whose group
            // id equals a stat view's id goes to that view, and to a template group with the same
            // id if one exists, as the same list object.
            List<TemplateGroupCQuery> groupCQueryList = allTemplateCQuerys.get(sv.getId());
            if (groupCQueryList != null) {
                sv.setCQuerys(groupCQueryList);
            }
        }

        // 条件配属
        for (TemplateGroupPremise premise : groupPremises.values()) {
            // Copies the structure field's title onto each premise. A premise whose field id is
            // unknown to MetaAccessor keeps its parsed title.
            MStrucFieldVO mstrucField = metaStructure.getField(premise.getMStrucFieldId());
            if (mstrucField != null) {
                premise.setFieldTitle(mstrucField.getTitle());
            }
        }

        // 列表模板配属
        Map<Long, List<TemplateListColumn>> allListColumns
                = TemplateCache.groupByKey(listColumns, TemplateListColumn::getTemplateId, TemplateListColumn::getOrder);
        Map<Long, List<TemplateListCriteria>> allListCriterias
                = TemplateCache.groupByKey(listCriterias, TemplateListCriteria::getTemplateId, TemplateListCriteria::getOrder);
        for (TemplateListTemplate template : listTemplates.values()) {
            Long templateId = template.getId();
            List<TemplateListColumn> columnList = allListColumns.get(templateId);
            if (columnList != null) {
                template.setColumns(columnList);
                // 非模板直系字段查询列所属结构id全体
                Set<Long> mstrucIds = new HashSet<>();
                // 非模板直系字段查询列map
                HashMap<String, List<TemplateListColumn>> relationColumnMap = new HashMap<>();
                // A column whose field sits in a relation group of the structure is bucketed under
                // that group's title, and the group id is collected. Columns on the template's own
                // fields are skipped. For example, two columns in relation group 9 titled 'Orders'
                // give loadRstructIds {9} and one map entry 'Orders' holding both columns.
                for (TemplateListColumn column : columnList) {
                    MStrucFieldGroupVO group = metaStructure.getRelationGroupOfField(column.getMStrucFieldId());
                    if (group != null) {
                        // 收集结构id
                        mstrucIds.add(group.getGroupId());
                        // 填充标签列MAP
                        MapUtil.nullAddedGet(relationColumnMap, group.getTitle()).add(column);
                    }
                }
                // When no column is relational, neither value is set, so the template keeps what
                // it was parsed with.
                if (mstrucIds.size() > 0) {
                    template.setLoadRstructIds(mstrucIds);
                    template.setRelationColumnMap(relationColumnMap);
                }
            }
            List<TemplateListCriteria> criteriaList = allListCriterias.get(templateId);
            if (criteriaList != null) {
                template.setCriterias(criteriaList);
            }
        }

        // 详情模板配属
        Map<Long, List<TemplateDetailFieldGroup>> allDetailFieldGroups
                = TemplateCache.groupByKey(detailFieldGroups, BasicDetailFieldGroup::getTmplId, BasicDetailFieldGroup::getOrder);
        Map<Long, List<TemplateDetailField>> allDetailFields
                = TemplateCache.groupByKey(detailFields, BasicDetailField::getGroupId, BasicDetailField::getOrder);
        // Field groups are attached only when the template's module exists in MetaAccessor. For an
        // unknown module the template keeps its parsed groups, and its fields get no metadata.
        // Writability is read once per template and passed to every access computation for its
        // groups and fields.
        for (TemplateDetailTemplate template : detailTemplates.values()) {
            Long templateId = template.getId();
            List<TemplateDetailFieldGroup> groupList = allDetailFieldGroups.get(templateId);
            String moduleName = template.getModuleName();
            ModuleVO module = metaStructure.getModule(moduleName);
            if (module != null) {
                boolean isWriteable = metaStructure.isModuleWritable(moduleName);
                if (groupList != null) {
                    for (TemplateDetailFieldGroup group : groupList) {
                        String mStrucGroupId = group.getMStrucGroupId();
                        if (null != mStrucGroupId) {
                            // The structure group is stored even when it is null, which replaces
                            // any parsed value. Relation-label access is computed only when the
                            // group resolves.
                            MStrucFieldGroupVO strucInfo = metaStructure.getFieldGroup(mStrucGroupId);
                            group.setMStrucFieldGroup(strucInfo);
                            if (strucInfo != null) {
                                group.setRelationLabelAccess(accessService.getRelationLabelAccess(strucInfo, isWriteable));
                                group.setAdditionRelationLabelAccess(accessService.getAdditionRelationLabelAccess(strucInfo, isWriteable));
                            }
                        }
                        // Fields are enriched by fillFieldMeta before being attached, so each list
                        // handed to the group already carries metadata and referenced-group
                        // details.
                        List<TemplateDetailField> fieldList = allDetailFields.get(group.getId());
                        if (fieldList != null) {
                            for (TemplateDetailField field : fieldList) {
                                fillFieldMeta(isWriteable, field);
                            }
                            group.setFields(fieldList);
                        }
                    }

                    template.setGroups(groupList);
                }
            }
        }

        for (TemplateDetailFieldGroup fieldGroup : detailFieldGroups.values()) {
        }

        // 子列表筛选对象所属组配属
        Map<Long, List<TemplateDetailArrayItemCriteria>> allDetailItemFilterCriterias
                = TemplateCache.groupByKey(detailArrayItemCriterias, BasicListCriteria::getTemplateId, BasicListCriteria::getOrder);
        // Criteria are grouped by their template id and matched by filter id. A criteria's
        // template id therefore names the array-item filter it belongs to.
        for (TemplateDetailArrayItemFilter itemFilter : detailArrayItemFilters.values()) {
            List<TemplateDetailArrayItemCriteria> criteriaList = allDetailItemFilterCriterias.get(itemFilter.getId());
            if (criteriaList != null) {
                itemFilter.setCriterias(criteriaList);
            }
        }

        // 选择模板配属
        Map<Long, List<TemplateSelectionColumn>> allSelectionColumns
                = TemplateCache.groupByKey(selectionColumns, TemplateSelectionColumn::getTemplateId, TemplateSelectionColumn::getOrder);
        Map<Long, List<TemplateSelectionCriteria>> allSelectionCriterias = TemplateCache.groupByKey(selectionCriterias,
                TemplateSelectionCriteria::getTemplateId, TemplateSelectionCriteria::getOrder);
        // Selection templates take columns and criteria the same way list templates do, without
        // the relation-column step.
        for (TemplateSelectionTemplate template : selectionTemplates.values()) {
            Long templateId = template.getId();
            List<TemplateSelectionColumn> columnList = allSelectionColumns.get(templateId);
            if (columnList != null) {
                template.setColumns(columnList);
            }
            List<TemplateSelectionCriteria> criteriaList = allSelectionCriterias.get(templateId);
            if (criteriaList != null) {
                template.setCriterias(criteriaList);
            }
        }

        // 执行模板配属
        Map<Long, List<TemplateActionFieldGroup>>
                allActionGroups = TemplateCache.groupByKey(actionFieldGroups, BasicDetailFieldGroup::getTmplId, BasicDetailFieldGroup::getOrder);
        Map<Long, List<TemplateActionField>>
                allActionFields = TemplateCache.groupByKey(actionFields, BasicDetailField::getGroupId, BasicDetailField::getOrder);
        // Array entities are grouped by the field group they belong to with no order function.
        // Their list order follows HashMap iteration and is not set by any field.
        Map<Long, List<TemplateActionArrayEntity>> allArrayEntities
                = TemplateCache.groupByKey(actionArrayEntities, TemplateActionArrayEntity::getTmplFieldGroupId, null);
        for (TemplateActionTemplate template : actionTemplates.values()) {
            Long templateId = template.getId();
            String moduleName = template.getModuleName();
            // Unlike detail templates, action templates are linked without first looking the
            // module up. Every field of the template is enriched with the writability read here.
            boolean isWriteable = metaStructure.isModuleWritable(moduleName);
            List<TemplateActionFieldGroup> groupList = allActionGroups.get(templateId);
            if (groupList != null) {
                template.setGroups(groupList);
                for (TemplateActionFieldGroup group : groupList) {
                    Long groupId = group.getId();
                    List<TemplateActionField> fieldList = allActionFields.get(groupId);
                    if (fieldList != null) {
                        for (BasicDetailField field : fieldList) {
                            fillFieldMeta(isWriteable, field);
                        }
                        group.setFields(fieldList);
                    }
                    List<TemplateActionArrayEntity> arrayEntityList = allArrayEntities.get(groupId);
                    if (arrayEntityList != null) {
                        group.setEntities(arrayEntityList);
                    }
                }
            }
        }

        // Entity fields are attached by walking the entity map itself rather than through the
        // action-template loop. Entities that no field group lists still receive their fields.
        Map<Long, List<TemplateActionArrayEntityField>> allArrayEntityFields
                = TemplateCache.groupByKey(actionArrayEntityFields, TemplateActionArrayEntityField::getActionArrayEntityId, null);
        for (TemplateActionArrayEntity entity : actionArrayEntities.values()) {
            List<TemplateActionArrayEntityField> fieldList = allArrayEntityFields.get(entity.getId());
            if (fieldList != null) {
                entity.setFields(fieldList);
            }
        }

        // 跳转模板配属
        Map<Long, List<TemplateJumpParam>> allJtmplParams
                = TemplateCache.groupByKey(jumpParams, TemplateJumpParam::getJtmplId, null);
        // Jump params are grouped by their jtmplId without ordering, so each list follows map
        // iteration order.
        for (TemplateJumpTemplate jump : jumpTemplates.values()) {
            Long jumpId = jump.getId();
            List<TemplateJumpParam> paramList = allJtmplParams.get(jumpId);
            if (paramList != null) {
                jump.setJtmplParams(paramList);
            }
        }

        // 关联树模板配属
        Map<Long, List<TemplateTreeNode>> allTreeNodes
                = TemplateCache.groupByKey(treeNodes, TemplateTreeNode::getTreeTemplateId, TemplateTreeNode::getOrder);
        for (TemplateTreeTemplate tree : treeTemplates.values()) {
            Long treeId = tree.getId();
            List<TemplateTreeNode> nodeList = allTreeNodes.get(treeId);
            if (nodeList != null) {
                tree.setNodes(nodeList);
            }
        }

        // Node criteria are grouped by their template id, which is compared with node ids.
        // Relations are grouped by node id, and both lists are sorted by order.
        Map<Long, List<TemplateTreeNodeCriteria>> allTreeNodeCriterias
                = TemplateCache.groupByKey(treeNodeCriterias, TemplateTreeNodeCriteria::getTemplateId, TemplateTreeNodeCriteria::getOrder);
        Map<Long, List<TemplateTreeRelation>> allTreeRelations
                = TemplateCache.groupByKey(treeRelations, TemplateTreeRelation::getNodeId, TemplateTreeRelation::getOrder);
        for (TemplateTreeNode node : treeNodes.values()) {
            Long nodeId = node.getId();
            List<TemplateTreeNodeCriteria> criteriaList = allTreeNodeCriterias.get(nodeId);
            if (criteriaList != null) {
                node.setCriterias(criteriaList);
            }
            List<TemplateTreeRelation> relationList = allTreeRelations.get(nodeId);
            if (relationList != null) {
                node.setRelations(relationList);
            }
        }

        // Relation criteria likewise use their template id to name the owning relation.
        Map<Long, List<TemplateTreeRelationCriteria>> allTreeRelationCriterias
                = TemplateCache.groupByKey(treeRelationCriterias, TemplateTreeRelationCriteria::getTemplateId, TemplateTreeRelationCriteria::getOrder);
        for (TemplateTreeRelation relation : treeRelations.values()) {
            List<TemplateTreeRelationCriteria> criteriaList = allTreeRelationCriterias.get(relation.getId());
            if (criteriaList != null) {
                relation.setCriterias(criteriaList);
            }
        }

        // 状态视图字段项目属性
        statColumns.values().forEach(e -> {
            // colClass comes from the structure field's calculated item type. A field without one
            // sets colClass to null, while an unknown field leaves the parsed value untouched.
            // groupByKey below holds these same objects, so running this before the grouping
            // changes nothing about the result.
            MStrucFieldVO mstrucField = metaStructure.getField(e.getMStrucFieldId());
            if (mstrucField != null) {
                e.setColClass(mstrucField.getCalculatedItemType() != null ? mstrucField.getCalculatedItemType().getColClass() : null);
            }
        });

        Map<Long, List<TemplateStatColumn>> allStatColumns
                = TemplateCache.groupByKey(statColumns, TemplateStatColumn::getTemplateId, TemplateStatColumn::getOrder);
        Map<Long, List<TemplateStatCriteria>> allStatCriterias
                = TemplateCache.groupByKey(statCriterias, TemplateStatCriteria::getTemplateId, TemplateStatCriteria::getOrder);
        for (TemplateStatList list : statLists.values()) {
            Long listId = list.getId();
            List<TemplateStatColumn> columnList = allStatColumns.get(listId);
            if (columnList != null) {
                list.setColumns(columnList);
            }
            List<TemplateStatCriteria> criteriaList = allStatCriterias.get(listId);
            if (criteriaList != null) {
                list.setCriterias(criteriaList);
            }
        }

        // 服务配属
        Map<Long, List<KaruiServCriteria>> allKaruiCriterias =
                TemplateCache.groupByKey(karuiServCriterias, KaruiServCriteria::getKaruiServId, null);
        // Services get their criteria plus direct references to the list, action and detail
        // template objects linked above. The service therefore shares those enriched instances. An
        // id that resolves to nothing leaves the reference unset.
        for (KaruiServ serv : karuiServs.values()) {
            List<KaruiServCriteria> criteriaList = allKaruiCriterias.get(serv.getId());
            if (criteriaList != null) {
                serv.setCriterias(criteriaList);
            }
            Long listLtmplId = serv.getListTemplateId();
            if (listLtmplId != null) {
                TemplateListTemplate list = listTemplates.get(listLtmplId);
                if (list != null) {
                    serv.setListTemplate(list);
                }
            }
            Long atmplId = serv.getActionTemplateId();
            if (atmplId != null) {
                TemplateActionTemplate action = actionTemplates.get(atmplId);
                if (action != null) {
                    serv.setActionTemplate(action);
                }
            }
            Long dtmplId = serv.getDetailTemplateId();
            if (dtmplId != null) {
                TemplateDetailTemplate detail = detailTemplates.get(dtmplId);
                if (detail != null) {
                    serv.setDetailTemplate(detail);
                }
            }
        }

        // 自定义页面
        for (SideMenuLevel2Menu l2 : menuLevel2s.values()) {
            // A level-2 menu copies the path of its custom page. An unknown page id leaves the
            // path unset.
            if (l2.getCustomPageId() != null) {
                CustomPage page = customPages.get(l2.getCustomPageId());
                if (page != null) {
                    l2.setCustomPagePath(page.getPath());
                }
            }
        }

        // 一级菜单块级配属
        Map<Long, List<SideMenuLevel1Menu>> allLevel1s = TemplateCache.groupByKey(menuLevel1s, SideMenuLevel1Menu::getBlockId, SideMenuLevel1Menu::getOrder);
        // Level-1 menus are attached to the cached blocks here. buildMenuBlocks does not use these
        // links and builds separate cloned copies for each privileged key.
        for (SideMenuBlock block : menuBlocks.values()) {
            Long blockId = block.getId();
            List<SideMenuLevel1Menu> level1List = allLevel1s.get(blockId);
            if (level1List != null) {
                block.setL1Menus(level1List);
            }
        }

        // 二级菜单一级菜单配属
        Map<Long, List<SideMenuLevel2Menu>> allLevel2s = TemplateCache.groupByKey(menuLevel2s, SideMenuLevel2Menu::getSideMenuLevel1Id, SideMenuLevel2Menu::getOrder);
        for (SideMenuLevel1Menu level1 : menuLevel1s.values()) {
            Long level1Id = level1.getId();
            List<SideMenuLevel2Menu> level2List = allLevel2s.get(level1Id);
            if (level2List != null) {
                level1.setLevel2s(level2List);
            }
        }

        // 二级菜单的模板来源
        menuLevel2s.forEach((k, v) -> {
            // tmplSources is one map for ids of many kinds: menus, groups, field groups, fields,
            // columns, criteria, stat views, actions, jumps and cQueries all write into it. Where
            // two kinds share an id, the block that runs later wins, so the order of these blocks
            // decides the stored source. A menu with a missing group still gets an entry, with
            // null title and module.
            Long groupId = v.getTemplateGroupId();
            // 取模板组
            TemplateGroup group = getGroup(groupId);
            String moduleName = null;
            String title = null;
            if (group != null) {
                moduleName = group.getModuleName();
                title = group.getTitle();
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.menu, moduleName, null));
        });

        // 模板组的模板来源
        templateGroups.forEach((k, v) -> {
            Long groupId = k;
            // getGroup(k) returns the value being visited, so title and module are always those of
            // this group.
            TemplateGroup group = getGroup(groupId);
            String moduleName = null;
            String title = null;
            if (group != null) {
                moduleName = group.getModuleName();
                title = group.getTitle();
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.tmplGroup, moduleName, null));
        });

        // 字段组的模板来源
        detailFieldGroups.forEach((k, v) -> {
            // A field group's source names its detail template. A group whose template id is null
            // or not cached is stored with null title and module.
            Long tmplId = v.getTmplId();
            // 取字段所属模板
            TemplateDetailTemplate tmpl = getDetailTemplate(tmplId);
            String moduleName = null;
            String title = null;
            if (tmpl != null) {
                moduleName = tmpl.getModuleName();
                title = tmpl.getTitle();
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.fieldGroup, moduleName, null));
        });

        // 关联字段的模板来源
        detailFields.forEach((k, v) -> {
            // Only fields that point at a referenced group get a source entry. The correlated
            // module comes from the field itself, and no belonging module is stored.
            if (v.getRefGroupId() == null) {
                return;
            }
            tmplSources.put(k, new TmplSource(v.getTitle(), ConfigType.dtmplField, null, v.getCorModuleName()));
        });

        // 关联列的模板来源
        listColumns.forEach((k, v) -> {
            if (v.getRefGroupId() == null) {
                return;
            }
            tmplSources.put(k, new TmplSource(v.getTitle(), ConfigType.ltmplColumn, null, null));
        });

        // 级联模板的模板来源
        rActionTemplates.forEach((k, v) -> {
            tmplSources.put(k, new TmplSource(v.getTitle(), ConfigType.ratmpl, v.getModuleName(), null));
        });

        // 关联筛选项的模板来源
        listCriterias.forEach((k, v) -> {
            // A criteria is registered only when at least one of its two relation filter groups is
            // set.
            if (v.getRelationFilterGroupId1() == null && v.getRelationFilterGroupId2() == null) {
                return;
            }
            tmplSources.put(k, new TmplSource(v.getTitle(), ConfigType.rcriteria, null, v.getCorModuleName()));
        });

        // 统计视图列的模板来源
        statColumns.forEach((k, v) -> {
            String title = null;
            if (v != null) {
                title = v.getTitle();
            }
            if (v.getRefGroupId() == null) {
                return;
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.statViewColumn, null, null));
        });

        // 统计视图的模板来源
        statViews.forEach((k, v) -> {
            TemplateStatView statView = getStatView(k);
            String moduleName = null;
            String title = null;
            if (statView != null) {
                moduleName = statView.getModuleName();
                title = statView.getTitle();
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.statView, moduleName, null));
        });

        // 按钮的模板来源
        groupActions.forEach((k, v) -> {
            Long groupId = v.getGroupId();
            // 取按钮所属模板组
            TemplateGroup group = getGroup(groupId);
            String moduleName = null;
            String title = null;
            if (group != null) {
                moduleName = group.getModuleName();
                title = group.getTitle();
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.action, moduleName, null));
        });

        // 关联跳转的模板来源
        groupJumps.forEach((k, v) -> {
            Long groupId = v.getGroupId();
            // 取跳转所属模板组
            TemplateGroup group = getGroup(groupId);
            String moduleName = null;
            String title = null;
            if (group != null) {
                moduleName = group.getModuleName();
                title = group.getTitle();
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.jump, moduleName, null));
        });

        // 关联模板类型的模板来源
        groupCQueries.forEach((k, v) -> {
            Long groupId = v.getGroupId();
            // 取关联模板类型所属模板组
            TemplateGroup group = getGroup(groupId);
            String moduleName = null;
            String title = null;
            if (group != null) {
                moduleName = group.getModuleName();
                title = group.getTitle();
            }
            // For cQueries the group's module name is stored both as the belonging module and as
            // the correlated module.
            tmplSources.put(k, new TmplSource(title, ConfigType.cQuery, moduleName, moduleName));
        });

        // 当前用户的模板来源
        // 取当前用户所属模板组
        String moduleName = null;
        // The current user's source is stored under key 0 and overwrites any entity registered
        // with id 0 above. Its module is that of the group named by the system config's
        // userTmplGroupId, or null.
        if (systemConfig != null && getGroup(systemConfig.getUserTmplGroupId()) != null) {
            moduleName = getGroup(systemConfig.getUserTmplGroupId()).getModuleName();
        }
        // The authority steps that follow come last because they walk the child lists attached
        // above. Run earlier, they would find groups without actions, jumps or fields.
        tmplSources.put(0L, new TmplSource("用户", ConfigType.currentUser, moduleName, null));
        // 菜单所属权限
        buildMenuAuthorities();
        // 服务所属权限
        buildServAuthorities();
    }

    /**
     * Merges structure metadata into a detail or action field. Values the template already sets
     * win for type, default, pattern, max, min and instruction, while access and the required flag
     * follow their own rules. A field whose structure entry is gone is marked unavailable but
     * still gets its referenced-group details.
     */
    private void fillFieldMeta(boolean isWriteable, BasicDetailField field) {
        MStrucFieldVO strucField = metaStructure.getField(field.getMStrucFieldId());
        if (strucField != null) {
            field.setAdditionAccess(accessService.getAdditionFieldAccess(strucField, isWriteable));
            field.setMsType(strucField.getInputType());
            field.setMsExtType(strucField.getExtInputType());
            // Type precedence is the field's own extType, then the structure's extended input
            // type, then its plain input type. For example, an empty extType, an extended input
            // type 'x' and an input type 'text' give 'x'.
            field.setType(!StringUtils.isEmpty(field.getExtType()) ? field.getExtType() : !StringUtils.isEmpty(strucField.getExtInputType()) ? strucField.getExtInputType() : strucField.getInputType());
            if (StringUtils.isEmpty(field.getDefaultValue())) {
                field.setDefaultValue(strucField.getDefaultValue());
            }
            // Access is recomputed from the structure unless the template set the read code, so
            // only a template-level read setting survives.
            if (StringUtils.isEmpty(field.getAccess()) || !AccessMode.READ.getCode().equals(field.getAccess())) {
                field.setAccess(accessService.getFieldAccess(strucField, isWriteable));
            }
            // The structure can make a field required but cannot lift a requirement. A template
            // value of '1' stays, and any other value becomes '1' when the value rule requires it.
            if ((StringUtils.isEmpty(field.getRequired()) || !"1".equals(field.getRequired())) && strucField.getValueRule().isRequired()) {
                field.setRequired("1");
            }
            if (StringUtils.isEmpty(field.getPattern())) {
                field.setPattern(strucField.getValueRule().getPattern());
            }
            if (StringUtils.isEmpty(field.getMax())) {
                field.setMax(strucField.getValueRule().getMaxStr());
            }
            if (StringUtils.isEmpty(field.getMin())) {
                field.setMin(strucField.getValueRule().getMinStr());
            }
            if (StringUtils.isEmpty(field.getInstruction())) {
                field.setInstruction(strucField.getInstruction());
            }
            field.setOptionGroupId(strucField.getOptionGroupId());
            // With a cascade level, the key joins id and level; for example, option group 7 at
            // level 2 gives '7@2'. Otherwise the key is the id's text from ValueConverter.
            if (strucField.getCasLevel() != null) {
                field.setOptionGroupKey(strucField.getOptionGroupId() + "@" + strucField.getCasLevel());
            } else {
                field.setOptionGroupKey(ValueConverter.toText(strucField.getOptionGroupId()));
            }
        } else {
            // 设置属性结构信息已被删除
            field.setFieldUnavailable();
        }
        // Referenced-group details are filled outside the structure check. Unavailable fields
        // therefore still link to their group's title and its detail, view, add and list template
        // ids when the group is cached.
        Long id = field.getRefGroupId();
        if (id != null) {
            TemplateGroup group = templateGroups.get(id);
            if (group != null) {
                field.setRefGroupTitle(group.getTitle());
                field.setRefGroupDtmplid(group.getDetailTemplateId());
                field.setRefViewGroupDtmplid(group.getViewDetailTemplateId());
                field.setRefAddGroupDtmplid(group.getAddDetailTemplateId());
                field.setRefGroupLtmplid(group.getListTemplateId());
            }
        }
    }

    /**
     * Writes the same kinds of tmplSources entries, from the same maps and in the same order, as
     * the source-registration part of linkChildren. Running it again replaces those entries with
     * equal values.
     */
    private void registerTmplSources() {
        // 二级菜单的模板来源
        menuLevel2s.forEach((k, v) -> {
            Long groupId = v.getTemplateGroupId();
            // 取模板组
            TemplateGroup group = getGroup(groupId);
            String moduleName = null;
            String title = null;
            if (group != null) {
                moduleName = group.getModuleName();
                title = group.getTitle();
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.menu, moduleName, null));
        });

        // 模板组的模板来源
        templateGroups.forEach((k, v) -> {
            Long groupId = k;
            TemplateGroup group = getGroup(groupId);
            String moduleName = null;
            String title = null;
            if (group != null) {
                moduleName = group.getModuleName();
                title = group.getTitle();
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.tmplGroup, moduleName, null));
        });

        // 字段组的模板来源
        detailFieldGroups.forEach((k, v) -> {
            Long tmplId = v.getTmplId();
            // 取字段所属模板
            TemplateDetailTemplate tmpl = getDetailTemplate(tmplId);
            String moduleName = null;
            String title = null;
            if (tmpl != null) {
                moduleName = tmpl.getModuleName();
                title = tmpl.getTitle();
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.fieldGroup, moduleName, null));
        });

        // 关联字段的模板来源
        detailFields.forEach((k, v) -> {
            if (v.getRefGroupId() == null) {
                return;
            }
            tmplSources.put(k, new TmplSource(v.getTitle(), ConfigType.dtmplField, null, v.getCorModuleName()));
        });

        // 关联列的模板来源
        listColumns.forEach((k, v) -> {
            if (v.getRefGroupId() == null) {
                return;
            }
            tmplSources.put(k, new TmplSource(v.getTitle(), ConfigType.ltmplColumn, null, null));
        });

        // 级联模板的模板来源
        rActionTemplates.forEach((k, v) -> {
            tmplSources.put(k, new TmplSource(v.getTitle(), ConfigType.ratmpl, v.getModuleName(), null));
        });

        // 关联筛选项的模板来源
        listCriterias.forEach((k, v) -> {
            if (v.getRelationFilterGroupId1() == null && v.getRelationFilterGroupId2() == null) {
                return;
            }
            tmplSources.put(k, new TmplSource(v.getTitle(), ConfigType.rcriteria, null, v.getCorModuleName()));
        });

        // 统计视图列的模板来源
        statColumns.forEach((k, v) -> {
            String title = null;
            if (v != null) {
                title = v.getTitle();
            }
            if (v.getRefGroupId() == null) {
                return;
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.statViewColumn, null, null));
        });

        // 统计视图的模板来源
        statViews.forEach((k, v) -> {
            TemplateStatView statView = getStatView(k);
            String moduleName = null;
            String title = null;
            if (statView != null) {
                moduleName = statView.getModuleName();
                title = statView.getTitle();
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.statView, moduleName, null));
        });

        // 按钮的模板来源
        groupActions.forEach((k, v) -> {
            Long groupId = v.getGroupId();
            // 取按钮所属模板组
            TemplateGroup group = getGroup(groupId);
            String moduleName = null;
            String title = null;
            if (group != null) {
                moduleName = group.getModuleName();
                title = group.getTitle();
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.action, moduleName, null));
        });

        // 关联跳转的模板来源
        groupJumps.forEach((k, v) -> {
            Long groupId = v.getGroupId();
            // 取跳转所属模板组
            TemplateGroup group = getGroup(groupId);
            String moduleName = null;
            String title = null;
            if (group != null) {
                moduleName = group.getModuleName();
                title = group.getTitle();
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.jump, moduleName, null));
        });

        // 关联模板类型的模板来源
        groupCQueries.forEach((k, v) -> {
            Long groupId = v.getGroupId();
            // 取关联模板类型所属模板组
            TemplateGroup group = getGroup(groupId);
            String moduleName = null;
            String title = null;
            if (group != null) {
                moduleName = group.getModuleName();
                title = group.getTitle();
            }
            tmplSources.put(k, new TmplSource(title, ConfigType.cQuery, moduleName, moduleName));
        });

        // 当前用户的模板来源
        // 取当前用户所属模板组
        String moduleName = null;
        if (systemConfig != null && getGroup(systemConfig.getUserTmplGroupId()) != null) {
            moduleName = getGroup(systemConfig.getUserTmplGroupId()).getModuleName();
        }
        tmplSources.put(0L, new TmplSource("用户", ConfigType.currentUser, moduleName, null));
    }

    /**
     * 关联服务权限与组
     */
    private void buildServAuthorities() {
        // Each service contributes its own id plus its detail and list template ids. A null
        // authority set maps those ids under one filter with no keys set. A non-empty set adds one
        // filter per key, carried in the third-key slot, and an empty set adds no mapping at all.
        for (KaruiServ serv : karuiServs.values()) {
            Set<Long> servTemplateIds = new HashSet<>();
            collectServIds(serv, servTemplateIds);
            Set<String> authorityKeys = serv.getAuthoritySet();
            List<TmplFilter> filters = new ArrayList<>();
            if (authorityKeys == null) {
                filters.add(new TmplFilter());
            } else {
                for (String thirdKey : authorityKeys) {
                    TmplFilter filter = new TmplFilter();
                    filter.setThirdKey(thirdKey);
                    filters.add(filter);
                }
            }
            addAuthorityMapping(servTemplateIds, filters);
        }
    }

    /**
     * 检查“服务”个体树
     *
     * @param serv
     */
    private static void collectServIds(KaruiServ serv, Set<Long> servTemplateIds) {
        // The action template id is not collected. The detail and list ids are added without
        // expanding their contents, unlike collectDetailIds and collectListIds.
        servTemplateIds.add(serv.getId());
        if (serv.getDetailTemplateId() != null) {
            servTemplateIds.add(serv.getDetailTemplateId());
        }
        if (serv.getListTemplateId() != null) {
            servTemplateIds.add(serv.getListTemplateId());
        }
    }

    /**
     * 关联菜单权限与组
     */
    private void buildMenuAuthorities() {
        // 将三个数组的长度相乘，得到需要填充的组合数量；长度在各菜单间沿用
        int firstKeysLen = 1;
        int secondKeysLen = 1;
        int thirdKeysLen = 1;
        // For each level-2 menu, the ids reachable from its target are gathered and the menu's,
        // its level-1 parent's and its block's ids are added. One TmplFilter per combination of
        // block, level-1 and level-2 authority keys is then mapped to all of them.
        for (SideMenuLevel2Menu l2 : menuLevel2s.values()) {
            // 菜单所属模板组
            Set<Long> templateGroupIds = collectMenuIds(l2);
            // A level-1 menu or block that is gone adds neither its id nor its keys.
            SideMenuLevel1Menu l1 = menuLevel1s.get(l2.getSideMenuLevel1Id());
            SideMenuBlock block = l1 == null ? null : menuBlocks.get(l1.getBlockId());

            // 菜单自身
            templateGroupIds.add(l2.getId());
            if (l1 != null) {
                templateGroupIds.add(l1.getId());
            }
            if (block != null) {
                templateGroupIds.add(block.getId());
            }

            // A level whose authority set is null or empty leaves its key unset in every filter of
            // this menu.
            Set<String> firstKeys = block == null ? null : block.getAuthoritySet();
            Set<String> secondKeys = l1 == null ? null : l1.getAuthoritySet();
            Set<String> thirdKeys = l2.getAuthoritySet();

            if (thirdKeys != null && !thirdKeys.isEmpty()) {
                thirdKeysLen = thirdKeys.size();
            }
            if (secondKeys != null && !secondKeys.isEmpty()) {
                secondKeysLen = secondKeys.size();
            }
            if (firstKeys != null && !firstKeys.isEmpty()) {
                firstKeysLen = firstKeys.size();
            }
            // The filter count is the product of the three lengths. For example, one block key,
            // two level-1 keys and three level-2 keys give six filters.
            int newLen = firstKeysLen * secondKeysLen * thirdKeysLen;

            // 预设新的过滤器
            List<TmplFilter> filters = new ArrayList<>(newLen);
            // Filters are created empty first because each of the three passes below writes one
            // key into slots it picks by index.
            for (int i = 0; i < newLen; i++) {
                filters.add(new TmplFilter());
            }

            // Each set fills step slots per key, where step is the product of the other two
            // lengths, so that the slots hold every combination of the three keys. The level-2 key
            // i fills slots i*step through (i+1)*step - 1. With lengths 2, 1, 3 the level-2 step is
            // 2, so p covers slots 0–1, q slots 2–3 and r slots 4–5.
            if (thirdKeys != null && !thirdKeys.isEmpty()) {
                // 每个key连续填充一个步长的过滤器
                int stepLen = secondKeysLen * firstKeysLen;
                int i = 0;
                for (Iterator<String> it = thirdKeys.iterator(); it.hasNext(); i++) {
                    String thirdKey = it.next();
                    for (int start = i * stepLen, end = (i + 1) * stepLen; start < end; start++) {
                        filters.get(start).setThirdKey(thirdKey);
                    }
                }
            }

            // Within each level-2 run, the level-1 key i fills the i-th run of block-length slots.
            // With lengths 2, 1, 3 the step is 6, so the single level-1 key is written into all six
            // slots.
            if (secondKeys != null && !secondKeys.isEmpty()) {
                // The index places a level-1 key inside each run of block-length slots, with keys
                // taken in the set's iteration order. With lengths 1, 2, 1 the step is 1, so
                // level-1 key 0 goes to slot 0 and key 1 to slot 1, while the single level-2 key
                // filled both slots above.
                int stepLen = thirdKeysLen * firstKeysLen;
                int i = 0;
                for (Iterator<String> it = secondKeys.iterator(); it.hasNext(); i++) {
                    String secondKey = it.next();
                    for (int k = 0; k < stepLen; k++) {
                        filters.get(k / firstKeysLen * secondKeysLen * firstKeysLen + i * firstKeysLen + k % firstKeysLen).setSecondKey(secondKey);
                    }
                }
            }
            // The block key i fills every block-length-th slot from slot i. With lengths 2, 1, 3 the
            // block step is 3: the first block key fills slots 0, 2 and 4, and the second fills
            // slots 1, 3 and 5.
            if (firstKeys != null && !firstKeys.isEmpty()) {
                // Keys are taken in the set's iteration order. With lengths 1, 2, 1 the step is 2,
                // and the single block key is written into slots 0 and 1, so each filter ends up
                // with the same block key and a different level-1 key.
                int stepLen = thirdKeysLen * secondKeysLen;
                int i = 0;
                for (Iterator<String> it = firstKeys.iterator(); it.hasNext(); i++) {
                    String firstKey = it.next();
                    for (int k = 0; k < stepLen; k++) {
                        filters.get(k * firstKeysLen + i).setFirstKey(firstKey);
                    }
                }
            }
            // Every filter of this menu maps to the full id set. A filter therefore reaches the
            // menu, its parents and everything its target references.
            addAuthorityMapping(templateGroupIds, filters);
        }
    }

    /**
     * 添加权限关联
     *
     * @param templateGroupIds
     * @param filters
     */
    private void addAuthorityMapping(Set<Long> templateGroupIds, List<TmplFilter> filters) {
        // Filters act as HashMap keys, so two filters are the same key when TmplFilter's equals
        // and hashCode say so, and their id sets merge. Ids from different menus and services
        // accumulate under a shared filter.
        for (TmplFilter filter : filters) {
            Set<Long> groupIds;
            // 当过滤键已经存在过
            if (authorityToGroupIds.containsKey(filter)) {
                groupIds = authorityToGroupIds.get(filter);
            } else {
                groupIds = new HashSet<>();
                authorityToGroupIds.put(filter, groupIds);
            }
            groupIds.addAll(templateGroupIds);
        }
    }

    /**
     * 检查菜单个体树
     *
     * @param menu
     */
    private Set<Long> collectMenuIds(SideMenuLevel2Menu menu) {
        // Only the first target that is set is followed, in the order template group, stat view,
        // custom page. A menu with none yields an empty set, which the caller then extends with
        // the menu's own ids.
        Set<Long> templateGroupIds = new HashSet<>();
        if (menu.getTemplateGroupId() != null) {
            Long groupId = menu.getTemplateGroupId();
            collectGroupIds(groupId, templateGroupIds);
        } else if (menu.getStatViewId() != null) {
            Long statViewId = menu.getStatViewId();
            collectStatViewIds(statViewId, templateGroupIds);
        } else if (menu.getCustomPageId() != null) {
            Long customPageId = menu.getCustomPageId();
            collectCustomPageIds(customPageId, templateGroupIds);
        }
        return templateGroupIds;
    }

    /**
     * The set doubles as a visited list: an id already present stops the walk, which keeps pages
     * that reach each other from looping. An unknown page adds nothing, not even its id.
     */
    private void collectCustomPageIds(Long customPageId, Set<Long> templateGroupIds) {
        if (customPageId == null) {
            return;
        } else if (templateGroupIds.contains(customPageId)) {
            return;
        }

        CustomPage page = customPages.get(customPageId);
        if (page == null) {
            return;
        } else {
            templateGroupIds.add(customPageId);
        }
        String tmplGroupIds = page.getTmplGroup();
        if (!StringUtils.isEmpty(tmplGroupIds)) {
            // The page's tmplGroup is a comma-separated id list such as '12,34'. Each id is tried
            // as a template group, then a stat view, then a service, then a cascade template, and
            // ids matching none are skipped. Long.parseLong throws NumberFormatException for any
            // part that is not a plain number, including one with spaces.
            for (String tmplIdStr : tmplGroupIds.split(",")) {
                long tmplId = Long.parseLong(tmplIdStr);
                if (templateGroups.containsKey(tmplId)) {
                    collectGroupIds(tmplId, templateGroupIds);
                } else if (statViews.containsKey(tmplId)) {
                    collectStatViewIds(tmplId, templateGroupIds);
                } else if (karuiServs.containsKey(tmplId)) {
                    collectServIds(karuiServs.get(tmplId), templateGroupIds);
                } else if (rActionTemplates.containsKey(tmplId)) {
                    collectRActionIds(tmplId, templateGroupIds);
                }
            }
        }
    }

    /**
     * 检查模板组个体树
     *
     * @param groupId
     * @param templateGroupIds
     */
    private void collectGroupIds(Long groupId, Set<Long> templateGroupIds) {
        // Unlike collectCustomPageIds, this adds the id before the lookup, so an unknown group id
        // still appears in the result. Adding it before recursing is what stops cycles between
        // groups, detail templates and lists.
        if (groupId == null) {
            return;
        } else if (templateGroupIds.contains(groupId)) {
            return;
        }
        templateGroupIds.add(groupId);

        TemplateGroup group = templateGroups.get(groupId);
        if (group == null) {
            return;
        }
        // The walk reads actions, cQueries, ractions and jumps from the group object, so it
        // depends on linkChildren having attached them.
        collectListIds(group.getListTemplateId(), templateGroupIds);
        collectDetailIds(group.getDetailTemplateId(), templateGroupIds);
        collectDetailIds(group.getViewDetailTemplateId(), templateGroupIds);
        collectDetailIds(group.getAddDetailTemplateId(), templateGroupIds);
        collectStatViewIds(group.getRefL2StatView(), templateGroupIds);
        List<TemplateGroupAction> actions = group.getActions();
        if (actions != null) {
            for (TemplateGroupAction action : actions) {
                Long atmplId = action.getAtmplId();
                collectActionIds(atmplId, templateGroupIds);
            }
        }
        List<TemplateGroupCQuery> cQuerys = group.getCQuerys();
        if (cQuerys != null) {
            for (TemplateGroupCQuery cQuery : cQuerys) {
                // A cQuery's correlated group id is recorded through collectActionIds. That adds
                // the id without expanding the correlated group's own references.
                Long cQueryTemplateId = cQuery.getCorrelationGroupId();
                collectActionIds(cQueryTemplateId, templateGroupIds);
            }
        }
        List<TemplateGroupRAction> ractions = group.getRactions();
        if (ractions != null) {
            for (TemplateGroupRAction raction : ractions) {
                collectRActionIds(raction.getRatmplId(), templateGroupIds);
            }
        }
        List<TemplateGroupJump> jumps = group.getJumps();
        if (jumps != null) {
            for (TemplateGroupJump jump : jumps) {
                Long jtmplId = jump.getJtmplId();
                collectJumpIds(jtmplId, templateGroupIds);
            }
        }
    }

    /**
     * 检查状态图个体树
     *
     * @param viewId
     * @param templateGroupIds
     */
    private void collectStatViewIds(Long viewId, Set<Long> templateGroupIds) {
        // Follows the chain of refL2StatView links in a loop. Each view adds its id and its stat
        // list's references, then moves to the next view. The walk stops at a null link, an id
        // already collected or an id with no cached view; for example, 5 → 7 → 5 stops on the
        // second 5.
        Long tmpViewId = viewId;
        while (tmpViewId != null && !templateGroupIds.contains(tmpViewId)) {
            templateGroupIds.add(tmpViewId);
            TemplateStatView view = statViews.get(tmpViewId);
            if (view == null) {
                return;
            }
            collectStatListIds(view.getStatListTemplateId(), templateGroupIds);
            tmpViewId = view.getRefL2StatView();
        }
    }

    /**
     * 检查跳转个体树
     *
     * @param jtmplId
     * @param templateGroupIds
     */
    private static void collectJumpIds(Long jtmplId, Set<Long> templateGroupIds) {
        // Jump templates are recorded by id only, and their params are not walked.
        if (jtmplId == null) {
            return;
        } else if (templateGroupIds.contains(jtmplId)) {
            return;
        }
        templateGroupIds.add(jtmplId);
    }

    /**
     * 检查级联模板个体树
     *
     * @param ratmplId
     * @param templateGroupIds
     */
    private void collectRActionIds(Long ratmplId, Set<Long> templateGroupIds) {
        if (ratmplId == null) {
            return;
        } else if (templateGroupIds.contains(ratmplId)) {
            return;
        }
        templateGroupIds.add(ratmplId);

        TemplateRActionTemplate template = rActionTemplates.get(ratmplId);
        if (template == null) {
            return;
        }
        // The cascade template leads back to a template group through its revGroupId, and that
        // group is then expanded in full.
        Long v = template.getRevGroupId();
        collectGroupIds(v, templateGroupIds);
    }

    /**
     * 检查执行模板
     *
     * @param atmplId
     * @param templateGroupIds
     */
    private static void collectActionIds(Long atmplId, Set<Long> templateGroupIds) {
        // Action templates are leaves here: the id is added and nothing inside the template is
        // followed.
        if (atmplId == null) {
            return;
        } else if (templateGroupIds.contains(atmplId)) {
            return;
        }
        templateGroupIds.add(atmplId);
    }

    /**
     * 检查详情多层级模板组
     *
     * @param dtmplId
     * @param templateGroupIds
     */
    private void collectDetailIds(Long dtmplId, Set<Long> templateGroupIds) {
        if (dtmplId == null) {
            return;
        } else if (templateGroupIds.contains(dtmplId)) {
            return;
        }
        templateGroupIds.add(dtmplId);

        TemplateDetailTemplate dtmpl = detailTemplates.get(dtmplId);
        if (dtmpl == null) {
            return;
        }
        // For each field group of the detail template, this expands the group linked for
        // authorized jumps and every field's referenced group. It reads the groups attached by
        // linkChildren.
        for (TemplateDetailFieldGroup group : dtmpl.getGroups()) {
            // 检查授权跳转权限所属模板组
            Long rabcId = group.getRabcTemplateGroupId();
            collectGroupIds(rabcId, templateGroupIds);
            List<TemplateDetailField> fields = group.getFields();
            if (fields != null) {
                for (TemplateDetailField field : fields) {
                    collectGroupIds(field.getRefGroupId(), templateGroupIds);
                }
            }
        }
    }

    /**
     * 检查状态子列表
     *
     * @param listId
     * @param templateGroupIds
     */
    private void collectStatListIds(Long listId, Set<Long> templateGroupIds) {
        // Stat lists expand the relation filter groups of their criteria and the referenced groups
        // of their columns, as collectListIds does for list templates.
        if (listId == null) {
            return;
        } else if (templateGroupIds.contains(listId)) {
            return;
        }
        templateGroupIds.add(listId);

        TemplateStatList list = statLists.get(listId);
        if (list == null) {
            return;
        }
        List<TemplateStatCriteria> criterias = list.getCriterias();
        if (criterias != null && !criterias.isEmpty()) {
            for (TemplateStatCriteria criteria : criterias) {
                collectGroupIds(criteria.getRelationFilterGroupId1(), templateGroupIds);
                collectGroupIds(criteria.getRelationFilterGroupId2(), templateGroupIds);
            }
        }
        List<TemplateStatColumn> columns = list.getColumns();
        if (columns != null && !columns.isEmpty()) {
            for (TemplateStatColumn column : columns) {
                collectGroupIds(column.getRefGroupId(), templateGroupIds);
            }
        }
    }

    /**
     * 检查列表模板
     *
     * @param listId
     * @param templateGroupIds
     */
    private void collectListIds(Long listId, Set<Long> templateGroupIds) {
        // List templates expand both relation filter groups of each criteria and the referenced
        // group of each column, using the lists attached by linkChildren.
        if (listId == null) {
            return;
        } else if (templateGroupIds.contains(listId)) {
            return;
        }
        templateGroupIds.add(listId);

        TemplateListTemplate list = listTemplates.get(listId);
        if (list == null) {
            return;
        }
        List<TemplateListCriteria> criterias = list.getCriterias();
        if (criterias != null && !criterias.isEmpty()) {
            for (TemplateListCriteria criteria : criterias) {
                collectGroupIds(criteria.getRelationFilterGroupId1(), templateGroupIds);
                collectGroupIds(criteria.getRelationFilterGroupId2(), templateGroupIds);
            }
        }

        List<TemplateListColumn> columns = list.getColumns();
        if (columns != null && !columns.isEmpty()) {
            for (TemplateListColumn column : columns) {
                collectGroupIds(column.getRefGroupId(), templateGroupIds);
            }
        }
    }

    /**
     * 解析数据集
     *
     * @param metadataList
     */
    private void parseMetadata(List<CAMetadata> metadataList) {
        // A null list leaves every map as loadAll created it.
        if (metadataList == null) {
            return;
        }
        // Records of one type may appear several times, and each adds to the same map. For
        // Config_System and Config_Auth the last record replaces earlier ones.
        for (CAMetadata metadata : metadataList) {
            TmplType type = TmplType.fromCode(metadata.getType());
            // Content is first decoded to a string by PayloadCodec. Every case except the two
            // config types then expects a JSON array of the mapped class.
            String content = PayloadCodec.decodeToString(metadata.getContent());
            switch (type) {
                case Menu_Block:
                    loadEntities(menuBlocks, content, SideMenuBlock.class, SideMenuBlock::getId);
                    break;
                case Menu_Level1:
                    loadEntities(menuLevel1s, content, SideMenuLevel1Menu.class, SideMenuLevel1Menu::getId);
                    break;
                case Menu_Level2:
                    loadEntities(menuLevel2s, content, SideMenuLevel2Menu.class, SideMenuLevel2Menu::getId);
                    break;
                case Custom_Page:
                    loadEntities(customPages, content, CustomPage.class, CustomPage::getId);
                    break;
                case TmplGroupMain:
                    loadEntities(templateGroups, content, TemplateGroup.class, Cachable::getId);
                    break;
                case TmplGroup_Action:
                    loadEntities(groupActions, content, TemplateGroupAction.class, TemplateGroupAction::getId);
                    break;
                case TmplGroup_CQuery:
                    loadEntities(groupCQueries, content, TemplateGroupCQuery.class, TemplateGroupCQuery::getId);
                    break;
                case TmplGroup_Jump:
                    loadEntities(groupJumps, content, TemplateGroupJump.class, TemplateGroupJump::getId);
                    break;
                case TmplGroup_Premise:
                    loadEntities(groupPremises, content, TemplateGroupPremise.class, TemplateGroupPremise::getId);
                    break;
                case TmplGroup_RAction:
                    loadEntities(groupRActions, content, TemplateGroupRAction.class, TemplateGroupRAction::getId);
                    break;
                case LTmplMain:
                    loadEntities(listTemplates, content, TemplateListTemplate.class, Cachable::getId);
                    break;
                case LTmpl_Column:
                    loadEntities(listColumns, content, TemplateListColumn.class, BasicListColumn::getId);
                    break;

                case LTmpl_Criteria:
                    loadEntities(listCriterias, content, TemplateListCriteria.class, BasicListCriteria::getId);
                    break;
                case DTmplMain:
                    loadEntities(detailTemplates, content, TemplateDetailTemplate.class, Cachable::getId);
                    break;
                case DTmpl_FieldGroup:
                    loadEntities(detailFieldGroups, content, TemplateDetailFieldGroup.class, BasicDetailFieldGroup::getId);
                    break;
                case DTmpl_Field:
                    loadEntities(detailFields, content, TemplateDetailField.class, BasicDetailField::getId);
                    break;
                case DTmpl_FieldGroup_TreeNode:
                    loadEntities(detailFieldGroupTreeNodes, content, TemplateDetailFieldGroupTreeNode.class, TemplateDetailFieldGroupTreeNode::getId);
                    break;
                case DTmpl_ArrayItem_Filter:
                    loadEntities(detailArrayItemFilters, content, TemplateDetailArrayItemFilter.class, Cachable::getId);
                    break;
                case DTmpl_ArrayItem_Filter_Criteria:
                    loadEntities(detailArrayItemCriterias, content, TemplateDetailArrayItemCriteria.class, BasicListCriteria::getId);
                    break;
                case STmplMain:
                    loadEntities(selectionTemplates, content, TemplateSelectionTemplate.class, Cachable::getId);
                    break;
                case STmpl_Column:
                    loadEntities(selectionColumns, content, TemplateSelectionColumn.class, BasicListColumn::getId);
                    break;

                case STmpl_Criteria:
                    loadEntities(selectionCriterias, content, TemplateSelectionCriteria.class, BasicListCriteria::getId);
                    break;
                case ATmplMain:
                    loadEntities(actionTemplates, content, TemplateActionTemplate.class, Cachable::getId);
                    break;
                case ATmpl_FieldGroup:
                    loadEntities(actionFieldGroups, content, TemplateActionFieldGroup.class, BasicDetailFieldGroup::getId);
                    break;
                case ATmpl_Field:
                    loadEntities(actionFields, content, TemplateActionField.class, BasicDetailField::getId);
                    break;
                case ATmpl_2D:
                    loadEntities(actionArrayEntities, content, TemplateActionArrayEntity.class, TemplateActionArrayEntity::getId);
                    break;
                case ATmpl_2D_Field:
                    loadEntities(actionArrayEntityFields, content, TemplateActionArrayEntityField.class, TemplateActionArrayEntityField::getId);
                    break;
                case JTmplMain:
                    loadEntities(jumpTemplates, content, TemplateJumpTemplate.class, Cachable::getId);
                    break;
                case JTmpl_Param:
                    loadEntities(jumpParams, content, TemplateJumpParam.class, TemplateJumpParam::getId);
                    break;
                case RATmplMain:
                    loadEntities(rActionTemplates, content, TemplateRActionTemplate.class, Cachable::getId);
                    break;
                case TTmplMain:
                    loadEntities(treeTemplates, content, TemplateTreeTemplate.class, Cachable::getId);
                    break;
                case TTmpl_Node:
                    loadEntities(treeNodes, content, TemplateTreeNode.class, TemplateTreeNode::getId);
                    break;
                case TTmpl_Node_Criteria:
                    loadEntities(treeNodeCriterias, content, TemplateTreeNodeCriteria.class, BasicListCriteria::getId);
                    break;
                case TTmpl_Relation:
                    loadEntities(treeRelations, content, TemplateTreeRelation.class, TemplateTreeRelation::getId);
                    break;
                case TTmpl_relation_Criteria:
                    loadEntities(treeRelationCriterias, content, TemplateTreeRelationCriteria.class, BasicListCriteria::getId);
                    break;
                case StatViewMain:
                    loadEntities(statViews, content, TemplateStatView.class, Cachable::getId);
                    break;
                case SVLTmplMain:
                    loadEntities(statLists, content, TemplateStatList.class, Cachable::getId);
                    break;
                case SVLTmpl_Criteria:
                    loadEntities(statCriterias, content, TemplateStatCriteria.class, BasicListCriteria::getId);
                    break;
                case SVLTmpl_Column:
                    loadEntities(statColumns, content, TemplateStatColumn.class, BasicListColumn::getId);
                    break;
                case KSSeviceMain:
                    loadEntities(karuiServs, content, KaruiServ.class, Cachable::getId);
                    break;
                case KSSevice_JsonMeta:
                    loadEntities(karuiServJsonMetas, content, KaruiServJsonMeta.class, Cachable::getId);
                    break;
                case KSSevice_Criteria:
                    loadEntities(karuiServCriterias, content, KaruiServCriteria.class, KaruiServCriteria::getId);
                    break;
                case Config_System:
                    this.systemConfig = JSONObject.parseObject(content, SystemConfig.class);
                    break;
                case Config_Auth:
                    this.authConfig = JSONObject.parseObject(content, AuthencationConfig.class);
                    break;
                case Context_ConfigTmpl:
                    loadEntities(contextConfigTmpls, content, ContextConfigTmpl.class, ContextConfigTmpl::getId);
                    break;
                case Context_Source_ConfigTmpl:
                    loadEntities(contextSourceConfigTmpls, content, ContextSourceConfigTmpl.class, ContextSourceConfigTmpl::getId);
                    break;
                // Types without a case are ignored.
                default:
            }
        }
    }

    /**
     * 装载对象内容
     *
     * @param tMap    要装载的集合
     * @param content 序列化好的内容
     * @param clazz   要反序列化的类
     * @param getId   获取Id的函数接口
     * @param <T>
     */
    private static <T> void loadEntities(Map<Long, T> tMap, String content, Class<T> clazz, Function<T, Long> getId) {
        // A null parse result adds nothing. Each item's id becomes its key, so duplicate ids keep
        // the last item, and an item without an id is stored under the null key.
        List<T> list = JSONObject.parseArray(content, clazz);
        if (list != null) {
            for (final T t : list) {
                tMap.put(getId.apply(t), t);
            }
        }
    }

    /**
     * 按组存放
     *
     * @param dataMap
     * @param getKey
     * @param orderBy
     * @param <T>
     * @return
     */
    private static <T> Map<Long, List<T>> groupByKey(Map<Long, T> dataMap, Function<T, Long> getKey, Function<T, Integer> orderBy) {
        // Items whose key is null are left out of every list. When orderBy is given, each list is
        // sorted ascending by it, and Comparator.comparing throws NullPointerException if an order
        // is null. For example, actions with groupId 5 and orders 3, 1, 2 give the list [1, 2, 3]
        // under key 5. Without orderBy, list order follows HashMap iteration.
        Map<Long, List<T>> resultMap = new HashMap<>();
        for (T t : dataMap.values()) {
            Long key = getKey.apply(t);
            if (key == null) {
                continue;
            }
            List<T> mapBody = MapUtil.nullArrayListGet(resultMap, key);
            mapBody.add(t);
        }
        if (orderBy != null) {
            for (List<T> value : resultMap.values()) {
                value.sort(Comparator.comparing(orderBy));
            }
        }
        return resultMap;
    }

    /**
     * Works like groupByKey with block id and order, but each level-1 menu is cloned.
     * buildMenuBlocks can then set level-2 lists and remove entries without touching the cached
     * menus.
     */
    private static Map<Long, List<SideMenuLevel1Menu>> groupLevel1ByBlock(Map<Long, SideMenuLevel1Menu> dataMap) {
        Map<Long, List<SideMenuLevel1Menu>> resultMap = new HashMap<>();
        for (SideMenuLevel1Menu m1 : dataMap.values()) {
            Long key = m1.getBlockId();
            if (key == null) {
                continue;
            }
            List<SideMenuLevel1Menu> mapBody = MapUtil.nullArrayListGet(resultMap, key);
            mapBody.add(m1.clone());
        }
        for (List<SideMenuLevel1Menu> value : resultMap.values()) {
            value.sort(Comparator.comparing(SideMenuLevel1Menu::getOrder));
        }
        return resultMap;
    }

    /**
     * These getters return null for a null id without consulting the map. Otherwise they return
     * the cached object itself, so changes made by callers show in later lookups.
     */
    public final TemplateStatView getStatView(Long statViewId) {
        if (statViewId == null) {
            return null;
        }
        return statViews.get(statViewId);
    }

    public final TemplateStatList getStatList(Long statListId) {
        if (statListId == null) {
            return null;
        }
        return statLists.get(statListId);
    }

    public final TemplateGroup getGroup(Long id) {
        if (id == null) {
            return null;
        }
        return templateGroups.get(id);
    }

    public final TemplateGroupAction getGroupAction(Long id) {
        if (id == null) {
            return null;
        }
        return groupActions.get(id);
    }

    public final TemplateGroupCQuery getGroupCQuery(Long id) {
        if (id == null) {
            return null;
        }
        return groupCQueries.get(id);
    }

    public final TemplateListTemplate getListTemplate(Long id) {
        if (id == null) {
            return null;
        }
        return listTemplates.get(id);
    }

    public final TemplateDetailTemplate getDetailTemplate(Long id) {
        if (id == null) {
            return null;
        }
        return detailTemplates.get(id);
    }

    public final TemplateDetailFieldGroup getDetailFieldGroup(Long id) {
        if (id == null) {
            return null;
        }
        return detailFieldGroups.get(id);
    }

    private TemplateDetailArrayItemFilter getDetailArrayItemFilter(Long id) {
        if (id == null) {
            return null;
        }
        return detailArrayItemFilters.get(id);
    }

    public final TemplateActionTemplate getActionTemplate(Long id) {
        if (id == null) {
            return null;
        }
        return actionTemplates.get(id);
    }

    public final TemplateRActionTemplate getRActionTemplate(Long id) {
        if (id == null) {
            return null;
        }
        return rActionTemplates.get(id);
    }

    private TemplateTreeTemplate getTreeTemplate(Long id) {
        if (id == null) {
            return null;
        }
        return treeTemplates.get(id);
    }

    private TemplateDetailArrayItemCriteria getDetailArrayItemCriteria(Long id) {
        if (id == null) {
            return null;
        }
        return detailArrayItemCriterias.get(id);
    }

    public final TemplateJumpTemplate getJumpTemplate(Long id) {
        if (id == null) {
            return null;
        }
        return jumpTemplates.get(id);
    }

    public final TemplateGroupJump getGroupJump(Long id) {
        if (id == null) {
            return null;
        }
        return groupJumps.get(id);
    }

    public final SideMenuLevel1Menu getMenuLevel1(final Long id) {
        if (id == null) {
            return null;
        }
        return menuLevel1s.get(id);
    }

    public final SideMenuLevel2Menu getMenuLevel2(Long id) {
        if (id == null) {
            return null;
        }
        return menuLevel2s.get(id);
    }

    private TemplateSelectionTemplate getSelectionTemplate(Long id) {
        if (id == null) {
            return null;
        }
        return selectionTemplates.get(id);
    }

    public final Collection<KaruiServ> getKaruiServs() {
        return karuiServs.values();
    }

    public final SideMenuBlock getMenuBlock(Long id) {
        if (id == null) {
            return null;
        }
        return menuBlocks.get(id);
    }

    /**
     * Walks level-2 → level-1 → block, and a missing link at any step gives null.
     */
    private SideMenuBlock getBlockOfMenu(Long l2Id) {
        SideMenuLevel2Menu l2 = getMenuLevel2(l2Id);
        if (l2 == null) {
            return null;
        }
        SideMenuLevel1Menu l1 = getMenuLevel1(l2.getSideMenuLevel1Id());
        if (l1 == null) {
            return null;
        }
        return getMenuBlock(l1.getBlockId());
    }

    private TemplateTreeNode getTreeNode(Long nodeId) {
        if (nodeId == null) {
            return null;
        }
        return treeNodes.get(nodeId);
    }

    /**
     * 获取菜单块
     *
     * @param privilegedKey
     * @return
     */
    public final List<SideMenuBlock> getMenuBlocks(String privilegedKey) {
        // Results are looked up by privilegedKey. The first call for a key builds and stores the
        // list, and later calls return that stored list.
        if (blockMenusCache == null) {
            blockMenusCache = new HashMap<>();
        }
        if (!blockMenusCache.containsKey(privilegedKey)) {
            // 初始化块级菜单，并填充到缓存中
            blockMenusCache.put(privilegedKey, buildMenuBlocks(privilegedKey));
        }
        return blockMenusCache.get(privilegedKey);
    }

    /**
     * 填充一级、二级菜单到块级对象，并统一做一次排序
     *
     * @param privilegedKey
     * @return
     */
    private List<SideMenuBlock> buildMenuBlocks(String privilegedKey) {
        // Blocks and level-1 menus are cloned on each call, while level-2 menus are the cached
        // objects. Setting fields on a returned level-2 menu therefore changes it for every key.
        List<SideMenuBlock> menus = new ArrayList<>();
        // 1. 填充一级菜单到块级菜单
        Map<Long, List<SideMenuLevel1Menu>> allLevel1s = groupLevel1ByBlock(this.menuLevel1s);
        for (SideMenuBlock menuBlock : menuBlocks.values()) {
            Long blockId = menuBlock.getId();
            // The clone receives the same list object held in allLevel1s. The removals in step 3
            // therefore also shorten the block's level-1 menus.
            SideMenuBlock cloneBlock = menuBlock.clone();
            List<SideMenuLevel1Menu> level1List = allLevel1s.get(blockId);
            if (level1List != null) {
                cloneBlock.setL1Menus(level1List);
            }
            menus.add(cloneBlock);
        }

        // 2. 一个个往一级菜单里装载二级菜单
        Map<Long, List<SideMenuLevel2Menu>> allLevel2s
                = groupByKey(this.menuLevel2s, SideMenuLevel2Menu::getSideMenuLevel1Id, SideMenuLevel2Menu::getOrder);
        // Level-1 menus are taken from allLevel1s rather than from the blocks. This covers every
        // level-1 menu that has a block id, including those whose block is not cached.
        for (List<SideMenuLevel1Menu> l1s : allLevel1s.values()) {
            for (SideMenuLevel1Menu menu : l1s) {
                Long level1Id = menu.getId();
                List<SideMenuLevel2Menu> l2s = allLevel2s.get(level1Id);
                List<SideMenuLevel2Menu> cLevel2List = new ArrayList<>();
                if (l2s != null) {
                    for (SideMenuLevel2Menu l2 : l2s) {
                        // 按照指定的clientType过滤一次数据
                        if (isVisibleFor(l2, privilegedKey)) {
                            cLevel2List.add(l2);
                        }
                    }
                    menu.setLevel2s(cLevel2List);
                }
            }
        }
        // 3. 清理掉没有二级菜单的一级菜单
        for (List<SideMenuLevel1Menu> level1List : allLevel1s.values()) {
            // Removal goes through the iterator because the list is being walked; removing from
            // the list directly would throw ConcurrentModificationException.
            for(Iterator<SideMenuLevel1Menu> it = level1List.iterator();it.hasNext();) {
                SideMenuLevel1Menu level1Menu = it.next();
                if(level1Menu.getLevel2s().size()<=0) {
                    it.remove();
                }
            }
        }
        // 4. 过滤掉没有一级菜单的块级菜单
        List<SideMenuBlock> cMenus = new ArrayList<>();
        // Blocks emptied by step 3, or never given level-1 menus, are left out.
        for (SideMenuBlock menu : menus) {
            if (menu.getL1Menus() == null || menu.getL1Menus().size() <= 0) {
                // 跳过没有一级菜单的块级菜单
                continue;
            }
            cMenus.add(menu);
        }
        // Only blocks are sorted here, because the level-1 and level-2 lists were already sorted
        // by order when grouped.
        cMenus.sort(Comparator.comparing(SideMenuBlock::getOrder));
        return cMenus;
    }

    /**
     * 获取消息栏菜单
     *
     * @param privilegedKey
     * @return
     */
    public final List<SideMenuLevel2Menu> getMessageBarMenus(String privilegedKey) {
        if (messageBarMenusCache == null) {
            messageBarMenusCache = new HashMap<>();
        }
        if (!messageBarMenusCache.containsKey(privilegedKey)) {
            // The list is stored before it is filled, so the cache holds the same object that is
            // filled and sorted below. Only menus whose messageBar is exactly '1' and that are
            // visible for the key are kept.
            ArrayList<SideMenuLevel2Menu> list = new ArrayList<>();
            messageBarMenusCache.put(privilegedKey, list);
            for (SideMenuLevel2Menu m : menuLevel2s.values()) {
                if ("1".equals(m.getMessageBar())) {
                    if (!isVisibleFor(m, privilegedKey)) {
                        continue;
                    }
                    list.add(m);
                }
            }
            list.sort(Comparator.comparing(SideMenuLevel2Menu::getOrder));
        }
        return messageBarMenusCache.get(privilegedKey);
    }

    /**
     * 获取面板4或面板1的菜单
     *
     * @param privilegedKey
     * @return
     */
    public final List<SideMenuLevel2Menu> getHomeMenus(String privilegedKey) {
        if (homeMenusCache == null) {
            homeMenusCache = new HashMap<>();
        }
        if (!homeMenusCache.containsKey(privilegedKey)) {
            ArrayList<SideMenuLevel2Menu> list = new ArrayList<>();
            homeMenusCache.put(privilegedKey, list);
            for (SideMenuLevel2Menu m : menuLevel2s.values()) {
                if (!isVisibleFor(m, privilegedKey)) {
                    continue;
                }
                Set<Integer> facePlates = m.getFacePlateSet();
                // Face plate 4 is checked before 1, so a menu with both is added once. The
                // displayTotal flag is set on the cached menu itself, so it stays set for other
                // keys and later calls.
                if (facePlates.contains(4)) {
                    m.setDisplayTotal(true);
                    list.add(m);
                } else if (facePlates.contains(1)) {
                    list.add(m);
                }
            }
            list.sort(Comparator.comparing(SideMenuLevel2Menu::getOrder));
        }
        return homeMenusCache.get(privilegedKey);
    }

    /**
     * 判断是否对指定客户端类型可见
     *
     * @param privilegedKey
     * @return
     */
    private static boolean isVisibleFor(SideMenuLevel2Menu key, String privilegedKey) {
        // A menu whose client-type set contains NONE is shown for any key. Otherwise the key is
        // converted with ClientType.toCode and must be in the set.
        boolean pass = false;
        if (key.getClientTypeSet().contains(ClientType.NONE)) {
            pass = true;
        } else if (key.getClientTypeSet().contains(ClientType.toCode(privilegedKey))) {
            pass = true;
        }
        return pass;
    }

    /**
     * Keeps the visible menus whose face plate set holds 2, sorted by order and cached per key
     * like the other menu lists.
     */
    public final List<SideMenuLevel2Menu> getFacePlate2Menus(String privilegedKey) {
        if (facePlate2MenusCache == null) {
            facePlate2MenusCache = new HashMap<>();
        }
        if (!facePlate2MenusCache.containsKey(privilegedKey)) {
            ArrayList<SideMenuLevel2Menu> list = new ArrayList<>();
            facePlate2MenusCache.put(privilegedKey, list);
            for (SideMenuLevel2Menu m : menuLevel2s.values()) {
                if (!isVisibleFor(m, privilegedKey)) {
                    continue;
                }
                Set<Integer> facePlates = m.getFacePlateSet();
                if (facePlates.contains(2)) {
                    list.add(m);
                }
            }
            list.sort(Comparator.comparing(SideMenuLevel2Menu::getOrder));
        }
        return facePlate2MenusCache.get(privilegedKey);
    }

    /**
     * 获取图表菜单
     *
     * @param privilegedKey
     * @return
     */
    public final List<SideMenuLevel2Menu> getChartMenus(String privilegedKey) {
        if (chartMenusCache == null) {
            chartMenusCache = new HashMap<>();
        }
        if (!chartMenusCache.containsKey(privilegedKey)) {
            ArrayList<SideMenuLevel2Menu> list = new ArrayList<>();
            chartMenusCache.put(privilegedKey, list);
            for (SideMenuLevel2Menu m : menuLevel2s.values()) {
                if (!isVisibleFor(m, privilegedKey)) {
                    continue;
                }
                Set<Integer> facePlates = m.getFacePlateSet();
                // The three plate checks are independent, so a menu can be added once per matching
                // plate. setChartType writes to the shared cached object each time.
                if (facePlates.contains(8)) {
                    // 8: 折线图
                    m.setChartType("line");
                    list.add(m);
                }
                if (facePlates.contains(16)) {
                    // 16: 饼图
                    m.setChartType("pie");
                    list.add(m);
                }
                if (facePlates.contains(32)) {
                    // 32: 柱形图
                    m.setChartType("column");
                    list.add(m);
                }
            }
            list.sort(Comparator.comparing(SideMenuLevel2Menu::getOrder));
        }
        return chartMenusCache.get(privilegedKey);
    }

    /**
     * Unlike the getters above, these pass the id straight to the map, so a null id finds an
     * entity stored under the null key, if there is one.
     */
    public final TemplateDetailField getDetailField(Long id) {
        return detailFields.get(id);
    }

    public final TemplateStatColumn getStatColumn(Long id) {
        return statColumns.get(id);
    }

    public final TemplateListCriteria getListCriteria(Long id) {
        return listCriterias.get(id);
    }

    public final TemplateListColumn getListColumn(final Long id) {
        return listColumns.get(id);
    }

    /**
     * Returns the live map, not a copy, so changes made by callers alter the cache's authority
     * data.
     */
    public final Map<TmplFilter, Set<Long>> getAuthorityMap() {
        return authorityToGroupIds;
    }

    /**
     * 获取模板组类型
     *
     * @param groupId
     * @return
     */
    public final ConfigType getSourceType(Long groupId) {
        // tmplSources holds entries for many kinds of ids, so the answer is the source registered
        // last for this id. Unknown ids give null.
        ConfigType sourceType = null;
        TmplSource source = tmplSources.get(groupId);
        if (source != null) {
            sourceType = source.getSourceName();
        }
        return sourceType;
    }

    /**
     * 获取该模板对象所属的模板源
     *
     * @param groupId
     * @return
     */
    public final TmplSource getTmplSource(Long groupId) {
        return tmplSources.get(groupId);
    }

    /**
     * 获取源模块名
     *
     * @param groupId
     * @return
     */
    private String getBelongModuleName(Long groupId) {
        String v = null;
        // Returns the belonging module of the source registered last for the id, or null when
        // there is none.
        TmplSource source = tmplSources.get(groupId);
        if (source != null) {
            v = source.getBelongModuleName();
        }
        return v;
    }

    public final String getCorModuleName(Long groupId) {
        String v = null;
        TmplSource source = tmplSources.get(groupId);
        if (source != null) {
            v = source.getCorModuleName();
        }
        return v;
    }

    /**
     * Null when there is no system config, or when its user group id is null or not cached.
     */
    public final TemplateGroup getUserTmplGroup() {
        TemplateGroup group = null;
        if (this.systemConfig != null) {
            group = getGroup(this.systemConfig.getUserTmplGroupId());
        }
        return group;
    }

    public final Long getDefaultBlockId() {
        Long v = null;
        if (this.systemConfig != null) {
            v = this.systemConfig.getDefaultBlockId();
        }
        return v;
    }

    public final Collection<ContextConfigTmpl> getContextConfigTmpls() {
        return contextConfigTmpls.values();
    }

    /**
     * Builds a new list on each call, so sorting it leaves the stored map untouched.
     */
    public final List<ContextSourceConfigTmpl> getContextSourceConfigTmpls() {
        List<ContextSourceConfigTmpl> list = new ArrayList<>();
        list.addAll(contextSourceConfigTmpls.values());
        list.sort(new Comparator<ContextSourceConfigTmpl>() {
            @Override
            public int compare(ContextSourceConfigTmpl o1, ContextSourceConfigTmpl o2) {
                // Configs without an order come last.
                Integer order1 = o1.getOrder();
                Integer order2 = o2.getOrder();
                if (order1 != null) {
                    // Sorts ascending by order with null orders last; for example, orders 3, null,
                    // 1 sort to 1, 3, null. Two nulls compare equal, and List.sort is stable, so
                    // they keep their relative position.
                    return order2 != null ? order1.compareTo(order2) : -1;
                }
                return order2 != null ? 1 : 0;
            }
        });
        return list;
    }

    public final Long getBondId() {
        return bondId;
    }

    /**
     * The id set is built on the first call from the group ids of the sorted configs and kept
     * until loadAll resets it to null.
     */
    public final boolean containsContextSourceGroup(Long groupId) {
        if (this.contextSourceGroupIds == null) {
            contextSourceGroupIds = new HashSet();
            for (ContextSourceConfigTmpl tmpl : this.getContextSourceConfigTmpls()) {
                contextSourceGroupIds.add(tmpl.getGroupId());
            }
        }
        return contextSourceGroupIds.contains(groupId);
    }

    /**
     * Maps a date input type to a date format pattern, where range types share their single-value
     * pattern; for example, 'daterange-M1' and 'date-M1' both give 'yyyy-MM'. Unknown types fall
     * back to the full date-time pattern. A null type throws NullPointerException because a switch
     * on a String dereferences it.
     */
    public static String getDatePattern(String dateType) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        switch (dateType) {
            case "daterange-YY":
            case "date-YY":
                pattern = "yyyy";
                break;
            case "date-M1":
            case "daterange-M1":
                pattern = "yyyy-MM";
                break;
            case "date":
            case "daterange":
                pattern = "yyyy-MM-dd";
                break;
            case "datetime-HH":
            case "datetimerange-HH":
                pattern = "yyyy-MM-dd HH";
                break;
            case "datetime-mm":
            case "datetimerange-mm":
                pattern = "yyyy-MM-dd HH:mm";
                break;
            case "datetime":
            case "datetimerange":
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
            case "timestamp":
                pattern = "yyyy-MM-dd HH:mm:ss SSS";
                break;
            case "time-HH":
            case "timerange-HH":
                pattern = "HH";
                break;
            case "time-mm":
            case "timerange-mm":
                pattern = "HH:mm";
                break;
            case "time":
            case "timerange":
                pattern = "HH:mm:ss";
                break;
            default:
                break;
        }
        return pattern;
    }
}
