/*
 * Rule-side function controller that passes a single record to a remote business service. It asks
 * the service which model codes it handles, then posts a record's attributes and applies the
 * reply. support loads the supported code set on first use and keeps it. doWork builds the request
 * from the record, posts it to ops_data, and then either adds a refuse message or writes the
 * returned values back as attributes. Both calls go through post and get, which turn every
 * exception into a null result.
 */
package com.renvavex.hydrocarbon.rmi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.FunctionController;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.ops.FGOpsComplexus;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.rmi.dto.HttpReqBean;
import com.renvavex.hydrocarbon.rmi.dto.HttpRespBean;
import com.valnoza.query2.ModelDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;

/**
 * 
 * 一个实现规则调用远程服务的控制器,仅支持服务端对单一模型数据的处理
 * 
 *
 */
@Component
@DependsOn("hydrocarbonEnvironmentInit")
public class SingleModelFunctionController implements FunctionController {

	private Logger logger = LoggerFactory
			.getLogger(SingleModelFunctionController.class);

	private Set<String> supportedModelCodes;

	private String serviceBasePath = ProgramEnvironment.INSTANCE
			.getCurrentEnvironment().getBusinessServiceUrl();

	private String supportModelsPath = serviceBasePath + "/support_models";

	private String opsDataPath = serviceBasePath + "/ops_data";

	@Override
	public boolean support(String modelCode) {
		// The supported codes are loaded on the first non-null query, and then reused for
		// the life of the instance. A failed load is tried again on the next query.
		if (modelCode == null) {
			return false;
		} else if (supportedModelCodes == null) {
			loadSupportedModels();
		}
		return supportedModelCodes != null && supportedModelCodes.contains(modelCode);
	}

	private void loadSupportedModels() {
		// The set is assigned once the load is done. If the service path is blank, the set stays
		// empty, so every model is unsupported. If the call fails, the set is left unassigned.
		Set<String> codes = new HashSet<>();
		if (!StringHelper.isBlank(serviceBasePath)) {
			JSONObject result = get(supportModelsPath);
			if (result == null) {
				logger.warn("Failed to load supported models from {}", supportModelsPath);
				return;
			}
			// A reply without "modelCodes" leaves the set empty, so the load counts as done and no
			// model is supported.
			if (result.containsKey("modelCodes")) {
				JSONArray modelCodes = result.getJSONArray("modelCodes");
				for (int i = 0; i < modelCodes.size(); i++) {
					codes.add(modelCodes.getString(i));
				}
			}
		}
		supportedModelCodes = codes;

	}

	/**
	 * 自动注册至carbonPanel
	 */
	static {
		// The registered controller is a separate instance created when the class loads, not the
		// bean the container creates, so each keeps its own supported-code cache.
		CarbonPanel.registerFunctionController(new SingleModelFunctionController());
	}

	@Override
	public void doWork(FuncGroupContext funcGroupContext, String recordCode,
			FGOpsComplexus requestOps, FGRecordComplexus sourceComplex,
			ImproveResultFactory improveResultFactory) {
		// Expects the record to exist in the source complex under the host model code; its
		// attributes become request fields next to modelCode and recordCode.
		String modelCode = funcGroupContext.getHostModelCode();
		FGRecord sourceRecord = sourceComplex.getRecord(modelCode, recordCode);
		Collection<FGAttribute> sourceAttributes = sourceRecord
				.getAttributes();
		JSONObject postData = new JSONObject();
		postData.put("modelCode", modelCode);
		postData.put("recordCode", recordCode);
		MetaAccessor metaAccessor = MetaCache.getDefaultInstance();
		if (sourceAttributes != null) {
			MetadataFacade metadata = MetadataFacade.newFacade();
			for (FGAttribute attribute : sourceAttributes) {
				// Each key is the attribute's name in its model (its item's title), not its code. A stored
				// record also carries columns that are no item of the model (its _ed and _cd dates).
				ModelDescriptor item = metadata.getItemModel(attribute.getName());
				if (item != null) {
					postData.put(item.getName(), attribute.getString());
				}
			}
		}

		// A null reply, from any failure inside post, leaves the result untouched.
		JSONObject result = post(opsDataPath, postData);
		if (result != null) {
			// A "refuse" status adds the refuseMessage for this model only when one is present;
			// any other reply is treated as field values.
			if (result.containsKey("status")
					&& result.getString("status").equals("refuse")) {
				if (result.containsKey("refuseMessage")) {
					List<String> groups = new ArrayList<String>();
					improveResultFactory.addRefuseMessage(modelCode, result
							.getString("refuseMessage"));
				}
			} else {
				// Each returned key is resolved to a display name in the host model. Keys with no
				// display name are skipped, and the rest are written as attributes of the current
				// record ops.
				for (String name : result.keySet()) {
					String displayName = metaAccessor
							.getDisplayName(metaAccessor.getModel(modelCode).getName(), name);
					if (displayName != null) {
						improveResultFactory.getCurrentProRecordOpsBuilder().putAttribute(
								displayName, result.getString(name));
					}
				}
			}
		}

	}

	/**
	 * Sends jsonData as a UTF-8 JSON body and parses the reply. Any exception, in the request or
	 * in parsing, is printed and returns null, which callers treat as failure.
	 */
	public JSONObject post(String path, JSONObject jsonData) {
		try {
			HttpClientExer client = new HttpClientExer();
			client.init();
			HttpReqBean reqBean = new HttpReqBean(HttpReqType.POST, path);
			Map headers = new HashMap();
			headers.put("content-type", "application/json;charset=utf-8");
			reqBean.setHeaderParams(headers);
			reqBean.setEntity(new StringRequestEntity(JSON
					.toJSONString(jsonData), null, "UTF-8"));
			HttpRespBean respBean = client.execute(reqBean);
			logger.debug("respBean： {}", respBean.getRespAsString());
			return JSON.parseObject(respBean.getRespAsString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Plain GET with no headers; failures are handled as in post.
	 */
	public JSONObject get(String path) {
		try {
			HttpClientExer client = new HttpClientExer();
			client.init();
			HttpReqBean reqBean = new HttpReqBean(HttpReqType.GET, path);
			HttpRespBean respBean = client.execute(reqBean);
			logger.debug("respBean： {}", respBean.getRespAsString());
			return JSON.parseObject(respBean.getRespAsString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getIntroduction() {
		return "一个实现规则调用远程服务的控制器,仅支持服务端对单一模型数据的处理";
	}

}
