/*
 * Two endpoints over the current program's metadata. loadMetaData regenerates metadata from the
 * user's token and then downloads source files, reporting any failure in the response. copy runs
 * MetadataCopier for the current program, then reloads metadata and clears the instance cache,
 * letting exceptions propagate.
 */
package com.renvavex.hydrogenv2.controller;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.service.ModelServiceImpl;
import com.renvavex.core.cache.MetadataCopier;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;
import com.renvavex.hydrogenv2.service.MetadataManager;
import com.renvavex.hydrogenv2.service.SourceFileDownloader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/v3/ccmeta")
public class CCMetaController {

	private final static Logger logger = LoggerFactory.getLogger(CCMetaController.class);

	@ResponseBody
	@RequestMapping("/loadMetaData")
	public ResponseJSON loadMetaData(ApiUser user){
		JSONObjectResponse response = new JSONObjectResponse();
		try {
			String hcToken = user.getToken();
			// A false result only sets an error message; the download still runs afterwards.
			boolean success = MetadataManager.refreshMetadata(hcToken);
			if(!success){
				response.setErrorMessage("元数据生成失败");
			}
			SourceFileDownloader downloader = new SourceFileDownloader();
			downloader.downloadAll();
		}catch (Exception e){
			e.printStackTrace();
			// Uses a fixed fallback message when the exception carries none.
			response.setErrorMessage(e.getMessage()!=null?e.getMessage():"元数据生成异常");
		}
		return response;
	}

	@ResponseBody
	@RequestMapping("/copy")
	public ResponseJSON copy(ApiUser user){
		JSONObjectResponse response = new JSONObjectResponse();
		Long pid = MetadataManager.currentProgram().getId();
		// Connection info comes from the program environment, not from the router's development
		// cache.
		DBConnectionInfo ci = ProgramEnvironment.INSTANCE.getEnvironment(pid).getConnectionInfo();
		ModelServiceImpl modelService = new ModelServiceImpl();
		MetadataCopier copier = new MetadataCopier(pid, ci, null);
		copier.copy();
		// Reloading and cache clearing happen only after copy returns. An exception in copy
		// leaves both untouched.
		MetadataFacade.reload(pid);
		MetaCache.clearInstances();
		return response;
	}
}
