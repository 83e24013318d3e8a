/*
 * Deprecated endpoints that forward create, list and delete requests on mstruc data to
 * V3MstrucCurdService. Each one first pins the thread's program code to the currently selected
 * program.
 */
package com.renvavex.hydrogenv2.controller;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.controller.entity.V3MstrucCurdService;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;
import com.renvavex.hydrocarbon.web.dto.QueryParams;
import com.renvavex.hydrocarbon.web.resolver.RequestCriteria;
import com.renvavex.hydrogenv2.service.MetadataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v3/dev")
@Deprecated
public class DevMstrucCurdController {

	private final static Logger logger = LoggerFactory.getLogger(DevMstrucCurdController.class);

	@RequestMapping(path = "mstruc/data", method = RequestMethod.POST)
	public ResponseJSON saveMstrucDataSource(String sourceId, RequestCriteria composite, ApiUser user) {
		// Must come before the service call, because HydrogenDataSourceRouter reads the same code
		// through MetadataFacade.getProgramCode() to pick a database. That sends the service's
		// queries to the current program.
		MetadataFacade.setProgramCode(MetadataManager.currentProgram().getId());
		return V3MstrucCurdService.saveMstrucDataSource(sourceId, composite, user);
	}

	@RequestMapping(path = "mstruc/data", method = RequestMethod.GET)
	public ResponseJSON getMstrucEntityList(QueryParams queryParams, ApiUser user) {
		// Same pinning before the list query.
		MetadataFacade.setProgramCode(MetadataManager.currentProgram().getId());
		return V3MstrucCurdService.getMstrucEntityList(queryParams, user);
	}

	@RequestMapping(path = "mstruc/data", method = RequestMethod.DELETE)
	public ResponseJSON removeMstrucData(String sourceId, String[] codes, ApiUser user) {
		MetadataFacade.setProgramCode(MetadataManager.currentProgram().getId());
		return V3MstrucCurdService.removeMstrucData(sourceId, codes, user);
	}
}
