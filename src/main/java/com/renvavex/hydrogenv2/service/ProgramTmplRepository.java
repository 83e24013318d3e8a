/*
 * Saves program templates to a remote server and reads them back from hydopse124 records.
 * saveTemplate builds a JSON object of template fields plus the encoded data file and posts it
 * with the server config from Hydrogenv2Properties, returning false when that config is missing or
 * any exception is raised. loadTemplate, when no usable version is given, finds a record code by
 * querying under DevopsMetadataProvider.SOURCE_ID, restores the previous program code, and loads
 * the record with that code as a ProgramTmpl.
 */
package com.renvavex.hydrogenv2.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.RecordQueryFactory;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.bond.dto.JsonEntityFile;
import com.renvavex.hydrocarbon.hydops.devops.DevopsMetadataProvider;
import com.renvavex.hydrocarbon.hydops.devops.ProgramTemplateStore;
import com.renvavex.hydrocarbon.hydops.dto.ProgramTmpl;
import com.renvavex.hydrocarbon.rmi.HydMStrucHttpClientFactory;
import com.renvavex.hydrocarbon.rmi.ServerConfig;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgramTmplRepository implements ProgramTemplateStore {

    private static Logger logger = LoggerFactory.getLogger(ProgramTmplRepository.class);

    @Override
    public boolean saveTemplate(ProgramTmpl programTmpl) {
        EntityContext context = new EntityContext();
        Hydrogenv2Properties hydrogenv2Properties = SpringContextUtil.getBean(Hydrogenv2Properties.class);
        ServerConfig serverConfig = hydrogenv2Properties.getServerConfig();
        if (serverConfig == null) return false;

        try {
            JSONObject jsonObject = new JSONObject();
            // These keys are passed to postMstrucData as field names exactly as written.
            jsonObject.put("唯一编码", programTmpl.getRecordCode());
            jsonObject.put("名称", programTmpl.getName());
            jsonObject.put("模板标识", programTmpl.getPtmplCode());
            jsonObject.put("Hydrocarbon项目", programTmpl.getProgramCode());
            jsonObject.put("版本号", programTmpl.getVersion());
            JsonEntityFile jsonEntityFile = new JsonEntityFile();
            jsonEntityFile.setFileName("programtmpl.carbon");
            jsonEntityFile.setSuffix("renvavex");
            jsonEntityFile.setContentType("file");
            // The data file is encoded by PayloadCodec.encodeBytes with the literal "123" and then
            // sent as a hex string in the file body.
            jsonEntityFile.setBody(BaseTypeTransformUtil.conver2HexString(PayloadCodec.encodeBytes(programTmpl.getDataFile(), "123")));
            jsonObject.put("数据", JSON.toJSON(jsonEntityFile));
            return HydMStrucHttpClientFactory.instance.getHydHttpClient(serverConfig)
                    .postMstrucData("hydopse124", jsonObject).isSuccess();
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public ProgramTmpl loadTemplate(String ptmplCode, String version) {
        ProgramTmpl tmpl = null;
        // A ptmplCode that UidManager does not accept skips everything and returns null.
        if (UidManager.isGood(ptmplCode)) {
            if (UidManager.isBad(version)) {
                Long oldProgram = null;
                try {
                    oldProgram = MetadataFacade.getProgramCode();

                    // The query runs with the program code set to SOURCE_ID; finally puts the old
                    // one back only when it was non-null, so a null old code leaves SOURCE_ID set.
                    MetadataFacade.setProgramCode(DevopsMetadataProvider.SOURCE_ID);
                    RecordQueryFactory queryFactory = CarbonPanel.getRecordQueryFactory("hydopse124");
                    queryFactory.getProConJunctionFactory().getConJunctionFactory().addRecordCodeEqual(ptmplCode);
                    // Descending on hydops127 with page 0 of size 1, so the top record code
                    // becomes the version.
                    queryFactory.addSortItem("hydops127", SortDirection.DESC);
                    queryFactory.setPageParam(0, 1);
                    version = queryFactory.queryUniqueCode();
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (oldProgram != null) {
                        MetadataFacade.setProgramCode(oldProgram);
                    }
                }
            }
            // A version that is still not good after the lookup leaves tmpl null.
            if (UidManager.isGood(version)) {
                tmpl = CarbonPanel.getRecordDiscover("hydopse124").getRecordBean(version, ProgramTmpl.class);
            }
        }
        return tmpl;
    }
}
