/*
 * Adds the saved entity's code to the status fields of BaseResponse; success is still judged only
 * by isSuccess.
 */
package com.renvavex.hydrocarbon.rmi.dto;

/**
 * Response to saving an entity: the status, and the code of the saved entity.
 */
public class PostResponse extends BaseResponse {

	private String entityCode;

	public String getEntityCode() {
		return entityCode;
	}

	public void setEntityCode(String entityCode) {
		this.entityCode = entityCode;
	}
}
