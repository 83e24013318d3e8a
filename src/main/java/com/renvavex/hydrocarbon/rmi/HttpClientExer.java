/*
 * Wraps a pooled commons-httpclient client to send GET, POST and DELETE requests described by an
 * HttpReqBean and return an HttpRespBean. init builds the shared connection pool from the size and
 * timeout fields and registers an https socket factory, so it must run before execute; destroy
 * shuts the pools down. execute picks a request method by type. Each request method appends
 * encoded query parameters, copies headers and sends the request. Any status other than 200
 * becomes an IOException, and the pooled connection is always released.
 */
package com.renvavex.hydrocarbon.rmi;

import com.renvavex.carbon.util.StringHelper;
import com.renvavex.hydrocarbon.rmi.dto.HttpReqBean;
import com.renvavex.hydrocarbon.rmi.dto.HttpRespBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.PreDestroy;
import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClientExer {
    private Logger log = LoggerFactory.getLogger(HttpClientExer.class);

    /**
     * Assigned only in init and shared by every request; it stays null until init runs, so calling
     * execute before init throws NullPointerException.
     */
    private HttpClient httpClient;

    /**
     * Pool sizes and timeouts in milliseconds: 5000 to connect, 20000 for socket reads and 10000
     * to wait for a free pooled connection. init reads them once, so the setters only take effect
     * if called before it.
     */
    private int maxConnPerHost = 100;
    private int maxConnSize = 500;
    private int connTime = 5 * 1000;
    private int soTime = 20 * 1000;
    private int connManagerTimeout = 10 * 1000;

    public void init() {
        if(log.isInfoEnabled()) {
            log.info("initialize Http Client Helper ...");
        }

        // One thread-safe pool serves all hosts, allowing at most maxConnPerHost connections to
        // any single host and maxConnSize connections in total.
        MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
        HttpConnectionManagerParams managerParams = new HttpConnectionManagerParams();
        managerParams.setDefaultMaxConnectionsPerHost(this.maxConnPerHost);
        managerParams.setMaxTotalConnections(this.maxConnSize);
        managerParams.setSoTimeout(this.soTime);
        managerParams.setConnectionTimeout(this.connTime);
        connectionManager.setParams(managerParams);
        httpClient = new SimpleHttpClient(connectionManager);
        // How long executeMethod waits for a pooled connection to free up once the pool limits are
        // reached before it fails.
        httpClient.getParams().setConnectionManagerTimeout(this.connManagerTimeout);
        // The protocol registry is static, so this https registration applies to every
        // commons-httpclient client in the JVM, not only this one, for URLs on the default port
        // 443.
        Protocol.registerProtocol("https", new Protocol("https", new TrustAllSocketFactory(), 443));

        if(log.isInfoEnabled()) {
            log.info("initialize Http Client Helper finish.");
        }
    }

    @PreDestroy
    public void destroy() {
        if(log.isInfoEnabled()) {
            log.info("destroy Http Client Helper ...");
        }

        // shutdownAll is static and closes every MultiThreadedHttpConnectionManager in the JVM,
        // including pools that other code owns.
        MultiThreadedHttpConnectionManager.shutdownAll();

        if(log.isInfoEnabled()) {
            log.info("destroy Http Client Helper finish.");
        }
    }

    /**
     * A type other than GET, POST or DELETE, including null, yields null rather than an exception.
     * Failed requests reach the caller as IOException from the chosen method.
     */
    public HttpRespBean execute(HttpReqBean httpBean) throws Exception {
        if(httpBean.getType() == HttpReqType.GET) {
            return doGet(httpBean);
        }
        else if(httpBean.getType() == HttpReqType.POST) {
            return doPost(httpBean);
        }
        else if(httpBean.getType() == HttpReqType.DELETE) {
            return doDelete(httpBean);
        }

        return null;
    }

    private static String appendQueryParams(String url, Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return url;
        }

        StringBuffer buf = new StringBuffer(url);
        if (url.indexOf("?") == -1) {
            buf.append("?");
        }
        String key;
        Iterator iterator = params.entrySet().iterator();
        Map.Entry entry;
        while(iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            // Values that StringHelper.isBlank reports are skipped before the try block, so they
            // add neither a key nor a '&'. If every value is skipped, the result ends with a bare
            // '?'.
            if(StringHelper.isBlank(entry.getValue())) {
                continue;
            }

            try {
                key = (String) entry.getKey();

                buf.append(URLEncoder.encode(key, "UTF-8")).append("=");
                if (entry.getValue() != null) {
                    buf.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                }
            }
            catch (UnsupportedEncodingException e) {
                // should never happen
            }
            finally {
                // A separator follows every processed entry, even when encoding failed; the final
                // one is removed on return.
                buf.append("&");
            }
        }

        return StringUtils.removeEnd(buf.toString(), "&");
    }

    /**
     * Builds the query string the same way as appendQueryParams, but each value is encoded with
     * its own charset and no entry is skipped. A null UrlParamValue gives "key=" with an empty
     * value.
     */
    public String encodeUrlParameters(String url, Map<String, UrlParamValue> params) {
        if (params == null || params.size() == 0) {
            return url;
        }

        StringBuffer buf = new StringBuffer(url);
        if (url.indexOf("?") == -1) {
            buf.append("?");
        }
        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            try {
                buf.append(URLEncoder.encode((String) entry.getKey(), "UTF-8")).append("=");
                if (entry.getValue() != null) {
                    buf.append(URLEncoder.encode(((UrlParamValue) entry.getValue()).value, ((UrlParamValue) entry.getValue()).encoding));
                }
            }
            catch (UnsupportedEncodingException e) {
                // an unsupported encoding leaves the value empty
            }
            finally {
                buf.append("&");
            }
        }

        return StringUtils.removeEnd(buf.toString(), "&");
    }

    /**
     * Sends a GET to the url with the query parameters appended, the bean's headers copied and a
     * UTF-8 content charset. It returns a response only for status 200.
     */
    private HttpRespBean doGet(HttpReqBean httpBean) throws IOException {
        if(log.isTraceEnabled()) {
            log.trace("launch GET request. url: {}, urlParams: {}", httpBean.getUrl(), httpBean.getUrlParams());
        }

        String url = httpBean.getUrl();
        if(httpBean.getUrlParams() != null && httpBean.getUrlParams().size() > 0) {
            url = appendQueryParams(httpBean.getUrl(), httpBean.getUrlParams());
            if(log.isDebugEnabled()) {
                log.debug("final URL: {}", url);
            }
        }

        GetMethod method = null;
        try {
            method = new GetMethod(url);
            if(httpBean.getHeaderParams() != null && httpBean.getHeaderParams().size() > 0) {
                for(Map.Entry<String, String> entry : httpBean.getHeaderParams().entrySet()) {
                    method.setRequestHeader(entry.getKey(), entry.getValue());
                }
            }
            method.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");

            httpClient.executeMethod(method);
            // Any status other than exactly 200 is logged and thrown as IOException, including
            // other 2xx codes such as 204.
            if (HttpStatus.SC_OK != method.getStatusCode()) {
                logFailure(url, method, "GET");
                throw new IOException("GET failed. statusCode:" + method.getStatusCode());
            }
            else {
                if(log.isDebugEnabled()) {
                    log.debug("GET success. statusCode:{}, responseMsgSize:{}", method.getStatusCode(),
                            method.getResponseBody() == null ? 0 : method.getResponseBody().length);
                    if(httpBean.isPrintResp()) {
                        log.debug("responseMsg:{}", method.getResponseBodyAsString());
                    }
                }
            }

            // The response bean is built inside try, before finally hands the connection back to
            // the pool.
            return new HttpRespBean(method);
        }
        finally {
            if (method != null) {
                // Releasing on every path, including exceptions, returns the connection to the
                // pool so later requests can use it.
                method.releaseConnection();
            }
        }
    }

    /**
     * Builds and sends the request the same way as doGet, but with the DELETE method; only status
     * 200 is accepted.
     */
    private HttpRespBean doDelete(HttpReqBean httpBean) throws IOException {
        if(log.isTraceEnabled()) {
            log.trace("launch GET request. url: {}, urlParams: {}", httpBean.getUrl(), httpBean.getUrlParams());
        }

        String url = httpBean.getUrl();
        if(httpBean.getUrlParams() != null && httpBean.getUrlParams().size() > 0) {
            url = appendQueryParams(httpBean.getUrl(), httpBean.getUrlParams());
            if(log.isDebugEnabled()) {
                log.debug("final URL: {}", url);
            }
        }

        DeleteMethod method = null;
        try {
            method = new DeleteMethod(url);
            if(httpBean.getHeaderParams() != null && httpBean.getHeaderParams().size() > 0) {
                for(Map.Entry<String, String> entry : httpBean.getHeaderParams().entrySet()) {
                    method.setRequestHeader(entry.getKey(), entry.getValue());
                }
            }
            method.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");

            httpClient.executeMethod(method);
            if (HttpStatus.SC_OK != method.getStatusCode()) {
                logFailure(url, method, "DELETE");
                throw new IOException("GET failed. statusCode:" + method.getStatusCode());
            }
            else {
                if(log.isDebugEnabled()) {
                    log.trace("DELETE success. statusCode:{}, responseMsgSize:{}", method.getStatusCode(),
                            method.getResponseBody() == null ? 0 : method.getResponseBody().length);
                    if(httpBean.isPrintResp()) {
                        log.debug("responseMsg:{}", method.getResponseBodyAsString());
                    }
                }
            }

            return new HttpRespBean(method);
        }
        finally {
            if (method != null) {
                method.releaseConnection();
            }
        }
    }

    /**
     * Reading the body can throw IOException. That exception then propagates in place of the
     * caller's own status exception.
     */
    private void logFailure(String url, HttpMethodBase method, String methodName) throws IOException {
        if (log.isWarnEnabled()) {
            log.warn(methodName + " failed. statusCode:{}, responseMsg:{}", method.getStatusCode(), method.getResponseBodyAsString());
            log.warn(methodName + " failed. url:{}", url);
        }
    }

    /**
     * Sends a POST whose body can come from three bean sources applied in order: form parameters,
     * a request entity, then name-value pairs. Query parameters and headers are handled as in
     * doGet.
     */
    private HttpRespBean doPost(HttpReqBean httpBean) throws Exception {
        String url = httpBean.getUrl();
        if(httpBean.getUrlParams() != null && httpBean.getUrlParams().size() > 0) {
            url = appendQueryParams(httpBean.getUrl(), httpBean.getUrlParams());
            if(log.isDebugEnabled()) {
                log.debug("final URL: {}", url);
            }
        }

        PostMethod method = null;
        try {
            method = new PostMethod(url);
            if(httpBean.getHeaderParams() != null && httpBean.getHeaderParams().size() > 0) {
                for(Map.Entry<String, String> entry : httpBean.getHeaderParams().entrySet()) {
                    method.setRequestHeader(entry.getKey(), entry.getValue());
                }
            }
            if(httpBean.getParams() != null && httpBean.getParams().size() > 0) {
                for(Map.Entry<String, Object> entry : httpBean.getParams().entrySet()) {
                    // String.valueOf turns a null value into the text "null", so a parameter with
                    // a null value is still sent.
                    method.setParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            if(httpBean.getEntity() != null) {
                method.setRequestEntity(httpBean.getEntity());
            }
            if(httpBean.getNameValuePairs() != null) {
                method.setRequestBody(httpBean.getNameValuePairs());
            }

            method.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");

            if(log.isDebugEnabled()) {
                log.debug("method:{}", method.getURI());
            }

            int statusCode;
            // executeMethod returns the status code; anything but 200 is logged and thrown.
            if ((statusCode = httpClient.executeMethod(method)) != HttpStatus.SC_OK) {
                logFailure(url, method, "POST");
                throw new IOException("POST failed. statusCode:" + method.getStatusCode());
            }
            else {
                if(log.isDebugEnabled()) {
                    log.debug("POST success. statusCode:{}, responseMsg:{}",
                            method.getStatusCode(), method.getResponseBody() == null ? "" : new String(method.getResponseBody(), "UTF-8"));
                    if(httpBean.isPrintResp()) {
                        log.debug("responseMsg:{}", method.getResponseBodyAsString());
                    }
                }
            }

            return new HttpRespBean(method);
        }
        finally {
            if (method != null) {
                method.releaseConnection();
            }
        }

    }

    /**
     * 使用平台默认证书校验的 SSL 套接字工厂
     */
    static final class TrustAllSocketFactory implements ProtocolSocketFactory {

        private SSLContext sslContext = null;

        /**
         * On NoSuchAlgorithmException or KeyManagementException the stack trace is printed and
         * null is returned. The field then stays null, so getSslContext tries again on its next
         * call.
         */
        private static SSLContext createSslContext() {
            SSLContext sslcontext = null;
            try {
                sslcontext = SSLContext.getInstance("SSL");
                sslcontext.init(null, null, new SecureRandom());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            return sslcontext;
        }

        /**
         * Creates the context on first use and reuses it for every socket opened after that.
         */
        private SSLContext getSslContext() {
            if (this.sslContext == null) {
                this.sslContext = createSslContext();
            }
            return this.sslContext;
        }

        private Socket createLayeredSocket(final Socket socket, final String host, final int port,
                final boolean autoClose) throws IOException, UnknownHostException {
            final SSLSocketFactory socketfactory = getSslContext().getSocketFactory();
            return socketfactory.createSocket(socket, host, port, autoClose);
        }

        /**
         * Opens a connected TLS socket with no connect timeout.
         */
        public final Socket createSocket(final String host, final int port) throws IOException, UnknownHostException {
            return getSslContext().getSocketFactory().createSocket(host, port);
        }

        public final Socket createSocket(final String host, final int port, final InetAddress localAddress, final int localPort)
                throws IOException, UnknownHostException {

            return getSslContext().getSocketFactory().createSocket(host, port, localAddress, localPort);
        }

        /**
         * A timeout of 0 means no limit and uses the blocking createSocket. Otherwise an
         * unconnected socket is bound locally and then connected within the timeout, for example
         * 5000 ms from connTime in init. Null params are rejected with IllegalArgumentException.
         */
        public final Socket createSocket(final String host, final int port, final InetAddress localAddress,
                final int localPort, final HttpConnectionParams params) throws IOException, UnknownHostException,
                ConnectTimeoutException {
            if (params == null) {
                throw new IllegalArgumentException("Parameters may not be null");
            }

            final int timeout = params.getConnectionTimeout();
            final SocketFactory socketfactory = getSslContext().getSocketFactory();
            if (timeout == 0) {
                return socketfactory.createSocket(host, port, localAddress, localPort);
            }

            final Socket socket = socketfactory.createSocket();
            final SocketAddress localAddr = new InetSocketAddress(localAddress, localPort);
            final SocketAddress remoteAddr = new InetSocketAddress(host, port);
            // Binding first is needed so the requested local address and port are used; connect
            // then enforces the timeout.
            socket.bind(localAddr);
            socket.connect(remoteAddr, timeout);

            return socket;
        }

        static final class TrustAllManager implements X509TrustManager {

            @Override
            public final void checkClientTrusted(final X509Certificate[] chain, final String authType)
                    throws CertificateException {
            }

            @Override
            public final void checkServerTrusted(final X509Certificate[] chain, final String authType)
                    throws CertificateException {
            }

            @Override
            public final X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

        }

    }

    /**
     * A query parameter value paired with the charset that encodeUrlParameters uses for it; a null
     * charset keeps the UTF-8 default.
     */
    public static class UrlParamValue {
        private String value;
        private String encoding = "UTF-8";

        public UrlParamValue(String value) {
            this(value, null);
        }

        public UrlParamValue(String value, String encode) {
            this.value = value;
            if (encode != null) {
                this.encoding = encode;
            }
        }
    }

    public int getMaxConnPerHost() {
        return maxConnPerHost;
    }

    /**
     * Like the other setters, this only affects a pool built by a later init call.
     */
    public void setMaxConnPerHost(int maxConnPerHost) {
        this.maxConnPerHost = maxConnPerHost;
    }

    public int getMaxConnSize() {
        return maxConnSize;
    }

    public void setMaxConnSize(int maxConnSize) {
        this.maxConnSize = maxConnSize;
    }

    public int getConnTime() {
        return connTime;
    }

    public void setConnTime(int connTime) {
        this.connTime = connTime;
    }

    public int getSoTime() {
        return soTime;
    }

    public void setSoTime(int soTime) {
        this.soTime = soTime;
    }

    public int getConnManagerTimeout() {
        return connManagerTimeout;
    }

    public void setConnManagerTimeout(int connManagerTimeout) {
        this.connManagerTimeout = connManagerTimeout;
    }
}
