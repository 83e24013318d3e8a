/*
 * Serves template configuration and query support from one class whose constructors each fill a
 * separate group of fields. With a TemplateCache, relation ids are resolved by their ConfigType to
 * a template group or stat view, following menu, column, criteria, action and jump links into the
 * cache. Other constructors build relation queries and sorted criteria for an entity, load
 * entities by record id, or hold attribute, column, index, table, node and message descriptions.
 * The last groups combine criterion filters with OR, keep a supplier result until it expires, and
 * fill #{name} placeholders in a text buffer. Fields a constructor leaves unset stay at their
 * defaults, so methods that read them fail or return null or false on that instance.
 */
package com.renvavex.hydrocarbon.tmpl.service.impl;

import com.renvavex.carbon.common.QueryParam;
import com.renvavex.carbon.common.RelationQueryParam;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.EntityRelationQueryParam;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.metadata.MetaItemCode;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.meta.RecordMeta;
import com.renvavex.core.criteria.ConJunctionFactoryImpl;
import com.renvavex.core.criteria.EntityLookup;
import com.renvavex.core.criteria.FreeRelationPageQuery;
import com.renvavex.core.criteria.RelationQueryBuilder;
import com.renvavex.core.criteria.RelationQuerySource;
import com.renvavex.core.criteria.SortBuilder;
import com.renvavex.core.integration.EntityQuerierImpl;
import com.renvavex.core.exception.IllegalParameterException;
import com.renvavex.core.filter.CriterionFilter;
import com.renvavex.core.entity.fill.EntityLoader;
import com.renvavex.core.query3.RecordQueryRouter;
import com.renvavex.core.query.criteria2.BasicQuery;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.query.criteria2.RelationQuery;
import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordBase;
import com.renvavex.core.schema.column.ColumnCategory;
import com.renvavex.core.schema.column.ColumnType;
import com.renvavex.core.schema.base.Definition;
import com.renvavex.core.schema.node.info.NodeInfo;
import com.renvavex.core.schema.node.ChildNode;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.schema.node.EntitySchema;
import com.renvavex.core.criteria.model.RelationConjunction;
import com.valnoza.aftersale.rule.NodeLookup;
import com.valnoza.query2.BothRelationQuery;
import com.valnoza.query.support.ModelTable;
import com.valnoza.query2.ProConJunctionBuilder;
import com.renvavex.hydrocarbon.bond.template.ParameterNotSetException;
import com.renvavex.hydrocarbon.security.MissingPermissionException;
import com.renvavex.hydrocarbon.tmpl.ConfigType;
import com.renvavex.hydrocarbon.tmpl.service.TemplateService;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateDetailField;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroup;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroupAction;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroupCQuery;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateGroupJump;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateListColumn;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateListCriteria;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateRActionTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatColumn;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatView;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.menu.SideMenuLevel2Menu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * T is the value type of the expiring cache read through getCached; no other part of the class
 * uses it.
 */
public class TemplateServiceImpl<T> implements EntityLookup, RelationQuerySource, CriterionFilter,
        NodeInfo, TemplateService {

    /**
     * Binds the lookup methods to one TemplateCache; every group and stat view lookup below goes
     * through dataAccess, which the other constructors leave null.
     */
    private TemplateServiceImpl(TemplateCache c) {
        this.dataAccess = c;
    }

    @Override
    public final TemplateStatView findRefStatView(final Long relationId) {
        // Dispatches on the kind of configuration the id belongs to. A null kind makes the switch
        // throw NullPointerException, whereas findGroupById checks for null first.
        final ConfigType rt = this.dataAccess.getSourceType(relationId);
        switch (rt) {
            case menu: {
                final SideMenuLevel2Menu menu = this.dataAccess.getMenuLevel2(relationId);
                // A menu bound to a template group yields the stat view that group points to; the
                // group link is taken when a menu carries both a group id and a stat view id.
                if (menu.getTemplateGroupId() != null) {
                    final Long refGroupId = menu.getTemplateGroupId();
                    final TemplateGroup g = this.groupById(refGroupId);
                    return this.dataAccess
                            .getStatView(g.getRefL2StatView());
                }
                // Otherwise the menu's own stat view is loaded and its refL2StatView link
                // followed, so the result is the referenced view, not the one stored on the menu;
                // e.g. a menu pointing at view 12 whose refL2StatView is 30 returns view 30.
                if (menu.getStatViewId() != null) {
                    final Long statViewId = menu.getStatViewId();
                    final TemplateStatView refL2StatView = this.statViewById(statViewId);
                    return this.dataAccess
                            .getStatView(refL2StatView.getRefL2StatView());
                }
                // A menu with neither link leaves the switch and returns null.
                break;
            }
            case statView:
                return this.statViewById(relationId);
            // Relation action templates have no stat view here and also reach the final null.
            case ratmpl:
                break;
            default:
                return null;
        }
        return null;
    }

    /**
     * Same two-step menu resolution as the menu branch of findRefStatView, split into helpers;
     * returns null when the menu carries neither id.
     */
    private TemplateStatView resolveMenuStatView(final Long menuId) {
        final SideMenuLevel2Menu menu = this.dataAccess.getMenuLevel2(menuId);
        if (menu.getTemplateGroupId() != null) {
            final Long refGroupId = menu.getTemplateGroupId();
            return this.statViewByGroupId(refGroupId);
        }
        if (menu.getStatViewId() != null) {
            final Long statViewId = menu.getStatViewId();
            return this.statViewByViewId(statViewId);
        }
        return null;
    }

    /**
     * Follows one refL2StatView hop from the given view; if the cache returns null for the first
     * id, the getter call throws NullPointerException.
     */
    private TemplateStatView statViewByViewId(final Long statViewId) {
        final TemplateStatView refL2StatView = this.statViewById(statViewId);
        return this.dataAccess.getStatView(refL2StatView.getRefL2StatView());
    }

    private TemplateStatView statViewByGroupId(final Long refGroupId) {
        final TemplateGroup g = this.groupById(refGroupId);
        return this.dataAccess.getStatView(g.getRefL2StatView());
    }

    /**
     * Finds the relation action template, then loads the group named by its revGroupId.
     */
    private TemplateGroup revGroupOfTemplate(final Long rActionId) {
        final TemplateRActionTemplate template = this.dataAccess.getRActionTemplate(rActionId);
        return this.groupById(template.getRevGroupId());
    }

    @Override
    public final TemplateGroup currentUserGroup() {
        return this.dataAccess.getUserTmplGroup();
    }

    @Override
    public final TemplateRActionTemplate getRActionTemplate(final Long relationId) {
        return this.dataAccess.getRActionTemplate(relationId);
    }

    /**
     * Passes the menu's template group id straight on, so a menu without a group asks the cache
     * for a null id.
     */
    private TemplateGroup groupOfMenu(final Long menuId) {
        final SideMenuLevel2Menu menu = this.dataAccess.getMenuLevel2(menuId);
        return this.groupById(menu.getTemplateGroupId());
    }

    /**
     * Returns the group unchanged when either argument is null. Otherwise the group must list a
     * jump whose jtmplId equals jumpId: with jumps holding jtmplIds 3 and 7, id 7 passes and id 5
     * throws MissingPermissionException carrying the id.
     */
    private static TemplateGroup checkJumpPermission(final Long jumpId, final TemplateGroup g) {
        if ((jumpId != null) && (g != null)) {
            for (final TemplateGroupJump auth : g.getJumps()) {
                if (auth.getJtmplId().equals(jumpId)) {
                    return g;
                }
            }
            throw new MissingPermissionException("没有访问权限，jumpId:" + jumpId);
        }
        return g;
    }

    /**
     * Same rule as checkJumpPermission, but matches on each action's own id rather than a
     * referenced template id.
     */
    private static TemplateGroup checkActionPermission(final Long actionId, final TemplateGroup g) {
        if ((actionId != null) && (g != null)) {
            for (final TemplateGroupAction auth : g.getActions()) {
                if (auth.getId().equals(actionId)) {
                    return g;
                }
            }
            throw new MissingPermissionException("没有访问权限，actionId:" + actionId);
        }
        return g;
    }

    /**
     * Uses the field group's rabcTemplateGroupId; if the cache returns no field group, the getter
     * call throws NullPointerException.
     */
    private TemplateGroup groupOfFieldGroup(final Long fieldGroupId) {
        return this.groupById(this.dataAccess.getDetailFieldGroup(fieldGroupId).getRabcTemplateGroupId());
    }

    /**
     * A missing detail field is not treated as an error: groupById is still called with a null id
     * and returns whatever the cache gives for it.
     */
    private TemplateGroup groupOfDetailField(final Long fieldId) {
        Long groupId = null;
        final TemplateDetailField field = this.dataAccess.getDetailField(fieldId);
        if (field != null) {
            groupId = field.getRefGroupId();
        }
        return this.groupById(groupId);
    }

    /**
     * Returns null straight away when the cache knows no such action, before any group lookup; the
     * jump and custom query helpers below follow the same pattern.
     */
    private TemplateGroup groupOfAction(final Long actionId) {
        final TemplateGroupAction action = this.dataAccess.getGroupAction(actionId);
        if (action == null) {
            return null;
        }
        return this.groupById(action.getGroupId());
    }

    private TemplateGroup groupOfJump(final Long jumpId) {
        final TemplateGroupJump jump = this.dataAccess.getGroupJump(jumpId);
        if (jump == null) {
            return null;
        }
        return this.groupById(jump.getGroupId());
    }

    /**
     * The owning group comes from the query's correlationGroupId.
     */
    private TemplateGroup groupOfCQuery(final Long qId) {
        final TemplateGroupCQuery query = this.dataAccess.getGroupCQuery(qId);
        if (query == null) {
            return null;
        }
        return this.groupById(query.getCorrelationGroupId());
    }

    /**
     * The same id is tried first as a list column, then as a stat column; the stat column is
     * consulted when the list column is missing or has no group id. Both ltmplColumn and
     * statViewColumn ids in findGroupById arrive here.
     */
    private TemplateGroup groupOfColumn(final Long colunmId) {
        Long groupId = null;
        final TemplateListColumn column = this.dataAccess.getListColumn(colunmId);
        if (column != null) {
            groupId = column.getRefGroupId();
        }
        if ((groupId == null)) {
            final TemplateStatColumn statColumn = this.dataAccess.getStatColumn(colunmId);
            if (statColumn != null) {
                groupId = statColumn.getRefGroupId();
            }
        }
        return this.groupById(groupId);
    }

    /**
     * Prefers relationFilterGroupId2 and falls back to relationFilterGroupId1; e.g. ids (1: 40, 2:
     * 55) give group 55 and (1: 40, 2: null) give group 40. With both null, or no criteria at all,
     * it returns null without calling groupById.
     */
    private TemplateGroup groupOfCriteria(final Long relationId) {
        final TemplateListCriteria criteria = this.dataAccess.getListCriteria(relationId);
        if (criteria == null) {
            return null;
        }
        Long filterGroupId = null;
        if (criteria.getRelationFilterGroupId2() != null) {
            filterGroupId = criteria.getRelationFilterGroupId2();
        } else {
            filterGroupId = criteria.getRelationFilterGroupId1();
        }
        if (filterGroupId == null) {
            return null;
        }
        return this.groupById(filterGroupId);
    }

    @Override
    public final TemplateGroup findGroupById(final Long relationId) {
        // A null kind ends here with null instead of reaching the switch.
        final ConfigType rt = this.dataAccess.getSourceType(relationId);
        if (rt == null) {
            return null;
        }
        switch (rt) {
            case action:
                return this.groupOfAction(relationId);
            case cQuery:
                return this.groupOfCQuery(relationId);
            case currentUser:
                return this.currentUserGroup();
            case dtmplField:
                return this.groupOfDetailField(relationId);
            case fieldGroup:
                return this.groupOfFieldGroup(relationId);
            case jump:
                return this.groupOfJump(relationId);
            case ltmplColumn:
                return this.groupOfColumn(relationId);
            case menu:
                return this.groupOfMenu(relationId);
            case ratmpl:
                return this.revGroupOfTemplate(relationId);
            case rcriteria:
                return this.groupOfCriteria(relationId);
            // Stat views have no group here, so this case, like any kind not listed, returns null.
            case statView:
                break;
            case statViewColumn:
                return this.groupOfColumn(relationId);
            // The id is itself a group id and is loaded directly.
            case tmplGroup:
                return this.groupById(relationId);
        }
        return null;
    }

    @Override
    public final String getTemplateCode(final Long corId) {
        return this.dataAccess.getCorModuleName(corId);
    }

    private TemplateGroup groupById(final Long groupId) {
        return this.dataAccess.getGroup(groupId);
    }

    /**
     * Loads the stat view with the given id directly, without following refL2StatView.
     */
    private TemplateStatView statViewById(final Long groupId) {
        return this.dataAccess.getStatView(groupId);
    }

    @Override
    public final TemplateStatView findStatView(final Long relationId) {
        final ConfigType rt = this.dataAccess.getSourceType(relationId);
        // Differs from findRefStatView for menus: it returns the stat view stored on the menu
        // itself, without following refL2StatView or looking at a template group. A menu without a
        // stat view id passes null on to the cache, and a null kind throws NullPointerException at
        // the switch.
        switch (rt) {
            case menu:
                return this.statViewById(this.dataAccess.getMenuLevel2(relationId).getStatViewId());
            case statView:
                return this.statViewById(relationId);
            default:
                break;
        }
        return null;
    }

    /**
     * Set only by the TemplateCache constructor; the other constructors leave it null.
     */
    private TemplateCache dataAccess;
    private static String groupCode = "abcb2081";
    private static String actionCode = "abcb2082";
    private static String jumpCode = "abcb2083";
    private static String queryCode = "abcb2084";
    /**
     * Kept for relationQuery; the two title-based query methods build their own EntityContext
     * instead.
     */
    private EntityContext entityContext;

    private RecordSettingsImpl coreContext;
    private ChildNode entityDef;
    /**
     * Shared criteria builder: source-side criteria come from the entity entry, target-side
     * criteria from its parent model.
     */
    private RelationQueryBuilder queryCriteria;
    public TemplateServiceImpl() {

    }

    /**
     * Order matters: the entry must be found by name before its parent model and the builder can
     * be created. If findEntryByName returns null, the next line throws NullPointerException.
     */
    public TemplateServiceImpl(EntityContext entityContext, String name) {

        this.entityContext = entityContext;
        coreContext = new RecordSettingsImpl(entityContext);
        entityDef = coreContext.getStruc().findEntryByName(name);
        MetaModel model = coreContext.getHelper().getStructureContainerById(entityDef.getParentId());

        queryCriteria = new RelationQueryBuilder(this.entityDef,new AttributeAccessor(coreContext.getCustomCode()));
        RecordMeta proMeta = new RecordMeta();
        proMeta.setModelCode(entityDef.getModelCode());
        ProConJunctionBuilder proBuilder = new ProConJunctionBuilder(proMeta);
        // Criteria derived from the entity entry itself are merged into the source side of the
        // relation.
        ProConJunction proJunc = proBuilder.buildJunction(entityDef);
        queryCriteria.getRelation().getSourceFactory().merge(proJunc);

        // needsRelation always returns true, so the parent model's criteria are always merged into
        // the target side.
        if(needsRelation()) {
            RecordMeta conMeta = new RecordMeta();
            conMeta.setModelCode(model.getModelCode());
            ProConJunctionBuilder conBuilder = new ProConJunctionBuilder(conMeta);
            ProConJunction conJunc = conBuilder.buildJunction(model);
            queryCriteria.getRelation().getTargetFactory().merge(conJunc);

        }
    }

    /**
     * Returns the live builder; criteria added through it affect every later query method, since
     * each converts this same builder when called.
     */
    public RelationQueryBuilder getQueryBuilder() {
        return queryCriteria;
    }

    private static boolean isEnabled() {
        return true;
    }

    public boolean needsRelation() {
        return true;
    }

    /**
     * Runs a reverse relation query with the context given at construction.
     */
    public FreeRelationPageQuery relationQuery() {
        RelationQueryParam param = this.queryCriteria.toRelationQueryParam();
        return new EntityQuerierImpl(this.entityContext)
                .queryReverseRelations(new EntityRelationQueryParam(param));
    }

    private RelationQueryParam getParam() {
        return this.queryCriteria.toRelationQueryParam();
    }

    /**
     * Runs a forward relation query in a new EntityContext that carries only the entry's title.
     */
    public FreeRelationPageQuery relationQueryWithTitle() {
        RelationQueryParam param = this.queryCriteria.toRelationQueryParam();
        EntityContext context = new EntityContext();
        context.setStrucTitle(entityDef.getTitle());
        return new EntityQuerierImpl(context)
                .queryRelations(new EntityRelationQueryParam(param));
    }

    /**
     * Like relationQueryWithTitle, but takes the title from the entry's structure when there is
     * one and from the entry otherwise.
     */
    public FreeRelationPageQuery relationQueryByTitle() {
        RelationQueryParam param = this.queryCriteria.toRelationQueryParam();
        EntityContext context = new EntityContext();
        if (entityDef.getStructure() != null) {
            context.setStrucTitle(entityDef.getStructure().getTitle());
        }
        else {

            context.setStrucTitle(entityDef.getTitle());
        }
        return new EntityQuerierImpl(context)
                .queryRelations(new EntityRelationQueryParam(param));
    }



    private String entityName;
    private ConJunctionFactoryImpl criteria;

    private RelationQuery entityDefinition;
    private Map<Long, QueryBase> subQueryParamMap;
    private RecordSettingsImpl entityHandle;
    private NodeLookup aftersaleHelper;

    private SortBuilder paramBuilder;

    /**
     * Wires criteria and sorting for one entity; the sort builder shares the NodeLookup made from
     * the same schema.
     */
    public TemplateServiceImpl(final String entityName, final EntitySchema m,
                               final AttributeAccessor modelService) {
        this.entityName = entityName;
        this.criteria = new ConJunctionFactoryImpl(
                entityName, m, modelService);

        this.aftersaleHelper = new NodeLookup(m);
        this.paramBuilder = new SortBuilder(this.aftersaleHelper);
    }

    /**
     * Takes the entity name from the structure and finds the schema entry by the given name, then
     * reuses the three-argument setup.
     */
    private TemplateServiceImpl(final RecordSettingsImpl entityHandle,
                                final String entityName) {
        this(entityHandle.getStruc().getName(), entityHandle.getStruc().findEntryByName(entityName),
                new AttributeAccessor(entityHandle.getFieldConfig()));
    }

    public ConJunctionFactoryImpl getCriteria() {
        return this.criteria;
    }

    /**
     * Builds a fresh RelationConjunction named after the entity on each call, adds the factory's
     * current criterions to it, and pairs it with the sort builder's items.
     */
    public QueryParam buildQueryParam() {
        final RelationConjunction query = new RelationConjunction(this.entityName);
        query.addCriterions(this.criteria.getConJunction().getCriterions());
        return new QueryParam(query, this.paramBuilder.getSortItems());
    }

    public ConJunctionFactoryImpl getCriteriaHolder() {
        return this.criteria;
    }

    public SortBuilder getParamBuilder() {
        return this.paramBuilder;
    }

    /**
     * Wraps the parameter in a BothRelationQuery and converts its sub-query parameters, keyed by
     * id, into query objects.
     */
    private TemplateServiceImpl(final EntityRelationQueryParam param) {
        this.entityDefinition = new BothRelationQuery(param);
        this.subQueryParamMap = BasicQuery
                .toQueries(param.getSubQueryParamMap());
    }

    private TemplateServiceImpl(final RelationQuery rule,
                                final Map<Long, QueryBase> subQueryMap) {
        this.entityDefinition = rule;
        this.subQueryParamMap = subQueryMap;
    }

    @Override
    public RelationQuery getQuery() {
        return this.entityDefinition;
    }

    @Override
    public Map<Long, QueryBase> getSubQueries() {
        return this.subQueryParamMap;
    }

    private TemplateServiceImpl(final RecordSettingsImpl entityHandle) {
        this.entityHandle = entityHandle;
    }

    /**
     * Record ids come straight from RecordQueryRouter; findEntities loads each of them.
     */
    @Override
    public Collection<String> findIds(final ProConJunction query) {
        return RecordQueryRouter
                .queryByJunction(query);
    }

    /**
     * Loads one entity per id in the order the id collection iterates, calling findEntity for
     * each; no ids give an empty list, never null.
     */
    @Override
    public List<Entity> findEntities(final ProConJunction query) {
        final List<Entity> result = new ArrayList<Entity>();
        final Collection<String> recordIds = this.findIds(query);
        for (final String recordId : recordIds) {
            Entity findEntity = findEntity(recordId);
            result.add(findEntity);
        }
        return result;
    }

    @Override
    public Entity findEntity(final String recordId) {
        // Relies on entityHandle, which only the single-argument RecordSettingsImpl constructor
        // sets; on other instances the loader receives null.
        final EntityLoader loader = new EntityLoader(this.entityHandle,
                recordId);
        return loader.getEntity();
    }

    private String name;
    private String owner;
    private String label;
    private String description;
    private AttributeValueType valueType;
    private Long size;
    private String format;
    private String code;
    private boolean unique;
    private boolean required;
    private String remark;

    /**
     * Same as the full attribute constructor with a null description.
     */
    private TemplateServiceImpl(final String owner, final String name, final String label,
                                final int valueTypeCode, final Long size, final String format,
                                final String code, final int uniqueFlag, final int requiredFlag,
                                final String remark) {
        this(owner, name, label, null, valueTypeCode, size, format, code, uniqueFlag, requiredFlag, remark);
    }

    /**
     * unique and required start false and become true only for a flag of exactly 1; e.g.
     * uniqueFlag 2 leaves unique false. The value type is looked up from its numeric code.
     */
    public TemplateServiceImpl(final String owner, final String name, final String label,
                               final String description, final int valueTypeCode, final Long size,
                               final String format, final String code, final int uniqueFlag,
                               final int requiredFlag, final String remark) {
        this.unique = false;
        this.required = false;
        this.owner = owner;
        // Goes through setName so the stored name is lower-cased, e.g. Order_No becomes order_no;
        // a null name throws NullPointerException.
        setName(name);
        this.label = label;
        this.description = description;
        this.valueType = AttributeValueType.getType(valueTypeCode);
        this.size = size;
        this.format = format;
        this.code = code;
        if (uniqueFlag == 1) {
            this.unique = true;
        }
        if (requiredFlag == 1) {
            this.required = true;
        }
        this.remark = remark;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name.toLowerCase();
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public AttributeValueType getValueType() {
        return this.valueType;
    }

    public void setValueType(final AttributeValueType valueType) {
        this.valueType = valueType;
    }

    public Long getSize() {
        return this.size;
    }

    public void setSize(final Long size) {
        this.size = size;
    }

    public String getFormat() {
        return this.format;
    }

    public void setFormat(final String format) {
        this.format = format;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public String getOwner() {
        return this.owner;
    }

    public void setOwner(final String owner) {
        this.owner = owner;
    }

    public boolean isUnique() {
        return this.unique;
    }

    /**
     * Returns the part of the code after its last underscore.
     */
    public String getCodeSuffix() {
        // split drops trailing empty pieces, so a code ending in an underscore yields the piece
        // before it, e.g. abc_ gives abc; a code with no underscore comes back whole.
        final String[] parts = this.code.split("_");
        return parts[parts.length - 1];
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public boolean isRequired() {
        return this.required;
    }

    private String fieldName;
    private ColumnType fieldType;
    private String fieldTypeName;
    private Integer fieldLength;
    private Integer fieldScale;
    private boolean fieldNullable;
    private ColumnCategory fieldKind;

    /**
     * Builds a column description from text values. Length, type code and kind code are parsed
     * with Integer.parseInt and must be numeric; scale may be the text NULL and then stays null.
     */
    private TemplateServiceImpl(final String fieldName, final String typeCode, final String typeName,
                                final String length, final String scale, final String nullableFlag,
                                final String kindCode) {
        this.fieldNullable = false;
        this.fieldName = fieldName.toLowerCase();
        this.fieldType = ColumnType.of(Integer.parseInt(typeCode));
        this.fieldTypeName = typeName.toLowerCase();
        this.fieldLength = Integer.parseInt(length);
        if (!"NULL".equals(scale)) {
            this.fieldScale = Integer.parseInt(scale);
        }
        // Nullable only for the exact text 1; NULL, 0 or anything else leaves it false.
        if (!"NULL".equals(nullableFlag) && "1".equals(nullableFlag)) {
            this.fieldNullable = true;
        }
        this.fieldKind = ColumnCategory.of(Integer.parseInt(kindCode));
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public void setFieldName(final String fieldName) {
        this.fieldName = fieldName;
    }

    public ColumnType getFieldType() {
        return this.fieldType;
    }

    public void setFieldType(final ColumnType fieldType) {
        this.fieldType = fieldType;
    }

    public Integer getFieldLength() {
        return this.fieldLength;
    }

    public void setFieldLength(final Integer fieldLength) {
        this.fieldLength = fieldLength;
    }

    public Integer getFieldScale() {
        return this.fieldScale;
    }

    public void setFieldScale(final Integer fieldScale) {
        this.fieldScale = fieldScale;
    }

    public boolean isFieldNullable() {
        return this.fieldNullable;
    }

    public void setFieldNullable(final boolean fieldNullable) {
        this.fieldNullable = fieldNullable;
    }

    public ColumnCategory getFieldKind() {
        return this.fieldKind;
    }

    public void setFieldKind(final ColumnCategory fieldKind) {
        this.fieldKind = fieldKind;
    }

    public String getFieldTypeName() {
        return this.fieldTypeName;
    }

    private String indexName;
    private String indexColumn;
    private Integer indexPosition;

    /**
     * Name and column go through their setters and are stored lower-cased; the position is kept as
     * given.
     */
    private TemplateServiceImpl(final String indexName, final String indexColumn, final Integer indexPosition) {
        setIndexName(indexName);
        setIndexColumn(indexColumn);
        this.indexPosition = indexPosition;
    }

    public String getIndexName() {
        return this.indexName;
    }

    public void setIndexName(final String indexName) {
        this.indexName = indexName.toLowerCase();
    }

    public String getIndexColumn() {
        return this.indexColumn;
    }

    public void setIndexColumn(final String indexColumn) {
        this.indexColumn = indexColumn.toLowerCase();
    }

    public Integer getIndexPosition() {
        return this.indexPosition;
    }

    public void setIndexPosition(final Integer indexPosition) {
        this.indexPosition = indexPosition;
    }

    @Override
    public int hashCode() {
        // Hashes the concatenated text of name, column and position, e.g. idx_a, col, 1 hash as
        // idx_acol1; null parts appear as the word null. Objects that equals accepts have equal
        // parts, so they hash alike.
        final StringBuilder builder = new StringBuilder();
        builder.append(this.indexName);
        builder.append(this.indexColumn);
        builder.append(this.indexPosition);
        return builder.toString().hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // Objects of a different runtime class are never equal, subclasses included.
        if (obj.getClass() != getClass()) {
            return false;
        }
        // Identity is checked after the class test, so an instance equals itself even when its
        // fields are null.
        if (this == obj) {
            return true;
        }
        final TemplateServiceImpl other = (TemplateServiceImpl) obj;
        // Any null part on the other object makes the result false, so two separate descriptions
        // with a null position are unequal.
        if (other.getIndexName() != null && other.getIndexPosition() != null && other.getIndexColumn() != null) {
            if (other.getIndexName().equals(getIndexName()) && other.getIndexPosition().equals(getIndexPosition())
                    && other.getIndexColumn().equals(getIndexColumn())) {
                return true;
            }
            return false;
        }
        return false;
    }

    private Integer beginIndex;
    private Integer endIndex;
    private String segment;

    /**
     * Holds one text segment with its begin and end positions; nothing here checks that begin
     * comes before end.
     */
    private TemplateServiceImpl(final Integer beginIndex, final String segment, final Integer endIndex) {
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
        this.segment = segment;
    }

    public Integer getBeginIndex() {
        return this.beginIndex;
    }

    public void setBeginIndex(final Integer beginIndex) {
        this.beginIndex = beginIndex;
    }

    public Integer getEndIndex() {
        return this.endIndex;
    }

    public void setEndIndex(final Integer endIndex) {
        this.endIndex = endIndex;
    }

    public String getSegment() {
        return this.segment;
    }

    public void setSegment(final String segment) {
        this.segment = segment;
    }

    /**
     * Table whose code and title prefix the generated column names and titles.
     */
    private ModelTable table;

    public String getPrimaryKeyColumn() {
        // Joins the table code and the primary-key suffix with an underscore; a null code is
        // written as the text null.
        return String.valueOf(this.table.getCode()) + "_" + MetaItemCode.PRIMARY_KEY.getSuffix();
    }

    public String getEditTimeColumn() {
        return String.valueOf(this.table.getCode()) + "_" + MetaItemCode.EDIT_TIME.getSuffix();
    }

    public String getPrimaryKeyTitle() {
        // Titles append a fixed tag to the table title instead of joining with an underscore.
        return String.valueOf(this.table.getTitle()) + ColumnNames.uniqueCodeTag;
    }

    public String getEditTimeTitle() {
        return String.valueOf(this.table.getTitle()) + "编辑时间";
    }

    private TemplateServiceImpl(final ModelTable table) {
        this.table = table;
    }

    private String keyName;
    private String keyValue;

    public String getKeyName() {
        return this.keyName;
    }

    public void setKeyName(final String keyName) {
        this.keyName = keyName;
    }

    public String getKeyValue() {
        return this.keyValue;
    }

    public void setKeyValue(final String keyValue) {
        this.keyValue = keyValue;
    }

    private Long id;
    private Long parentId;
    private Long rootId;
    private String title;
    private ModelType type;

    /**
     * Copies the five values from info at construction; the getters below return these stored
     * values rather than asking info again.
     */
    private TemplateServiceImpl(final NodeInfo info) {
        this.id = info.getId();
        this.parentId = info.getParentId();
        this.title = info.getTitle();
        this.type = info.getType();
        this.rootId = info.getRootId();
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public Long getParentId() {
        return this.parentId;
    }

    @Override
    public Long getRootId() {
        return this.rootId;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public ModelType getType() {
        return this.type;
    }

    private List<CriterionFilter> filters;

    /**
     * Requires at least one filter; a null or empty list throws IllegalParameterException, so
     * matches always has something to test.
     */
    private TemplateServiceImpl(final List<CriterionFilter> filters) throws IllegalParameterException {
        if (filters != null && !filters.isEmpty()) {
            this.filters = filters;
            return;
        }
        throw new IllegalParameterException();
    }

    /**
     * Matches as soon as one of the filters matches.
     */
    @Override
    public boolean matches(final RecordBase<? extends BaseAttribute> item) {
        boolean matched = false;
        final Iterator<CriterionFilter> iterator = this.filters.iterator();
        // The assignment inside the condition ends the loop at the first filter that matches, so
        // later filters are not evaluated; e.g. filters A (false), B (true), C give true without
        // calling C.
        while (iterator.hasNext() && !(matched = iterator.next().matches(item))) {
        }
        return matched;
    }

    private String messageType;
    private String messageKey;
    private Map<String, Object> payload;

    /**
     * Type, key and payload of one message; the payload map is stored as passed, not copied.
     */
    private TemplateServiceImpl(final String messageType, final String messageKey, final Map<String, Object> payload) {
        this.messageType = messageType;
        this.messageKey = messageKey;
        this.payload = payload;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public void setMessageType(final String messageType) {
        this.messageType = messageType;
    }

    public String getMessageKey() {
        return this.messageKey;
    }

    public void setMessageKey(final String messageKey) {
        this.messageKey = messageKey;
    }

    public Map<String, Object> getPayload() {
        return this.payload;
    }

    public void setPayload(final Map<String, Object> payload) {
        this.payload = payload;
    }

    private T cachedValue;
    private long expireMillis;
    private Long lastLoadTime;

    /**
     * Starts with no load time, so the first getCached call always runs the supplier.
     */
    private TemplateServiceImpl(final long expireMillis) {
        this.lastLoadTime = null;
        this.expireMillis = expireMillis;
    }

    /**
     * Reloads the value from the supplier once the previous load is older than the expiry time.
     */
    public T getCached(final Supplier<T> supplier) {
        final Long now = System.currentTimeMillis();
        // Reloads only when the age is strictly greater than expireMillis: loaded at 5000 with
        // expiry 1000, a call at 6000 still returns the cached value and one at 6001 reloads. If
        // the supplier throws, lastLoadTime is not updated and the next call tries again.
        if (this.lastLoadTime == null || now - this.lastLoadTime > this.expireMillis) {
            this.cachedValue = supplier.get();
            this.lastLoadTime = now;
        }
        return this.cachedValue;
    }

    /**
     * Clears the load time so the next getCached call reloads; the old value is still held until
     * then.
     */
    public void invalidate() {
        this.lastLoadTime = null;
    }

    private StringBuffer content;
    private final String prefix = "#";
    private final String openBrace = "\\{";
    private final String closeBrace = "\\}";
    /**
     * Placeholder values by key, always stored as strings by param.
     */
    private Map<String, String> params;

    private TemplateServiceImpl(final String content) {
        this.params = new HashMap<>();
        this.content = new StringBuffer(content);
    }

    public TemplateServiceImpl param(final String key, final Object value) {
        // Stores String.valueOf(value), so a null value becomes the text null and never triggers
        // ParameterNotSetException; a repeated key overwrites the earlier value.
        this.params.put(key, String.valueOf(value));
        return this;
    }

    public TemplateServiceImpl append(final String text) {
        // Appends raw text; placeholders in it are filled by build like the rest of the content.
        this.content.append(text);
        return this;
    }

    /**
     * Removes every leading and trailing occurrence of the given text.
     */
    public TemplateServiceImpl trim(final String text) {
        // Strips the text from the front repeatedly, then from the end while the last occurrence
        // sits exactly at the tail; e.g. trimming - from --a-- leaves a, and trimming -- from ---a
        // leaves -a.
        final int length = text.length();
        while (this.content.indexOf(text) == 0) {
            this.content.delete(0, length);
        }
        int lastIndex;
        while ((lastIndex = this.content.lastIndexOf(text)) >= 0 && lastIndex == this.content.length() - length) {
            this.content.delete(lastIndex, lastIndex + length);
        }
        return this;
    }

    /**
     * Replaces every #{name} placeholder with its parameter value.
     */
    public String build(final boolean reserved) throws ParameterNotSetException {
        // The key may be padded with whitespace inside the braces, so #{ id } and #{id} both read
        // key id; keys consist of letters, digits, underscore and dollar.
        final Pattern pattern = Pattern.compile("#\\{\\s*([\\d\\w_\\$]+)\\s*\\}");
        final Matcher matcher = pattern.matcher(this.content.toString());
        final StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            final String key = matcher.group(1);
            final String value = this.params.get(key);
            // The first placeholder without a parameter aborts the whole build with its key; no
            // partial text is returned.
            if (value == null) {
                throw new ParameterNotSetException(key);
            }
            // quoteReplacement keeps dollar signs and backslashes in values literal instead of
            // letting them be read as group references.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(value));
        }
        // Copies the text after the last placeholder; content itself is left unchanged, so build
        // can run again after more params are set.
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * Still throws ParameterNotSetException when a placeholder has no value.
     */
    public String build() {
        return build(false);
    }

}
