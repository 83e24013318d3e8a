package com.renvavex.hydrocarbon.controller;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.metadata.ApiTmplConfigProvider;
import com.renvavex.hydrocarbon.metadata.impl.CacheMaintenanceImpl;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.setup.ProgramRegistry;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用于支持动态重新载入元数据的Controller
 */
@RestController
@RequestMapping("/v3")
public class MetadataLoadController {

	private static Logger logger = LoggerFactory.getLogger(MetadataLoadController.class);

	@Resource
    ApiTmplConfigProvider tJsonService;

	/**
	 * Reloads metadata for the program bound to the current request, and only for users the
	 * provider allows.
	 */
	@RequestMapping(path = "/tmpl/reload")
	public ResponseJSON reload(String hcMetadataKey, ApiUser user) {
		JSONObjectResponse jsonObject = new JSONObjectResponse();
		// 校验权限
		if (tJsonService.isApiUserAllowed(user)) {
			// 获取当前环境的标识，进行重新加载
			Long programCode = MetadataFacade.getProgramCode();
			// The new key is stored before the reload, so it stays even when the response
			// reports a failure.
			if (hcMetadataKey != null) { // 设置新的 Key 值
				ProgramRegistry.INSTANCE.setMetadataKey(programCode, hcMetadataKey);
			}
			// A failed reload only sets an error message on the response; no exception is thrown.
			if (!new CacheMaintenanceImpl().reload(programCode)) {
				jsonObject.setErrorMessage("加载失败");
			}
		} else {
			logger.info("Insufficient permission to refresh metadata");
			jsonObject.setErrorMessage("权限不足");
		}
		return jsonObject;
	}

}
