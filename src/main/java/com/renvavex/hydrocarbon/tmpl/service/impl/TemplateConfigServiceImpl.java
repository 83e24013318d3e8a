/*
 * Turns stored template definitions (list, detail, action, jump and statistics templates, plus
 * service definitions) into front-end configuration objects such as LtmplConfig, SelectConfig,
 * DtmplConfig, StatViewConfig and KaruiServConfig. Public entry points read template ids from a
 * TemplateGroup or stat view, fetch the templates through the TemplateCache, and pass them to
 * shared builders. fillSelectConfigWithCriterias fills columns, criteria and hidden or bottom
 * conditions, fillActionConfig sorts action fields by use type, and fillDtmplConfig builds field
 * groups with their button lists. Field metadata comes from the MetaAccessor resolved for the
 * loader's bond id, though some criteria and column helpers read the default MetaCache instance.
 * Every public method except getKaruiServConfig is synchronized on the instance.
 */
package com.renvavex.hydrocarbon.tmpl.service.impl;

import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.carbonmodel.adapter.SelectOption;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.bond.relation.FullLevelRelation;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.tmpl.convert.ServMetaConverter;
import com.renvavex.hydrocarbon.tmpl.dto.config.ActionConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.CQueryConfig;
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
import com.renvavex.hydrocarbon.tmpl.service.TemplateConfigService;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.BasicDetailField;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.BasicListColumn;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.SuperTemplateListCriteria;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateActionField;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateActionFieldGroup;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateActionTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateDetailField;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateDetailFieldGroup;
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
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatColumn;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatCriteria;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatList;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateStatView;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.karuiserv.KaruiServ;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.karuiserv.KaruiServCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Keeps no per-call state besides the two collaborators set in the constructor; each builder
 * allocates fresh lists and config objects for every call.
 */
public final class TemplateConfigServiceImpl implements TemplateConfigService {

	/**
	 * Resolved once from the loader's bond id and used for field, field-group and module lookups
	 * in most helpers.
	 */
	private MetaAccessor metaService;
	private TemplateCache templateLoader;

	/**
	 * templateLoader must not be null, because its bond id is read before the field is assigned.
	 */
	public TemplateConfigServiceImpl(TemplateCache templateLoader) {
		this.metaService = MetaCache.getInstance(templateLoader.getBondId());
		this.templateLoader = templateLoader;
	}

	/* GROUP */
	@Override
	public final synchronized LtmplConfig getListConfig(TemplateGroup group) {
		// Passes every criterion of the list template, auth-restricted ones included, unlike
		// getAuthListConfigs, which builds one config per auth code.
		TemplateListTemplate ltmplVo = templateLoader.getListTemplate(group.getListTemplateId());
		return buildLtmplConfig(group, ltmplVo, ltmplVo.getCriterias());
	}

	/**
	 * Builds the full list-page config: fillSelectConfigWithCriterias sets columns and criteria,
	 * then actions, correlation queries, jumps, row actions and the button list are added from the
	 * group. Each list is attached to lc before it is filled, so callers see the same list
	 * instances that are populated here.
	 */
	private LtmplConfig buildLtmplConfig(TemplateGroup group, TemplateListTemplate ltmplVo, List<TemplateListCriteria> criterias) {
		LtmplConfig lc = new LtmplConfig();
		fillSelectConfigWithCriterias(lc, group, ltmplVo, criterias);
		List<ActionConfig> actions = new ArrayList<ActionConfig>();
		lc.setActions(actions);
		List<ActionConfig> rowActions = new ArrayList<ActionConfig>();
		lc.setRowActions(rowActions);
		List<TemplateGroupAction> groupActions = group.getActions();
		if (groupActions != null) {
			for (TemplateGroupAction groupAction : groupActions) {
				// Every action is converted, but faces outside the four handled below are dropped;
				// getFace() must be non-null because equals is called on it.
				ActionConfig ac = toActionConfig(groupAction, null);
				if (groupAction.getFace().equals("list")) {
					actions.add(ac);
				} else if (groupAction.getFace().equals("list-row")) {
					rowActions.add(ac);
				} else if (groupAction.getFace().equals("button-detail")) {
					// A button-detail action serves as both the detail-button action and the edit
					// action; if several exist, the last one wins.
					lc.setButtonDetailAction(ac);
					lc.setEditAction(ac);
				} else if (groupAction.getFace().equals("button-delete")) {
					lc.setDeleteAction(ac);
				}
			}
		}
		List<CQueryConfig> cQueryConfigs = new ArrayList<CQueryConfig>();
		lc.setCQuerys(cQueryConfigs);
		List<CQueryConfig> rowCQueryConfigs = new ArrayList<CQueryConfig>();
		lc.setRowCQuerys(rowCQueryConfigs);
		List<TemplateGroupCQuery> groupCQuerys = group.getCQuerys();
		if (groupCQuerys != null) {
			// Columns are read again from the loader by the group's list template id, not from
			// ltmplVo, and are used only to resolve each query's main-code column id.
			List<TemplateListColumn> columns = templateLoader.getListTemplate(group.getListTemplateId()).getColumns();
			for (TemplateGroupCQuery cq : groupCQuerys) {
				if (cq.getFace().equals("list")) {
					cQueryConfigs.add(toCQueryConfig(cq, columns));
				} else if (cq.getFace().equals("list-row")) {
					rowCQueryConfigs.add(toCQueryConfig(cq, columns));
				}
			}
		}
		List<JumpConfig> jumpConfigs = new ArrayList<JumpConfig>();
		lc.setJumps(jumpConfigs);
		List<TemplateGroupJump> groupJumps = group.getJumps();
		if (groupJumps != null) {
			for (TemplateGroupJump tgj : groupJumps) {
				// Uses contains rather than equals, so a face such as "list-row" also qualifies as
				// a list jump.
				if (tgj.getFace().contains("list")) {
					jumpConfigs.add(toJumpConfig(tgj));
				}
			}
		}
		List<RActionConfig> raConfigs = new ArrayList<RActionConfig>();
		lc.setRactions(raConfigs);
		List<TemplateGroupRAction> tgras = group.getRactions();
		if (tgras != null) {
			for (TemplateGroupRAction tga : tgras) {
				if (tga.getFace().contains("list")) {
					raConfigs.add(toRActionConfig(tga));
				}
			}
		}
		// Button names are appended in a fixed order; "ltmplRefresh" is always first.
		List<String> buttons = new ArrayList<String>();
		lc.setButtons(buttons);
		buttons.add("ltmplRefresh");
		List<TemplateListColumn> columns = ltmplVo.getColumns();
		if (columns != null) {
			for (TemplateListColumn col : columns) {
				// Only the first column whose special field starts with "operate" is examined,
				// because of the break. For example, "operate-d-u" adds both "detail" and
				// "dtmplEdit". The group flags below can append the same names again, so the list
				// can hold duplicates.
				if (col.getSpecialField() != null && col.getSpecialField().startsWith("operate")) {
					String specialField = col.getSpecialField();
					if (specialField.contains("-d")) {
						buttons.add("detail");
					}
					if (specialField.contains("-u")) {
						buttons.add("dtmplEdit");
					}
					break;
				}
			}
		}
		// For create, detail, edit, query and delete, any non-null hide flag hides the button;
		// import, export and copy are hidden only when their flag equals 1, so a value of 0 still
		// shows them.
		if (group.getHideCreateButton() == null) {
			buttons.add("dtmplAdd");
		}
		if (StringHelper.isNotBlank(group.getEditPagePath())) {
			buttons.add("dtmplCustomAdd");
			buttons.add("dtmplCustomEdit");
			lc.setCustomEditPagePath(group.getEditPagePath());
		}
		if (StringHelper.isNotBlank(group.getViewPagePath())) {
			buttons.add("customDetail");
			lc.setCustomViewPagePath(group.getViewPagePath());
		}
		if (group.getHideDetailButton() == null) {
			buttons.add("detail");
		}
		if (group.getHideEditButton() == null) {
			buttons.add("dtmplEdit");
		}
		if (group.getHideImportButton() == null || group.getHideImportButton() != 1) {
			buttons.add("importLtmplExcel");
		}
		if (group.getHideExportButton() == null || group.getHideExportButton() != 1) {
			buttons.add("exportLtmplExcel");
		}
		if (group.getHideCopyButton() == null || group.getHideCopyButton() != 1) {
			buttons.add("copy");
		}
		// lc.getCriterias() holds the visible criteria set by fillSelectConfigWithCriterias, so
		// the query button needs at least one visible criterion (or a null list) as well as no
		// hide flag.
		if ((lc.getCriterias() == null || lc.getCriterias().size() > 0) && group.getHideQueryButton() == null) {
			buttons.add("query");
		}
		if (group.getHideDeleteButton() == null) {
			buttons.add("batchDelete");
		}
		if (group.getHideSingleDeleteButton() == null) {
			buttons.add("singleDelete");
		}
		if (group.getRefL2StatView() != null) {
			buttons.add("analysis");
		}
		if (group.getRefL2ChartType() != null) {
			buttons.add("showChart");
		}
		// Must run after the criteria are set, because it reads the CriteriaConfigs just built.
		lc.setDefaultCriteriaValue(getDefaultCriteriaValues(lc.getCriterias()));
		return lc;
	}

	/**
	 * Returns the criteria whose auth code is blank; a template with no criteria yields an empty
	 * list, never null.
	 */
	private static List<TemplateListCriteria> getNonAuthCriterias(TemplateListTemplate ltmplVo) {
		List<TemplateListCriteria> criterias = new ArrayList<TemplateListCriteria>();
		List<TemplateListCriteria> ltmplCriterias = ltmplVo.getCriterias();
		if (ltmplCriterias != null) {
			for (TemplateListCriteria c : ltmplCriterias) {
				if (StringHelper.isBlank(c.getAuthCodeOnly())) {
					criterias.add(c);
				}
			}
		}
		return criterias;
	}

	/**
	 * Exact complement of getNonAuthCriterias: only criteria that name an auth code.
	 */
	private static List<TemplateListCriteria> getAuthCriterias(TemplateListTemplate ltmplVo) {
		List<TemplateListCriteria> criterias = new ArrayList<TemplateListCriteria>();
		List<TemplateListCriteria> ltmplCriterias = ltmplVo.getCriterias();
		if (ltmplCriterias != null) {
			for (TemplateListCriteria c : ltmplCriterias) {
				if (StringHelper.isNotBlank(c.getAuthCodeOnly())) {
					criterias.add(c);
				}
			}
		}
		return criterias;
	}

	@Override
	public final synchronized boolean hasAuthCriterias(TemplateGroup group) {
		TemplateListTemplate ltmplVo = templateLoader.getListTemplate(group.getListTemplateId());
		List<TemplateListCriteria> authCriterias = getAuthCriterias(ltmplVo);
		if (!authCriterias.isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public final synchronized List<SelectOption> getAuthListConfigs(TemplateGroup group) {
		// Builds one LtmplConfig per distinct auth code; each config combines every non-auth
		// criterion with that code's criteria. For example, with A (no code), B (code x), C (code
		// y) and D (code x), the result is x with [A, B, D] and y with [A, C].
		List<SelectOption> options = new ArrayList<SelectOption>();
		TemplateListTemplate ltmplVo = templateLoader.getListTemplate(group.getListTemplateId());
		List<TemplateListCriteria> authCriterias = getAuthCriterias(ltmplVo);
		List<TemplateListCriteria> nonAuthCriterias = getNonAuthCriterias(ltmplVo);

		// 将授权条件按照授权码分类
		Map<String, List<TemplateListCriteria>> map = new HashMap<String, List<TemplateListCriteria>>();
		for (TemplateListCriteria criteria : authCriterias) {
			// Groups the auth criteria under their code; the keys of map drive the loop below, so
			// each code produces one option.
			MapUtil.nullArrayListGet(map, criteria.getAuthCodeOnly()).add(criteria);
		}
		Iterator<String> authCodeIt = map.keySet().iterator();
		while (authCodeIt.hasNext()) {
			String authCode = authCodeIt.next();
			List<TemplateListCriteria> criterias = new ArrayList<TemplateListCriteria>();
			criterias.addAll(nonAuthCriterias);
			criterias.addAll(map.get(authCode));
			LtmplConfig lc = buildLtmplConfig(group, ltmplVo, criterias);
			// The option's order comes from the auth priority of the first criterion listed under
			// that code.
			options.add(new SelectOption(authCode, map.get(authCode).iterator().next().getAuthPriority(), lc));
		}

		// Sorts options by ascending order so lower priorities come first.
		options.sort((o1, o2) -> {
			if (o1.getOrder() > o2.getOrder()) {
				return 1;
			}
			return -1;
		});

		return options;
	}

	private void fillSelectConfig(SelectConfig sc, TemplateGroup group, TemplateListTemplate ltmplVo) {
		List<TemplateListCriteria> criterias = getNonAuthCriterias(ltmplVo);
		fillSelectConfigWithCriterias(sc, null, ltmplVo, criterias);
	}

	/**
	 * group may be null, as on the service-definition path. In that case the detail field pool,
	 * premises, the ignore-query-context flag and the hidden field configs are all skipped, and
	 * only the template's own data is used.
	 */
	private void fillSelectConfigWithCriterias(SelectConfig sc, TemplateGroup group, TemplateListTemplate ltmplVo, List<TemplateListCriteria> criterias) {
		List<TemplateDetailField> fieldPool = null;
		if (group != null) {
			// 从dtmpl获取控件选项
			fieldPool = getDetailFields(group);
		}
		sc.setId(ltmplVo.getId());
		sc.setTitle(ltmplVo.getTitle());
		sc.setDefaultPageSize(ltmplVo.getDefaultPageSize());
		sc.setLoadRstructIds(ltmplVo.getLoadRstructIds());
		
		// 关联字段映射
		Map<String, List<TemplateListColumn>> correlationColumns = ltmplVo.getRelationColumnMap();
		// Each relation field id maps to ColumnConfigs built without a field pool, so their
		// extended control type is never set here.
		if (correlationColumns != null) {
			Map<String, Collection<FieldConfig>> tempConfigs = new HashMap<>();
			correlationColumns.forEach((fieldId, l) -> {
				Collection<FieldConfig> ccs = MapUtil.nullAddedArrayListGet(tempConfigs, fieldId);
				for (TemplateListColumn col : l) {
					ColumnConfig cc = toColumnConfig(col, null);
					ccs.add(cc);
				}
			});
			sc.setRelationFieldMap(tempConfigs);
		}
		
		sc.setModuleName(ltmplVo.getModuleName());
		sc.setSortMStrucFieldId(ltmplVo.getSortColumn());
		
		// 主条件
		if (criterias != null) {
			// The loop does not stop at the first match, so when several criteria are marked
			// primary with "1", the last one wins.
			criterias.forEach(c -> {
				if (c.getIsPrimary() != null && c.getIsPrimary().equals("1")) {
					sc.setPrimaryCriteria(toCriteriaConfig(c));
				}
			});
		}
		if (sc.getPrimaryCriteria() == null) {
			// 没有找到主条件，把第一个条件当做主条件
			if (criterias != null && !criterias.isEmpty()) {
				sc.setPrimaryCriteria(toCriteriaConfig(criterias.get(0)));
			}
		}

		// 设置查询条件
		sc.setCriterias(getCriteriaConfigs(criterias));
		// Only criteria that pass isHiddenCriteria's negation become templates here; hidden ones
		// reach the config through getPremiseCriterias instead.
		sc.setCriteriaTmpls(toCriteriaTmpls(criterias));

		// premises
		List<RelationCondition> premiseCriterias = null;
		if (group != null) {
			// PREMISES
			premiseCriterias = getPremiseCriterias(group);
			// Only the value 1 enables ignoring the query context; null or any other number leaves
			// it off.
			sc.setIgnoreQueryContext(group.getIgnoreQueryContext() != null && group.getIgnoreQueryContext().equals(1));
		}
		// 隐藏条件
		List<RelationCondition> hiddenCriteria = new ArrayList<RelationCondition>();
		sc.setHiddenCriteriaTmpls(hiddenCriteria);
		// 底部条件
		List<RelationCondition> undercrriteria = new ArrayList<RelationCondition>();
		sc.setUnderCriteriaTmpls(undercrriteria);
		// A premise with an empty description is hidden. One with a description, which
		// toCriteriaTmpl fills from the correlation module, is shown as a bottom condition.
		if (premiseCriterias != null) {
			for (RelationCondition premise : premiseCriterias) {
				if (StringUtils.isEmpty(premise.getDescription())) {
					hiddenCriteria.add(premise);
				} else {
					undercrriteria.add(premise);
				}
			}
		}

		// The field pool lets each column borrow its title and extended control type from the
		// matching detail-template field.
		sc.setColumns(toColumnConfigs(ltmplVo.getColumns(), fieldPool));
		
		Integer characteristicColumn = ltmplVo.getCharacteristicColumn();
		// Requires at least one column, since get(0) is called. When the first column's title is
		// the fixed sequence-number label, that column is skipped when choosing the primary
		// column.
		boolean containsSn = ltmplVo.getColumns().get(0).getTitle().equals("序号") ? true : false;
		int i = 0;
		if (containsSn) {
			i = 1;
		}
		// With 5 columns and a sequence column (i = 1), the upper bound is 5 - 1 = 4, so index 4
		// is accepted. Without one (i = 0), the bound is 5 - 2 = 3, so index 4 falls back to
		// column 0. A null or negative index also falls back to column i.
		if (characteristicColumn == null || characteristicColumn < 0 || characteristicColumn > sc.getColumns().size() - (2 - i)) {
			// 取特征列为第一列
			sc.setPrimaryColumn(toColumnConfig(ltmplVo.getColumns().get(i), null));
		} else {
			sc.setPrimaryColumn(toColumnConfig(ltmplVo.getColumns().get(characteristicColumn), null));
		}

		if (group != null) {
			// 隐藏字段
			sc.setHiddenFieldConfigs(getHiddenFieldConfigs(group, "list"));
		}
	}

	/**
	 * Collects the write and prepose fields of the group's actions whose face matches, skipping
	 * array field groups and missing action templates. In "detail" mode, repeated structure fields
	 * share the id of the first config seen: if fields 7 and 9 both point to structure field S,
	 * the config for 9 takes id 7. fillActionConfig and fillDtmplConfig later reuse these ids.
	 */
	private List<FieldConfig> getHiddenFieldConfigs(TemplateGroup group, String face) {
		List<FieldConfig> result = new ArrayList<>();
		List<TemplateGroupAction> actions = group.getActions();
		final Map<String, FieldConfig> fieldConfigMap = new HashMap<>();

		if (actions != null) {
			for (TemplateGroupAction action : actions) {
				if (matchesFace(action.getFace(), face)) {
					TemplateActionTemplate atmplVo = templateLoader.getActionTemplate(action.getAtmplId());
					if (atmplVo == null) {
						continue;
					}
					for (TemplateActionFieldGroup atmplGroup : atmplVo.getGroups()) {
						// 忽略动作中的字段数组
						if (atmplGroup.getIsArray() != null && atmplGroup.getIsArray().equals(1)) {
							continue;
						}
						atmplGroup.getFieldMap().forEach((id, atmplField) -> {
							if (atmplField.getUseType() != null && (atmplField.getUseType().equals("write") || atmplField.getUseType().equals("prepose"))) {
								FieldConfig fieldConfig = toFieldConfig(atmplField, null);
								result.add(fieldConfig);
								if ("detail".equals(face)) {
									// 针对详情页的特殊处理，如果字段出现多次，则使用同一个id
									if (fieldConfigMap.containsKey(atmplField.getMStrucFieldId())) {
										fieldConfig.setId(fieldConfigMap.get(atmplField.getMStrucFieldId()).getId());
									} else {
										fieldConfigMap.put(atmplField.getMStrucFieldId(), fieldConfig);
									}
								}
							}
						});
					}
				}
			}
		}

		return result;
	}

	/**
	 * For "detail", only the exact face "detail" matches; any other faceType accepts the four
	 * list-side faces. actionFace must be non-null.
	 */
	private static boolean matchesFace(String actionFace, String faceType) {
		if ("detail".equals(faceType)) {
			return actionFace.equals("detail");
		} else {
			if (actionFace.equals("list") || actionFace.equals("list-row") || actionFace.equals("button-detail") || actionFace.equals("button-delete")) {
				return true;
			} else {
				return false;
			}
		}
	}

	private static boolean isButtonDetail(String actionFace) {
		if ("button-detail".equals(actionFace)) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isButtonDelete(String actionFace) {
		if ("button-delete".equals(actionFace)) {
			return true;
		} else {
			return false;
		}
	}

	private static Pattern pattern = Pattern.compile("^operate[(-d)*(-u)*(-r)*]$");

	/**
	 * Builds conditions in a fixed order: hidden criteria of the main list template, then hidden
	 * criteria of the supply template, then the group's premises. group.getPremises() must be
	 * non-null here because forEach is called on it directly.
	 */
	private List<RelationCondition> getPremiseCriterias(TemplateGroup group) {
		TemplateListTemplate ltmplVo = templateLoader.getListTemplate(group.getListTemplateId());
		
		List<RelationCondition> criterias = new ArrayList<RelationCondition>();
		// 正常条件中的隐藏条件
		collectCriteriaTmpls(getNonAuthCriterias(ltmplVo), criterias);
		// 副条件
		TemplateListTemplate supplyLtmplVo = templateLoader.getListTemplate(group.getSupplyListTemplateId());
		// The supply template is optional; when the loader returns null, only the main template
		// and the premises contribute.
		if (supplyLtmplVo != null) {
			collectCriteriaTmpls(getNonAuthCriterias(supplyLtmplVo), criterias);
		}
		// 预设条件
		List<TemplateGroupPremise> premiseCriterias = group.getPremises();
		premiseCriterias.forEach(tgp -> {
			RelationCondition condition = toPremiseCriteria(tgp);
			if (condition != null) {
				criterias.add(condition);
			}
		});
		
		return criterias;
	}

	/**
	 * Converts the visible criteria into condition templates and drops any that toCriteriaTmpl
	 * rejects by returning null.
	 */
	private List<RelationCondition> toCriteriaTmpls(List<TemplateListCriteria> ltmplCriterias) {
		List<RelationCondition> criteriaTmpls = new ArrayList<RelationCondition>();
		if (ltmplCriterias != null) {
			for (TemplateListCriteria c : ltmplCriterias) {
				if (!isHiddenCriteria(c)) {
					// 隐藏条件已经作为premise返回
					RelationCondition condition = toCriteriaTmpl(c);
					if (condition != null) {
						criteriaTmpls.add(condition);
					}
				}
			}
		}
		return criteriaTmpls;
	}
	
	
	
	/**
	 * A premise becomes a required "equals" condition fixed to the premise value. It is dropped
	 * (null) when the bond's metadata has no field for its id.
	 */
	private RelationCondition toPremiseCriteria(TemplateGroupPremise tgp) {
		MStrucFieldVO field = metaService.getField(tgp.getMStrucFieldId());
		if (field != null) {
			return new RelationCondition(tgp.getId(), field.getId(), null, field.getName(), "equals", null, null, tgp.getFieldValue(), true, field.getCriteriaInputType());
		}
		return null;
	}

	/**
	 * Mirror of toCriteriaTmpls: it keeps only hidden criteria and appends them to the caller's
	 * list instead of returning a new one.
	 */
	private void collectCriteriaTmpls(Collection<TemplateListCriteria> ltmplCriterias, List<RelationCondition> criterias) {
		if (ltmplCriterias != null) {
			for (TemplateListCriteria c : ltmplCriterias) {
				if (isHiddenCriteria(c)) {
					RelationCondition condition = toCriteriaTmpl(c);
					if (condition != null) {
						criterias.add(condition);
					}
				}
			}
		}
	}

	/**
	 * A criterion is hidden when its query-show flag is not 1, its comparator is a range operator,
	 * or its field is unavailable. getCriteriaConfigs tests the exact negation, so each criterion
	 * is either visible or hidden, never both.
	 */
	private static boolean isHiddenCriteria(SuperTemplateListCriteria listVo) {
		if (listVo.getQueryShow() == null || !listVo.getQueryShow().equals(1) || isRangeComparator(listVo.getComparator()) || !listVo.getFieldAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * Reads metadata from the default MetaCache instance, not the bond-specific one. It returns
	 * null only when the field is unknown and the comparator is not a valid RelationCondition
	 * operator; an unknown field with a valid operator still yields a condition with a null name.
	 */
	private static RelationCondition toCriteriaTmpl(SuperTemplateListCriteria ltmplVo) {
		MetaAccessor meta = MetaCache.getDefaultInstance();
		// 条件名称
		String name = null;
		MStrucFieldVO field = meta.getField(ltmplVo.getMStrucFieldId());
		if (field != null) {
			name = field.getName();
		} else {
			if (!RelationCondition.isValidOperator(ltmplVo.getComparator())) {
				return null;
			}
		}
		
		// 条件所属group
		String groupId = ltmplVo.getMStrucGroupId();
		// When the criterion names no group, the group that owns the field in metadata is used;
		// groupId stays null if none is found.
		if (groupId == null) {
			MStrucFieldGroupVO fieldGroup = meta.getGroupOfField(ltmplVo.getMStrucFieldId());
			if (fieldGroup != null) {
				groupId = fieldGroup.getId();
			}
		}
		
		List<String> relationLabels = null;
		if (ltmplVo.getRelationLabel() != null) {
			// Splits on commas with no trimming, so "a, b" yields "a" and " b".
			relationLabels = Arrays.asList(ltmplVo.getRelationLabel().split(","));
		}
		
		// Only the string "1" makes the condition required; null or any other value means
		// optional.
		boolean required = ltmplVo.getRequired() != null ? ltmplVo.getRequired().equals("1") : false;

		// 构建条件
		RelationCondition condition = null;
		// Both branches build the same condition; only statistics criteria also store their filter
		// occasion as the condition order.
		if (ltmplVo instanceof TemplateStatCriteria) {
			condition = new RelationCondition(ltmplVo.getId(), ltmplVo.getMStrucFieldId(), groupId, name, ltmplVo.getComparator(),
					new FullLevelRelation(ltmplVo.getDefaultValue()), relationLabels, ltmplVo.getDefaultValue(), required, ltmplVo.getInputType());
			condition.setOrder(((TemplateStatCriteria) ltmplVo).getFilterOccasion());
		} else {
			condition = new RelationCondition(ltmplVo.getId(), ltmplVo.getMStrucFieldId(), groupId, name, ltmplVo.getComparator(),
					new FullLevelRelation(ltmplVo.getDefaultValue()), relationLabels, ltmplVo.getDefaultValue(), required, ltmplVo.getInputType());
		}
		// description字段记录关联模块
		condition.setDescription(ltmplVo.getCorrelationModule());
		condition.setLegacyValueDeprecated(ltmplVo.getCorModuleName());
		return condition;
	}

	/**
	 * These four comparator codes mark range criteria, which are always treated as hidden and
	 * never become visible CriteriaConfigs.
	 */
	private static boolean isRangeComparator(String operator) {
		if ("re1".equals(operator) || "re1n".equals(operator) || "re2".equals(operator) || "re2n".equals(operator)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Keeps only criteria shown in the query bar; the test is the negation of isHiddenCriteria.
	 */
	private List<CriteriaConfig> getCriteriaConfigs(List<TemplateListCriteria> ltmplCriterias) {
		List<CriteriaConfig> criterias = new ArrayList<CriteriaConfig>();
		if (ltmplCriterias != null) {
			for (TemplateListCriteria c : ltmplCriterias) {
				// 范围条件暂不处理
				if (c.getQueryShow() != null && c.getQueryShow().equals(1) && !isRangeComparator(c.getComparator()) && c.getFieldAvailable()) {
					CriteriaConfig cc = toCriteriaConfig(c);
					criterias.add(cc);
				}
			}
		}
		return criterias;
	}

	/**
	 * The group's detail template must exist, since its fields are read without a null check.
	 */
	private List<TemplateDetailField> getDetailFields(TemplateGroup group) {
		TemplateDetailTemplate dtmplVo = templateLoader.getDetailTemplate(group.getDetailTemplateId());
		return dtmplVo.getBaseDetailFields();
	}

	/**
	 * Lighter variant of buildLtmplConfig for selection dialogs: same criteria and columns, but
	 * only the refresh and optional query buttons, with no actions or jumps.
	 */
	private SelectConfig buildSelectConfig(TemplateGroup group, TemplateListTemplate ltmplVo, List<TemplateListCriteria> criterias) {
		SelectConfig sc = new SelectConfig();
		fillSelectConfigWithCriterias(sc, group, ltmplVo, criterias);
		List<String> buttons = new ArrayList<String>();
		sc.setButtons(buttons);
		buttons.add("ltmplRefresh");
		if (group.getHideQueryButton() == null) {
			buttons.add("query");
		}
		sc.setDefaultCriteriaValue(getDefaultCriteriaValues(sc.getCriterias()));
		return sc;
	}

	@Override
	public final synchronized List<SelectOption> getAuthSelectConfigs(TemplateGroup group) {
		List<SelectOption> options = new ArrayList<SelectOption>();
		TemplateListTemplate ltmplVo = templateLoader.getListTemplate(group.getListTemplateId());
		List<TemplateListCriteria> authCriterias = getAuthCriterias(ltmplVo);
		List<TemplateListCriteria> nonAuthCriterias = getNonAuthCriterias(ltmplVo);
		
		// 将授权条件按照授权码分类
		Map<String, List<TemplateListCriteria>> map = new HashMap<String, List<TemplateListCriteria>>();
		for (TemplateListCriteria criteria : authCriterias) {
			MapUtil.nullArrayListGet(map, criteria.getAuthCodeOnly()).add(criteria);
		}
		Iterator<String> authCodeIt = map.keySet().iterator();
		while (authCodeIt.hasNext()) {
			String authCode = authCodeIt.next();
			List<TemplateListCriteria> criterias = new ArrayList<TemplateListCriteria>();
			criterias.addAll(nonAuthCriterias);
			criterias.addAll(map.get(authCode));
			SelectConfig sc = buildSelectConfig(group, ltmplVo, criterias);
			options.add(new SelectOption(authCode, map.get(authCode).iterator().next().getAuthPriority(), sc));
		}
		
		options.sort((o1, o2) -> {
			if (o1.getOrder() > o2.getOrder()) {
				return 1;
			}
			return -1;
		});
		
		return options;
	}
	
	@Override
	public final synchronized SelectConfig getSelectConfig(TemplateGroup group) {
		// Uses all criteria, auth-restricted ones included.
		TemplateListTemplate ltmplVo = templateLoader.getListTemplate(group.getListTemplateId());
		return buildSelectConfig(group, ltmplVo, ltmplVo.getCriterias());
	}

	/**
	 * Each column is paired with the first detail field that has the same structure field id; the
	 * detail fields' ids must be non-null because equals is called on them.
	 */
	private List<ColumnConfig> toColumnConfigs(List<TemplateListColumn> ltmplColumns, List<TemplateDetailField> fieldPool) {
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		if (ltmplColumns != null) {
			for (TemplateListColumn c : ltmplColumns) {
				TemplateDetailField fieldInPool = null;
				if (fieldPool != null) {
					for (TemplateDetailField df : fieldPool) {
						if (df.getMStrucFieldId().equals(c.getMStrucFieldId())) {
							fieldInPool = df;
							break;
						}
					}
				}
				ColumnConfig col = toColumnConfig(c, fieldInPool);
				columns.add(col);
			}
		}
		return columns;
	}

	/**
	 * For "relation_existion" inputs, the control type becomes the entity select type, or
	 * "entity-select" when none is set, and no default value is copied. Other inputs keep their
	 * input type and default. getInputType must be non-null.
	 */
	private static CriteriaConfig toCriteriaConfig(SuperTemplateListCriteria lc) {
		CriteriaConfig c = new CriteriaConfig();
		c.setId(lc.getId());
		c.setTitle(lc.getTitle());
		c.setOrder(lc.getOrder());
		c.setMstrucId(lc.getMStrucFieldId());
		c.setRequired(lc.getRequired() != null ? lc.getRequired().equals("1") : false);
		if (lc.getInputType().equals("relation_existion")) {
			c.setControlType(lc.getEntitySelectType() == null ? "entity-select" : lc.getEntitySelectType());
		} else {
			c.setControlType(lc.getInputType());
			c.setDefaultValue(lc.getDefaultValue());
		}
		return c;
	}

	/**
	 * The item code comes from the default MetaCache instance. The structure name comes from the
	 * pool field's title when a match exists, otherwise from the bond metadata field name. A pool
	 * field whose extended type is "hidden" does not pass that type on.
	 */
	private ColumnConfig toColumnConfig(BasicListColumn lc, TemplateDetailField fieldInPool) {
		ColumnConfig c = new ColumnConfig();
		c.setId(lc.getId());
		c.setTitle(lc.getTitle());
		c.setMstrucId(lc.getMStrucFieldId());
		MStrucFieldVO mf = MetaCache.getDefaultInstance().getField(lc.getMStrucFieldId());
		if (mf != null) {
			c.setItemCode(mf.getItemCode());
		}
		if (StringHelper.isNotBlank(lc.getMStrucFieldId()) || fieldInPool != null) {
			MStrucFieldVO field = metaService.getField(lc.getMStrucFieldId());
			c.setMstrucName(fieldInPool == null ? (field == null ? null : field.getName()) : fieldInPool.getMStrucFieldTitle());
		}
		c.setOrder(lc.getOrder());
		c.setControlType(lc.getViewOption());
		if (fieldInPool != null && !"hidden".equals(fieldInPool.getExtType())) {
			c.setExtControlType(fieldInPool.getExtType());
		}
		List<String> buttons = new ArrayList<String>();
		// A column that references a group gets a "detail" button for opening the referenced
		// record.
		if (lc.getRefGroupId() != null) {
			buttons.add("detail");
		}
		c.setButtons(buttons);
		return c;
	}

	/* ACTION */
	private ActionConfig toActionConfig(TemplateGroupAction ga, Map<String, FieldConfig> fieldMap) {
		// A multiple value of 2 marks a multi-row action; getMultiple must be non-null.
		ActionConfig c = new ActionConfig();
		c.setId(ga.getId());
		c.setTitle(ga.getTitle());
		c.setOrder(ga.getOrder());
		c.setMultible(ga.getMultiple().equals(2));

		// A missing action template is allowed: fillActionConfig then leaves the follow, prepose
		// and write lists empty.
		TemplateActionTemplate avo = templateLoader.getActionTemplate(ga.getAtmplId());
		fillActionConfig(avo, c, fieldMap);

		return c;
	}

	/**
	 * Sorts fields from non-array groups by use type: null or "follow" go to follows, "write" to
	 * writes, and "prepose" to preposes along with their comparator. Other use types are dropped.
	 * When fieldMap has an entry for the structure field, its id replaces the field's own so the
	 * action's fields line up with the hidden field configs.
	 */
	private void fillActionConfig(TemplateActionTemplate avo, ActionConfig c, Map<String, FieldConfig> fieldMap) {
		List<FieldConfig> follows = new ArrayList<FieldConfig>();
		List<FieldConfig> preposes = new ArrayList<FieldConfig>();
		List<FieldConfig> writes = new ArrayList<FieldConfig>();
		c.setFollows(follows);
		c.setPreposes(preposes);
		c.setWrites(writes);

		if (avo != null) {
			c.setModuleName(avo.getModuleName());
			c.setBeforeExeConfirm(avo.getBefExeConfirm());
			c.setIcon(avo.getIcon());
			c.setTip(avo.getTip());
			c.setButtonType(avo.getButtonType());
			c.setButtonShape(avo.getButtonShape());
			c.setDanger(avo.getDanger());
			
			List<TemplateActionFieldGroup> fieldGroups = avo.getGroups();
			for (TemplateActionFieldGroup g : fieldGroups) {
				if (g.getIsArray() != null && g.getIsArray().equals(1)) {
					continue;
				}
				g.getFields().forEach(f -> {
					FieldConfig fc = toFieldConfig(f, null);
					if (fieldMap != null && fieldMap.containsKey(f.getMStrucFieldId())) {
						fc.setId(fieldMap.get(f.getMStrucFieldId()).getId());
					}
					if (f.getUseType() == null || f.getUseType().equals("follow")) {
						follows.add(fc);
					} else if (f.getUseType().equals("write")) {
						writes.add(fc);
					} else if (f.getUseType().equals("prepose")) {
						fc.setComparator(f.getComparatorType());
						preposes.add(fc);
					}
				});
			}
		}
	}

	/* CQUERY */
	private static CQueryConfig toCQueryConfig(TemplateGroupCQuery group, List<? extends BasicListColumn> columns) {
		CQueryConfig c = new CQueryConfig();
		c.setId(group.getId());
		c.setTitle(group.getTitle());
		c.setOrder(group.getOrder());
		c.setPath(group.getCorrelationPath());
		String mainCodeId = group.getMainCodeMstrucFieldId();
		
		if (!StringUtils.isEmpty(mainCodeId) && columns != null) {
			for (BasicListColumn overRideColumn : columns) {
				if (mainCodeId.equals(overRideColumn.getMStrucFieldId())) {
					c.setMainCodeColId(overRideColumn.getId());
					break;
				}
			}
		} 
		c.setType(StringUtils.isEmpty(group.getCorrelationType()) ? "list" : group.getCorrelationType());
		return c;
	}

	/** JUMP */
	private JumpConfig toJumpConfig(TemplateGroupJump tgj) {
		JumpConfig c = new JumpConfig();
		c.setId(tgj.getId());
		c.setTitle(tgj.getTitle());
		c.setOrder(tgj.getOrder());
		c.setMultible(tgj.getMultiple().equals(2));

		TemplateJumpTemplate jvo = templateLoader.getJumpTemplate(tgj.getJtmplId());
		if (jvo == null) {
			return null;
		}
		c.setModuleName(jvo.getModuleName());
		c.setPath(jvo.getPath());
		List<TemplateJumpParam> jParams = jvo.getJtmplParams();
		if (jParams != null) {
			List<FieldConfig> fcs = new ArrayList<FieldConfig>();
			// Each jump parameter becomes a field whose default value is the parameter's constant
			// value.
			for (TemplateJumpParam param : jParams) {
				FieldConfig fc = new FieldConfig();
				fcs.add(fc);
				fc.setId(param.getId());
				fc.setTitle(param.getName());
				fc.setMstrucId(param.getMStrucFieldId());
				fc.setDefaultValue(param.getConstantValue());
			}
			c.setSearchParams(fcs);
		}
		return c;
	}

	/**
	 * The config's id is the reusable action template id, not the id of the group's entry.
	 */
	private static RActionConfig toRActionConfig(TemplateGroupRAction tga) {
		RActionConfig rc = new RActionConfig();
		rc.setId(tga.getRatmplId());
		rc.setTitle(tga.getTitle());
		rc.setOrder(tga.getOrder());
		return rc;
	}

	@Override
	public final synchronized StatViewConfig getStatViewConfig(TemplateStatView statGroup) {
		StatViewConfig c = new StatViewConfig();
		c.setId(statGroup.getId());
		c.setTitle(statGroup.getTitle());
		c.setModuleName(statGroup.getModuleName());
		c.setIgnoreQueryContext(statGroup.getIgnoreQueryContext() != null && statGroup.getIgnoreQueryContext().equals(1));
		List<CQueryConfig> cQueryConfigs = new ArrayList<CQueryConfig>();
		c.setCQuerys(cQueryConfigs);
		List<CQueryConfig> rowCQueryConfigs = new ArrayList<CQueryConfig>();
		c.setRowCQuerys(rowCQueryConfigs);
		List<TemplateGroupCQuery> groupCQuerys = statGroup.getCQuerys();
		if (groupCQuerys != null) {
			// The stat list is dereferenced here without the null check made further down, so a
			// stat view with correlation queries needs an existing stat list.
			List<TemplateStatColumn> columns = templateLoader.getStatList(statGroup.getStatListTemplateId()).getColumns();
			for (TemplateGroupCQuery cq : groupCQuerys) {
				if (cq.getFace().equals("list")) {
					cQueryConfigs.add(toCQueryConfig(cq, columns));
				} else if (cq.getFace().equals("list-row")) {
					rowCQueryConfigs.add(toCQueryConfig(cq, columns));
				}
			}
		}

		List<String> acceptChartType = new ArrayList<String>();
		// 将二级视图设定的图表类型名称转换为图表标识
		String types = statGroup.getRefL2ChartType();
		if (types != null) {
			// The three named chart types map to "column", "pie" and "line"; any other name passes
			// through unchanged. For example, a localized column-chart name followed by ",area"
			// becomes ["column", "area"].
			for (String type : types.split(",")) {
				if (type.equals("柱图")) {
					acceptChartType.add("column");
				} else if (type.equals("饼图")) {
					acceptChartType.add("pie");
				} else if (type.equals("折线图")) {
					acceptChartType.add("line");
				} else {
					acceptChartType.add(type);
				}
			}
			c.setChartType(acceptChartType);
		}

		TemplateStatList statListVo = templateLoader.getStatList(statGroup.getStatListTemplateId());
		List<FieldConfig> reStatParams = new ArrayList<FieldConfig>();
		List<CriteriaConfig> drillingParams = new ArrayList<CriteriaConfig>();
		if (statListVo != null) {
			// 排序字段
			c.setSortMStrucFieldId(statListVo.getSortColumn());
			
			// 查询条件
			List<CriteriaConfig> criterias = new ArrayList<CriteriaConfig>();
			c.setReStatParams(reStatParams);
			c.setCriterias(criterias);
			List<RelationCondition> criteriaTmpls = new ArrayList<RelationCondition>();
			c.setCriteriaTmpls(criteriaTmpls);
			c.setDrillingParams(drillingParams);
			List<RelationCondition> hiddenCriteria = new ArrayList<RelationCondition>();
			c.setHiddenCriteriaTmpls(hiddenCriteria);
			List<RelationCondition> undercrriteria = new ArrayList<RelationCondition>();
			c.setUnderCriteriaTmpls(undercrriteria);
			List<TemplateStatCriteria> stcs = statListVo.getCriterias();
			if (stcs != null) {
				// The module is looked up only to decide where filter-occasion 3 criteria go.
				ModuleVO queryModule = metaService.getModule(statGroup.getModuleName());
				// Hidden criteria are split by description into hidden or bottom conditions.
				// Visible ones always become condition templates, and their CriteriaConfig goes to
				// drilling params for occasion 1. For occasion 3 it goes to drilling params in a
				// query-model module and to re-stat params otherwise. Any other occasion goes to
				// ordinary criteria. Visible criteria need a non-null filter occasion because it
				// is unboxed for comparison.
				for (TemplateStatCriteria sc : stcs) {
					RelationCondition criteriaTmpl = toCriteriaTmpl(sc);
					if (criteriaTmpl != null) {
						if (isHiddenCriteria(sc)) {
							if (StringUtils.isEmpty(criteriaTmpl.getDescription())) {
								hiddenCriteria.add(criteriaTmpl);
							} else {
								undercrriteria.add(criteriaTmpl);
							}
						} else {
							criteriaTmpls.add(criteriaTmpl);
							if (sc.getFilterOccasion() == 1) {
								drillingParams.add(toCriteriaConfig(sc));
							} else if (sc.getFilterOccasion() == 3) {
								if (queryModule.isQueryModel()) {
									drillingParams.add(toCriteriaConfig(sc));
								} else {
									reStatParams.add(toCriteriaConfig(sc));
								}
							} else {
								criterias.add(toCriteriaConfig(sc));
							}
						}
					}
				}
			}
			
			// 统计列
			List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
			c.setColumns(columns);
			List<TemplateStatColumn> scols = statListVo.getColumns();
			if (scols != null) {
				for (TemplateStatColumn col : scols) {
					// Stat columns reuse toColumnConfig, then add the column class and item code.
					ColumnConfig sc = toStatColumnConfig(col);
					columns.add(sc);
				}
			}
		}

		// The refresh, query and drilling buttons are always present; the others depend on chart
		// types and hide flags.
		List<String> buttons = new ArrayList<String>();
		c.setButtons(buttons);
		buttons.add("statRefresh");
		buttons.add("query");
		buttons.add("drilling");
		if (c.getChartType() != null && c.getChartType().size() > 0) {
			buttons.add("showChart");
		}
		if (statGroup.getHideExportButton() == null || statGroup.getHideExportButton() != 1) {
			buttons.add("exportLtmplExcel");
		}
		if (statGroup.getHideRestatButton() == null || statGroup.getHideRestatButton() != 1) {
			buttons.add("reStat");
		}
		if (statGroup.getRefL2StatView() != null) {
			buttons.add("analysis");
		}
		// Drilling defaults are merged last, so a drilling param whose id matches an ordinary
		// criterion overrides that criterion's default.
		Map<String, String> defaultValues = getDefaultCriteriaValues(c.getCriterias());
		defaultValues.putAll(getDefaultCriteriaValues(c.getDrillingParams()));
		c.setDefaultCriteriaValue(defaultValues);

		return c;
	}
	
	@Override
	public final synchronized Collection<ActionConfig> getActionConfigs(TemplateGroup group){
		List<ActionConfig> actions = new ArrayList<ActionConfig>();
		List<TemplateGroupAction> groupActions = group.getActions();
		if (groupActions != null) {
			for (TemplateGroupAction ga : groupActions) {
				ActionConfig ac = toActionConfig(ga, null);
				actions.add(ac);
			}
		}
		return actions;
	}
	
	@Override
	public final synchronized Collection<JumpConfig> getJumpConfigs(TemplateGroup group){
		List<JumpConfig> jumps = new ArrayList<JumpConfig>();
		List<TemplateGroupJump> groupJumps = group.getJumps();
		if (groupJumps != null) {
			for (TemplateGroupJump tgj : groupJumps) {
				JumpConfig jc = toJumpConfig(tgj);
				jumps.add(jc);
			}
		}
		return jumps;
	}

	@Override
	public final KaruiServConfig getKaruiServConfig(KaruiServ vo) {
		KaruiServConfig c = new KaruiServConfig();
		c.setId(vo.getId());
		c.setTitle(vo.getTitle());
		c.setType(vo.getType());
		c.setModuleName(vo.getModuleName());
		c.setPath(vo.getPath());
		c.setDescription(vo.getDescription());
		TemplateDetailTemplate dvo = vo.getDetailTemplate();
		if (dvo != null) {
			c.setDtmplConfig(toDtmplConfig(dvo));
		}
		TemplateListTemplate lvo = vo.getListTemplate();
		if (lvo != null) {
			LtmplConfig lc = new LtmplConfig();
			c.setLtmplConfig(lc);
			// No group is passed, so the list part carries columns and non-auth criteria but no
			// premises, hidden fields or field pool.
			fillSelectConfigWithCriterias(lc, null, lvo, getNonAuthCriterias(lvo));
		}
		List<KsCriteriaConfig> ksCriteriaConfigs = new ArrayList<>();
		c.setKsCriteriaConfigs(ksCriteriaConfigs);
		List<KaruiServCriteria> criterias = vo.getCriterias();
		if (criterias != null) {
			for (KaruiServCriteria criteria : criterias) {
				KsCriteriaConfig ksCriteriaConfig = new KsCriteriaConfig();
				ksCriteriaConfigs.add(ksCriteriaConfig);
				ksCriteriaConfig.setId(criteria.getId());
				ksCriteriaConfig.setTitle(criteria.getName());
				if (criteria.getLtmplFieldId() != null) {
					// The criterion template is built from the referenced list criterion and can
					// be null when toCriteriaTmpl rejects it.
					ksCriteriaConfig.setCriteriaTmpl(toCriteriaTmpl(templateLoader.getListCriteria(criteria.getLtmplFieldId())));
				}
			}
		}
		TemplateActionTemplate avo = vo.getActionTemplate();
		if (avo != null) {
			ActionConfig ac = new ActionConfig();
			fillActionConfig(avo, ac, null);
			c.setAction(ac);
		}
		if (vo.getResponseMeta() != null) {
			c.setResponseMeta(ServMetaConverter.toMetaConfig(templateLoader, vo.getResponseMeta()));
		}
		// Request post metadata is converted only for the "single-update" and "multi-update"
		// service types.
		if (vo.getRequestPostMeta() != null && ("single-update".equals(c.getType()) || "multi-update".equals(c.getType()))) {
			c.setRequestPostMeta(ServMetaConverter.toMetaConfig(templateLoader, vo.getRequestPostMeta()));
		}
		return c;
	}

	/**
	 * Overwrites the item code set by toColumnConfig with the one from the bond metadata when the
	 * field exists there.
	 */
	private ColumnConfig toStatColumnConfig(TemplateStatColumn sc) {
		ColumnConfig c = toColumnConfig(sc, null);
		c.setStatColType(sc.getColClass());
		MStrucFieldVO mf = metaService.getField(sc.getMStrucFieldId());
		if (mf != null) {
			c.setItemCode(mf.getItemCode());
		}
		return c;
	}

	/* DTMPL - VIEW */
	private DtmplConfig buildDtmplConfig(TemplateGroup group, TemplateDetailTemplate dtmplVo) {
		// Hidden field configs must be set before fillDtmplConfig runs, because that method reads
		// them so that visible fields reuse the hidden fields' ids.
		DtmplConfig c = new DtmplConfig();
		c.setHiddenFieldConfigs(getHiddenFieldConfigs(group, "detail"));
		fillDtmplConfig(c, dtmplVo);
		c.setAutoSaveInterval(group.getAutosaveFunc());
		List<FieldBase> premises = new ArrayList<FieldBase>();
		c.setPremises(premises);
		List<TemplateGroupPremise> tgps = group.getPremises();
		Set<String> mstrucFieldIds = new HashSet<String>();
		if (tgps != null) {
			for (TemplateGroupPremise tgp : tgps) {
				mstrucFieldIds.add(tgp.getMStrucFieldId());
				premises.add(toFieldBase(tgp));
			}
			// Fields fixed by a premise are disabled so users cannot change the preset value;
			// without premises, no field is touched.
			for (FieldGroupConfig group2 : c.getGroups()) {
				for (FieldConfig field : group2.getFields()) {
					if (mstrucFieldIds.contains(field.getMstrucId())) {
						field.setDisabled(true);
					}
				}
			}
		}

		List<ActionConfig> actions = new ArrayList<ActionConfig>();
		c.setActions(actions);
		List<TemplateGroupAction> tgas = group.getActions();
		List<FieldConfig> hiddenFieldConfigs = c.getHiddenFieldConfigs();
		Map<String, FieldConfig> hiddenFieldMap = new HashMap<>();
		if (hiddenFieldConfigs != null) {
			for (FieldConfig hiddenField : hiddenFieldConfigs) {
				hiddenFieldMap.put(hiddenField.getMstrucId(), hiddenField);
			}
		}

		if (tgas != null) {
			for (TemplateGroupAction tga : tgas) {
				// Actions receive hiddenFieldMap so their field ids match the hidden field
				// configs. Detail-face actions are listed, a button-detail action becomes the edit
				// action, and the rest are dropped.
				ActionConfig ac = toActionConfig(tga, hiddenFieldMap);
				if (matchesFace(tga.getFace(), "detail")) {
					actions.add(ac);
				} else {
					if (isButtonDetail(tga.getFace())) {
						c.setEditAction(ac);
					}
				}
			}
		}

		List<CQueryConfig> cQueryConfigs = new ArrayList<CQueryConfig>();
		c.setCQuerys(cQueryConfigs);
		List<TemplateGroupCQuery> tgqs = group.getCQuerys();
		if (tgqs != null) {
			for (TemplateGroupCQuery tgq : tgqs) {
				if (tgq.getFace().equals("detail")) {
					cQueryConfigs.add(toCQueryConfig(tgq, null));
				}
			}
		}

		// Appends to the list that fillDtmplConfig created, so "dtmplRefresh" stays first.
		List<String> buttons = c.getButtons();
		if (group.getHideSaveButton() == null) {
			buttons.add("dtmplSave");
		}
		if (group.getHideDetailExportButton() == null) {
			buttons.add("exportDtmplExcel");
		}
		if (group.getHideEditButton() == null) {
			buttons.add("dtmplEdit");
		}
		if (group.getHideHistoryButton() == null) {
			buttons.add("history");
		}
		if (group.getHideFusionModeButton() == null) {
			buttons.add("fusionMode");
		}
		// Copies the group's save-jump set into a list; getSaveJumpToSet() must not return null.
		c.setSaveJumpTo(new ArrayList<>(group.getSaveJumpToSet()));
		return c;
	}

	@Override
	public final synchronized DtmplConfig getDtmplConfig(TemplateGroup group) {
		TemplateDetailTemplate dtmplVo = templateLoader.getDetailTemplate(group.getDetailTemplateId());
		return buildDtmplConfig(group, dtmplVo);
	}

	@Override
	public final synchronized DtmplConfig getViewDtmplConfig(TemplateGroup group) {
		// Falls back to the main detail template when no separate view template is set.
		Long viewDetailTemplateId = group.getViewDetailTemplateId();
		if (viewDetailTemplateId == null) {
			viewDetailTemplateId = group.getDetailTemplateId();
		}
		TemplateDetailTemplate dtmplVo = templateLoader.getDetailTemplate(viewDetailTemplateId);
		return buildDtmplConfig(group, dtmplVo);
	}

	@Override
	public final synchronized DtmplConfig getAddDtmplConfig(TemplateGroup group) {
		// Falls back to the main detail template when no separate add template is set.
		Long addDetailTemplateId = group.getAddDetailTemplateId();
		if (addDetailTemplateId == null) {
			addDetailTemplateId = group.getDetailTemplateId();
		}
		TemplateDetailTemplate dtmplVo = templateLoader.getDetailTemplate(addDetailTemplateId);
		return buildDtmplConfig(group, dtmplVo);
	}

	@Override
	public final synchronized Map<Long, MStrucFieldVO> getFieldVos(TemplateGroup group) {
		Map<Long, MStrucFieldVO> vos = new HashMap<>();

		// detail
		collectFieldVos(vos, templateLoader.getDetailTemplate(group.getDetailTemplateId()));
		// add detail
		collectFieldVos(vos, templateLoader.getDetailTemplate(group.getAddDetailTemplateId()));

		// action
		List<TemplateGroupAction> tgas = group.getActions();
		if (tgas != null) {
			for (TemplateGroupAction tga : tgas) {
				TemplateActionTemplate avo = templateLoader.getActionTemplate(tga.getAtmplId());
				if (avo == null) {
					continue;
				}
				List<TemplateActionFieldGroup> agros = avo.getGroups();
				for (TemplateActionFieldGroup ag : agros) {
					List<TemplateActionField> fs = ag.getFields();
					for (TemplateActionField f : fs) {
						MStrucFieldVO fVo = metaService.getField(f.getMStrucFieldId());
						if (fVo != null) {
							vos.put(f.getId(), fVo);
						}
					}
				}
			}
		}
		return vos;
	}

	/**
	 * A missing template is ignored, but an existing one must have non-null group and field lists.
	 */
	private void collectFieldVos(Map<Long, MStrucFieldVO> vos, TemplateDetailTemplate dtmplVo) {
		if (dtmplVo == null) {
			return;
		}
		List<TemplateDetailFieldGroup> groups = dtmplVo.getGroups();
		for (TemplateDetailFieldGroup dg : groups) {
			List<TemplateDetailField> fs = dg.getFields();
			for (TemplateDetailField f : fs) {
				MStrucFieldVO fVo = metaService.getField(f.getMStrucFieldId());
				if (fVo != null) {
					vos.put(f.getId(), fVo);
				}
			}
		}
	}

	@Override
	public final synchronized Map<Long, MStrucFieldGroupVO> getFieldGroupVos(TemplateGroup group) {
		Map<Long, MStrucFieldGroupVO> vos = new HashMap<>();

		// detail
		collectFieldGroupVos(vos, templateLoader.getDetailTemplate(group.getDetailTemplateId()));
		// add detail
		collectFieldGroupVos(vos, templateLoader.getDetailTemplate(group.getAddDetailTemplateId()));

		// action
		List<TemplateGroupAction> tgas = group.getActions();
		if (tgas != null) {
			for (TemplateGroupAction tga : tgas) {
				TemplateActionTemplate avo = templateLoader.getActionTemplate(tga.getAtmplId());
				if (avo == null) {
					continue;
				}
				List<TemplateActionFieldGroup> agros = avo.getGroups();
				for (TemplateActionFieldGroup ag : agros) {
					MStrucFieldGroupVO fgVo = metaService.getFieldGroup(ag.getMStrucGroupId());
					if (fgVo != null) {
						vos.put(ag.getId(), fgVo);
					}
				}
			}
		}
		return vos;
	}

	private void collectFieldGroupVos(Map<Long, MStrucFieldGroupVO> vos, TemplateDetailTemplate dtmplVo) {
		if (dtmplVo == null) {
			return;
		}
		List<TemplateDetailFieldGroup> groups = dtmplVo.getGroups();
		for (TemplateDetailFieldGroup group : groups) {
			MStrucFieldGroupVO fgVo = metaService.getFieldGroup(group.getMStrucGroupId());
			if (fgVo != null) {
				vos.put(group.getId(), fgVo);
			}
		}
	}

	/* DTMPL - EDIT */
	@Override
	public final synchronized DtmplConfig toDtmplConfig(TemplateDetailTemplate dvo) {
		DtmplConfig c = new DtmplConfig();
		fillDtmplConfig(c, dvo);
		return c;
	}

	/**
	 * Builds one FieldGroupConfig per detail group, with its fields, display flags, buttons, size
	 * limits and row actions. Only the refresh button is added at config level. Reads
	 * c.getHiddenFieldConfigs(), so any hidden configs must be set before the call.
	 */
	private DtmplConfig fillDtmplConfig(DtmplConfig c, TemplateDetailTemplate dvo) {
		c.setId(dvo.getId());
		c.setTitle(dvo.getTitle());
		c.setModuleName(dvo.getModuleName());
		c.setTip(dvo.getTip());
		List<FieldGroupConfig> fgList = new ArrayList<FieldGroupConfig>();
		List<TemplateDetailFieldGroup> dfgList = dvo.getGroups();
		List<FieldConfig> hiddenFieldConfigs = c.getHiddenFieldConfigs();
		if (dfgList != null) {
			for (TemplateDetailFieldGroup dfg : dfgList) {
				FieldGroupConfig fg = new FieldGroupConfig();
				fg.setId(dfg.getId());
				fg.setTitle(dfg.getTitle());
				fg.setOrder(dfg.getOrder());
				fg.setMStrucFieldGroup(dfg.getMStrucFieldGroup());
				fg.setTip(dfg.getTip());
				// A non-array group has type "fieldGroup". An array group with relation subdomains
				// has type "relation" and shows relation names only when there is more than one.
				// An array group without subdomains keeps a null type and is built but left out of
				// the result.
				if (dfg.getIsArray() == null) {
					fg.setType("fieldGroup");
				} else {
					if (dfg.getRelationSubdomain() != null) {
						fg.setRelationNames(new ArrayList<String>(dfg.getRelationSubdomain()));
						fg.setType("relation");
						fg.setShowRelationName(dfg.getRelationSubdomain().size() > 1);
					}
				}
				if (fg.getType() != null) {
					fgList.add(fg);
				}

				List<FieldConfig> fcList = new ArrayList<FieldConfig>();
				fg.setFields(fcList);
				List<TemplateDetailField> dfs = dfg.getFields();
				// The related group's detail fields serve as a fallback source for extended
				// control types in toFieldConfig.
				TemplateGroup rabcGroup = templateLoader.getGroup(dfg.getRabcTemplateGroupId());
				List<TemplateDetailField> templateFields = null;
				if (rabcGroup != null) {
					templateFields = getDetailFields(rabcGroup);
				}
				if (dfs != null) {
					for (TemplateDetailField df : dfs) {
						if (!df.getFieldAvailable()) {
							continue;
						}
						FieldConfig fc = null;
						FieldConfig hiddenFieldConfig = null;
						// The scan does not stop early, so if several hidden configs share the
						// structure field, the last one supplies the id. A matched field gets no
						// fallback template fields.
						if (hiddenFieldConfigs != null) {
							for (FieldConfig candidate : hiddenFieldConfigs) {
								if (candidate.getMstrucId().equals(df.getMStrucFieldId())) {
									hiddenFieldConfig = candidate;
								}
							}
						}
						if (hiddenFieldConfig == null) {
							fc = toFieldConfig(df, templateFields);
						} else {
							fc = toFieldConfig(df, null);
							fc.setId(hiddenFieldConfig.getId());
						}
						fcList.add(fc);
					}
				}

				List<String> displayConfigList = new ArrayList<String>();
				fg.setDisplayConfig(displayConfigList);
				// A null flag picks the first value of each pair, and any non-null flag picks the
				// second, giving three display values in a fixed order.
				if (dfg.getNonDataNonDisplayed() == null) {
					displayConfigList.add("displayed");
				} else {
					displayConfigList.add("nonDataNonDisplayed");
				}
				if (dfg.getFolded() == null) {
					displayConfigList.add("unfold");
				} else {
					displayConfigList.add("folded");
				}
				if (dfg.getListview() == null) {
					displayConfigList.add("tableview");
				} else {
					displayConfigList.add("listview");
				}

				List<String> buttons = new ArrayList<String>();
				fg.setButtons(buttons);
				// Groups backed by a related template group get record-level buttons from their
				// rabc flags; other groups get inline row buttons. Deletion is controlled
				// separately for both kinds.
				if (dfg.getRabcTemplateGroupId() != null) {
					// 根据rabc模版设置按钮权限
					if (dfg.getRabcUncreatable() == null) {
						buttons.add("dtmplAdd");
					}
					if (dfg.getRabcUnupdatable() == null) {
						buttons.add("dtmplEdit");
					}
					if (dfg.getRabcUndetailable() == null) {
						buttons.add("detail");
					}
					if ("ltmpl".equals(dfg.getDialogSelectType())) {
						buttons.add("selectAdd");
					}
				} else {
					if (dfg.getUnallowedCreate() == null) {
						buttons.add("rowAdd");
					}
					if (dfg.getUnmodifiable() == null) {
						buttons.add("rowEdit");
					}
				}
				if (dfg.getUnallowedDelete() == null) {
					buttons.add("singleDelete");
				}

				// Limits apply only when rows can be added. The structure group's non-zero max
				// data count caps the maximum: a template max of 10 with a group max of 5 gives 5,
				// a null template max with a group max of 3 gives 3, and a group max of 0 is
				// ignored.
				if (buttons.contains("dtmplAdd") || buttons.contains("selectAdd") || buttons.contains("rowAdd")) {
					fg.setMin(dfg.getMinSize());
					fg.setMax(dfg.getMaxSize());
					if (dfg.getMStrucFieldGroup() != null) {
						if (dfg.getMStrucFieldGroup().getMaxDataCount() != null && dfg.getMStrucFieldGroup().getMaxDataCount() != 0 && //
							(fg.getMax() == null || dfg.getMStrucFieldGroup().getMaxDataCount() < fg.getMax())) {
							fg.setMax(dfg.getMStrucFieldGroup().getMaxDataCount());
						}
					}
				}

				// Row actions of the related group's list are added only when the group can be
				// edited, which is known from the "dtmplEdit" button set above.
				Long rabcGroupId = dfg.getRabcTemplateGroupId();
				TemplateGroup templateGroup = templateLoader.getGroup(rabcGroupId);
				if (templateGroup != null) {
					// 列表类动作的隐藏字段
					fg.setHiddenFieldConfigs(getHiddenFieldConfigs(templateGroup, "list"));
					
					List<ActionConfig> rowActions = new ArrayList<>();
					fg.setRowActions(rowActions);
					
					List<TemplateGroupAction> actions = templateGroup.getActions();
					if (actions != null) {
						// 可编辑时才加入行动作
						if (buttons.contains("dtmplEdit")) {
							for (TemplateGroupAction rowAction : actions) {
								if (rowAction.getFace().equals("list-row")) {
									rowActions.add(toActionConfig(rowAction, null));
								}
							}
						}
					}
				}
			}
		}
		c.setGroups(fgList);

		List<String> buttons = new ArrayList<String>();
		c.setButtons(buttons);
		buttons.add("dtmplRefresh");
		return c;
	}

	/**
	 * Turns a premise into a read-only field description; the structure name stays unset when
	 * metadata has no such field.
	 */
	private FieldBase toFieldBase(TemplateGroupPremise tgp) {
		FieldBase b = new FieldBase();
		b.setMstrucId(tgp.getMStrucFieldId());
		MStrucFieldVO field = metaService.getField(tgp.getMStrucFieldId());
		if (field != null) {
			b.setMstrucName(field.getName());
		}
		b.setTitle(tgp.getFieldTitle());
		b.setDefaultValue(tgp.getFieldValue());
		b.setId(tgp.getId());
		return b;
	}

	/**
	 * An explicit extended type wins. Otherwise the first template field whose structure field
	 * shares the same underlying field id supplies it, and the field's own structure extended type
	 * is used last.
	 */
	private FieldConfig toFieldConfig(BasicDetailField fvo, List<TemplateDetailField> templateFields) {
		FieldConfig f = new FieldConfig();
		f.setId(fvo.getId());
		f.setTitle(fvo.getTitle());
		f.setDefaultValue(fvo.getDefaultValue());
		f.setColNum(fvo.getColNum());
		f.setControlType(fvo.getMsType());
		MStrucFieldVO field = metaService.getField(fvo.getMStrucFieldId());
		// 找出来的模版字段上保存的扩展字段信息有空值的可能，所以从结构字段也取得一次
		if (StringUtils.isEmpty(fvo.getExtType())) {
			if (templateFields != null && field != null) {
				for (TemplateDetailField templateField : templateFields) {
					MStrucFieldVO templateStrucField = metaService.getField(templateField.getMStrucFieldId());
					if (templateStrucField != null && templateStrucField.getFieldId().equals(field.getFieldId())) {
						f.setExtControlType(templateField.getExtType());
						break;
					}
				}
			}
			if (StringUtils.isEmpty(f.getExtControlType())) {
				f.setExtControlType(fvo.getMsExtType());
			}
		} else {
			f.setExtControlType(fvo.getExtType());
		}
		MStrucFieldVO field2 = metaService.getField(fvo.getMStrucFieldId());
		f.setMstrucId(fvo.getMStrucFieldId());
		if (field2 != null) {
			f.setMstrucName(field2.getName());
		}
		f.setTip(fvo.getInstruction());
		f.setOrder(fvo.getOrder());
		f.setRequired(fvo.getRequired() != null);
		// Only the read-only access marker disables the field; a disabled field with a group
		// reference gets "detail" but not "selectAdd".
		f.setDisabled(fvo.getAccess() != null && fvo.getAccess().equals("读"));
		List<String> buttons = new ArrayList<String>();
		if (fvo.getRefGroupId() != null) {
			buttons.add("detail");
			if (!f.isDisabled()) {
				buttons.add("selectAdd");
			}
		}
		f.setButtons(buttons);
		f.setMin(fvo.getMin() != null ? fvo.getMin() : null);
		// Fields that relate to a single record always get a max of "1"; others keep the template
		// max, which may be null.
		f.setMax(field != null && field.is2OneRfield() ? "1" : (fvo.getMax() != null ? fvo.getMax() : null));
		List<FieldRule> rules = new ArrayList<FieldRule>();
		f.setRules(rules);
		if (!StringUtils.isEmpty(fvo.getPattern())) {
			FieldRule rule = new FieldRule();
			rule.setPattern(fvo.getPattern());
			rules.add(rule);
		}
		if (!StringUtils.isEmpty(fvo.getActions())) {
			// Splits the comma-separated action list without trimming.
			f.setActions(Arrays.asList(fvo.getActions().split(",")));
		}
		return f;
	}

	/**
	 * 根据查询条件的默认值键值对对获取默认条件值
	 */
	private static Map<String, String> getDefaultCriteriaValues(List<CriteriaConfig> criterias) {
		// Keys each non-empty default as "c_" plus the criterion id; for example, id 12 with
		// default "x" gives "c_12" to "x". Relation-existence criteria never carry a default here,
		// so they never appear.
		Map<String, String> dv = new HashMap<String, String>();
		if (criterias != null) {
			for (CriteriaConfig cc : criterias) {
				if (!StringUtils.isEmpty(cc.getDefaultValue())) {
					dv.put("c_" + cc.getId(), cc.getDefaultValue());
				}
			}
		}

		return dv;
	}
}
