/*
 * Turns the stored template records of a template group, fetched by id from a TmplCache, into the
 * view configuration objects for list, select, tree, statistics, detail and service screens. Each
 * public build method reads the templates the group refers to and converts their fields, criteria,
 * columns, actions and jumps through shared private to*Config helpers. Actions, entries and
 * buttons are filtered by the caller's auth set. Field meta data comes from the app's MetaAccessor
 * obtained in the constructor, except in buildCriteria, which uses the default MetaCache instance.
 * Hidden field lists are built before the steps that reuse their ids, so in detail configs fields
 * of the same mstruc id end up sharing one id.
 */
package com.renvavex.hydrocarbon.converter.v2.service.template;

import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.bond.relation.FullLevelRelation;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.converter.v2.meta.ServMetaConverter;
import com.renvavex.hydrocarbon.converter.v2.service.TmplConfigBuilder;
import com.renvavex.hydrocarbon.tmpl.dto.OrderableTmplBase;
import com.renvavex.hydrocarbon.tmpl.dto.TmplAcgtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplAtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplCtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplDcgtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplDfgtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplDtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplGroup;
import com.renvavex.hydrocarbon.tmpl.dto.TmplJtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplKaruiServ;
import com.renvavex.hydrocarbon.tmpl.dto.TmplKaruiServCriteria;
import com.renvavex.hydrocarbon.tmpl.dto.TmplLtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplRatmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplSpgtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.ActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.BaseActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.CQueryConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.ClassifiedAddConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.ColumnConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.CriteriaConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldBase;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldRule;
import com.renvavex.hydrocarbon.tmpl.dto.config.JumpConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.KaruiServConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.KsCriteriaConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.LtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.RActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.StatViewConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.TtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplCriteriaConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupAction;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupAdd;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupCQuery;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupJump;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplGroupRAction;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplJtmplParamConfig;
import com.renvavex.hydrocarbon.tmpl.ids.BeforeExeConfirmFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state besides the two collaborators set in the constructor, and every build call
 * creates new config objects, so results are not shared between calls.
 */
public class TemplateConfigConverter implements TmplConfigBuilder {
  private static Logger logger = LoggerFactory.getLogger(TemplateConfigConverter.class);
  /**
   * Maps field action ids to operate names. toFieldConfig uses it to turn a field's list of action
   * ids into a set of names, and an id missing from this map adds a null entry to that set.
   */
  private static Map<Long, String> operateNameById = new HashMap<>();
  private static Pattern operatePattern = Pattern.compile("^operate[(-d)*(-u)*(-r)*]$");
  /**
   * Property value that turns a feature on for everyone; isAuthorized returns true for it without
   * looking at auths. The same number appears as a long literal in fillDtmplConfig's sub-group
   * button checks.
   */
  private static final String alwaysAuthFlagId = "261503419587272704";
  /**
   * Property value that turns a feature on only when the auth set holds the feature's key string.
   */
  private static final String authFlagId = "261503544141324288";

  static {
    operateNameById.put(286001142097027072L, "detail");
    operateNameById.put(286001165719347200L, "add");
    operateNameById.put(286001178604249088L, "edit");
    operateNameById.put(286006536575950848L, "delete");
    operateNameById.put(287004968295899136L, "table");
  }

  /**
   * Source of every template record by id, and of the app id used for the meta accessor.
   */
  private TmplCache tmplService;
  /**
   * Meta data accessor for tmplService's app, used for field and field group lookups.
   */
  private MetaAccessor mstrucService;

  public TemplateConfigConverter(TmplCache tmplService) {
    this.tmplService = tmplService;
    // Expects tmplService to be non-null and to report its app id at construction.
    mstrucService = MetaCache.getInstance(tmplService.getAppId());
  }

  /**
   * Builds the list view. fillSelectConfig first fills columns and criteria. Then actions, custom
   * queries, jumps and row actions are each filtered by auth and sorted by face into toolbar or
   * row lists, and buttons are appended in a fixed order. An entry with needAuth set is kept only
   * when auths contains its id, so auths must be non-null whenever any entry or flag needs auth.
   */
  @Override
  public final LtmplConfig buildLtmplConfig(TmplGroup group, Set<String> auths) {
    LtmplConfig ltmplConfig = new LtmplConfig();
    TmplLtmplConfig tg = tmplService.getLtmplConfig(group.getListTemplateId());
    TmplCtmplConfig ctmplConfig = tmplService.getCtmplConfig(group.getCtmplId());
    // Must run before the button block, because the query button check reads the criterias this
    // call sets.
    fillSelectConfig(ltmplConfig, group, tg, ctmplConfig,auths);

    List<ActionConfig> actions = new ArrayList<>();
    ltmplConfig.setActions(actions);
    List<ActionConfig> rowActions = new ArrayList<>();
    ltmplConfig.setRowActions(rowActions);
    List<TmplGroupAction> groupActions = group.getActions();
    if (groupActions != null) {
      for (TmplGroupAction groupAction : groupActions) {
        if(groupAction.isNeedAuth() && !auths.contains(groupAction.getId())) {
          continue;
        }
        ActionConfig ac = toActionConfig(groupAction, null);
        // The face decides where the action goes: one face for the toolbar list, one for row
        // actions, one that becomes both the detail-button action and the edit action, and one for
        // the delete action. Actions with any other face are dropped. getFace is dereferenced, so
        // it must be non-null.
        if (groupAction.getFace().equals(232619498233700352L)) {
          actions.add(ac);
        } else if (groupAction.getFace().equals(232619466021445632L)) {
          rowActions.add(ac);
        } else if (groupAction.getFace().equals(232619584133046272L)) {
          ltmplConfig.setButtonDetailAction(ac);
          ltmplConfig.setEditAction(ac);
        } else if (groupAction.getFace().equals(286946765046587392L)) {
          ltmplConfig.setDeleteAction(ac);
        }
      }
    }

    List<CQueryConfig> cQuerys = new ArrayList<>();
    ltmplConfig.setCQuerys(cQuerys);
    List<CQueryConfig> rowCQuerys = new ArrayList<>();
    ltmplConfig.setRowCQuerys(rowCQuerys);
    List<TmplGroupCQuery> cQueries = group.getCquerys();
    if (cQueries != null) {
      tmplService.getLtmplConfig(group.getListTemplateId()).getColumns();
      for (TmplGroupCQuery groupAction : cQueries) {
        if ((groupAction.isNeedAuth()
            && !auths.contains(groupAction.getId()))) {
          continue;
        }
        // Custom queries use a string face: "list" goes to the toolbar, "list-row" goes to rows,
        // and any other value is dropped.
        if (groupAction.getFace().equals("list")) {
          cQuerys.add(toCQueryConfig(groupAction));
        } else if (groupAction.getFace().equals("list-row")) {
          rowCQuerys.add(toCQueryConfig(groupAction));
        }
      }
    }

    List<JumpConfig> jumps = new ArrayList<>();
    ltmplConfig.setJumps(jumps);
    List<JumpConfig> rowJumps = new ArrayList<>();
    ltmplConfig.setRowJumps(rowJumps);
    List<TmplGroupJump> groupJumps = group.getJumps();
    if (groupJumps != null) {
      for (TmplGroupJump groupJump : groupJumps) {
        if(groupJump.isNeedAuth()&& !auths.contains(groupJump.getId())) {
          continue;
        }
        Long face = groupJump.getFace();
        // Jumps without a face are dropped before the face comparison.
        if(face == null){
          continue;
        }
        if (face.equals(306991948647669760L)) {
          // toJumpConfig returns null when the jump template is missing or has a blank path, so
          // these lists can hold null entries.
          jumps.add(toJumpConfig(groupJump));
        } else if (face.equals(306992010924695552L)) {
          rowJumps.add(toJumpConfig(groupJump));
        }
      }
    }

    List<RActionConfig> ratctions = new ArrayList<>();
    ltmplConfig.setRactions(ratctions);
    List<TmplGroupRAction> groupRatctions = group.getRactions();
    if (groupRatctions != null) {
      for (TmplGroupRAction groupRaction : groupRatctions) {
        // A row action is kept when it passes the auth check and its face text is either null or
        // contains the row-action face id. The face here is a string, unlike the Long face of
        // actions.
        if((groupRaction.isNeedAuth()&& !auths.contains(groupRaction.getId()))
            || (groupRaction.getFace() != null
            && !groupRaction.getFace().contains("232619466021445632"))) {
          continue;
        }
        RActionConfig rac = new RActionConfig();
        rac.setId(groupRaction.getRatmplId());
        rac.setTitle(groupRaction.getTitle());
        rac.setOrder(groupRaction.getOrder());
        ratctions.add(rac);
      }
    }
    List<String> buttons = new ArrayList<>();
    ltmplConfig.setButtons(buttons);
    // Refresh is always the first button; the others follow in the order they are checked below.
    buttons.add("ltmplRefresh");

    // Classified add configs are built only when creation is allowed, so classifiedAddConfigs
    // stays unset otherwise.
    if(isAuthorized(group.getCreatable(),"允许创建", auths)) {
      buttons.add("dtmplAdd");
      List<ClassifiedAddConfig> addConfigs = buildClassifiedAddConfigs(group, auths);
      ltmplConfig.setClassifiedAddConfigs(addConfigs);
    }

    // A custom edit page path adds both custom add and custom edit buttons, without any auth
    // check.
    if (StringHelper.isNotBlank(group.getEditPagePath())) {
      buttons.add("dtmplCustomAdd");
      buttons.add("dtmplCustomEdit");
      ltmplConfig.setCustomEditPagePath(group.getEditPagePath());
    }

    if (StringHelper.isNotBlank(group.getViewPagePath())) {
      buttons.add("customDetail");
      ltmplConfig.setCustomViewPagePath(group.getViewPagePath());
    }

    if (isAuthorized(group.getDetailable(),"详情查看", auths)) {
      buttons.add("detail");
    }
    if (isAuthorized(group.getEditable(),"允许编辑", auths)) {
      buttons.add("dtmplEdit");
    }
    if (isAuthorized(group.getImportable(),"列表导入", auths)) {
      buttons.add("importLtmplExcel");
    }
    if (isAuthorized(group.getExportable(),"列表导出", auths)) {
      buttons.add("exportLtmplExcel");
    }
    if (isAuthorized(group.getCopyable(),"允许复制", auths)) {
      buttons.add("copy");
    }
    // The query button needs at least one criterion from the ctmpl. With a null ctmpl the
    // criterias stay unset and the button is skipped.
    if (ltmplConfig.getCriterias() != null
        && ltmplConfig.getCriterias().size() > 0
        && isAuthorized(group.getQueryable(),"允许筛选", auths)) {
      buttons.add("query");
    }

    if(isAuthorized(group.getBatchDeletable(),"批量删除", auths)) {
      buttons.add("batchDelete");
    }
    if(isAuthorized(group.getRowDeletable(),"单行删除", auths)) {
      buttons.add("singleDelete");
    }

    // The chart button depends only on a chart type being set, with no auth check.
    if( group.getRefL2ChartType() != null ) {
      buttons.add("showChart");
    }

    Map<String, String> criteriaDefValue = new HashMap<>();
    // Default values are keyed as c_ plus the criterion id; see fillDefaultCriteriaValues.
    fillDefaultCriteriaValues(ltmplConfig.getCriterias(), criteriaDefValue);
    ltmplConfig.setDefaultCriteriaValue(criteriaDefValue);
    ltmplConfig.setHeader(group.getListHeader());
    ltmplConfig.setFooter(group.getListFooter());

    return ltmplConfig;
  }

  /**
   * Returns null, not an empty list, when the group has no classified adds. Otherwise it returns a
   * new list of the entries that pass the auth check, sorted ascending by order. Example: orders
   * 3, 1, 2 come out as 1, 2, 3.
   */
  private static List<ClassifiedAddConfig> buildClassifiedAddConfigs(TmplGroup group, Set<String> auths) {
    List<TmplGroupAdd> adds = group.getClassifiedAdds();
    if ((adds == null) || (adds.isEmpty())) {
      return null;
    }

    List<ClassifiedAddConfig> addConfigs = new ArrayList<>();
    for (TmplGroupAdd groupAdd : adds) {
      // auths is read only for entries with needAuth set.
      if((groupAdd.isNeedAuth()&& !auths.contains(groupAdd.getId()))) {
        continue;
      }
      ClassifiedAddConfig addConfig = new ClassifiedAddConfig();
      addConfig.setOrder(groupAdd.getOrder());
      addConfig.setId(groupAdd.getId());
      addConfig.setTitle(groupAdd.getTitle());
      addConfigs.add(addConfig);
    }
    addConfigs.sort(Comparator.comparing(OrderableTmplBase::getOrder));

    return addConfigs;
  }

  /**
   * Builds the tree view config. The type starts as type_1m. With a tree relation name and a
   * parent gtmpl id it becomes type_2m, or type_2mr when a reverse relation name is also set. In
   * the type_2mr case both ratmpls and their field groups are looked up, and the leaf ratmpl id is
   * cleared when leaf and branch reach field groups of the same module through the same reverse
   * relation name.
   */
  @Override
  public final TtmplConfig buildTtmplConfig(TmplGroup group) {
    TtmplConfig ttmplConfig = new TtmplConfig();
    ttmplConfig.setId(group.getId());
    ttmplConfig.setTitle(group.getTitle());
    ttmplConfig.setShowLine(group.isShowLine());

    String treeRelationName = group.getTreeRelationName();
    Long treeParentGtmplId = group.getTreeParentGtmplId();
    String treeParentRevRelationName = group.getTreeParentRevRelationName();
    ttmplConfig.setType(TtmplConfig.type_1m);
    if ((StringHelper.isNotBlank(treeRelationName)) && (treeParentGtmplId != null)) {
      ttmplConfig.setLeafTitle(group.getTitle());
      ttmplConfig.setBranchTitle(group.getTreeParentGtmplTitle());
      ttmplConfig.setRootGtmplId(treeParentGtmplId);

      if (StringHelper.isNotBlank(treeParentRevRelationName)) {
        ttmplConfig.setType(TtmplConfig.type_2mr);
        // The root criterion selects by the reverse relation name with the re1n comparator on the
        // reverse field group.
        RelationCondition framework = new RelationCondition(group.getTreeParentRevMstrucGroupId(),"re1n",Arrays.asList(treeParentRevRelationName));
        ttmplConfig.setRootCriteria(framework);
        ttmplConfig.setBranchRatmplId(group.getBranchRatmplId());

        TmplRatmplConfig leafRatmpl = tmplService.getRatmplConfig(group.getLeafRatmplId());
        TmplRatmplConfig branchRatmpl = tmplService.getRatmplConfig(group.getBranchRatmplId());
        MStrucFieldGroupVO leaf_SmGroup = mstrucService.getFieldGroup(leafRatmpl.getRevMstrucGroupId());
        MStrucFieldGroupVO branch_SmGroup = mstrucService.getFieldGroup(branchRatmpl.getRevMstrucGroupId());
        // Example: leaf and branch ratmpls both reach groups of one module by one reverse relation
        // name, so the leaf ratmpl id becomes null and only the branch ratmpl id is kept.
        if ((leaf_SmGroup.getModuleName().equals(branch_SmGroup.getModuleName()))
            && (leafRatmpl.getRevRelationName().equals(branchRatmpl.getRevRelationName()))) {
          ttmplConfig.setLeafRatmplId(null);
        }
        else
        {
          ttmplConfig.setLeafRatmplId(group.getLeafRatmplId());
        }

      }
      else
      {
        ttmplConfig.setType(TtmplConfig.type_2m);
        ttmplConfig.setLeafRatmplId(group.getLeafRatmplId());
      }
    }
    return ttmplConfig;
  }

  /**
   * Has three outcomes. The always flag gives true. The auth flag gives true only if auths
   * contains key, which is a label string, not an id. Any other value, null included, gives false.
   * Example: a propValue equal to authFlagId, auths holding only "允许创建" and key "允许编辑" gives
   * false.
   */
  private static boolean isAuthorized(String propValue, String key, Set<String> auths) {
    if (alwaysAuthFlagId.equals(propValue)) {
      return true;
    } else if (authFlagId.equals(propValue)) {
      if (auths.contains(key)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Fills the parts shared by list and select views: id, title, paging, relation columns, criteria
   * from the ctmpl, hidden and under criteria from the group's criteria templates, columns and
   * hidden fields. The base fields of the group's edit detail template serve as reference items
   * for column titles.
   */
  private void fillSelectConfig(SelectConfig selectConfig, TmplGroup group, TmplLtmplConfig tg,
                                TmplCtmplConfig ctmplConfig, Set<String> auths) {
    List<TmplFieldConfig> baseFields = null;
    if (group != null) {
      baseFields = loadBaseFields(group);
      selectConfig.setIgnoreQueryContext(group.isIgnoreQueryContext());
    }

    selectConfig.setId(tg.getId());
    selectConfig.setTitle(tg.getTitle());
    selectConfig.setDefaultPageSize(tg.getDefaultPageSize());
    selectConfig.setLoadRstructIds(tg.getRstructIds());

    // Each key's source list is converted with toColumnConfig, and the results are added in source
    // order to the collection obtained for that key.
    Map<String, List<TmplFieldConfig>> benchmarkColumnMap = tg.getRelationColumnMap();
    if (benchmarkColumnMap != null) {
      Map<String, Collection<FieldConfig>> columnMap = new HashMap<>();
      benchmarkColumnMap.forEach(
          (key , configs) -> {
            Collection<FieldConfig> columns = MapUtil.nullAddedArrayListGet(columnMap, key);
            for(TmplFieldConfig columnConfig: configs) {
              ColumnConfig arColumnConfig =toColumnConfig(columnConfig,null);
              columns.add(arColumnConfig);
            }
          }
      );
      selectConfig.setRelationFieldMap(columnMap);
    }

    selectConfig.setModuleName(tg.getModuleName());
    selectConfig.setSortMStrucFieldId(tg.getSortColumn());

    if (ctmplConfig != null) {
      selectConfig.setCriterias(allCriteriaConfigs(ctmplConfig.getCriterias()));
      selectConfig.setPrimaryCriteria(toCriteriaConfig(ctmplConfig.getPrimaryCriteria()));

      // With no primary criterion given, the first ctmpl criterion is used. Example: criterias [a,
      // b] and no primary criterion give primary a.
      if ((selectConfig.getPrimaryCriteria() == null)
          && (selectConfig.getCriterias() != null)
          && (!selectConfig.getCriterias().isEmpty())) {
        selectConfig.setPrimaryCriteria(toCriteriaConfig(ctmplConfig.getCriterias().get(0)));
      }

      // Unlike the criteria list, these templates skip any criterion that buildCriteria could not
      // build.
      List<RelationCondition> criteriaTmpls = buildCriteriaList(ctmplConfig);
      selectConfig.setCriteriaTmpls(criteriaTmpls);
    }

    // The group criteria come in this order: dcg criteria, dfg field criteria, then the chosen acg
    // criteria (see loadCriteriaList).
    List<RelationCondition> criterias = null;
    if(group != null) {
      criterias = loadCriteriaList(group, auths);
    }
    List<RelationCondition> hiddenCriteriaTmpls = new ArrayList<>();
    List<RelationCondition> underCriteriaTmpls = new ArrayList<>();
    selectConfig.setHiddenCriteriaTmpls(hiddenCriteriaTmpls);
    selectConfig.setUnderCriteriaTmpls(underCriteriaTmpls);
    if (null != criterias) {
      for (RelationCondition cc : criterias) {

        // loadCriteriaList can add null entries when buildCriteria rejects a criterion; such
        // entries are logged and skipped.
        if(null == cc ) {
          logger.info("错误的过滤条件");
          continue;
        }

        // The description is the criterion's correlation module, set in buildCriteria. A criterion
        // without one goes to the hidden list; a criterion with one goes to the under list.
        if(StringUtils.isEmpty(cc.getDescription())) {
          hiddenCriteriaTmpls.add(cc);
        }
        else {
          underCriteriaTmpls.add(cc);
        }

      }
    }

    selectConfig.setColumns(buildColumns(tg.getColumns(), baseFields,group.isShowOrderCol(), group.isShowOptCol() ));

    TmplFieldConfig primaryColumn = tg.getPrimaryColumn();
    // The primary column falls back to the first list column. With no columns it stays null, and
    // toColumnConfig then returns null for it.
    if ((primaryColumn == null) && (tg.getColumns() != null) && (tg.getColumns().size() > 0)) {
      primaryColumn = tg.getColumns().get(0);
    }
    selectConfig.setPrimaryColumn(toColumnConfig(primaryColumn,null));
    if (group != null) {
      // Hidden fields are collected with the toolbar action face, which isFaceApplicable treats
      // like any other non-detail target.
      List<FieldConfig> hiddenFieldConfigs = collectHiddenFields(group, 232619498233700352L);
      selectConfig.setHiddenFieldConfigs(hiddenFieldConfigs);
    }
  }

  /**
   * Gathers hidden field configs. It first takes the params of every jump template, then the
   * writes and preposes of each action whose face applies to toFace. Fields with the same mstruc
   * id share one id only when toFace is the detail face: the first one seen is kept in the map and
   * later ones take its id. Example: action A writes mstruc X as id 10 and action B preposes X as
   * id 20, so B's hidden field gets id 10. Every entry stays in the list, duplicates included.
   */
  private List<FieldConfig> collectHiddenFields(TmplGroup group, Long toFace) {
    List<FieldConfig> hiddenFieldConfigs = new ArrayList<>();
    List<TmplGroupAction> groupActions = group.getActions();
    Map<String, FieldConfig> hiddenFieldConfigMap = new HashMap<String,FieldConfig>();
    List<TmplGroupJump> jumps = group.getJumps();
    if(jumps != null) {
      for(TmplGroupJump groupJump: jumps) {
        // Jump params are added for every jump, whatever the face or auth.
        TmplJtmplConfig jtmplConfig = tmplService.getJtmplConfig(groupJump.getJtmplId());
        if((jtmplConfig != null) && (jtmplConfig.getParams() != null)) {
          for(TmplJtmplParamConfig param:jtmplConfig.getParams()){
            FieldConfig fc = toParamFieldConfig(param);
            hiddenFieldConfigs.add(fc);
          }
        }
      }
    }
    if (groupActions != null) {
      for (TmplGroupAction groupAction : groupActions) {
        if(isFaceApplicable(groupAction.getFace(),toFace)){
          TmplAtmplConfig atmplConfig = tmplService.getAtmplConfig(groupAction.getAtmplId());
          // Actions without an action template are skipped.
          if (atmplConfig == null) {
            continue;
          }
          if (atmplConfig.getWrites() != null) {
            for(TmplFieldConfig itemConfig: atmplConfig.getWrites() ){
              FieldConfig fc = toFieldConfig(itemConfig,null);
              hiddenFieldConfigs.add(fc);
              if (toFace != null && toFace.equals(232619515413569536L)) {
                if(hiddenFieldConfigMap.containsKey(itemConfig.getMstrucId())) {
                  fc.setId(hiddenFieldConfigMap.get(itemConfig.getMstrucId()).getId());
                }
                else {
                  hiddenFieldConfigMap.put(itemConfig.getMstrucId(),fc );
                }
              }
            }
          }

          if (atmplConfig.getPreposes() != null) {
            for(TmplCriteriaConfig item: atmplConfig.getPreposes() ){
              FieldConfig fc = toCriteriaConfig(item);
              hiddenFieldConfigs.add(fc);
              if (toFace != null && toFace.equals(232619515413569536L)) {
                if(hiddenFieldConfigMap.containsKey(item.getMstrucId())) {
                  fc.setId(hiddenFieldConfigMap.get(item.getMstrucId()).getId());
                }
                else {
                  hiddenFieldConfigMap.put(item.getMstrucId(),fc );
                }
              }
            }
          }

        }
      }
    }

    return hiddenFieldConfigs;
  }

  /**
   * With the detail face as target, only actions of that same face match. With any other target,
   * null included, three faces match: the faces buildLtmplConfig sorts into row actions, toolbar
   * actions and the edit action. current must be non-null.
   */
  private static boolean isFaceApplicable(Long current, Long toFace) {

    if(toFace != null && toFace.equals(232619515413569536L)) {
      return current.equals(232619515413569536L);
    }
    else {
      if((current.equals(232619466021445632L)||current.equals(232619498233700352L)||current.equals(232619584133046272L))){
        return true;
      }
    }

    return false;
  }

  /**
   * Matches the face that buildLtmplConfig turns into the detail-button and edit action; null
   * gives false.
   */
  private static boolean isEditAction(Long face) {
    return (face != null) && (face.equals(232619584133046272L));
  }

  /**
   * Builds the group's criteria in three parts: every criterion of the dcg template, an equals
   * criterion for each dfg field that has meta data, and the criteria of one acg template. The
   * chosen acg is the first whose id, as text, is in auths, or else the last in the list. Example:
   * for acgs [A, B, C], auths holding only B's id picks B, and auths holding none of them picks C.
   * dcg and acg entries are added even when buildCriteria returns null.
   */
  private List<RelationCondition> loadCriteriaList(TmplGroup group, Set<String> auths) {
    TmplDcgtmplConfig dcg = tmplService.getDcgtmplConfig(group.getDcgTmplId());
    List<RelationCondition> criteriaList = new ArrayList<>();

    if ((dcg != null) && (dcg.getCriterias() != null)) {
      for (TmplCriteriaConfig dc : dcg.getCriterias()) {
        RelationCondition fc = buildCriteria(dc);
        criteriaList.add(fc);
      }
    }

    TmplDfgtmplConfig fg = tmplService.getDfgtmplConfig(group.getDfgtmplId());
    if ((fg != null) && (fg.getFields() != null)) {
      fg.getFields().forEach(
          item -> {
            RelationCondition fc = buildFieldCriteria(item);
            if(fc != null) {
              criteriaList.add(fc);
            }
          }
      );
    }

    List<TmplAcgtmplConfig> acgs = group.getAcgTmpl();
    TmplAcgtmplConfig acg = null;
    if(acgs != null) {
      for(TmplAcgtmplConfig item : acgs) {
        // auths may be null here; then no acg matches and the last one is used.
        if(auths != null && auths.contains(item.getId().toString())){
          acg = item;
          break;
        }
      }
      if(acg == null && !acgs.isEmpty()){
        acg = acgs.get(acgs.size() - 1);
      }
    }

    if ((acg != null) && (acg.getCriterias() != null)) {
      for (TmplCriteriaConfig dc : acg.getCriterias()) {
        RelationCondition fc = buildCriteria(dc);
        criteriaList.add(fc);
      }
    }

    return criteriaList;
  }

  /**
   * Converts every ctmpl criterion, skipping those buildCriteria returns null for. The caller
   * ensures ctmplConfig is non-null.
   */
  private List<RelationCondition> buildCriteriaList(TmplCtmplConfig ctmplConfig) {
    List<RelationCondition> criteriaList = new ArrayList<>();
    if (ctmplConfig.getCriterias() != null) {
      for (TmplCriteriaConfig dc : ctmplConfig.getCriterias()) {
        RelationCondition fc = buildCriteria(dc);
        if(fc != null) {
          criteriaList.add(fc);
        }
      }
    }
    return criteriaList;
  }

  /**
   * Makes a required equals criterion on the field, with the field name as title, the item's
   * default value and the field's criteria input type. Returns null when the field is not in the
   * meta data.
   */
  private RelationCondition buildFieldCriteria(TmplFieldConfig item) {

    MStrucFieldVO field = mstrucService.getField(item.getMstrucId());
    if(field != null) {
      return new RelationCondition(item.getId(), field.getId(),null
          , field.getName(), "equals" , null,null,
          item.getDefaultValue(), true,
          field.getCriteriaInputType());
    }

    return null;
  }

  /**
   * True when the criterion is hidden, uses a relation comparator or is not available.
   */
  private static boolean isExcludedCriteria(TmplCriteriaConfig tc) {
    if (tc.isHidden() || isRelationType(tc.getComparator()) || !tc.isAvailable()) {
      return true;
    }
    return false;
  }

  /**
   * Looks fields up in the default MetaCache instance, not in this app's accessor. A found field
   * supplies the title and, when the criterion sets none, the control type. A missing field keeps
   * the criterion only if its comparator passes RelationCondition.isValidOperator, and then the
   * title is null. The group id falls back to the group the field belongs to. Returns null only
   * when the field is missing and the comparator is invalid.
   */
  private RelationCondition buildCriteria(TmplCriteriaConfig tc) {
    MetaAccessor sas = MetaCache.getDefaultInstance();
    String title = null;
    MStrucFieldVO field = sas.getField(tc.getMstrucId());
    String controlType = tc.getControlType();
    if (field != null) {
      title = field.getName();
      if (controlType == null) {
        controlType = field.getInputType();
      }
    } else if (!RelationCondition.isValidOperator(tc.getComparator())) {
      return null;
    }
    String mstrucGroupId = tc.getMstrucGroupId();
    if (mstrucGroupId == null) {
      MStrucFieldGroupVO smGroup = sas.getGroupOfField(tc.getMstrucId());
      if (smGroup != null)
      {
        mstrucGroupId = smGroup.getId();
      }
    }

    boolean required = tc.isRequired();
    FullLevelRelation relationInfo = buildRelationInfo(tc);
    List<String> groupNames = null;
    if (relationInfo != null) {
      groupNames = new ArrayList<>();
      groupNames.add(relationInfo.getLevel1Name());
    }

    RelationCondition fc =
        new RelationCondition(tc.getId(), tc.getMstrucId(), mstrucGroupId, title, tc.getComparator(), relationInfo,
            groupNames, tc.getDefaultValue(),
            required, controlType);
    // The correlation module becomes the description that callers use to split hidden criteria
    // from under criteria.
    fc.setDescription(tc.getCorrelationModule());
    return fc;
  }

  /**
   * Returns null unless the criterion's own field group resolves and yields a relation type name.
   * Level 2 and level 3 types are optional and stay null when their group is absent. Each level
   * takes the first name its group's relation set iterates to, so a group with several names
   * contributes only one of them.
   */
  private FullLevelRelation buildRelationInfo(TmplCriteriaConfig tc) {
    String mstrucGroupId = tc.getMstrucGroupId();
    String level1Type = null;
    MStrucFieldGroupVO group = mstrucService.getFieldGroup(mstrucGroupId);
    if (group != null) {
      Set<String> relationNames = group.getRelationTypeNames();
      level1Type = relationNames.iterator().next();
    }
    if (level1Type == null) {
      return null;
    }

    String level2SMGroupId = tc.getLevel2SMGroupId();
    String level2Operator = tc.getLevel2Comparator();
    String level2Type = null;
    MStrucFieldGroupVO level2Group = mstrucService.getFieldGroup(level2SMGroupId);
    if (level2Group != null) {
      Set<String> relationNames = level2Group.getRelationTypeNames();
      level2Type = relationNames.iterator().next();
    }

    String level3SMGroupId = tc.getLevel3SMGroupId();
    String level3Operator = tc.getLevel3Comparator();
    String level3Type = null;
    MStrucFieldGroupVO level3Group = mstrucService.getFieldGroup(level3SMGroupId);
    if (level3Group != null) {
      Set<String> relationNames = level3Group.getRelationTypeNames();
      level3Type = relationNames.iterator().next();
    }

    FullLevelRelation relationInfo =
        new FullLevelRelation(level1Type, level2SMGroupId, level2Operator, level2Type, level3SMGroupId, level3Operator,
            level3Type);

    return relationInfo;
  }

  /**
   * The four relation comparators. re3 is not among them; toCriteriaConfig handles it separately.
   */
  private static boolean isRelationType(String comparator) {
    return ("re1".equals(comparator))
        || ("re1n".equals(comparator))
        || ("re2".equals(comparator))
        || ("re2n".equals(comparator));
  }

  /**
   * Keeps only criteria that are not hidden, do not use a relation comparator and are available,
   * the same tests as isExcludedCriteria, and preserves their order.
   */
  private List<CriteriaConfig> visibleCriteriaConfigs(List<TmplCriteriaConfig> list) {
    List<CriteriaConfig> configs = new ArrayList<>();
    if (list != null) {
      for (TmplCriteriaConfig dc : list) {
        if (!dc.isHidden()) {
          if (!isRelationType(dc.getComparator())) {
            if (dc.isAvailable()) {
              CriteriaConfig cc = toCriteriaConfig(dc);
              configs.add(cc);
            }
          }
        }
      }
    }
    return configs;
  }

  /**
   * Converts every criterion without filtering; null input gives an empty list.
   */
  private List<CriteriaConfig> allCriteriaConfigs(List<TmplCriteriaConfig> list) {
    List<CriteriaConfig> configs = new ArrayList<>();
    if (list != null) {
      for (TmplCriteriaConfig dc : list) {
        CriteriaConfig cc = toCriteriaConfig(dc);
        configs.add(cc);
      }
    }
    return configs;
  }

  /**
   * Expects the group's edit detail template to exist, because its base fields are read directly.
   */
  private List<TmplFieldConfig> loadBaseFields(TmplGroup group) {
    TmplDtmplConfig dd = tmplService.getDtmplConfig(group.getEditDetailTemplateId());
    return dd.getBaseFields();
  }

  /**
   * Builds the config for a select dialog. It uses the same fill as the list view, but its only
   * buttons are refresh and, when the ctmpl has criteria and filtering is authorized, query.
   */
  @Override
  public final SelectConfig buildSelectConfig(TmplGroup group, Set<String> auths) {
    SelectConfig selectConfig = new SelectConfig();
    TmplLtmplConfig tg = tmplService.getLtmplConfig(group.getListTemplateId());
    TmplCtmplConfig ctmplConfig = tmplService.getCtmplConfig(group.getCtmplId());
    fillSelectConfig(selectConfig, group, tg, ctmplConfig,auths);
    List<String> buttons = new ArrayList<>();
    selectConfig.setButtons(buttons);
    buttons.add("ltmplRefresh");
    if ((ctmplConfig != null)
        && (ctmplConfig.getCriterias() != null)
        && (ctmplConfig.getCriterias().size() > 0)
        && isAuthorized(group.getQueryable(),"允许筛选", auths)) {
      buttons.add("query");
    }
    // Only the ctmpl criteria contribute defaults here, keyed as c_ plus the id.
    Map<String, String> criteriaDefValue = new HashMap<>();
    fillDefaultCriteriaValues(selectConfig.getCriterias(), criteriaDefValue);
    selectConfig.setDefaultCriteriaValue(criteriaDefValue);
    return selectConfig;
  }

  /**
   * Puts the optional order column (id 1) first, then one column per item, then the optional
   * operation column (id 2). For each item, the first reference item with the same mstruc id lends
   * its title through toColumnConfig. Example: with both flags on and two items, the ids come out
   * as 1, the two item ids, then 2.
   */
  private List<ColumnConfig> buildColumns(List<TmplFieldConfig> items, List<TmplFieldConfig> refItems, boolean showOrderCol, boolean showOptCol) {
    List<ColumnConfig> columns = new ArrayList<>();
    if (showOrderCol){
      ColumnConfig orderColumnConfig = new ColumnConfig();
      orderColumnConfig.setId(Long.valueOf(1));
      orderColumnConfig.setTitle("序号");
      columns.add(orderColumnConfig);
    }
    if (items != null) {
      TmplFieldConfig refitem;
      for (TmplFieldConfig item : items) {
        refitem = null;
        if(refItems != null) {
          for(TmplFieldConfig resultItem : refItems) {
            if(resultItem.getMstrucId().equals(item.getMstrucId())) {
              refitem = resultItem;
              break;
            }
          }
        }
        ColumnConfig cc = toColumnConfig(item,refitem);
        columns.add(cc);
      }
    }
    if( showOptCol ){
      ColumnConfig optColumnConfig = new ColumnConfig();
      optColumnConfig.setId(Long.valueOf(2));
      optColumnConfig.setTitle("操作");
      columns.add(optColumnConfig);
    }
    return columns;
  }

  /**
   * Returns null for null input. The control type comes from the meta field's criteria input type.
   * The ext control type is the template's own control type, or entity-select when none is set and
   * any of the three level comparators is re3. The comparator is not copied here; callers that
   * need it set it themselves.
   */
  private CriteriaConfig toCriteriaConfig(TmplCriteriaConfig item) {
    if (item == null) {
      return null;
    }

    CriteriaConfig cc = new CriteriaConfig();
    cc.setId(item.getId());
    cc.setTitle(item.getTitle());
    cc.setOrder(item.getOrder());
    cc.setMstrucId(item.getMstrucId());
    cc.setRequired(item.isRequired());
    if (item.getMstrucId() != null) {
      MStrucFieldVO field = mstrucService.getField(item.getMstrucId());
      if (field != null)
      {
        cc.setControlType(mstrucService.getField(item.getMstrucId()).getCriteriaInputType());
      }

    }
    cc.setExtControlType(item.getControlType());
    if ((cc.getExtControlType() == null)
        && (
        ("re3".equals(item.getComparator()))
            || ("re3".equals(item.getLevel2Comparator()))
            || ("re3".equals(item.getLevel3Comparator()))))
    {
      cc.setExtControlType("entity-select");
    }
    cc.setDefaultValue(item.getDefaultValue());
    return cc;
  }

  /**
   * Returns null for a null item. The meta name comes from the reference item's mstruc title when
   * one is given, else from the meta field title. The control type is the item's show control
   * type, else relselect for a field that points at a module, else the field's ext input type. A
   * detail button is added when the item refers to a group.
   */
  private ColumnConfig toColumnConfig(TmplFieldConfig item, TmplFieldConfig refitem ) {
    if (item == null)
    {
      return null;
    }
    ColumnConfig cc = new ColumnConfig();
    cc.setId(item.getId());
    cc.setTitle(item.getTitle());
    cc.setMstrucId(item.getMstrucId());
    cc.setHidden(item.isHidden());
    cc.setEllipsisLength(item.getEllipsisLength());

    if (StringHelper.isNotBlank(item.getMstrucId()) || refitem != null) {
      MStrucFieldVO field = mstrucService.getField(item.getMstrucId());
      if (field != null) {
        cc.setItemCode(field.getItemCode());
      }
      cc.setMstrucName(refitem == null? field == null?null:field.getTitle(): refitem.getMstrucTitle());
    }
    cc.setOrder(item.getOrder());

    MStrucFieldVO field = mstrucService.getField(item.getMstrucId());
    if(item.getShowControlType() != null ) {
      cc.setControlType(item.getShowControlType());
    }
    else if (field != null) {
      if (field.getPointModuleName() != null) {
        cc.setControlType("relselect");
      } else {
        cc.setControlType(field.getExtInputType());
      }
    }
    List<String> buttons = new ArrayList<>();
    if (item.getRefGroupId() != null) {
      buttons.add("detail");
    }
    cc.setButtons(buttons);
    return cc;
  }

  /**
   * hiddenFieldConfigMap is keyed by mstruc id. It is null except in calls from buildDtmplConfig;
   * see fillActionConfig.
   */
  private ActionConfig toActionConfig(TmplGroupAction ga, Map<String, FieldConfig> hiddenFieldConfigMap) {
    ActionConfig ac = new ActionConfig();
    ac.setId(ga.getId());
    ac.setTitle(ga.getTitle());
    ac.setOrder(ga.getOrder());
    ac.setMultible(ga.isMultiple());
    TmplAtmplConfig at = tmplService.getAtmplConfig(ga.getAtmplId());
    fillActionConfig(at, ac, hiddenFieldConfigMap);
    return ac;
  }

  /**
   * When at is null, only the empty field lists are set. When
   * hiddenFieldConfigMap is given, prepose and write ids are replaced by the hidden field id for
   * the same mstruc id. Follows keep their own ids.
   */
  private void fillActionConfig(TmplAtmplConfig at, ActionConfig ac, Map<String, FieldConfig> hiddenFieldConfigMap) {
    // Button type and shape ids are turned into names through BeforeExeConfirmFormatter.nameOf.
    if (at != null) {
      ac.setTip(at.getTip());
      ac.setButtonType(BeforeExeConfirmFormatter.nameOf(at.getButtonType()));
      ac.setButtonShape(BeforeExeConfirmFormatter.nameOf(at.getButtonShape()));
      ac.setDanger(at.isDanger());
    }
    List<FieldConfig> follows = new ArrayList<>();
    List<FieldConfig> prepos = new ArrayList<>();
    List<FieldConfig> writes = new ArrayList<>();
    ac.setFollows(follows);
    ac.setPreposes(prepos);
    ac.setWrites(writes);
    if (at != null) {
      ac.setModuleName(at.getModuleName());
      ac.setBeforeExeConfirm(at.getBeforeExeConfirmStr());
      ac.setIcon(at.getIcon());
      if (at.getPreposes() != null) {
        for (TmplCriteriaConfig tc : at.getPreposes()) {
          CriteriaConfig cc = toCriteriaConfig(tc);
          if(hiddenFieldConfigMap != null && hiddenFieldConfigMap.containsKey(tc.getMstrucId())) {
            cc.setId(hiddenFieldConfigMap.get(tc.getMstrucId()).getId());
          }
          // The comparator is copied here because toCriteriaConfig leaves it unset.
          cc.setComparator(tc.getComparator());
          prepos.add(cc);
        }
      }
      if (at.getWrites() != null) {
        for (TmplFieldConfig tc : at.getWrites()) {
          FieldConfig cc = toFieldConfig(tc,null);
          if(hiddenFieldConfigMap != null && hiddenFieldConfigMap.containsKey(tc.getMstrucId())) {
            cc.setId(hiddenFieldConfigMap.get(tc.getMstrucId()).getId());
          }
          writes.add(cc);
        }
      }
      if (at.getFollows() != null) {
        for (TmplFieldConfig tc : at.getFollows()) {
          FieldConfig cc = toFieldConfig(tc,null);
          follows.add(cc);
        }
      }
      // Embedded actions are built only when an action template exists; otherwise extActionConfigs
      // stays unset.
      List<BaseActionConfig> embActionConfigs = buildEmbedActions(at);
      ac.setExtActionConfigs(embActionConfigs);
    }
  }

  /**
   * Returns null when the atmpl embeds nothing. Otherwise it returns one BaseActionConfig per
   * embedded atmpl found, with its module name, writes and follows, and skips ids with no atmpl.
   * Preposes of embedded atmpls are not carried over.
   */
  private List<BaseActionConfig> buildEmbedActions(TmplAtmplConfig at) {
    List<BaseActionConfig> embActionConfigs =null;
    List<Long> embAtmpls = at.getEmbAtmpls();
    if((embAtmpls != null) && !embAtmpls.isEmpty()){
      embActionConfigs = new ArrayList<>();
      for(Long id : embAtmpls) {
        TmplAtmplConfig embAtmpl = tmplService.getAtmplConfig(id);
        if( embAtmpl != null) {
          BaseActionConfig actionConfig = new BaseActionConfig();
          embActionConfigs.add(actionConfig);
          actionConfig.setModuleName(embAtmpl.getModuleName());
          List<FieldConfig> follows = new ArrayList<>();
          List<FieldConfig> writes = new ArrayList<>();
          actionConfig.setFollows(follows);
          actionConfig.setWrites(writes);
          if (embAtmpl.getWrites() != null) {
            for (TmplFieldConfig tc : embAtmpl.getWrites()) {
              FieldConfig cc = toFieldConfig(tc,null);
              writes.add(cc);
            }
          }
          if (embAtmpl.getFollows() != null) {
            for (TmplFieldConfig tc : embAtmpl.getFollows()) {
              FieldConfig cc = toFieldConfig(tc,null);
              follows.add(cc);
            }
          }
        }
      }
    }
    return embActionConfigs;
  }

  /**
   * An empty correlation type defaults to list.
   */
  private static CQueryConfig toCQueryConfig(TmplGroupCQuery ga) {
    CQueryConfig ac = new CQueryConfig();
    ac.setId(ga.getId());
    ac.setTitle(ga.getTitle());
    ac.setOrder(ga.getOrder());
    ac.setPath(ga.getCorrelationPath());
    ac.setType((StringUtils.isEmpty(ga.getCorrelationType()) ? "list" :  ga.getCorrelationType() ));
    return ac;
  }

  /**
   * Returns null when the jump template is missing or its path is blank. Params whose type equals
   * 307154008501166080L go to route params, all others to search params. The param lists stay
   * unset when the template has no params.
   */
  private JumpConfig toJumpConfig(TmplGroupJump ga) {
    JumpConfig jc = new JumpConfig();
    jc.setId(ga.getId());
    jc.setTitle(ga.getTitle());
    jc.setOrder(ga.getOrder());
    TmplJtmplConfig jt = tmplService.getJtmplConfig(ga.getJtmplId());
     if((jt != null) && !StringHelper.isBlank(jt.getPath())){
       jc.setModuleName(jt.getModuleName());
       jc.setPath(jt.getPath());
       jc.setTokenName(jt.getTokenName());
       List<TmplJtmplParamConfig> prms = jt.getParams();
       if(prms != null) {
         List<FieldConfig> sps = new ArrayList<>();
         List<FieldConfig> rps = new ArrayList<>();
         jc.setRouteParams(rps);
         jc.setSearchParams(sps);
         for(TmplJtmplParamConfig ps :prms) {
           FieldConfig fc = new FieldConfig();
           // Comparing with a long literal unboxes the type, which is why it is checked for null
           // first.
           if((ps.getType()!= null) && (307154008501166080L == ps.getType()))
           {
             rps.add(fc);
           }
           else
           {
             sps.add(fc);
           }
           fc.setId(ps.getId());
           fc.setTitle(ps.getTitle());
           fc.setMstrucId(ps.getMstrucId());
           fc.setDefaultValue(ps.getConstantValue());
         }
       }
       return jc;
     } else {
       return null;
     }
  }

  /**
   * Copies the ratmpl id, title and order, the same fields buildLtmplConfig sets inline.
   */
  private static RActionConfig toRActionConfig(TmplGroupRAction ga) {
    RActionConfig ac = new RActionConfig();
    ac.setId(ga.getRatmplId());
    ac.setTitle(ga.getTitle());
    ac.setOrder(ga.getOrder());
    return ac;
  }


  /**
   * Builds the statistics view. Custom queries are split by face without auth checks. When the
   * list template exists, criteria templates get order tags: 2 for ctmpl criteria, 1 for ucg
   * criteria and 3 for spg field criteria. ctmpl criteria also fill criterias, ucg criteria fill
   * the drilling params and spg fields fill the re-stat params. dcg criteria are split into hidden
   * and under lists by description.
   */
  @Override
  public final StatViewConfig buildStatViewConfig(TmplGroup group, Set<String> auths) {
    StatViewConfig config = new StatViewConfig();
    config.setId(group.getId());
    config.setTitle(group.getTitle());
    config.setModuleName(group.getModuleName());
    config.setIgnoreQueryContext(group.isIgnoreQueryContext());

    List<CQueryConfig> cQuerys = new ArrayList<>();
    config.setCQuerys(cQuerys);
    List<CQueryConfig> rowCQuerys = new ArrayList<>();
    config.setRowCQuerys(rowCQuerys);
    List<TmplGroupCQuery> cQueries = group.getCquerys();
    if (cQueries != null) {
      tmplService.getLtmplConfig(group.getListTemplateId()).getColumns();
      for (TmplGroupCQuery groupAction : cQueries) {
        if (groupAction.getFace().equals("list")) {
          cQuerys.add(toCQueryConfig(groupAction));
        } else if (groupAction.getFace().equals("list-row")) {
          rowCQuerys.add(toCQueryConfig(groupAction));
        }
      }
    }

    List<String> charTypes = new ArrayList<>();
    Long ct = group.getRefL2ChartType();
    // The list always gets exactly one entry, so the showChart check further down always passes.
    charTypes.add(BeforeExeConfirmFormatter.nameOf(ct));
    config.setChartType(charTypes);

    TmplLtmplConfig tg = tmplService.getLtmplConfig(group.getListTemplateId());
    List<FieldConfig> reStatParams = new ArrayList<>();
    List<CriteriaConfig> drillingParams = new ArrayList<>();
    if(tg  != null) {
      config.setSortMStrucFieldId(tg.getSortColumn());
      List<CriteriaConfig> ccs = new ArrayList<>();
      config.setReStatParams(reStatParams);
      config.setCriterias(ccs);
      List<RelationCondition> criteriaTmpls = new ArrayList<>();
      config.setCriteriaTmpls(criteriaTmpls);
      config.setDrillingParams(drillingParams);
      List<RelationCondition> hiddenCriteriaTmpls = new ArrayList<>();
      config.setHiddenCriteriaTmpls(hiddenCriteriaTmpls);
      List<RelationCondition> underCriteriaTmpls = new ArrayList<>();
      config.setUnderCriteriaTmpls(underCriteriaTmpls);


      TmplCtmplConfig ctmplConfig = tmplService.getCtmplConfig(group.getCtmplId());
      if ((ctmplConfig != null) && (ctmplConfig.getCriterias() != null)) {

        for (TmplCriteriaConfig dc : ctmplConfig.getCriterias()) {
          RelationCondition fc = buildCriteria(dc);
          criteriaTmpls.add(fc);
          fc.setOrder(2);
          CriteriaConfig cc = toCriteriaConfig(dc);
          ccs.add(cc);
        }
      }
      // The same variable is reused for the ucg template, which goes through the same conversion
      // but is tagged 1 and feeds drilling params.
      ctmplConfig = tmplService.getCtmplConfig(group.getUcgTmplId());
      if ((ctmplConfig != null) && (ctmplConfig.getCriterias() != null)) {
        for (TmplCriteriaConfig dc : ctmplConfig.getCriterias()) {
          RelationCondition fc = buildCriteria(dc);
          criteriaTmpls.add(fc);
          fc.setOrder(1);
          CriteriaConfig cc = toCriteriaConfig(dc);
          drillingParams.add(cc);
        }
      }

      TmplSpgtmplConfig spg = tmplService.getSpgtmplConfig(group.getSpgTmplId());
      if ((spg != null) && (spg.getFields() != null)) {
        for (TmplFieldConfig item : spg.getFields()) {
          RelationCondition fc = buildFieldCriteria(item);
          criteriaTmpls.add(fc);
          fc.setOrder(3);
          FieldConfig cc = toFieldConfig(item,null);
          reStatParams.add(cc);
        }
      }

      TmplDcgtmplConfig dcg = tmplService.getDcgtmplConfig(group.getDcgTmplId());
      if ((dcg != null) && (dcg.getCriterias() != null)) {
        for (TmplCriteriaConfig dc : dcg.getCriterias()) {
          RelationCondition fc = buildCriteria(dc);
          if(StringUtils.isEmpty(fc.getDescription())) {
            hiddenCriteriaTmpls.add(fc);
          }
          else {
            underCriteriaTmpls.add(fc);
          }
        }
      }

      List<ColumnConfig> columns = new ArrayList<>();
      config.setColumns(columns);
      List<TmplFieldConfig> items = tg.getColumns();
      if (items != null) {
        for (TmplFieldConfig item : items) {
          ColumnConfig cc = toColumnConfig(item,null);
          cc.setStatColType(item.getCalculatedItemType());
          MStrucFieldVO field = mstrucService.getField(item.getMstrucId());
          if (field != null) {
            cc.setItemCode(field.getItemCode());
          }
          columns.add(cc);
        }
      }
    }

    List<String> buttons = new ArrayList<>();
    config.setButtons(buttons);
    // statRefresh, query and drilling are always present.
    buttons.add("statRefresh");
    buttons.add("query");
    buttons.add("drilling");

    if( (config.getChartType() != null ) && ( config.getChartType().size() > 0)  ) {
      buttons.add("showChart");
    }

    if(isAuthorized(group.getExportable(),"列表导出", auths)) {
      buttons.add("exportLtmplExcel");
    }

    if(isAuthorized(group.getRestatable(),"可重新统计", auths)) {
      buttons.add("reStat");
    }

    if( group.getRefL2StatView() != null ) {
      buttons.add("analysis");
    }

    Map<String, String> criteriaDefValue = new HashMap<>();
    fillDefaultCriteriaValues(config.getCriterias(), criteriaDefValue);
    // Drilling defaults are written after the criteria defaults, so a drilling criterion
    // overwrites one with the same id.
    fillDefaultCriteriaValues(config.getDrillingParams(), criteriaDefValue);
    config.setDefaultCriteriaValue(criteriaDefValue);
    return config;
  }

  /**
   * Converts every group action without auth or face filtering, in group order.
   */
  @Override
  public final Collection<ActionConfig> getActionConfigs(TmplGroup group) {
    List<ActionConfig> actions = new ArrayList<>();
    List<TmplGroupAction> groupActions = group.getActions();
    if (groupActions != null) {
      for (TmplGroupAction groupAction : groupActions) {
        ActionConfig ac = toActionConfig(groupAction,null);
        actions.add(ac);
      }
    }

    return actions;
  }

  /**
   * Converts every jump without filtering; a jump whose template is missing or has a blank path
   * appears as null.
   */
  @Override
  public final Collection<JumpConfig> getJumpConfigs(TmplGroup group) {
    List<JumpConfig> jumps = new ArrayList<>();
    List<TmplGroupJump> groupJumps = group.getJumps();
    if (groupJumps != null) {
      for (TmplGroupJump groupJump : groupJumps) {
        JumpConfig jc = toJumpConfig(groupJump);
        jumps.add(jc);
      }
    }
    return jumps;
  }

  /**
   * Builds a service config from a TmplKaruiServ. It takes its detail template through
   * fillDtmplConfig without auths, its criteria as relation conditions from the referenced ltmpl
   * field criteria, its action template, and its response meta through ServMetaConverter. Request
   * post meta is converted only for the single-update and multi-update types.
   */
  @Override
  public final KaruiServConfig buildKaruiServConfig(TmplKaruiServ ks, Set<String> auths) {
    KaruiServConfig config = new KaruiServConfig();
    config.setId(ks.getId());
    config.setTitle(ks.getTitle());
    config.setType(ks.getType());
    config.setModuleName(ks.getModuleName());
    config.setPath(ks.getPath());
    config.setDescription(ks.getDescription());

    TmplDtmplConfig dc = tmplService.getDtmplConfig(ks.getDtmplId());
    if(dc != null) {
      DtmplConfig dtmplConfig = new DtmplConfig();
      // With null auths, fillDtmplConfig still works as long as no sub-group's classified add
      // needs auth, since auths is read only in that case.
      this.fillDtmplConfig(dtmplConfig, dc, null);
      config.setDtmplConfig(dtmplConfig);
    }
    TmplLtmplConfig lc = tmplService.getLtmplConfig(ks.getLtmplId());
    if(lc != null) {
      LtmplConfig ltmplConfig = new LtmplConfig();
      config.setLtmplConfig(ltmplConfig);
    }

    List<KsCriteriaConfig> ksCriterias = new ArrayList<>();
    config.setKsCriteriaConfigs(ksCriterias);
    List<TmplKaruiServCriteria> criterias = ks.getCriterias();
    if (criterias != null) {
      for (TmplKaruiServCriteria csc : criterias) {
        // Each service criterion gets a config even without an ltmpl field id; its criteria
        // template then stays unset.
        KsCriteriaConfig kc = new KsCriteriaConfig();
        ksCriterias.add(kc);
        kc.setId(csc.getId());
        kc.setTitle(csc.getName());
        if (csc.getLtmplFieldId() != null) {
          TmplCriteriaConfig cc = tmplService.getCriteriaConfig(csc.getLtmplFieldId());
          RelationCondition fc = buildCriteria(cc);
          kc.setCriteriaTmpl(fc);
        }
      }
    }

    TmplAtmplConfig ac = tmplService.getAtmplConfig(ks.getAtmplId());
    if (ac != null) {
      ActionConfig actionConfig = new ActionConfig();
      fillActionConfig(ac, actionConfig, null);
      config.setAction(actionConfig);
    }

    if(ks.getResponseMeta()!= null) {
      config.setResponseMeta(ServMetaConverter.convert(tmplService, ks.getResponseMeta()));
    }
    if((ks.getRequestPostMeta()!= null)&&("single-update".equals(config.getType()) || ("multi-update".equals(config.getType())) )) {
      config.setRequestPostMeta(ServMetaConverter.convert(tmplService, ks.getRequestPostMeta()));
    }

    return config;
  }

  /**
   * Builds a column the same way the statistics view does inline: a column, plus the calculated
   * item type and the meta field's item code.
   */
  private ColumnConfig toStatColumnConfig(TmplFieldConfig item) {
    ColumnConfig cc = toColumnConfig(item,null);
    cc.setStatColType(item.getCalculatedItemType());
    MStrucFieldVO field = mstrucService.getField(item.getMstrucId());
    if (field != null) {
      cc.setItemCode(field.getItemCode());
    }
    return cc;
  }

  /**
   * Shared by the add, view and by-id detail builders. Hidden fields for the detail face are set
   * on dc before fillDtmplConfig, which reads them to lend ids to visible fields. Then premises
   * come from the dfg template, fields whose mstruc id is a premise are disabled, actions are
   * split into the detail action list and the edit action, detail-face custom queries are kept,
   * and buttons are appended after the refresh button.
   */
  private DtmplConfig buildDtmplConfig(TmplGroup group, TmplDtmplConfig detailConfig, TmplDfgtmplConfig df, Set<String> auths) {
    DtmplConfig dc = new DtmplConfig();
    List<FieldConfig> hiddenFieldConfigs = collectHiddenFields(group,Long.valueOf(232619515413569536L));
    dc.setHiddenFieldConfigs(hiddenFieldConfigs);

    fillDtmplConfig(dc, detailConfig,auths);
    dc.setAutoSaveInterval(group.getAutosaveFunc());

    List<FieldBase> preConditions = new ArrayList<>();
    dc.setPremises(preConditions);

    List<TmplFieldConfig> dfConfigs = null;
    if(df != null) {
      dfConfigs = df.getFields();
    }
    Set<String> dfMstrucIds = new HashSet<>();
    if(dfConfigs != null) {
      for(TmplFieldConfig dfConfig : dfConfigs) {
        dfMstrucIds.add(dfConfig.getMstrucId());
        FieldBase fc = new FieldBase();
        fc.setMstrucId(dfConfig.getMstrucId());
        MStrucFieldVO field = mstrucService.getField(dfConfig.getMstrucId());
        if (field != null) {
          fc.setMstrucName(field.getTitle());
        }
        fc.setTitle(dfConfig.getTitle());
        fc.setDefaultValue(dfConfig.getDefaultValue());
        fc.setId(dfConfig.getId());
        preConditions.add(fc);
      }

      // Runs after fillDtmplConfig so that the groups exist; fields fixed by a premise become
      // read-only.
      for(FieldGroupConfig fieldGroupConfig : dc.getGroups()) {
        for(FieldConfig fc: fieldGroupConfig.getFields()) {
          if((dfMstrucIds.contains(fc.getMstrucId()))) {
            fc.setDisabled(true);
          }
        }
      }
    }

    List<ActionConfig> actions = new ArrayList<>();
    dc.setActions(actions);
    List<TmplGroupAction> groupActions = group.getActions();

    List<FieldConfig> hiddenFields = dc.getHiddenFieldConfigs();
    // Keyed by mstruc id, so the last hidden field wins when several share one; with the detail
    // face they already share an id.
    Map<String, FieldConfig> hiddenFieldConfigMap = new HashMap<>();
    if(hiddenFields != null) {
      for(FieldConfig tgc : hiddenFields) {
        hiddenFieldConfigMap.put(tgc.getMstrucId(),tgc);
      }
    }

    if (groupActions != null) {
      for (TmplGroupAction groupAction : groupActions) {
        ActionConfig ac = toActionConfig(groupAction, hiddenFieldConfigMap);
        // Each action is converted first, and one matching neither the detail face nor the edit
        // face is then dropped.
        if(isFaceApplicable(groupAction.getFace(),Long.valueOf(232619515413569536L))) {
          actions.add(ac);
        }
        else if (isEditAction(groupAction.getFace())) {
          dc.setEditAction(ac);
        }
      }
    }

    List<CQueryConfig> cQuerys = new ArrayList<>();
    dc.setCQuerys(cQuerys);
    List<TmplGroupCQuery> cQueries = group.getCquerys();
    if (cQueries != null) {
      for (TmplGroupCQuery groupAction : cQueries) {
        // Only custom queries with the string face "detail" are kept.
        if (groupAction.getFace().equals("detail")) {
          cQuerys.add(toCQueryConfig(groupAction));
        }
      }
    }

    // Appends to the list fillDtmplConfig created, after dtmplRefresh.
    Collection<String> buttons = dc.getButtons();
    if (isAuthorized(group.getSavable(),"保存按钮", auths)) {
      buttons.add("dtmplSave");
    }
    if(isAuthorized(group.getDetailExportable(),"详情导出", auths)) {
      buttons.add("exportDtmplExcel");
    }
    if(isAuthorized(group.getEditable(),"允许编辑", auths)) {
      buttons.add("dtmplEdit");
    }
    if(isAuthorized(group.getHistoryable(),"历史查看", auths)) {
      buttons.add("history");
    }
    if(isAuthorized(group.getFusionable(),"允许融合", auths)) {
      buttons.add("fusionMode");
    }
    dc.setSaveJumpTo(group.getSaveJumpToMark());
    return dc;
  }

  /**
   * Builds the add form from the edit detail template, not the add detail template, together with
   * the group's dfg premises.
   */
  @Override
  public final DtmplConfig buildAddDtmplConfig(TmplGroup group, Set<String> auths) {
    TmplDtmplConfig detailConfig = tmplService.getDtmplConfig(group.getEditDetailTemplateId());
    TmplDfgtmplConfig ddgConfig = tmplService.getDfgtmplConfig(group.getDfgtmplId());
    return buildDtmplConfig(group, detailConfig, ddgConfig, auths);
  }

  /**
   * Uses the view detail template, falling back to the edit detail template when none is set.
   */
  @Override
  public final DtmplConfig buildViewDtmplConfig(TmplGroup group, Set<String> auths) {
    Long detailTemplateId = group.getViewDetailTemplateId();
    if (detailTemplateId == null) {
      detailTemplateId = group.getEditDetailTemplateId();
    }
    TmplDtmplConfig detailConfig = tmplService.getDtmplConfig(detailTemplateId);
    TmplDfgtmplConfig ddgConfig = tmplService.getDfgtmplConfig(group.getDfgtmplId());
    return buildDtmplConfig(group, detailConfig,ddgConfig, auths);
  }

  /**
   * Chooses the detail template in this order: the classified add with id cdtId, the group's add
   * template, then the edit template. Example: an unknown cdtId and no add template give the edit
   * template.
   */
  @Override
  public final DtmplConfig buildDtmplConfigById(TmplGroup group, Long cdtId, Set<String> auths) {
    Long detailTemplateId = null;
    TmplGroupAdd cdt = group.getClassifiedAdd(cdtId);
    if (cdt != null) {
      detailTemplateId = cdt.getDtmplId();
    }
    if (detailTemplateId == null) {
      detailTemplateId = group.getAddDetailTemplateId();
    }
    if (detailTemplateId == null) {
      detailTemplateId = group.getEditDetailTemplateId();
    }
    TmplDtmplConfig detailConfig = tmplService.getDtmplConfig(detailTemplateId);
    TmplDfgtmplConfig ddgConfig = tmplService.getDfgtmplConfig(group.getDfgtmplId());
    return buildDtmplConfig(group, detailConfig, ddgConfig, auths);
  }

  /**
   * Maps template field ids to meta fields from the edit, add and classified add detail templates,
   * jump params and action writes, follows and preposes. A later source overwrites an earlier one
   * for the same id, and fields without meta data are left out.
   */
  @Override
  public final Map<Long, MStrucFieldVO> getFieldMap(TmplGroup group) {
    Map<Long, MStrucFieldVO> mapping = new HashMap<>();
    collectFieldVos(mapping, tmplService.getDtmplConfig(group.getEditDetailTemplateId()));
    collectFieldVos(mapping, tmplService.getDtmplConfig(group.getAddDetailTemplateId()));
    List<TmplGroupAdd> cats = group.getClassifiedAdds();
    if (cats != null) {
      for (TmplGroupAdd cat : cats) {
        collectFieldVos(mapping, tmplService.getDtmplConfig(cat.getDtmplId()));
      }
    }

    List<TmplGroupJump> jumps = group.getJumps();
    if(jumps != null ) {
      for(TmplGroupJump groupjump: jumps){
        TmplJtmplConfig jc = tmplService.getJtmplConfig(groupjump.getJtmplId());
        if(jc != null) {
          List<TmplJtmplParamConfig> params = jc.getParams();
          if(params != null) {
            for(TmplJtmplParamConfig item: params) {
              MStrucFieldVO fieldVo = mstrucService.getField(item.getMstrucId());
              if (fieldVo != null) {
                mapping.put(item.getId(), fieldVo);
              }
            }
          }
        }
      }
    }

    List<TmplGroupAction> actions = group.getActions();
    if(actions != null) {
      for(TmplGroupAction action: actions) {
        TmplAtmplConfig atmplConfig = tmplService.getAtmplConfig(action.getAtmplId());
        if(atmplConfig != null) {
          if (atmplConfig.getWrites() != null) {
            for(TmplFieldConfig item : atmplConfig.getWrites()){
              MStrucFieldVO fieldVo = mstrucService.getField(item.getMstrucId());
              if (fieldVo != null) {
                mapping.put(item.getId(), fieldVo);
              }
            }
          }
          if (atmplConfig.getFollows() != null) {
            for(TmplFieldConfig item : atmplConfig.getFollows()) {
              MStrucFieldVO fieldVo = mstrucService.getField(item.getMstrucId());
              if (fieldVo != null) {
                mapping.put(item.getId(), fieldVo);
              }
            }
          }
          if (atmplConfig.getPreposes() != null) {
            for(TmplCriteriaConfig item : atmplConfig.getPreposes()) {
              MStrucFieldVO fieldVo = mstrucService.getField(item.getMstrucId());
              if (fieldVo != null) {
                mapping.put(item.getId(), fieldVo);
              }
            }
          }
        }
      }
    }
    return mapping;
  }

  /**
   * A null template is ignored; a non-null template must have a non-null group list.
   */
  private void collectFieldVos(Map<Long, MStrucFieldVO> mapping, TmplDtmplConfig detailConfig) {
    if (detailConfig == null) {
      return;
    }
    List<TmplFieldGroupConfig> groups = detailConfig.getGroups();
    for (TmplFieldGroupConfig groupItem : groups) {
      if (groupItem.getFields() != null) {
        for (TmplFieldConfig item : groupItem.getFields()) {
          MStrucFieldVO fieldVo = mstrucService.getField(item.getMstrucId());
          if (fieldVo != null) {
            mapping.put(item.getId(), fieldVo);
          }
        }
      }
    }
  }

  /**
   * Maps template field group ids to meta field groups over the edit, add and classified add
   * detail templates, leaving out groups without meta data.
   */
  @Override
  public final Map<Long, MStrucFieldGroupVO> getFieldGroupMap(TmplGroup group) {
    Map<Long, MStrucFieldGroupVO> mapping = new HashMap<>();
    collectFieldGroupVos(mapping, tmplService.getDtmplConfig(group.getEditDetailTemplateId()));
    collectFieldGroupVos(mapping, tmplService.getDtmplConfig(group.getAddDetailTemplateId()));
    List<TmplGroupAdd> cats = group.getClassifiedAdds();
    if (cats != null) {
      for (TmplGroupAdd cat : cats) {
        collectFieldGroupVos(mapping, tmplService.getDtmplConfig(cat.getDtmplId()));
      }
    }
    return mapping;
  }

  private void collectFieldGroupVos(Map<Long, MStrucFieldGroupVO> mapping, TmplDtmplConfig detailConfig) {
    if (detailConfig == null) {
      return;
    }
    List<TmplFieldGroupConfig> groups = detailConfig.getGroups();
    for (TmplFieldGroupConfig groupItem : groups) {
      MStrucFieldGroupVO groupVo = mstrucService.getFieldGroup(groupItem.getMstrucGroupId());
      if (groupVo != null)
      {
        mapping.put(groupItem.getId(), groupVo);
      }
    }
  }

  /**
   * Builds a detail config from a template alone, with no hidden fields, premises or actions.
   */
  @Override
  public final DtmplConfig buildDtmplConfig(TmplDtmplConfig config, Set<String> auths) {
    DtmplConfig result = new DtmplConfig();
    fillDtmplConfig(result, config, auths);
    return result;
  }

  /**
   * Fills dc from the template and returns the same dc. For each field group it sets the type,
   * display flags, buttons and size limits. Groups that point at another template group also get
   * that group's hidden fields and row actions. Reads dc's hidden field configs, so callers that
   * want id lending must set them before calling. Replaces the button list with a new one holding
   * only dtmplRefresh.
   */
  private DtmplConfig fillDtmplConfig(DtmplConfig dc, TmplDtmplConfig config, Set<String> auths) {
    dc.setId(config.getId());
    dc.setTitle(config.getTitle());
    dc.setTip(config.getTip());
    dc.setButtonPosition(BeforeExeConfirmFormatter.nameOf(config.getButtonPosition()));
    dc.setModuleName(config.getModuleName());

    List<FieldGroupConfig> groupConfigs = new ArrayList<>();
    dc.setGroups(groupConfigs);
    List<TmplFieldGroupConfig> groups = config.getGroups();

    List<FieldConfig> hiddenFieldConfigs = dc.getHiddenFieldConfigs();

    if (groups != null) {
      for (TmplFieldGroupConfig groupConfig : groups) {
        FieldGroupConfig fgc = new FieldGroupConfig();
        fgc.setId(groupConfig.getId());
        fgc.setTitle(groupConfig.getTitle());
        fgc.setTip(groupConfig.getTip());
        fgc.setOrder(groupConfig.getOrder());
        fgc.setReadOnly(groupConfig.isReadOnly());
        fgc.setMStrucFieldGroup(mstrucService.getFieldGroup(groupConfig.getMstrucGroupId()));
        // The group type id picks relation, embed or plain field group. A relation group whose
        // meta group has no relation names keeps a null type.
        if (groupConfig.getType().equals(232615052942548992L)) {
          Set<String> names = fgc.getMStrucFieldGroup().getRelationTypeNames();
          if (names != null) {
            fgc.setRelationNames(new ArrayList<>(names));
            fgc.setType("relation");
            // The relation name is shown only when there is more than one to choose from.
            fgc.setShowRelationName(names.size() > 1);
          }
        } else if(groupConfig.getType().equals(326455406845796352L)) {
          fgc.setType("embed");
        }else {
          fgc.setType("fieldGroup");
        }

        Long btnType = groupConfig.getEmbedType();
        String btnTitle = "详情";
        if (btnType != null) {
          // Without an embed type, the button title stays the default string.
          btnTitle =  MenuBuilder.titleOf(groupConfig.getEmbedType());
        }
        fgc.setEmbedType(btnTitle);

        fgc.setCodeSourceFieldMstrucId(groupConfig.getCodeSourceFieldMstrucId());
        fgc.setPageSourceFieldMstrucId(groupConfig.getPageSourceFieldMstrucId());
        fgc.setPointSourceId((groupConfig.getRabcTmplGroupId() == null) ? null : groupConfig.getRabcTmplGroupId().toString());

        // Groups with a null type are left out of the result, though the rest of the loop still
        // runs on them.
        if(fgc.getType() != null) {
          groupConfigs.add(fgc);
        }

        List<FieldConfig> fieldConfigs = new ArrayList<>();
        fgc.setFields(fieldConfigs);
        List<TmplFieldConfig> fields = groupConfig.getFields();
        // Base fields of the referenced group serve as reference configs for write control types
        // in toFieldConfig.
        TmplGroup subGroup = tmplService.getGroup(groupConfig.getRabcTmplGroupId());
        List<TmplFieldConfig> refFieldConfigs = null;
        if(subGroup != null) {
          refFieldConfigs = loadBaseFields(subGroup);
        }

        if (fields != null) {
          for (TmplFieldConfig item : fields) {

            if (!item.isAvailable()) {
              continue;
            }

            // the last hidden field with the same mstruc id lends its id to the field
            FieldConfig temp = null;
            if(hiddenFieldConfigs != null) {
               for(FieldConfig tgc : hiddenFieldConfigs) {
                 if(tgc.getMstrucId().equals(item.getMstrucId())) {
                   temp = tgc;
                 }
               }
            }
            FieldConfig fc;
            if( temp == null ) {
              fc = toFieldConfig(item,refFieldConfigs);
            } else {
              // A field that takes a hidden field's id is built without reference configs.
              fc = toFieldConfig(item,null);
              fc.setId(temp.getId());
            }

            fieldConfigs.add(fc);
          }
        }

        List<String> disps = new ArrayList<>();
        fgc.setDisplayConfig(disps);
        if(groupConfig.isNonDataNonDisplayed()) {
          disps.add("nonDataNonDisplayed");
        } else {
          disps.add("displayed");
        }
        if(groupConfig.isFolded()) {
          disps.add("folded");
        } else {
          disps.add("unfold");
        }

        List<String> buttons = new ArrayList<>();
        fgc.setButtons(buttons);
        // Groups that point at another template group get dialog buttons; the others get inline
        // row buttons. Only the always flag value turns these on; the auth-based flag is not
        // checked here.
        if(groupConfig.getRabcTmplGroupId() != null) {
          if((groupConfig.getCreatable() != null) && (261503419587272704L ==  groupConfig.getCreatable())) {
            buttons.add("dtmplAdd");
            TmplGroup group =tmplService.getGroup(groupConfig.getRabcTmplGroupId());
            // auths is used here only to filter the sub-group's classified adds.
            List<ClassifiedAddConfig> configs = buildClassifiedAddConfigs(group,auths);
            fgc.setClassifiedAddConfigs(configs);
          }
          if((groupConfig.getUpdatable() != null) && (261503419587272704L == groupConfig.getUpdatable())) {
            buttons.add("dtmplEdit");
          }
          if((groupConfig.getDetailable() != null) && (261503419587272704L == groupConfig.getDetailable())) {
            buttons.add("detail");
          }
          if((groupConfig.getDialogSelectType() != null) && (232615911936008192L == groupConfig.getDialogSelectType())) {
            buttons.add("selectAdd");
          }
        }
        else {
          if((groupConfig.getCreatable() != null) && (261503419587272704L == groupConfig.getCreatable())) {
            buttons.add("rowAdd");
          }
          if((groupConfig.getUpdatable() != null) && (261503419587272704L == groupConfig.getUpdatable())) {
            buttons.add("rowEdit");
          }
        }

        if((groupConfig.getDeletable() != null) && (261503419587272704L == groupConfig.getDeletable())) {
          buttons.add("singleDelete");
        }

        // Limits apply only when rows can be added. The meta group's max data count caps max when
        // the count is nonzero and either max is unset or the count is smaller. Example: max 10
        // with count 5 gives 5; unset max with count 5 gives 5; count 0 keeps 10.
        if(buttons.contains("dtmplAdd") || buttons.contains("selectAdd") || buttons.contains("rowAdd")) {
          fgc.setMin(groupConfig.getMinSize());
          fgc.setMax(groupConfig.getMaxSize());
          MStrucFieldGroupVO smGroup = mstrucService.getFieldGroup(groupConfig.getMstrucGroupId());
          if((smGroup != null) && (smGroup.getMaxDataCount()!= null) && (smGroup.getMaxDataCount().intValue() != 0)){
            if((fgc.getMax() == null) || (smGroup.getMaxDataCount().intValue() < fgc.getMax().intValue())){
              fgc.setMax(smGroup.getMaxDataCount());
            }
          }
        }

        Long tmplId = groupConfig.getRabcTmplGroupId();
        TmplGroup group = tmplService.getGroup(tmplId);
        if (group != null) {
          // Hidden fields of the referenced group use the detail face, so its duplicates share
          // ids.
          List<FieldConfig> configs = collectHiddenFields(group, 232619515413569536L);
          fgc.setHiddenFieldConfigs(configs);
          List<ActionConfig> rowActions = new ArrayList<>();
          fgc.setRowActions(rowActions);
          List<TmplGroupAction> groupActions = group.getActions();
          // Row actions are collected only when editing is allowed, and only those with the row
          // face.
          if(groupActions  != null && buttons.contains("dtmplEdit")) {
            for(TmplGroupAction item : groupActions) {
              if(item.getFace().equals(232619466021445632L)) {
                rowActions.add(toActionConfig(item, null));
              }
            }
          }
        }

        fgc.setOrderMstrucId(groupConfig.getOrderMstrucId());
        fgc.setDataDesc(groupConfig.isDataDesc());
      }
    }

    // Replaces any button list on dc; buildDtmplConfig appends to this list afterwards.
    List<String> buttons = new ArrayList<>();
    dc.setButtons(buttons);
    buttons.add("dtmplRefresh");
    return dc;
  }

  /**
   * Builds a premise entry the same way buildDtmplConfig does inline.
   */
  private FieldBase toFieldBase(TmplFieldConfig item) {
    FieldBase fc = new FieldBase();
    fc.setMstrucId(item.getMstrucId());
    MStrucFieldVO field = mstrucService.getField(item.getMstrucId());
    if (field != null) {
      fc.setMstrucName(field.getTitle());
    }
    fc.setTitle(item.getTitle());
    fc.setDefaultValue(item.getDefaultValue());
    fc.setId(item.getId());
    return fc;
  }

  /**
   * Builds a param field with the constant value as its default; control type and buttons stay
   * unset.
   */
  private static FieldConfig toParamFieldConfig(TmplJtmplParamConfig item) {
    FieldConfig fc = new FieldConfig();
    fc.setId(item.getId());
    fc.setTitle(item.getTitle());
    fc.setDefaultValue(item.getConstantValue());
    fc.setMstrucId(item.getMstrucId());
    return fc;
  }

  /**
   * Converts a template field. The control type is the write control type. The ext control type is
   * that same value when set; otherwise it is the write control type of the first reference config
   * whose meta field has the same fieldId; otherwise it is the meta field's ext input type. A
   * warning is logged when neither the mstruc id nor its meta field is found.
   */
  private FieldConfig toFieldConfig(TmplFieldConfig item, List<TmplFieldConfig> refFieldConfigs) {

    FieldConfig fc = new FieldConfig();
    fc.setId(item.getId());
    fc.setTitle(item.getTitle());
    fc.setDefaultValue(item.getDefaultValue());
    fc.setColNum(item.getColNum());
    fc.setControlType(item.getWriteControlType());
    MStrucFieldVO refField = mstrucService.getField(item.getMstrucId());
    if (StringUtils.isEmpty(item.getWriteControlType())) {
      if(refFieldConfigs != null && refField != null) {
        for(TmplFieldConfig rItem : refFieldConfigs) {
          MStrucFieldVO refItemField = mstrucService.getField(rItem.getMstrucId());
          // Matching is by meta fieldId, so a reference config under another mstruc id still
          // matches if it maps to the same field.
          if((refItemField != null) && (refItemField.getFieldId().equals(refField.getFieldId()))) {
            fc.setExtControlType(rItem.getWriteControlType());
            break;
          }
        }
      }
      if (StringHelper.isEmpty(fc.getExtControlType())) {
        if (item.getMstrucId() == null) {
          logger.warn("The field {} {} of MStrucField-ID is not found.", item.getTitle(), item.getId());
        } else {
          MStrucFieldVO field = mstrucService.getField(item.getMstrucId());
          if (field != null) {
            fc.setExtControlType(field.getExtInputType());
          }
          else {
            logger.warn("The field {} {} of MStrucField is not found.", item.getTitle(), item.getId());
          }
        }
      }
    } else {
      fc.setExtControlType(item.getWriteControlType());
    }
    fc.setMstrucId(item.getMstrucId());
    fc.setMstrucName(item.getMstrucTitle());
    fc.setTip(item.getTip());
    fc.setOrder(item.getOrder());
    fc.setRequired(item.isRequired());
    fc.setHidden(item.isHidden());
    // A field is read-only when readOrWrite is null or equals 232380040922046464L.
    fc.setDisabled((item.getReadOrWrite() == null) || (item.getReadOrWrite().equals(232380040922046464L)));

    List<String> buttons = new ArrayList<>();
    if (item.getRefGroupId() != null) {
      buttons.add("detail");
      // selectAdd is offered only on editable fields.
      if( !fc.isDisabled() ) {
        buttons.add("selectAdd");
      }
    }
    fc.setButtons(buttons);
    fc.setMin((item.getMin() != null) ? item.getMin() : null);
    fc.setEllipsisLength(item.getEllipsisLength());
    // Fields whose meta field reports is2OneRfield get max "1", whatever the template sets.
    fc.setMax(
        (refField != null) && (refField.is2OneRfield()) ? "1" : ((item.getMax() != null) ? item.getMax() : null));

    List<FieldRule> rs = new ArrayList<>();
    fc.setRules(rs);
    if (StringUtils.isNotEmpty(item.getPattern())) {
      FieldRule fr = new FieldRule();
      fr.setPattern(item.getPattern());
      rs.add(fr);
    }

    if (item.getActions() != null) {
      // Unknown action ids map to null, which then sits in the set.
      Set<String> operates = new HashSet<>();
      item.getActions().forEach(
          id -> {
            operates.add(operateNameById.get(id));
          }
      );
      fc.setActions(operates);
    }

    List<CriteriaConfig> ccs1 = new ArrayList<>();
    List<CriteriaConfig> ccs2 = new ArrayList<>();
    fc.setRequiredRuleCriterias(ccs1);
    fc.setUsableRuleCriterias(ccs2);
    // Rule criteria keep their comparators, which toCriteriaConfig leaves unset.
    if (item.getRequiredRuleCriterias() != null) {
      for (TmplCriteriaConfig tc : item.getRequiredRuleCriterias()) {
        CriteriaConfig cc = toCriteriaConfig(tc);
        cc.setComparator(tc.getComparator());
        ccs1.add(cc);
      }
    }
    if (item.getUsableRuleCriterias() != null) {
      for (TmplCriteriaConfig tc : item.getUsableRuleCriterias()) {
        CriteriaConfig cc = toCriteriaConfig(tc);
        cc.setComparator(tc.getComparator());
        ccs2.add(cc);
      }
    }
    return fc;
  }

  /**
   * Adds one entry per criterion with a non-empty default, keyed as c_ plus its id; a later entry
   * with the same key overwrites an earlier one. Example: id 42 with default 7 gives c_42 = 7. A
   * null list adds nothing.
   */
  private static void fillDefaultCriteriaValues(List<CriteriaConfig> criterias, Map<String, String> defValues) {
    if (criterias != null) {
      for (CriteriaConfig cc : criterias) {
        if (!StringUtils.isEmpty(cc.getDefaultValue())) {
          defValues.put("c_" + cc.getId(), cc.getDefaultValue());
        }
      }
    }
  }

}
