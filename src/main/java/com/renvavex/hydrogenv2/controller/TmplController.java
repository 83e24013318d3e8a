/*
 * Builds or refreshes the default template set of one module on request: a list template, a
 * condition template, a detail template for ordinary modules, and a group that ties their record
 * codes together. Each ensure step first queries existing records by module name and creates one
 * when none exist. Otherwise it rewrites the existing records so their field lists follow the
 * module's current fields, then saves through the record integration. isIncludedField decides
 * which module fields belong, buildAllFieldConfigs builds a fresh list and syncFieldConfigs merges
 * with an existing one. The group is handled last because it needs the codes returned by the
 * earlier steps.
 */
package com.renvavex.hydrogenv2.controller;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.RecordIntegration;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.record.criteria.ProConJunctionFactory;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.metadata.CalculationType;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.tmpl.dto.TmplCtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplDtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplGroup;
import com.renvavex.hydrocarbon.tmpl.dto.TmplLtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldGroupConfig;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;
import com.renvavex.hydrogenv2.service.CarbonPojoBuilder;
import com.renvavex.hydrogenv2.service.MetadataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/v3/tmpl")
public class TmplController {

    private static Logger LOG = LoggerFactory.getLogger(TmplController.class);

    @ResponseBody
    @RequestMapping("/auto-builder/{moduleName}")
    public ResponseJSON builder(@PathVariable String moduleName, ApiUser user) {
        JSONObjectResponse json = new JSONObjectResponse();

        MetaAccessor metaAccessor = MetadataManager.currentMeta();
        // When several list templates already exist, each is resaved, and this is the record code
        // of the last one saved.
        String listTmplCode = ensureListTmpl(metaAccessor, moduleName).getRecordCode();
        String ctmplCode = ensureCtmplRecordCode(moduleName);

        String dtmplCode = null;
        ModuleVO moduleVO = findModule(metaAccessor, moduleName);
        // Query models and statistic modules get no detail template, so dtmplCode stays null and
        // the group is built without detail template ids.
        if (!moduleVO.isQueryModel() && !moduleVO.isStatistic()) {
            dtmplCode = ensureDetailTmpl(metaAccessor, moduleName).getRecordCode();
        }

        IntegrationMsg msg = integrateGroup(metaAccessor, moduleName, listTmplCode, dtmplCode, ctmplCode);
        // A null result means no group needed saving, for example when every existing group
        // already carries the module title, and it counts as success.
        if (msg != null && !msg.success()) {
            json.setErrorMessage("构建失败");
        }

        return json;
    }

    private static ModuleVO findModule(MetaAccessor metaAccessor, String moduleName) {
        return metaAccessor.getModule(moduleName);
    }

    /**
     * Creates a group only when none exist for the module. Existing groups keep their template
     * links and are only retitled when the module title differs.
     */
    private IntegrationMsg integrateGroup(MetaAccessor metaAccessor, String moduleName, String listTmplCode, String dtmplCode, String ctmplCode) {
        IntegrationMsg msg = null;

        List<TmplGroup> groups = queryGroups(moduleName);
        if (groups == null || groups.isEmpty()) {
            TmplGroup group = new TmplGroup();
            group.setModuleName(moduleName);
            group.setDefaul(659L);
            group.setShowOptCol(true);
            group.setTitle(findModule(metaAccessor, moduleName).getTitle());
            // Record codes are parsed as longs, so each code passed in must be a numeric string or
            // parseLong throws NumberFormatException.
            group.setListTemplateId(Long.parseLong(listTmplCode));
            if (dtmplCode != null) {
                group.setViewDetailTemplateId(Long.parseLong(dtmplCode));
                group.setAddDetailTemplateId(Long.parseLong(dtmplCode));
                group.setEditDetailTemplateId(Long.parseLong(dtmplCode));
            }
            if (ctmplCode != null) {
                group.setCtmplId(Long.parseLong(ctmplCode));
            }
            msg = CarbonPanel.getRecordIntegration(new RecordContext()).integrate(group);
        } else {
            String title = findModule(metaAccessor, moduleName).getTitle();
            for (TmplGroup group : groups) {
                // Example: with module title "Orders" and two groups titled "Orders" and "Old",
                // only the second is saved, and msg holds that save's result.
                if (!title.equals(group.getTitle())) {
                    group.setTitle(title);
                    msg = CarbonPanel.getRecordIntegration(new RecordContext()).integrate(group);
                }
            }
        }

        return msg;
    }

    /**
     * Returns the first existing condition template's code unchanged, with no field sync. When
     * none exist, it creates an empty titled one and returns the code from that save.
     */
    private String ensureCtmplRecordCode(String moduleName) {
        List<TmplCtmplConfig> ctmplConfigs = queryCondTmpls(moduleName);
        RecordIntegration integration = CarbonPanel.getRecordIntegration((RecordContext) null);
        if (ctmplConfigs.isEmpty()) {
            TmplCtmplConfig ctmplConfig = new TmplCtmplConfig();
            ctmplConfig.setModuleName(moduleName);
            ctmplConfig.setTitle("条件模板");
            ctmplConfig.setDefaul(659L);
            IntegrationMsg msg = integration.integrate(ctmplConfig);
            return msg.getRecordCode();
        } else {
            return ctmplConfigs.get(0).getRecordCode();
        }
    }

    /**
     * For existing detail templates, only the field group titled 基本信息 is changed; other field
     * groups are saved back as they were.
     */
    private IntegrationMsg ensureDetailTmpl(MetaAccessor metaAccessor, String moduleName) {
        IntegrationMsg msg = null;

        List<TmplDtmplConfig> tmplDtmplConfigs = queryDetailTmpls(moduleName);

        RecordIntegration integration = CarbonPanel.getRecordIntegration((RecordContext) null);
        if (tmplDtmplConfigs.isEmpty()) {
            TmplDtmplConfig dtmplConfig = new TmplDtmplConfig();
            dtmplConfig.setModuleName(moduleName);
            dtmplConfig.setTitle("默认详情");
            dtmplConfig.setDefaul(659L);
            List<TmplFieldGroupConfig> fieldGroupConfigs = new ArrayList<>();
            dtmplConfig.setGroups(fieldGroupConfigs);

            TmplFieldGroupConfig fieldGroupConfig = buildBasicFieldGroup(metaAccessor, moduleName);
            fieldGroupConfigs.add(fieldGroupConfig);

            msg = integration.integrate(dtmplConfig);
        } else {
            for (TmplDtmplConfig dtmplConfig : tmplDtmplConfigs) {
                List<TmplFieldGroupConfig> fieldGroupConfigs = dtmplConfig.getGroups();
                // A template loaded without groups gets a fresh list set on it first, so the basic
                // group added below is part of what gets saved.
                if (fieldGroupConfigs == null) {
                    fieldGroupConfigs = new ArrayList<>();
                    dtmplConfig.setGroups(fieldGroupConfigs);
                }

                TmplFieldGroupConfig fieldGroupConfig = findBasicFieldGroup(dtmplConfig);

                if (fieldGroupConfig == null) {
                    fieldGroupConfig = buildBasicFieldGroup(metaAccessor, moduleName);
                    fieldGroupConfigs.add(fieldGroupConfig);
                } else {
                    // An existing basic group keeps its chosen field configs and gains configs for
                    // newly included module fields.
                    fieldGroupConfig.setFields(syncFieldConfigs(metaAccessor, moduleName, fieldGroupConfig.getFields()));
                }

                msg = integration.integrate(dtmplConfig);
            }
        }

        return msg;
    }

    /**
     * The group always gets order 1 and a full field list built from every included module field.
     */
    private TmplFieldGroupConfig buildBasicFieldGroup(MetaAccessor metaAccessor, String moduleName) {
        TmplFieldGroupConfig fieldGroupConfig = new TmplFieldGroupConfig();
        fieldGroupConfig.setTitle("基本信息");
        fieldGroupConfig.setOrder(1);
        fieldGroupConfig.setType(232615020730294272L);
        fieldGroupConfig.setFields(buildAllFieldConfigs(metaAccessor, moduleName));
        return fieldGroupConfig;
    }

    /**
     * Matches by exact title and returns the first group titled 基本信息, or null when the template
     * has no groups or none match.
     */
    private static TmplFieldGroupConfig findBasicFieldGroup(TmplDtmplConfig dtmplConfig) {
        List<TmplFieldGroupConfig> fieldGroupConfigs = dtmplConfig.getGroups();
        if (fieldGroupConfigs == null || fieldGroupConfigs.isEmpty()) {
            return null;
        }

        for (TmplFieldGroupConfig fieldGroupConfig : fieldGroupConfigs) {
            if (fieldGroupConfig.getTitle().equals("基本信息")) {
                return fieldGroupConfig;
            }
        }

        return null;
    }

    /**
     * Follows the same create-or-sync pattern as ensureDetailTmpl, applied to the list template's
     * columns instead of a field group.
     */
    private IntegrationMsg ensureListTmpl(MetaAccessor metaAccessor, String moduleName) {
        IntegrationMsg msg = null;

        List<TmplLtmplConfig> tmplLtmplConfigs = queryListTmpls(moduleName);

        RecordIntegration integration = CarbonPanel.getRecordIntegration((RecordContext) null);
        if (tmplLtmplConfigs.isEmpty()) {
            TmplLtmplConfig ltmplConfig = new TmplLtmplConfig();
            ltmplConfig.setModuleName(moduleName);
            ltmplConfig.setTitle("默认列表");
            ltmplConfig.setDefaul(659L);
            ltmplConfig.setReversOrder(true);//默认倒序
            List<TmplFieldConfig> fieldConfigs = buildAllFieldConfigs(metaAccessor, moduleName);
            ltmplConfig.setColumns(fieldConfigs);
            msg = integration.integrate(ltmplConfig);
        } else {
            for (TmplLtmplConfig ltmplConfig : tmplLtmplConfigs) {
                List<TmplFieldConfig> fieldConfigs = ltmplConfig.getColumns();
                fieldConfigs = syncFieldConfigs(metaAccessor, moduleName, fieldConfigs);
                ltmplConfig.setColumns(fieldConfigs);
                msg = integration.integrate(ltmplConfig);
            }
        }

        return msg;
    }

    /**
     * The result follows the module's field order, not the order of tmplFields. Any existing
     * config whose field is no longer included, or no longer in the module, is dropped. A null or
     * empty input gets the full built list instead.
     */
    private List<TmplFieldConfig> syncFieldConfigs(MetaAccessor metaAccessor, String moduleName, List<TmplFieldConfig> tmplFields) {
        List<TmplFieldConfig> targetTmplFields;
        if (tmplFields == null || tmplFields.isEmpty()) {
            targetTmplFields = buildAllFieldConfigs(metaAccessor, moduleName);
        } else {
            targetTmplFields = new ArrayList<>();
            Collection<MStrucFieldVO> allFields = metaAccessor.getFieldsByModule(moduleName);
            ModuleVO moduleVO = findModule(metaAccessor, moduleName);

            for (MStrucFieldVO field : allFields) {
                TmplFieldConfig fieldConfig = null;
                boolean covered = false;
                for (TmplFieldConfig config : tmplFields) {
                    // An excluded field is marked covered without a config, so it is left out of
                    // the result rather than rebuilt.
                    if (!isIncludedField(field, moduleVO)) {
                        covered = true;
                        continue;
                    } else if (field.getId().equals(config.getMstrucId())) {
                        covered = true;
                        fieldConfig = config;
                        break;
                    }
                }

                if (covered) {
                    if (fieldConfig != null) {
                        targetTmplFields.add(fieldConfig);
                    }
                } else {
                    // A new config's fallback order is the result size at that moment plus one.
                    // For example, with two configs already kept, a field without its own order
                    // gets 3. A field that has its own order still gets that order plus 1000 from
                    // buildFieldConfig.
                    targetTmplFields.add(buildFieldConfig(field, targetTmplFields.size() + 1));
                }
            }
        }

        return targetTmplFields;
    }

    /**
     * A field is kept only if it points at no other module, its title equals its name, and its
     * title is none of the three listed system titles. Read-only fields are then dropped, and
     * statistic or query-model modules keep only fact and dimension fields.
     */
    private static boolean isIncludedField(MStrucFieldVO field, ModuleVO moduleVO) {
        //去除关联字段
        if (StringHelper.isBlank(field.getPointModuleName())
                && field.getTitle().equals(field.getName())
                && field.getPointModuleName() == null
                && !field.getTitle().equals("唯一编码")
                && !field.getTitle().equals("编辑时间")
                && !field.getTitle().equals("创建时间")
                ) {

            //查询字段不导入
            if (AccessMode.READ == field.getOpt()) {
                return false;
            }
            //统计表字段，需要将维度和事实过滤出来
            if (moduleVO.isStatistic() || moduleVO.isQueryModel()) {
                // A null calculated item type falls to false here, so these modules keep only
                // fields marked as fact or dimension.
                if (field.getCalculatedItemType() != null
                        && (CalculationType.FACT.equals(field.getCalculatedItemType()) || CalculationType.DIMENSION.equals(field.getCalculatedItemType()))
                    ) {//维度和事实
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }

    }

    /**
     * Positions count from 0 over included fields only. For example, if the second module field is
     * excluded, the third gets order 1.
     */
    private List<TmplFieldConfig> buildAllFieldConfigs(MetaAccessor metaAccessor, String moduleName) {
        List<TmplFieldConfig> fieldConfigs = new ArrayList<>();

        Collection<MStrucFieldVO> allFields = metaAccessor.getFieldsByModule(moduleName);
        int order = 0;
        ModuleVO moduleVO = findModule(metaAccessor, moduleName);
        for (MStrucFieldVO field : allFields) {
            if (isIncludedField(field, moduleVO)) {
                fieldConfigs.add(buildFieldConfig(field, order++));
            }
        }

        return fieldConfigs;
    }

    /**
     * Every built config gets the same fixed read-write value. The order falls back to the passed
     * position only when the field has no order of its own.
     */
    private static TmplFieldConfig buildFieldConfig(MStrucFieldVO field, Integer order) {
        TmplFieldConfig fieldConfig = new TmplFieldConfig();
        fieldConfig.setTitle(field.getTitle());
        fieldConfig.setMstrucId(field.getId());
        fieldConfig.setReadOrWrite(232380068839333888L);
        // Example: a field with order 5 gets 1005, while a field with no order at position 2 gets
        // 2. Fields with non-negative orders therefore sort after position-based ones while
        // positions stay below 1000.
        fieldConfig.setOrder(field.getOrder() != null ? field.getOrder().longValue() + 1000L : (long) order.intValue());//已有排序的字段后移1000
        return fieldConfig;
    }

    /**
     * Each query method has the same shape. It queries one record type, filtered by equality to
     * 659L (the value set through setDefaul on records created here) and by a relation of one
     * fixed type whose guest code is the module name. The rows are then mapped into beans of the
     * matching class.
     */
    private static List<TmplLtmplConfig> queryListTmpls(String moduleName) {
        final RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory("hgvbe5285");
        queryFactory.getProConJunctionFactory().getConJunctionFactory().addEqual("hgvb6272", 659L);
        queryFactory.getProConJunctionFactory().getRelationCriterionFactory("hgvbe5360").setInRelationTypes(Arrays.asList(235978946490703875L)).setInGuestCodes(Arrays.asList(moduleName));

        CarbonPojoBuilder<TmplLtmplConfig> builder = new CarbonPojoBuilder<>("hgvbe5285", TmplLtmplConfig.class, new HashSet<>());

        return builder.setQueryParam(queryFactory.getRecordQueryParam()).queryBeans();
    }

    /**
     * Uses the same record type, equality field and relation type that queryFieldGroups applies on
     * the guest side of its relation.
     */
    private static List<TmplDtmplConfig> queryDetailTmpls(String moduleName) {
        final RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory("hgvbe5281");
        queryFactory.getProConJunctionFactory().getConJunctionFactory().addEqual("hgvb6273", 659L);
        queryFactory.getProConJunctionFactory().getRelationCriterionFactory("hgvbe5360").setInRelationTypes(Arrays.asList(235978884213678083L)).setInGuestCodes(Arrays.asList(moduleName));

        CarbonPojoBuilder<TmplDtmplConfig> builder = new CarbonPojoBuilder<>("hgvbe5281", TmplDtmplConfig.class, new HashSet<>());

        return builder.setQueryParam(queryFactory.getRecordQueryParam()).queryBeans();
    }

    private static List<TmplCtmplConfig> queryCondTmpls(String moduleName) {
        final RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory("hgvbe6084");
        queryFactory.getProConJunctionFactory().getConJunctionFactory().addEqual("hgvb6747", 659L);
        queryFactory.getProConJunctionFactory().getRelationCriterionFactory("hgvbe5360").setInRelationTypes(Arrays.asList(264138963991437314L)).setInGuestCodes(Arrays.asList(moduleName));

        CarbonPojoBuilder<TmplCtmplConfig> builder = new CarbonPojoBuilder<>("hgvbe6084", TmplCtmplConfig.class, new HashSet<>());

        return builder.setQueryParam(queryFactory.getRecordQueryParam()).queryBeans();
    }

    /**
     * Returns the list as built; integrateGroup also handles a null result the same way as an
     * empty one.
     */
    private static List<TmplGroup> queryGroups(String moduleName) {
        final RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory("hgvbe5304");
        queryFactory.getProConJunctionFactory().getConJunctionFactory().addEqual("hgvb6271", 659L);
        queryFactory.getProConJunctionFactory().getRelationCriterionFactory("hgvbe5360").setInRelationTypes(Arrays.asList(232983737230204930L)).setInGuestCodes(Arrays.asList(moduleName));

        CarbonPojoBuilder<TmplGroup> builder = new CarbonPojoBuilder<>("hgvbe5304", TmplGroup.class, new HashSet<>());

        return builder.setQueryParam(queryFactory.getRecordQueryParam()).queryBeans();
    }

    /**
     * Selects field groups titled 基本信息 by filtering on the guest side of their relation to detail
     * templates, applying there the same conditions as queryDetailTmpls.
     */
    private static List<TmplFieldGroupConfig> queryFieldGroups(String moduleName) {
        final RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory("hgvbe5290");
        queryFactory.getProConJunctionFactory().getConJunctionFactory().addEqual("hgvb5292", "基本信息");
        ProConJunctionFactory guestJunctionFactory = queryFactory.getProConJunctionFactory().getRelationCriterionFactory("hgvbe5281").getGuestJunctionFactory();
        guestJunctionFactory.addEqual("hgvb6273", 659L);
        guestJunctionFactory.getRelationCriterionFactory("hgvbe5360").setInRelationTypes(Arrays.asList(235978884213678083L)).setInGuestCodes(Arrays.asList(moduleName));

        CarbonPojoBuilder<TmplFieldGroupConfig> builder = new CarbonPojoBuilder<>("hgvbe5290", TmplFieldGroupConfig.class, new HashSet<>());

        return builder.setQueryParam(queryFactory.getRecordQueryParam()).queryBeans();
    }

}
