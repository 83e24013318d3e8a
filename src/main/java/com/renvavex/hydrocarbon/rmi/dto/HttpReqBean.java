/*
 * A mutable request description. The constructor fixes only the method and the address, and every
 * other part stays null, with printResp false, until its setter is called. Maps, arrays and the
 * entity are held by reference, so a change the caller makes to them after setting still shows in
 * the request.
 */
package com.renvavex.hydrocarbon.rmi.dto;

import com.renvavex.hydrocarbon.rmi.HttpReqType;

import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.RequestEntity;

/**
 * 由httpClient执行的请求：方法、地址、URL参数、请求头，以及POST的表单参数、表单键值对或请求体。
 */
public class HttpReqBean {

	private HttpReqType type;

	private String url;

	private Map<String, Object> urlParams;

	private Map<String, String> headerParams;

	private Map<String, Object> params;

	/**
	 * An alternative form body to params, already built as HttpClient pairs; which of params,
	 * nameValuePairs and entity is used when several are set is decided by the code executing the
	 * request, not here.
	 */
	private NameValuePair[] nameValuePairs;

	/**
	 * A ready-made request body held by reference, for a POST whose body is not a form.
	 */
	private RequestEntity entity;

	/**
	 * 是否在调试日志中记录响应内容
	 */
	private boolean printResp;

	public HttpReqBean(HttpReqType type, String url) {
		this.type = type;
		this.url = url;
	}

	public HttpReqType getType() {
		return type;
	}

	public void setType(HttpReqType type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, Object> getUrlParams() {
		return urlParams;
	}

	public void setUrlParams(Map<String, Object> urlParams) {
		this.urlParams = urlParams;
	}

	public Map<String, String> getHeaderParams() {
		return headerParams;
	}

	public void setHeaderParams(Map<String, String> headerParams) {
		this.headerParams = headerParams;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public NameValuePair[] getNameValuePairs() {
		return nameValuePairs;
	}

	public void setNameValuePairs(NameValuePair[] nameValuePairs) {
		this.nameValuePairs = nameValuePairs;
	}

	public RequestEntity getEntity() {
		return entity;
	}

	public void setEntity(RequestEntity entity) {
		this.entity = entity;
	}

	public boolean isPrintResp() {
		return printResp;
	}

	public void setPrintResp(boolean printResp) {
		this.printResp = printResp;
	}
}
