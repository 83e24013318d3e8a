/*
 * Builds the stored template metadata for the current program, one record per template kind, and
 * returns them together. For each kind it queries config records into typed beans, naming the
 * fields to load. For most kinds it then drops entries whose module is no longer in the registry
 * and asks that resource to remove those entries. Template groups and block menus are also
 * checked, with messages collected in one shared buffer. Each kept list is serialized to JSON,
 * encoded and keyed by TmplType; if any check wrote a message, create throws instead of returning.
 */
package com.renvavex.hydrogenv2.service;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.common.RemoveDTO;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.metadata.MetadataCreator;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;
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
import com.renvavex.hydrocarbon.tmpl.dto.TmplLtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplRatmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.TmplSpgtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.FastMenu;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplLevel1Menu;
import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplLevel2Menu;
import com.renvavex.hydrocarbon.tmpl.dto.workflow.WorkflowModel;
import com.renvavex.hydrocarbon.tmpl.ids.TmplType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HcMetadataCreator implements MetadataCreator {
    private static final Logger log = LoggerFactory.getLogger(HcMetadataCreator.class);
    /**
     * Null until create assigns it at its start. Every module lookup in the filter and check
     * methods reads this field, so they only work after create has set it.
     */
    private MetaAccessor moduleRegistry;
    /**
     * Created once per instance and passed as the record source to every query, so repeated create
     * calls on the same instance share it.
     */
    private RecordCache pojoContext = new RecordCache();

    @Override
    public List<CAMetadata> create(Long programCode) {
        // Must run before any filter below, because they resolve module names against this
        // registry.
        this.moduleRegistry = MetadataManager.currentMeta();
        Long programId = MetadataManager.currentProgram().getId();
        StringBuilder checkErrors = new StringBuilder();
        // Keyed by TmplType, so a second put for the same type would replace the first. The
        // returned list follows HashMap value order, not stage order.
        Map<TmplType, CAMetadata> map = new HashMap();
        long start = System.currentTimeMillis();
        // Field names handed to the query builder with the resource. A fresh set is built for each
        // stage, so a query only receives its own names.
        Set<String> fields = new HashSet();
        fields.add("hgvbe5254");
        fields.add("hgvbe5267");
        fields.add("hgvbe5386");
        fields.add("hgvbe5544");
        List<TmplAtmplConfig> atmplConfigs =  this.queryConfigsAll("hgvbe5355", TmplAtmplConfig.class,fields);
        long afterQuery = System.currentTimeMillis();
        // Entries whose module no longer resolves are left out here and removed from the same
        // resource they were read from.
        putMetadata(map, programId, filterByModule("hgvbe5355", atmplConfigs, TmplAtmplConfig::getModuleName, TmplAtmplConfig::getId), TmplType.ATmplMain);
        long afterFilter = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            // Elapsed milliseconds are divided by 1000.0F to log seconds, so 1500 ms logs 1.5.
            log.debug("saveHCMetadata 后处理 used 1：{}s", (afterFilter - afterQuery) / 1000.0F);
            log.debug("saveHCMetadata buildResouceFilePath used 1：{}s", (afterFilter - start) / 1000.0F);
        }
        // Passes null as the field set, and the result is stored without module filtering.
        putMetadata(map, programId, this.queryConfigsAll("hgvbe5544", TmplCusControl.class, null), TmplType.Custom_Contorl);
        long after2 = System.currentTimeMillis();

        fields = new HashSet();
        fields.add("hgvbe5254");
        fields.add("hgvbe5267");
        fields.add("hgvbe5386");
        fields.add("hgvbe5544");
        fields.add("hgvbe5290");
        List<TmplDtmplConfig> dtmplConfigs = this.queryConfigsAll("hgvbe5281", TmplDtmplConfig.class, fields);
        long after3 = System.currentTimeMillis();

        putMetadata(map, programId, this.filterDtmplConfigs("hgvbe5281", dtmplConfigs), TmplType.DTmplMain);
        // The relation criterion is set to a single relation type before getRecordQueryParam() is
        // read for the group query. Changing this order would let the query run without that
        // restriction.
        RecordQueryFactory recordQueryFactory = CarbonPanel.getRecordQueryFactory("hgvbe5304");
        recordQueryFactory.getProConJunctionFactory().getRelationCriterionFactory("hgvbe5360")
                .setInRelationTypes(Arrays.asList(232983737230204930L));
        long after4 = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("saveHCMetadata 后处理 used 2：{}s", (after4 - after3) / 1000.0F);
            log.debug("saveHCMetadata buildResouceFilePath used 2：{}s", (after4 - after2) / 1000.0F);
        }
        long after5 = System.currentTimeMillis();
        fields = new HashSet<>();
        fields.add("hgvbe6821");
        fields.add("hgvbe5323");
        fields.add("hgvbe5330");
        fields.add("hgvbe5349");
        fields.add("hgvbe5342");
        fields.add("hgvbe6972");
        // The only query in create that passes a query parameter; all the others go through
        // queryConfigsAll with null.
        List<TmplGroup> groups = this.queryConfigs("hgvbe5304", TmplGroup.class, fields, recordQueryFactory.getRecordQueryParam());
        // Groups with unresolved modules are dropped from the stored list but are not sent for
        // removal, since checkTmplGroups does not call removeModules. Missing template ids become
        // messages in checkErrors.
        List<TmplGroup> tmplgroups = this.checkTmplGroups(groups, checkErrors);
        putMetadata(map, programId, tmplgroups, TmplType.TmplGroupMain);
        long after6 = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("saveHCMetadata buildResouceFilePath used 3：{}s", (after6 - after5) / 1000.0F);
        }

        long after7 = System.currentTimeMillis();
        fields = new HashSet();
        fields.add("hgvbe5476");
        putMetadata(map, programId, this.queryConfigsAll("hgvbe5474", TmplJtmplConfig.class, fields), TmplType.JTmplMain);
        long after8 = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("saveHCMetadata buildResouceFilePath used 4：{}s", (after8 - after7) / 1000.0F);
        }

        long after9 = System.currentTimeMillis();
        fields = new HashSet();
        fields.add("hgvbe5254");
        fields.add("hgvbe5386");
        fields.add("hgvbe5544");
        List<TmplLtmplConfig> ltmplConfigList = this.queryConfigsAll("hgvbe5285", TmplLtmplConfig.class, fields);
        // This filter takes no resource name and removes entries from the same resource queried
        // just above.
        putMetadata(map, programId, this.filterLtmplConfigs(ltmplConfigList), TmplType.LTmplMain);
        long after10 = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("saveHCMetadata buildResouceFilePath used 5：{}s", (after10 - after9) / 1000.0F);
        }

        long after11 = System.currentTimeMillis();
        fields = new HashSet();
        fields.add("hgvbe5267");
        fields.add("hgvbe5544");
        fields.add("hgvbe5728");
        List<TmplCtmplConfig> ctmplConfigs = this.queryConfigsAll("hgvbe6084", TmplCtmplConfig.class, fields);
        putMetadata(map, programId, this.filterCtmplConfigs("hgvbe6084", ctmplConfigs), TmplType.CTmplMain);
        long after12 = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("saveHCMetadata buildResouceFilePath used 6：{}s", (after12 - after11) / 1000.0F);
        }
        long after13 = System.currentTimeMillis();
        fields = new HashSet();
        fields.add("hgvbe5267");
        fields.add("hgvbe5544");
        fields.add("hgvbe5728");
        List<TmplDcgtmplConfig> dcgtmplConfigs = this.queryConfigsAll("hgvbe6062", TmplDcgtmplConfig.class, fields);
        putMetadata(map, programId, this.filterDcgConfigs("hgvbe6062", dcgtmplConfigs), TmplType.DcgTmplMain);
        long after14 = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("saveHCMetadata buildResouceFilePath used 7：{}s", (after14 - after13) / 1000.0F);
        }
        long after15 = System.currentTimeMillis();
        fields = new HashSet();
        fields.add("hgvbe5267");
        fields.add("hgvbe5544");
        fields.add("hgvbe5728");
        List<TmplAcgtmplConfig> acgtmplConfigs = this.queryConfigsAll("hgvbe6122", TmplAcgtmplConfig.class, fields);
        putMetadata(map, programId, this.filterAcgConfigs("hgvbe6122", acgtmplConfigs), TmplType.AcgTmplMain);
        long after16 = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("saveHCMetadata buildResouceFilePath used 8：{}s", (after16 - after15) / 1000.0F);
        }
        long after17 = System.currentTimeMillis();
        fields = new HashSet();
        fields.add("hgvbe5254");
        fields.add("hgvbe5386");
        fields.add("hgvbe5544");
        List<TmplDfgtmplConfig> dfgtmplConfigs =  this.queryConfigsAll("hgvbe6098", TmplDfgtmplConfig.class, fields);
        putMetadata(map, programId, this.filterDfgConfigs("hgvbe6098", dfgtmplConfigs), TmplType.DfgTmplMain);
        long after18 = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("saveHCMetadata buildResouceFilePath used 9：{}s", (after18 - after17) / 1000.0F);
        }
        long after19 = System.currentTimeMillis();
        fields = new HashSet();
        fields.add("hgvbe5254");
        fields.add("hgvbe5386");
        fields.add("hgvbe5544");
        List<TmplSpgtmplConfig> spgtmplConfigs =  this.queryConfigsAll("hgvbe6250", TmplSpgtmplConfig.class, fields);
        putMetadata(map, programId, this.filterSpgConfigs("hgvbe6250", spgtmplConfigs), TmplType.SpgTmplMain);
        long after20 = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("saveHCMetadata buildResouceFilePath used 10：{}s", (after20 - after19) / 1000.0F);
        }
        long after21 = System.currentTimeMillis();
        fields = new HashSet();
        fields.add("hgvbe6821");
        List<TmplRatmplConfig> ratConfigs = this.queryConfigsAll("hgvbe5434", TmplRatmplConfig.class, fields);
        // Stored exactly as queried, because keepRatConfigs returns its argument.
        putMetadata(map, programId,keepRatConfigs(ratConfigs), TmplType.RATmplMain);
        long after22 = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("saveHCMetadata buildResouceFilePath used 11：{}s", (after22 - after21) / 1000.0F);
        }
        long after23 = System.currentTimeMillis();
        fields = new HashSet();
        fields.add("hgvbe6228");
        fields.add("hgvbe6208");
        putMetadata(map, programId, this.queryConfigsAll("abcbe004", SysAuth.class, fields), TmplType.App_Auth);
        long after24 = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("saveHCMetadata buildResouceFilePath used 12：{}s", (after24 - after23) / 1000.0F);
        }

        fields = new HashSet();
        fields.add("hgvbe6821");
        putMetadata(map, programId, this.queryConfigsAll("hgvbe6555", TmplContextConfig.class, fields), TmplType.Context_ConfigTmpl);

        fields = new HashSet();
        fields.add("hgvbe6750");
        putMetadata(map, programId, this.queryConfigsAll("hgvbe6750", TmplCurrentUserConfig.class, fields), TmplType.CurrentUser_ConfigTmpl);

        fields = new HashSet();
        fields.add("hgvbe5493");
        List<TmplBlockMenu> tmplBlockMenus = this.queryConfigsAll("hgvbe5484", TmplBlockMenu.class, fields);
        // Only appends messages; the menu list is stored unchanged whether or not the check found
        // problems.
        checkBlockMenus(tmplBlockMenus, checkErrors);
        putMetadata(map, programId, tmplBlockMenus, TmplType.Menu_Block);

        putMetadata(map, programId, this.queryConfigsAll("hgvbe6910", FastMenu.class, null), TmplType.FastMenu);

        long t1 = System.currentTimeMillis();

        fields = new HashSet();
        fields.add("hgvbe5805");
        fields.add("hgvbe5267");
        fields.add("hgvbe5544");
        fields.add("hgvbe5728");
        fields.add("hgvbe6062");
        putMetadata(map, programId, this.queryConfigsAll("hgvbe5801", WorkflowModel.class, fields), TmplType.WorkflowModel);
        long t2 = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("saveHCMetadata buildResouceFilePath used 13：{}s", (t2 - t1) / 1000.0F);
        }

        // Checked only after every stage has run, so all messages are reported together in one
        // exception. Removals already sent to resources during filtering stay in effect even when
        // this throws.
        if (checkErrors.length() == 0) {
            return new ArrayList(map.values());
        } else {
            throw new RuntimeException(checkErrors.toString());
        }
    }

    /**
     * Returns the same list it was given, with no filtering.
     */
    private static List<TmplRatmplConfig> keepRatConfigs(List<TmplRatmplConfig> ratConfigs) {
        return ratConfigs;
    }

    private List<TmplSpgtmplConfig> filterSpgConfigs(String resourceName, List<TmplSpgtmplConfig> spgtmplConfigs) {
        return filterByModule(resourceName, spgtmplConfigs, TmplSpgtmplConfig::getModuleName, TmplSpgtmplConfig::getId);
    }

    private List<TmplDfgtmplConfig> filterDfgConfigs(String resourceName, List<TmplDfgtmplConfig> dfgtmplConfigs) {
        return filterByModule(resourceName, dfgtmplConfigs, TmplDfgtmplConfig::getModuleName, TmplDfgtmplConfig::getId);
    }

    private List<TmplAcgtmplConfig> filterAcgConfigs(String resourceName,List<TmplAcgtmplConfig> acgtmplConfigs) {
        return filterByModule(resourceName, acgtmplConfigs, TmplAcgtmplConfig::getModuleName, TmplAcgtmplConfig::getId);
    }

    private List<TmplDcgtmplConfig> filterDcgConfigs(String resourceName, List<TmplDcgtmplConfig> dcgtmplConfigs) {
        return filterByModule(resourceName, dcgtmplConfigs, TmplDcgtmplConfig::getModuleName, TmplDcgtmplConfig::getId);
    }

    private List<TmplCtmplConfig> filterCtmplConfigs(String resourceName, List<TmplCtmplConfig> ctmplConfigs) {
        return filterByModule(resourceName, ctmplConfigs, TmplCtmplConfig::getModuleName, TmplCtmplConfig::getId);
    }

    /**
     * Keeps each item whose module name resolves in moduleRegistry and collects the ids of the
     * others as strings. Those ids are removed from the resource after the pass. A null list
     * returns null and sends no removal. Example: configs for modules A, B and X where only X is
     * missing give [A, B] and a removal of X's id. Duplicate ids are sent only once because they
     * go into a set.
     */
    private <T> List<T> filterByModule(String resourceName, List<T> dataList, Function<T, String> moduleFunc, Function<T, Long> idFunc) {
        if (dataList == null) {
            return null;
        } else {
            List<T> result = new ArrayList<>();
            Set<String> removeIds = new HashSet();
            dataList.forEach((p) -> {
                ModuleVO module = this.moduleRegistry.getModule(moduleFunc.apply(p));
                if (module == null) {
                    removeIds.add(idFunc.apply(p).toString());
                } else {
                    result.add(p);
                }

            });
            removeModules(resourceName, removeIds, "模型已被删除");
            return result;
        }
    }

    private List<TmplAtmplConfig> filterAtmplConfigs(String resourceName, List<TmplAtmplConfig> dataList) {
        return filterByModule(resourceName, dataList, TmplAtmplConfig::getModuleName, TmplAtmplConfig::getId);
    }
    //过滤对应的模型
    private List<TmplDtmplConfig> filterDtmplConfigs(String resourceName, List<TmplDtmplConfig> dataList) {
        // Does the same module filtering as filterByModule, and also updates kept configs in place
        // before they are serialized. A field group is marked as a relation group when the
        // structure group of its first field has type "relation". The update sets the group's type
        // code and stores that structure group's id.
        if (dataList == null) {
            return null;
        } else {
            List<TmplDtmplConfig> result = new ArrayList();
            Set<String> removeIds = new HashSet();

            for (TmplDtmplConfig config : dataList) {
                ModuleVO module = this.moduleRegistry.getModule(config.getModuleName());
                if (module == null) {
                    removeIds.add(config.getId().toString());
                } else {
                    result.add(config);
                    List<TmplFieldGroupConfig> groups = config.getGroups();
                    if (groups != null) {
                        for (TmplFieldGroupConfig group : groups) {
                            List<TmplFieldConfig> fields = group.getFields();
                            // Groups with a null or empty field list are skipped, and only the
                            // first field of a group is looked at.
                            if (fields != null && !fields.isEmpty()) {
                                // 首个字段属于关系分组时，将该字段组标记为关系分组
                                TmplFieldConfig firstField = fields.iterator().next();
                                MStrucFieldGroupVO structGroup = this.moduleRegistry.getGroupOfField(firstField.getMstrucId());
                                if (structGroup != null && structGroup.getType().equals("relation")) {
                                    group.setType(232615052942548992L);
                                    group.setMstrucGroupId(structGroup.getId());
                                }
                            }
                        }
                    }
                }
            }

            removeModules(resourceName, removeIds, "模型已被删除");
            return result;
        }
    }

    /**
     * Does nothing when there is nothing to remove or the resource name is null. Otherwise it
     * sends one RemoveDTO for the current tenant with every id and the reason. A refused removal
     * is only logged, not added to checkErrors, so create carries on.
     */
    private static void removeModules(String resourceName, Set<String> removeIds, String reason) {
        if (!removeIds.isEmpty() && resourceName != null) {
            IntegrationMsg msg = CarbonPanel.getRecordIntegration(resourceName).remove(new RemoveDTO(MetadataFacade.getTenant(), removeIds, reason));
            if (!msg.success()) {
                log.error(msg.getRefuseMsgStr());
            }

        }
    }

    /**
     * Filters by module like filterByModule, and also fills in a default sort field for kept list
     * templates that have none.
     */
    private List<TmplLtmplConfig> filterLtmplConfigs(List<TmplLtmplConfig> dataList) {
        if (dataList == null) {
            return null;
        } else {
            List<TmplLtmplConfig> result = new ArrayList();
            Set<String> removeIds = new HashSet();

            for (TmplLtmplConfig config : dataList) {
                ModuleVO module = this.moduleRegistry.getModule(config.getModuleName());
                if (module == null) {
                    removeIds.add(config.getId().toString());
                } else {
                    result.add(config);
                    // The default is set only when the order field is blank and the module is not
                    // a query, statistic or service model. Example: a plain model whose list
                    // template has no order field gets "编辑时间", while a statistic model's template
                    // stays blank.
                    if (StringHelper.isBlank(config.getDefaultOrderFieldId()) && !module.isQueryModel() && !module.isStatistic() && module.getType() != ModelType.SERVICE_MODEL) {
                        config.setDefaultOrderFieldId("编辑时间");
                    }
                }
            }

            removeModules("hgvbe5285", removeIds, "模型已被删除");
            return result;
        }
    }

    /**
     * Drops groups whose module is unresolved and appends a message for each missing template id.
     * It returns the kept groups even when messages were added, leaving create to throw at the
     * end.
     */
    private List<TmplGroup> checkTmplGroups(List<TmplGroup> dataList, StringBuilder checkErrors) {
        if (dataList == null) {
            return null;
        } else {
            List<TmplGroup> result = new ArrayList();
            Set<String> removeIds = new HashSet();

            for (TmplGroup group : dataList) {
                ModuleVO module = this.moduleRegistry.getModule(group.getModuleName());
                if (module == null) {
                    removeIds.add(group.getId().toString());
                } else {
                    result.add(group);
                    if (StringHelper.isBlank(group.getListTemplateId())) {
                        // A missing list template id is reported for every kept group, whatever
                        // its module kind.
                        checkErrors.append("模板组合【").append(group.getTitle()).append("】没有设置列表模板").append("；");
                    }

                    // Detail templates are not required for query or statistic modules. A blank
                    // view, add or edit id adds one message, so a single group can get both this
                    // message and the list message.
                    if (module != null && !module.isQueryModel() && !module.isStatistic() && (StringHelper.isBlank(group.getViewDetailTemplateId()) || StringHelper.isBlank(group.getAddDetailTemplateId()) || StringHelper.isBlank(group.getEditDetailTemplateId()))) {
                        checkErrors.append("模板组合【").append(group.getTitle()).append("】没有设置详情模板").append("；");
                    }
                }
            }

            return result;
        }
    }

    /**
     * Walks each block, then its level-1 menus, then their level-2 menus, skipping null lists at
     * each level. A level-2 menu passes if it has either a template group id or a custom page
     * path.
     */
    private static void checkBlockMenus(List<TmplBlockMenu> dataList, StringBuilder checkErrors) {
        if (dataList != null) {
            for (TmplBlockMenu block : dataList) {
                if (block.getLevel1Menus() != null) {
                    for (TmplLevel1Menu level1 : block.getLevel1Menus()) {
                        if (level1.getLevel2Menus() != null) {
                            for (TmplLevel2Menu level2Menu : level1.getLevel2Menus()) {
                                if (StringHelper.isBlank(level2Menu.getTmplGroupId()) && StringHelper.isBlank(level2Menu.getCustomPagePath())) {
                                    checkErrors.append("二级菜单【").append(level2Menu.getTitle()).append("】缺少模板组合或导航信息").append("；");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one CarbonPojoBuilder per call from the resource name, bean class and field names,
     * with the given query parameter and the shared RecordCache, and returns the beans it
     * produces.
     */
    private <T> List<T> queryConfigs(String resourceName, Class<T> entity, Set<String> fields, RecordQueryParam recordQueryParam) {
        return (new CarbonPojoBuilder<>(resourceName, entity, fields)).setQueryParam(recordQueryParam).setRecordSource(this.pojoContext).queryBeans();
    }

    /**
     * The same as queryConfigs but with a null query parameter.
     */
    private <T> List<T> queryConfigsAll(String resourceName, Class<T> entity, Set<String> fields) {
        return this.queryConfigs(resourceName, entity, fields, null);
    }

    /**
     * Serializes data to JSON bytes with fastjson and no extra serializer features, then encodes
     * them with PayloadCodec. The result is wrapped with the program id and the type's code,
     * tagged with version "hgv1", and stored under the type, replacing any earlier entry.
     */
    private static void putMetadata(Map<TmplType, CAMetadata> result, Long programId, Object data, TmplType type) {
        byte[] content = JSONObject.toJSONBytes(data, new SerializerFeature[0]);
        CAMetadata metadata = new CAMetadata(programId, type.getCode(), PayloadCodec.encodeBytes(content));
        metadata.setVersion("hgv1");
        result.put(type, metadata);
    }
}
