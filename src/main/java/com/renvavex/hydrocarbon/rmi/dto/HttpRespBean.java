/*
 * Wraps a finished Commons HttpClient call. The constructor reads the whole response body into a
 * byte array right away. The string form is decoded on first request and then cached. The status
 * code is read from the wrapped method on each call, and toString triggers the decoding.
 */
package com.renvavex.hydrocarbon.rmi.dto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.util.EncodingUtil;

/**
 * 由httpClient get post 返回的值对象.
 */
public class HttpRespBean {

	private final HttpMethodBase method;
	private final byte[] body;

	//cache start
	private String strBody = null;
	//cache end

	public HttpRespBean(HttpMethodBase method) throws IOException{
		this.method = method;

		InputStream in = method.getResponseBodyAsStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		byte[] buf = new byte[1024];
		int len;
		// A null stream leaves the body as an empty array rather than null, so the byte getter
		// never returns null.
		while (in != null && -1 != (len = in.read(buf))) {
			out.write(buf, 0, len);
		}
		body = out.toByteArray();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("statusCode:").append(this.getStatusCode()).append(", content:").append(this.getRespAsString());
		return sb.toString();
	}

	public String getRespAsString() {
		try {
			if(strBody==null && body!=null){
				strBody = EncodingUtil.getString(body, this.method.getResponseCharSet());
			}
		} catch (Exception e) {
			// If decoding fails, the trace is printed and null is returned. The cache stays empty,
			// so the next call tries again.
			e.printStackTrace();
		}
		return strBody;
	}
	public byte[] getRespAsByte() {

		return body;
	}

	public int getStatusCode(){

		return method.getStatusCode();
	}
}
