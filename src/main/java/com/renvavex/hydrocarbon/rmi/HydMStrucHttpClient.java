/*
 * Client for one hydrocarbon server, built from a ServerConfig. It logs in to get a token, then
 * sends authenticated GET, POST and DELETE calls for list queries, record saves and deletes,
 * template reload and detail-template data, and parses each JSON reply with fastjson into a
 * response DTO. To log in, it fetches an RSA public key, encrypts the configured credentials with
 * it and exchanges them for a token, which addAuthHeaders attaches to every data call. The token
 * and the last login time are shared state: getToken logs in again when no login time is recorded
 * or the last login is over ten minutes old. Each request uses a fresh HttpClientExer that is
 * initialised before execute.
 */
package com.renvavex.hydrocarbon.rmi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.crypto.RsaHelper;
import com.renvavex.hydrocarbon.rmi.dto.BaseResponse;
import com.renvavex.hydrocarbon.rmi.dto.ClientUserInfo;
import com.renvavex.hydrocarbon.rmi.dto.HttpReqBean;
import com.renvavex.hydrocarbon.rmi.dto.HttpRespBean;
import com.renvavex.hydrocarbon.rmi.dto.PostResponse;
import com.renvavex.hydrocarbon.rmi.dto.QueryResponse;
import com.renvavex.hydrocarbon.rmi.dto.RespUserInfo;
import com.renvavex.hydrocarbon.web.common.UserContext;
import com.renvavex.hydrocarbon.web.dto.QueryParams;

import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 连接hydrocarbon程序的http访问客户端类
 * 
 * 
 */
public class HydMStrucHttpClient {

	private static Logger logger = LoggerFactory
			.getLogger(HydMStrucHttpClient.class);

	/**
	 * Holds the same object the caller passed in, so resetPassword also changes the password on
	 * that object.
	 */
	private ServerConfig serverConfig;
	/**
	 * 上次登陆时间
	 */
	private Long lastLoginTime;

	/**
	 * Set only by login; a failed login with a username leaves the previous value in place.
	 */
	private String token;

	private String publicKey;

	/**
	 * 获取口令
	 */
	private static final String TOKEN_PATH = "v3/auth/hctoken";
	/**
	 * 会话的连接
	 */
	private static final String USER_PATH = "v3/auth/hcuser";
	/**
	 * rsa公钥连接
	 */
	private static final String RAS_PUBKEY_PATH = "v3/auth/ras-pubkey";
	/**
	 * 获取数据连接
	 */
	private static final String MSTRUC_DATA_PATH = "v3/mstruc/data";
	/**
	 * 单一数据统一 url
	 */
	private static final String MSTRUC_DATA_URL = "v3/mstruc/data";
	/**
	 * 单一数据 action 的入口名称
	 */
	private static final String MSTRUC_DATA_ENDPOINT = "v3/mstruc/data";

	/**
	 * 获取列表模板代号信息
	 */
	private static final String LTMPL_CODES_PATH = "v3/ltmpl/codes";
	/**
	 * 重置元数据
	 */
	private static final String TMPL_RELOAD_PATH = "v3/tmpl/reload";

	/**
	 * 获取明细模板以及明细内容的链接
	 */
	private static final String DTMPL_DATAS_PATH = "v3/mstruc/dtmpl/datas";

	/**
	 * Server path with a trailing separator, prefixed to every relative endpoint path below.
	 */
	private String basePath;

	/**
	 * Requires a non-null path. A path such as "host/app" becomes "host/app/", while one already
	 * ending in "/" or "\" is kept, so joining it with "v3/..." gives exactly one separator.
	 */
	public HydMStrucHttpClient(ServerConfig serverConfig)
			throws MalformedURLException {
		this.serverConfig = serverConfig;
		basePath = this.serverConfig.getPath();
		if (!basePath.endsWith("/") && !basePath.endsWith("\\")) {
			basePath += "/";
		}
	}

	/**
	 * Sends the encrypted credentials to the user endpoint and maps a "success" reply onto
	 * RespUserInfo; any other status is logged by isSuccess and gives null.
	 */
	public RespUserInfo getRespUserInfo() throws Exception {
		JSONObject result = sendUserInfoRequest(USER_PATH);

		if (isSuccess(result)) {
			return result.toJavaObject(RespUserInfo.class);
		}
		return null;
	}

	/**
	 * Only a non-null password that differs from the configured one is stored, and a login follows
	 * at once so the token matches the new password; an equal or null password does nothing.
	 */
	public void resetPassword(String password) throws Exception {
		if (password != null) {
			if (!password.equals(serverConfig.getPassword())) {
				serverConfig.setPassword(password);
				login();
			}
		}
	}

	/**
	 * 获取rsa公钥
	 * 
	 * @return
	 * @throws Exception
	 */
	private String fetchRasPublicKey() throws Exception {
		HttpClientExer client = new HttpClientExer();
		client.init();
		HttpReqBean reqBean = new HttpReqBean(HttpReqType.GET, this.basePath
				+ RAS_PUBKEY_PATH);
		// Header
		Map headerParams = new HashMap();
		// The key request carries only the program-code header and no user token; it runs as the
		// first step of every credential request.
		headerParams.put("hydrocarbon-program-token", serverConfig
				.getProgramCode().toString());
		reqBean.setHeaderParams(headerParams);
		HttpRespBean respBean = client.execute(reqBean);

		String respStr = respBean.getRespAsString();
		if (logger.isDebugEnabled()) {
			logger.debug("respBean： {}", respStr);
		}
		JSONObject result = JSON.parseObject(respStr);
		// Returns null if the reply has no "rasPubkey" field.
		return result.getString("rasPubkey");
	}

	/**
	 * With no username configured, the token comes from the current UserContext and lastLoginTime
	 * stays unset, so getToken calls login again on every request. With a username, the
	 * credentials are exchanged for a token and lastLoginTime is stamped even if the exchange
	 * fails, so a failed login is retried only after ten minutes.
	 */
	private void login() throws Exception {
		if (serverConfig.getUsername() == null) {
			token = UserContext.getToken();
		} else {
			JSONObject result = sendUserInfoRequest(TOKEN_PATH);
			lastLoginTime = new Date().getTime();

			if (isSuccess(result)) {
				token = result.getString("token");
			}
		}
	}

	/**
	 * token:{"status":"success","token":"**********"}
	 * 
	 * @return
	 * @throws Exception
	 */
	private JSONObject sendUserInfoRequest(String urlPath) throws Exception {
		// A fresh public key is fetched for every credential request, so each login takes two
		// round trips.
		String rasPublicKey = fetchRasPublicKey();
		HttpClientExer client = new HttpClientExer();
		client.init();
		HttpReqBean reqBean = new HttpReqBean(HttpReqType.GET, basePath
				+ urlPath);
		// Header
		Map headerParams = new HashMap();
		headerParams.put("hydrocarbon-program-token", serverConfig
				.getProgramCode().toString());

		reqBean.setHeaderParams(headerParams);

		// The date, program code, username and password are serialised to JSON and RSA-encrypted
		// with the fetched key; only the ciphertext goes into the "userInfo" URL parameter.
		ClientUserInfo clientInfo = new ClientUserInfo();
		clientInfo.setDate(new Date());
		clientInfo.setProgramCode(serverConfig.getProgramCode());
		clientInfo.setUsername(serverConfig.getUsername());
		clientInfo.setPassword(serverConfig.getPassword());

		Map urlParams = new HashMap();
		urlParams.put("userInfo",
				RsaHelper.encrypt(JSON.toJSONString(clientInfo), rasPublicKey));
		reqBean.setUrlParams(urlParams);
		HttpRespBean respBean = client.execute(reqBean);

		String respStr = respBean.getRespAsString();
		JSONObject result = JSON.parseObject(respStr);
		// 响应中可能含有口令,只记录状态
		if (logger.isDebugEnabled() && result != null) {
			logger.debug("respBean status： {}", result.getString("status"));
		}
		return result;
	}

	/**
	 * Only a "status" of exactly "success" counts; any other reply is logged at error level with
	 * its full content.
	 */
	private static boolean isSuccess(JSONObject result) {
		if ("success".equals(result.getString("status"))) {
			return true;
		}
		logger.error("{}", result);
		return false;
	}

	/**
	 * Each property of queryParams becomes a URL parameter through fastjson's conversion of the
	 * bean to a map.
	 */
	public QueryResponse queryMstrucDataList(QueryParams queryParams)
			throws Exception {

		HttpClientExer client = new HttpClientExer();
		client.init();
		HttpReqBean reqBean = new HttpReqBean(HttpReqType.GET, basePath
				+ MSTRUC_DATA_PATH);
		addAuthHeaders(reqBean);
		reqBean.setUrlParams((Map) JSONObject.toJSON(queryParams));

		HttpRespBean respBean = client.execute(reqBean);

		if (logger.isDebugEnabled()) {
			logger.debug("respBean： {}", respBean.getRespAsString());
		}
		QueryResponse queryResponse = JSON.parseObject(respBean
				.getRespAsString(), QueryResponse.class);
		return queryResponse;
	}

	/**
	 * May trigger a login through getToken. When a token is present, the request gets a
	 * form-encoded content type plus the user-token and program-code headers, replacing any
	 * headers set earlier. With no token it throws before the data call is sent.
	 */
	private void addAuthHeaders(HttpReqBean reqBean) throws Exception {
		Map headers = new HashMap();

		String token = getToken();
		if (token != null) {
			headers.put("Content-Type",
					"application/x-www-form-urlencoded");
			headers.put("hydrocarbon-token", token);
			headers.put("hydrocarbon-program-token",
					serverConfig.getProgramCode().toString());
			reqBean.setHeaderParams(headers);
		} else {
			throw new RuntimeException("Please login first");
		}
	}

	private String getToken() throws Exception {

		// Logs in again when no login time is recorded or the last one is more than 10 * 60 * 1000
		// = 600000 ms old; a login at time t is reused up to t + 600000 and renewed from t +
		// 600001.
		if (lastLoginTime == null
				|| new Date().getTime() - 10 * 60 * 1000 > lastLoginTime) {
			login();
		}

		return token;

	}

	/**
	 * 如果想使用带有put/get方法的jsonObject,直接使用postMstrucData方法即可
	 * 
	 * @param modelCode
	 * @param jsonEntity
	 * @return
	 * @throws Exception
	 */
	public PostResponse postMstrucJsonEntity(String modelCode, JSON jsonEntity)
			throws Exception {
		// Both arguments must be non-null, or null is returned without a request. The whole entity
		// travels as one "jsonEntity" form field next to "sourceId".
		if (modelCode != null && jsonEntity != null) {
			NameValuePair[] nameValuePairs = new NameValuePair[2];
			nameValuePairs[0] = new NameValuePair("sourceId", modelCode);
			nameValuePairs[1] = new NameValuePair("jsonEntity", jsonEntity.toJSONString());
			return postMstrucData(modelCode, nameValuePairs);
		}
		return null;
	}

	public PostResponse postMstrucData(String modelCode, JSONObject jsonObject)
			throws Exception {
		// A null or empty object returns null without a request.
		if (modelCode != null && jsonObject != null && jsonObject.size() != 0) {
			// Slot 0 holds "sourceId" and the pre-increment fills slots 1..size; for keys {a, b}
			// the array has length 3, with a and b at 1 and 2 in key-set order.
			NameValuePair[] nameValuePairs = new NameValuePair[jsonObject
					.size() + 1];
			nameValuePairs[0] = new NameValuePair("sourceId", modelCode);

			int i = 0;
			for (String fieldName : jsonObject.keySet()) {
				nameValuePairs[++i] = new NameValuePair(fieldName, jsonObject
						.getString(fieldName));
			}
			return postMstrucData(modelCode, nameValuePairs);
		}
		return null;
	}

	public PostResponse postMstrucData(String modelCode,
			NameValuePair[] nameValuePairs) throws Exception {
		// Null or empty pairs return null. Otherwise the pairs are posted as form fields to the
		// data endpoint and the reply is parsed into PostResponse. modelCode is checked here but
		// not sent; the callers above put it in a "sourceId" pair.
		if (modelCode != null && nameValuePairs != null
				&& nameValuePairs.length != 0) {

			HttpClientExer client = new HttpClientExer();
			client.init();

			HttpReqBean reqBean = new HttpReqBean(HttpReqType.POST, basePath
					+ MSTRUC_DATA_PATH);
			addAuthHeaders(reqBean);
			reqBean.setNameValuePairs(nameValuePairs);
			HttpRespBean respBean = client.execute(reqBean);

			logger.debug("respBean： {}", respBean.getRespAsString());

			PostResponse response = JSON.parseObject(respBean.getRespAsString(),
					PostResponse.class);
			return response;
		}
		return null;
	}

	/**
	 * codes must be non-null. They are joined with commas, so {"a","b"} is sent as codes=a,b next
	 * to sourceId.
	 */
	public BaseResponse deleteMstrucData(String modelCode, String[] codes)
			throws Exception {
		HttpClientExer client = new HttpClientExer();
		client.init();
		HttpReqBean reqBean = new HttpReqBean(HttpReqType.DELETE, basePath
				+ MSTRUC_DATA_PATH);
		addAuthHeaders(reqBean);
		Map urlParams = new HashMap(2);
		urlParams.put("sourceId", modelCode);
		urlParams.put("codes", String.join(",", codes));
		reqBean.setUrlParams(urlParams);
		HttpRespBean respBean = client.execute(reqBean);

		logger.debug("respBean： {}", respBean.getRespAsString());

		BaseResponse response = JSON.parseObject(respBean.getRespAsString(),
				BaseResponse.class);
		return response;
	}

	/**
	 * Posts the metadata key to the template reload endpoint and returns the parsed status reply.
	 */
	public BaseResponse reloadMetadata(String hcMetadataKey) throws Exception {
		HttpClientExer client = new HttpClientExer();
		client.init();
		HttpReqBean reqBean = new HttpReqBean(HttpReqType.POST, basePath
				+ TMPL_RELOAD_PATH);
		addAuthHeaders(reqBean);
		HashMap urlParams = new HashMap();
		urlParams.put("hcMetadataKey", hcMetadataKey);
		reqBean.setUrlParams(urlParams);
		HttpRespBean respBean = client.execute(reqBean);

		logger.debug("respBean： {}", respBean.getRespAsString());

		BaseResponse response = JSON.parseObject(respBean.getRespAsString(),
				BaseResponse.class);
		return response;
	}

	/**
	 * 获取模板信息
	 * 
	 * @param queryParams
	 *            模板查询条件
	 * @return
	 * @throws Exception
	 */
	public QueryResponse getLtmplCodes(QueryParams queryParams)
			throws Exception {
		// Same flow as queryMstrucDataList, sent to the list-template codes endpoint.
		HttpClientExer client = new HttpClientExer();
		client.init();
		HttpReqBean reqBean = new HttpReqBean(HttpReqType.GET, basePath
				+ LTMPL_CODES_PATH);
		addAuthHeaders(reqBean);
		reqBean.setUrlParams((Map) JSONObject.toJSON(queryParams));

		HttpRespBean respBean = client.execute(reqBean);

		if (logger.isDebugEnabled()) {
			logger.debug("respBean： {}", respBean.getRespAsString());
		}
		QueryResponse queryResponse = JSON.parseObject(respBean
				.getRespAsString(), QueryResponse.class);
		return queryResponse;
	}

	/**
	 * 按明细模板获取数据
	 * 
	 * @param sourceId
	 * @param code
	 * @param withFileBody
	 * @return
	 * @throws Exception
	 */
	public QueryResponse getDtmplMstrucDatas(Long sourceId, String code,
			boolean withFileBody) throws Exception {
		// A null sourceId or code returns null without a request; otherwise the single code is
		// wrapped in a one-element list.
		if (sourceId == null || code == null) {
			return null;
		}
		return getDtmplMstrucDatas(sourceId, Arrays.asList(code), withFileBody);

	}

	/**
	 * 按明细模板获取数据
	 * 
	 * @param sourceId
	 * @param codes
	 * @param withFileBody
	 * @return
	 * @throws Exception
	 */
	public QueryResponse getDtmplMstrucDatas(Long sourceId,
			Collection<String> codes, boolean withFileBody) throws Exception {
		HttpClientExer client = new HttpClientExer();
		client.init();
		HttpReqBean reqBean = new HttpReqBean(HttpReqType.GET, basePath
				+ DTMPL_DATAS_PATH);
		addAuthHeaders(reqBean);
		// The parameters are built in a JSONObject and then converted to a map, so codes, sourceId
		// and withFileBody become the URL parameters.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("codes", codes);
		jsonObject.put("sourceId", sourceId);
		jsonObject.put("withFileBody", withFileBody);
		reqBean.setUrlParams((Map) JSONObject.toJSON(jsonObject));

		HttpRespBean respBean = client.execute(reqBean);

		if (logger.isDebugEnabled()) {
			logger.debug("respBean： {}", respBean.getRespAsString());
		}
		QueryResponse queryResponse = JSON.parseObject(respBean
				.getRespAsString(), QueryResponse.class);
		return queryResponse;
	}

}
