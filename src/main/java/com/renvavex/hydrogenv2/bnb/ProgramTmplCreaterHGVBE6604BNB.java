/*
 * Builds a program template file from a record during the second improve round and saves it to a
 * remote store. Building runs only when the record's hgvb6612 field equals "是" and the record has
 * guest records under the fixed relation id. It fetches the model template and a backup map for
 * those guest records and encodes both into one payload. The template is then sent through a store
 * built from the Spring-configured server settings. The fusion and validation hooks do no work.
 */
package com.renvavex.hydrogenv2.bnb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.fg.FuseCallBackFuncGroup;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.fg.ValidatorFuncGroup;
import com.renvavex.carbon.fg.ValidatorResultFactory;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.hydrocarbon.hydops.devops.HttpProgramTemplateStore;
import com.renvavex.hydrocarbon.hydops.dto.ProgramTmpl;
import com.renvavex.hydrocarbon.hydops.dto.TmplData;
import com.renvavex.hydrocarbon.rmi.ServerConfig;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;
import com.renvavex.hydrogenv2.service.BackupCollector;
import com.renvavex.hydrogenv2.service.MetadataManager;
import com.renvavex.hydrogenv2.service.TemplateClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * 【程序模板文件生成器】
 * 组服务 模板文件生成程序<br>
 * <p>其组内共有 <i>1</i> 项服务处理，分别是：
 * <ol>
 * <li><b>模板文件生成</b>：<br/>
 *     根据记录中填写的配置，制作并保存模板文件。
 * </ol>
 * </p>
 */
@Repository("hgvbe6604232229551710445570")
public class ProgramTmplCreaterHGVBE6604BNB implements FunctionGroup, FuseCallBackFuncGroup, SecondRoundImproveFuncGroup, ValidatorFuncGroup {
	
	private static Logger logger = LoggerFactory.getLogger(ProgramTmplCreaterHGVBE6604BNB.class);

	/**
	 * 功能组 融合后处理
	 *
	 * @param fgContext  FG上下文
	 * @param recordCode 当前处理数据记录编号
	 * @return 是否成功
	 */
	@Override
	public boolean afterFusition(FuncGroupContext fgContext, String recordCode) {
		// Post-fusion handling does nothing and reports false.
		return false;
	}

	/**
	 * 功能组 二次改进处理
	 *
	 * @param fgContext              FG上下文
	 * @param proRecord              当前处理数据记录
	 * @param recordComplexus        记录复合体
	 * @param improveResultFactory   改进结果工厂
	 */
	@Override
	public void secondImprove(FuncGroupContext fgContext, ProRecord proRecord, FGRecordComplexus recordComplexus, ImproveResultFactory improveResultFactory) {
		// Any other value, including null, skips the whole step without saving anything.
		String outSide = proRecord.getString("hgvb6612");
		String recordCode = proRecord.getRecordCode();
		if ("是".equals(outSide)) {
			Collection<String> guestCodes = proRecord.getGuestRecordCodes(288847122718826498L);
			// With no guest records there is nothing to template, so the method returns before
			// contacting any service.
			if (guestCodes == null || guestCodes.isEmpty()) return;
			BackupCollector backupCollector = new BackupCollector(guestCodes);
			Map<?, ?> backupMap = backupCollector.buildBackupMap();
			// #以下是生成模板文件的逻辑
			//新建一个模板文件
			ProgramTmpl programTmpl = new ProgramTmpl();
			programTmpl.setPtmplCode(recordCode);
			//获取模板文件数据
			TemplateClient templateClient = new TemplateClient(MetadataManager.currentToken());
			// The record code must parse as a long, or Long.parseLong throws. The fetch uses a
			// client authorised with the current token.
			String modelTempl = templateClient.fetchTemplate(Long.parseLong(recordCode), new ArrayList<>(guestCodes), null);
			// A missing template aborts with an exception, so nothing is saved.
			if (modelTempl == null) throw new RuntimeException("Create Model Tmpl fail.");
			// The data file is the JSON of a TmplData holding the encoded template text and the
			// encoded JSON of the backup map. Both are encoded through PayloadCodec with the same
			// second argument.
			programTmpl.setDataFile(JSONObject.toJSONBytes(new TmplData(PayloadCodec.encodeString(modelTempl,"20230329"),PayloadCodec.encodeBytes(JSON.toJSONBytes(backupMap),"20230329")) ));
			programTmpl.setName(proRecord.getString("hgvb6606"));
			programTmpl.setDescription(proRecord.getString("hgvb6608"));
			programTmpl.setProgramCode(MetadataManager.currentProgram().getId());
			//读取服务器配置
			Hydrogenv2Properties properties = SpringContextUtil.getBean(Hydrogenv2Properties.class);
			ServerConfig serverConfig = properties.getServerConfig();
			//保存模板文件
			HttpProgramTemplateStore templateStore = new HttpProgramTemplateStore(serverConfig);
			// Persisting happens last, only after every field of the template has been filled.
			templateStore.saveTemplate(programTmpl);
		}
	}
	/**
	 * Both validation hooks are empty, so validation adds no results.
	 */
	@Override
	public void beforeValidate(FuncGroupContext fgContext, ProRecord proRecord, FGRecordComplexus recordComplexus, ValidatorResultFactory resultFactory) {

	}

	@Override
	public void afterValidate(FuncGroupContext fgContext, ProRecord proRecord, FGRecordComplexus recordComplexus, ValidatorResultFactory resultFactory) {

	}
}
