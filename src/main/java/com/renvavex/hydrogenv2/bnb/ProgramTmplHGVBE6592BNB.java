/*
 * Serves program templates held on a remote structure server as read-only hgvbe6592 records, and
 * installs or removes them when such a record is saved. A query first asks the server for the
 * matching template codes (queryTmplCodes). It then fetches each template's field data and joins
 * it with the locally installed templates read from hgvbe6585, so each record shows the installed
 * version and whether it is installed. Templates whose source project contains the current
 * program's id are left out. In the second improve round, a record flagged for install decodes the
 * template payload, creates the model through TemplateClient and then integrates the page backups;
 * a record flagged for removal undoes these steps in reverse and deletes the local installed
 * entry.
 */
package com.renvavex.hydrogenv2.bnb;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.datasource.ServiceModelDataSource;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.facade.BackupService;
import com.renvavex.carboncore.vo.ModelFGRCBackup;
import com.renvavex.carbonmodel.adapter.NamedRemark;
import com.renvavex.hydrocarbon.bond.dto.PageInfo;
import com.renvavex.hydrocarbon.hydops.devops.HttpProgramTemplateStore;
import com.renvavex.hydrocarbon.hydops.dto.ProgramTmpl;
import com.renvavex.hydrocarbon.hydops.dto.TmplData;
import com.renvavex.hydrocarbon.rmi.HydMStrucHttpClientFactory;
import com.renvavex.hydrocarbon.rmi.ServerConfig;
import com.renvavex.hydrocarbon.rmi.dto.QueryResponse;
import com.renvavex.hydrocarbon.web.dto.QueryParams;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;
import com.renvavex.hydrogenv2.pojo.InstalledProgramTmpl;
import com.renvavex.hydrogenv2.service.CarbonPojoBuilder;
import com.renvavex.hydrogenv2.service.MetadataManager;
import com.renvavex.hydrogenv2.service.BackupCollector;
import com.renvavex.hydrogenv2.service.TemplateClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository under a fixed bean name; it is the data source and
 * second-round handler for the hgvbe6592 function group.
 */
@Repository("hgvbe6592232229551710445570")
public class ProgramTmplHGVBE6592BNB implements FunctionGroup, SecondRoundImproveFuncGroup, ServiceModelDataSource {
    private static Logger logger = LoggerFactory.getLogger(ProgramTmplHGVBE6592BNB.class);

    /**
     * Turns one remote entity into an hgvbe6592 record, or returns null to drop it. The installed
     * map is keyed by ptmplCode and looked up with the entity's 模板标识 field, so a template counts
     * as installed only when those two match. hgvb6595 then holds the locally installed version
     * and hgvb6602 the remote version, so the two can be compared.
     */
    private static FGRecord buildFGRecord(JSONObject it, Map<String, InstalledProgramTmpl> installedTmplMap) {
        JSONObject fields = it.getJSONObject("fieldMap");
        String tmplProject = fields.getString("来源项目");
        NamedRemark ctxProject = MetadataManager.currentProgram();
        // Skips templates whose 来源项目 text contains the current program id. With a blank source or
        // no current program, nothing is skipped.
        if (StringHelper.isNotBlank(tmplProject) && ctxProject != null && tmplProject.contains(ctxProject.getId().toString())) {
            return null;
        }
        boolean installTmpl = installedTmplMap.containsKey(fields.getString("模板标识"));
        String targetVersion = fields.getString("版本号");
        InstalledProgramTmpl local = installedTmplMap.get(fields.getString("模板标识"));
        FGRecordBuilder recordBuilder = CarbonPanel.getFGRecordBuilder("hgvbe6592", it.getString("code"));
        recordBuilder.putAttribute("hgvb6594", fields.getString("名称"));
        recordBuilder.putAttribute("hgvb6595", installTmpl ? local.getVersion() : null);
        recordBuilder.putAttribute("hgvb6596", fields.getString("模板说明"));
        recordBuilder.putAttribute("hgvb6597", fields.getString("模板标识"));
        recordBuilder.putAttribute("hgvb6602", targetVersion);
        recordBuilder.putAttribute("hgvb6598", installTmpl ? "是" : "否");
        // hgvb6599 is set to 是 only when the template is installed under a different remote record
        // code than this entity; otherwise it is left unset rather than set to 否.
        if (installTmpl && !it.getString("code").equals(local.getTmplCode())) {
            recordBuilder.putAttribute("hgvb6599", "是");
        }
        return recordBuilder.getRecord();
    }


    /**
     * Single-code lookup that reuses the batch query and returns its first record. It returns null
     * when the code is filtered out or not found, or when the batch query returns null.
     */
    @Override
    public FGRecord query(String recordCode) {
        Collection<String> codes = Arrays.asList(recordCode);
        List<FGRecord> records = query(codes);
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return null;
    }

    @Override
    public boolean delete(Collection<RecordRemoveDTO> recordRemoveDTOS) {
        return false;
    }

    @Override
    public void update(Collection<FGRecord> collection) {

    }

    /**
     * Fetches the given template codes in one server call and returns the records sorted by name.
     * Returns null for null or empty input, a missing server config, or an unsuccessful response.
     * An exception during the call is printed, and the records built so far are still sorted and
     * returned, possibly as an empty list.
     */
    @Override
    public List<FGRecord> query(Collection<String> collection) {
        if (collection == null || collection.isEmpty()) {
            return null;
        }
        List<FGRecord> records = new ArrayList<>();
        Hydrogenv2Properties config = SpringContextUtil.getBean(Hydrogenv2Properties.class);
        ServerConfig serverConfig = config.getServerConfig();
        if (serverConfig == null) {
            // 缺少配置
            return null;
        }
        CarbonPojoBuilder<InstalledProgramTmpl> tmplBuilder = new CarbonPojoBuilder<>("hgvbe6585", InstalledProgramTmpl.class);
        List<InstalledProgramTmpl> installedTmpls = tmplBuilder.queryBeans();
        Map<String, InstalledProgramTmpl> installedTmplMap;
        if (installedTmpls == null) {
            installedTmplMap = new HashMap<>();
        } else {
            // Keys must be unique: Collectors.toMap throws IllegalStateException if two installed
            // entries share a ptmplCode.
            installedTmplMap = installedTmpls.stream().collect(Collectors.toMap(InstalledProgramTmpl::getPtmplCode, tmpl -> tmpl));
        }
        try {
            QueryResponse response = HydMStrucHttpClientFactory.instance.getHydHttpClient(serverConfig).getDtmplMstrucDatas(HttpProgramTemplateStore.dtmplSourceId, collection, false);
            if (!response.isSuccess() || response.getEntities() == null) {
                return null;
            }
            response.getEntities().forEach(it -> {
                if (it != null) {
                    // Each entity is cast to JSONObject. Null entities and those buildFGRecord
                    // drops are skipped, so the result can be shorter than the list of requested
                    // codes.
                    FGRecord record = buildFGRecord((JSONObject) it, installedTmplMap);
                    if (record != null) {
                        records.add(record);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(records, new Comparator<FGRecord>() {
            @Override
            public int compare(FGRecord left, FGRecord right) {
                String leftName = left.getString("hgvb6594");
                String rightName = right.getString("hgvb6594");
                if (leftName == null || rightName == null) {
                    // Null names sort first, and two nulls compare equal. For names null, "b", "a"
                    // the order becomes null, "a", "b".
                    return leftName == null ? (rightName == null ? 0 : -1) : 1;
                }
                return leftName.compareTo(rightName);
            }
        });

        return records;
    }

    /**
     * Resolves the matching codes for the criteria and page, then loads those codes. If the code
     * step returns null, the batch query returns null too.
     */
    @Override
    public List<FGRecord> query(RecordQueryParam recordQueryParam) {
        List<String> tmplCodes = queryTmplCodes(recordQueryParam.getConJunction(), recordQueryParam.getPageParam());
        return query(tmplCodes);
    }

    /**
     * Counts matches by calling the code query without paging, so the whole match list is fetched;
     * a failed query counts as 0. The count is taken before buildFGRecord filters out
     * current-project templates, so it can exceed the number of records that query returns.
     */
    @Override
    public Integer queryCount(ProConJunction proConJunction) {
        List<String> tmplCodes = queryTmplCodes(proConJunction, null);
        return tmplCodes == null ? 0 : tmplCodes.size();
    }

    //region common methods
    private static Map<String, InstalledProgramTmpl> loadInstalledTmpls() {
        CarbonPojoBuilder<InstalledProgramTmpl> tmplBuilder = new CarbonPojoBuilder<>("hgvbe6585", InstalledProgramTmpl.class);
        List<InstalledProgramTmpl> installedTmpls = tmplBuilder.queryBeans();
        Map<String, InstalledProgramTmpl> installedTmplMap;
        if (installedTmpls == null) {
            installedTmplMap = new HashMap<>();
        } else {
            installedTmplMap = installedTmpls.stream().collect(Collectors.toMap(InstalledProgramTmpl::getPtmplCode, tmpl -> tmpl));
        }
        return installedTmplMap;
    }

    /**
     * Asks the server for the template codes that match the name (hgvb6594) and description
     * (hgvb6596) criteria, with optional paging. Only the first value of each criterion is used,
     * and a later criterion with the same item code overwrites an earlier one. Returns null when
     * the config is missing, the server reports failure (its message is logged) or the call
     * throws.
     */
    private static List<String> queryTmplCodes(ProConJunction queryCriteria, PageParam pageParam) {
        List<String> keepedCodes = null;
        Hydrogenv2Properties config = SpringContextUtil.getBean(Hydrogenv2Properties.class);
        ServerConfig serverConfig = config.getServerConfig();
        if (serverConfig == null) {
            // 缺少配置
            return null;
        }
        String title = null;
        String desc = null;
        if (queryCriteria != null && queryCriteria.getCriterions() != null) {
            for (Criterion c : queryCriteria.getCriterions()) {
                if (c.getItemCode().equals("hgvb6594")) {
                    title = c.getValues()[0];
                } else if (c.getItemCode().equals("abp0001")) {
                    String[] authCode = c.getValues();
                } else if (c.getItemCode().equals("hgvb6596")) {
                    desc = c.getValues()[0];
                }
            }
        }

        QueryParams queryParams = new QueryParams();
        queryParams.setSourceId(HttpProgramTemplateStore.dtmplSourceId.toString());
        Map<String, String> criteriaMap = new HashMap<>();

        // Blank values are left out of the criteria map, so the server gets no filter for that
        // field; with neither value set the map is sent empty.
        if (StringHelper.isNotBlank(title)) {
            criteriaMap.put("c_" + HttpProgramTemplateStore.tmplSourceIdAlt, title);
        }
        if (StringHelper.isNotBlank(desc)) {
            criteriaMap.put("c_" + HttpProgramTemplateStore.tmplSourceIdExtra, desc);
        }
        queryParams.setRequrestCriteriaMap(criteriaMap);
        // queryCount passes null here, so no PageInfo is set and the full code list comes back.
        if (pageParam != null) {
            queryParams.setPageInfo(new PageInfo(pageParam.getPageNo(), pageParam.getPageSize()));
        }
        try {
            QueryResponse response = HydMStrucHttpClientFactory.instance.getHydHttpClient(serverConfig).getLtmplCodes(queryParams);
            if (response.isSuccess()) {
                keepedCodes = response.getEntityCodes();
            } else {
                // 其他问题
                logger.error(response.getMessage());
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return keepedCodes;
    }

    /**
     * Loads the full template by its identifier (hgvb6597) and record code through a new
     * HttpProgramTemplateStore, and returns its payload or null when no template is found. Unlike
     * the query paths, it does not check for a missing server config.
     */
    private static TmplData fetchTmplData(FGRecord record) {
        Hydrogenv2Properties config = SpringContextUtil.getBean(Hydrogenv2Properties.class);
        ServerConfig serverConfig = config.getServerConfig();
        HttpProgramTemplateStore store = new HttpProgramTemplateStore(serverConfig);
        ProgramTmpl t = store.loadTemplate(record.getString("hgvb6597"), record.getRecordCode());
        if (t == null) {
            return null;
        }
        return t.getTmplData();
    }
    //endregion

    //region interface SecondRoundImproveFuncGroup
    @Override
    public void secondImprove(FuncGroupContext funcGroupContext, ProRecord proRecord, FGRecordComplexus fgRecordComplexus, ImproveResultFactory improveResultFactory) {
        // 检查是否需要安装
        boolean shouldInstall = "是".equals(proRecord.getString("hgvb6600"));
        // 检查是否卸载
        boolean shouldClean = "是".equals(proRecord.getString("hgvb6601"));
        // Install is checked first, so a record flagged for both install (hgvb6600) and removal
        // (hgvb6601) is only installed. With neither flag set, nothing happens.
        if (shouldInstall) {
            // 安装
            TmplData data = fetchTmplData(proRecord);
            if (data != null) {
                // The CA payload is decoded with the same fixed key as the CC payload and parsed
                // into a map of ModelFGRCBackup, which is integrated only after the model has been
                // created.
                String str = PayloadCodec.decodeToString(data.getCaData(), "20230329");
                Map<String, ModelFGRCBackup> backupMap = JSONObject.parseObject(str, new TypeReference<Map<String, ModelFGRCBackup>>() {
                }.getType());
                TemplateClient client = new TemplateClient(MetadataManager.currentToken());
                // The CC payload drives model creation. On failure a refuse message is added, and
                // the method returns before any backups are integrated or records are saved.
                boolean done = client.installTemplate(PayloadCodec.decodeToString(data.getCcData(), "20230329"));
                if (!done) {
                    logger.error("Model ceate failed.");
                    improveResultFactory.addRefuseMessage("hgvbe6592", "模型生成失败");
                    return;
                }
                // Metadata is refreshed after the model is created and before the backups are
                // integrated; keep this order if these steps are moved.
                MetadataManager.refreshCurrent();
                IntegrationMsg msg = BackupService.integrateBackups(backupMap);
                if (msg.success()) {
                    // Both code and ptmplCode take the template identifier, so the next query's
                    // installedTmplMap finds this entry through the 模板标识 field. tmplCode keeps the
                    // remote record code, which buildFGRecord compares when it sets hgvb6599.
                    InstalledProgramTmpl installed = new InstalledProgramTmpl();
                    installed.setCode(proRecord.getString("hgvb6597"));
                    installed.setPtmplCode(proRecord.getString("hgvb6597"));
                    installed.setInstallDate(new Date());
                    installed.setTmplCode(proRecord.getRecordCode());
                    installed.setVersion(proRecord.getString("hgvb6602"));
                    installed.setName(proRecord.getString("hgvb6594"));
                    // 保存已安装模板
                    improveResultFactory.putRecordBean(installed);
                } else {
                    improveResultFactory.addRefuseMessage("hgvbe6592", "页面生成失败");
                }
            } else {
                improveResultFactory.addRefuseMessage("hgvbe6592", "没有找到模板数据");
            }
        } else if (shouldClean) {
            // 清理模板
            TemplateClient client = new TemplateClient(MetadataManager.currentToken());
            // 清理模型
            Long tmplEntityCode = proRecord.getLong("hgvb6597");
            // Removal runs in the reverse order of install: the model is deleted first, and pages
            // and the local entry are touched only if that succeeds. The identifier is read as a
            // Long here, while install stores it as a string.
            boolean cleaned = client.deleteTemplate(tmplEntityCode);
            if (cleaned) {
                // 清理页面
                TmplData data = fetchTmplData(proRecord);
                if (data != null) {
                    String str = PayloadCodec.decodeToString(data.getCaData(), "20230329");
                    Map<String, ModelFGRCBackup> backups = JSONObject.parseObject(str, new TypeReference<Map<String, ModelFGRCBackup>>() {
                    }.getType());
                    // Backups from the same CA payload are removed, except menus. Only on success
                    // is metadata refreshed and the hgvbe6585 entry keyed by the identifier
                    // deleted, so the template no longer appears as installed on the next query.
                    IntegrationMsg msg = BackupCollector.removeBackupsExceptMenus(backups);
                    if (msg.success()) {
                        // 清理本地数据
                        MetadataManager.refreshCurrent();
                        RecordRemoveDTO removeDto = new RecordRemoveDTO("hgvbe6585", funcGroupContext.getUserCode(), proRecord.getString("hgvb6597"), "删除");
                        improveResultFactory.removeRecord(removeDto);
                    } else {
                        improveResultFactory.addRefuseMessage("hgvbe6592", "页面删除失败");
                    }
                } else {
                    improveResultFactory.addRefuseMessage("hgvbe6592", "没有找到模板数据");
                }
            } else {
                improveResultFactory.addRefuseMessage("hgvbe6592", "模型删除失败");
            }
        }
    }
    //endregion
}
