/*
 * Publishes the current program's metadata to an environment. release strips any suffix from the
 * environment code, then releaseMetadata calls MetadataManager.publishCurrent and turns its result
 * into a PostResponse. Any error is copied into the JSON response.
 */
package com.renvavex.hydrogenv2.controller;

import com.renvavex.hydrocarbon.rmi.dto.PostResponse;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;
import com.renvavex.hydrogenv2.service.MetadataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/v3/metadata")
public class MetadataController {

	private final static Logger logger = LoggerFactory.getLogger(MetadataController.class);

	@ResponseBody
	@RequestMapping("/release")
	public ResponseJSON release(String envCode, ApiUser user){
		JSONObjectResponse response = new JSONObjectResponse();
		try{
			if(envCode!=null){
				// Only the part before the first "@R@" is kept, so "prod@R@2" becomes "prod". A
				// code without the separator is unchanged, and null is passed on as null.
				String[] sa = envCode.split("@R@");
				envCode = sa[0];
			}
			PostResponse postResponse = releaseMetadata(envCode);
			if(!postResponse.isSuccess()){
				response.setErrorMessage(postResponse.getMessage());
			}
		}catch (Exception e){
			e.printStackTrace();
			// The message is null for exceptions that carry none.
			response.setErrorMessage(e.getMessage());
		}
		return response;
	}

	private static PostResponse releaseMetadata (String envCode){
		long startTime = System.currentTimeMillis();
		PostResponse postResponse = new PostResponse();
		String errorMessage;
		// publishCurrent returns null on success and an error message otherwise.
		if((errorMessage = MetadataManager.publishCurrent(envCode))!=null){
			postResponse.setStatus("error");
			postResponse.setMessage(errorMessage);
		}else{
			postResponse.setStatus("success");
		}
		long endTime = System.currentTimeMillis();
		// The elapsed time is logged only when debug logging is on.
		if(logger.isDebugEnabled()){
			logger.debug("Release HCMetedata used {}ms", endTime - startTime);
		}
		return postResponse;
	}
}
