/*
 * Sends HTTP GET and POST requests through one pooled Apache HttpClient and returns the reply body
 * either as a raw string or converted by JsonUtil into a requested type. Each public method builds
 * its request, applies the same connect, connection-request and socket timeout, and hands it to
 * getResponse, which executes it, reads the body and closes the response. Map parameters are
 * turned into name/value pairs by covertParams2NVPS, going into the query string for GET and into
 * a UTF-8 form body for httpPost, while httpPostBody sends a string as a JSON body. Any exception
 * is printed and the method returns null instead of throwing.
 */
package ths.jdp.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ths.jdp.core.context.PropertyConfigure;
import ths.jdp.util.JsonUtil;
import ths.jdp.util.Tool;

/**
 * 封装了http的get、post方法.
 * 
 */
public class BaseApi {
    
    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Shared by every request made through this instance; built once in the constructor and not
     * closed here, so its pool of at most 50 connections, 10 per route, lasts as long as the
     * object.
     */
    private CloseableHttpClient httpclient;
    
	/**
	 * Timeout in milliseconds, used alike for connect, connection-request and socket timeouts; 60
	 * * 1000 gives one minute unless the constructor's property overrides it.
	 */
	private int connectionTimeout = 60 * 1000;
    
    public BaseApi(){
        httpclient = HttpClients.custom()
                .setMaxConnPerRoute(10)
                .setMaxConnTotal(50)
                .build();
        // The property is read through String.valueOf and parsed with Integer.valueOf, so a value
        // of 30000 sets a 30-second timeout; any exception while reading or parsing is swallowed,
        // leaving the one-minute default.
        try {
			if (!Tool.isNull(String.valueOf(PropertyConfigure
					.getProperty("jdp.http.connection.timeout")))) {
				connectionTimeout = Integer.valueOf(String.valueOf(PropertyConfigure
						.getProperty("jdp.http.connection.timeout")));
			}
		} catch (Exception e) {
		}
    }
    
	/**
	 * 执行HTTP Get请求.
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            参数
	 * @param classType
	 *            返回对象类型
	 * @return 响应转换后的对象
	 */
	public <T> T httpGet(String url, Map<String, Object> params,Class<T> classType) {
		// The whole url string becomes the builder's path and the parameters become its query
		// string; a null params map sends no query string at all.
		URIBuilder ub = new URIBuilder();
		ub.setPath(url);
		if (params != null) {
			ArrayList<NameValuePair> pairs = covertParams2NVPS(params);
			ub.setParameters(pairs);
		}
		try {
			HttpGet httpGet = new HttpGet(ub.build());
			// 设置请求和传输超时时间
			RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(connectionTimeout).setConnectionRequestTimeout(connectionTimeout).setSocketTimeout(connectionTimeout).build();
			httpGet.setConfig(requestConfig);
			String response = getResponse(httpGet);
			// Conversion happens inside the try, so a parse failure is also printed and turned
			// into a null result.
			return JsonUtil.toObject(response, classType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null here means building the URI, the request or the conversion threw; a non-200 reply
		// is not a failure and still yields its body.
		return null;
	}
	
	/**
	 * 执行HTTP Get请求.
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            参数
	 * @return 响应字符串
	 */
	public String httpGet(String url, Map<String, Object> params) {
		URIBuilder ub = new URIBuilder();
		ub.setPath(url);
		if (params != null) {
			ArrayList<NameValuePair> pairs = covertParams2NVPS(params);
			ub.setParameters(pairs);
		}
		try {
			HttpGet httpGet = new HttpGet(ub.build());
			// 设置请求和传输超时时间
			RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(connectionTimeout).setConnectionRequestTimeout(connectionTimeout).setSocketTimeout(connectionTimeout).build();
			httpGet.setConfig(requestConfig);
			// Unlike the typed overload, the body text is returned as read, with no conversion.
			return getResponse(httpGet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 执行HTTP Post请求.
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            参数
	 * @param classType
	 *            返回对象类型
	 * @return 响应转换后的对象
	 */
	public <T> T httpPost(String url, Map<String, Object> params,Class<T> classType) {
		// The url is used as given, not passed through URIBuilder as in httpGet.
		HttpPost httpPost = new HttpPost(url);
		// 设置请求和传输超时时间
        RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(connectionTimeout).setConnectionRequestTimeout(connectionTimeout).setSocketTimeout(connectionTimeout).build();
        httpPost.setConfig(requestConfig);
		try {
			if (params != null) {
				ArrayList<NameValuePair> pairs = covertParams2NVPS(params);
				// Parameters are sent form-encoded in UTF-8; with null params the POST goes out
				// with no body.
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			}
			String response = getResponse(httpPost);
			return JsonUtil.toObject(response, classType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 执行HTTP Post请求.
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            参数
	 * @return 响应字符串
	 */
	public String httpPost(String url, Map<String, Object> params) {
		HttpPost httpPost = new HttpPost(url);
		// 设置请求和传输超时时间
        RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(connectionTimeout).setConnectionRequestTimeout(connectionTimeout).setSocketTimeout(connectionTimeout).build();
        httpPost.setConfig(requestConfig);
		try {
			if (params != null) {
				ArrayList<NameValuePair> pairs = covertParams2NVPS(params);
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			}
			return getResponse(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 执行HTTP Post请求, 以字符串作为请求体.
	 * 
	 * @param url
	 *            请求地址
	 * @param jsonStr
	 *            请求体
	 * @param classType
	 *            返回对象类型
	 * @return 响应转换后的对象
	 */
	public <T> T httpPostBody(String url, String jsonStr,Class<T> classType) {
		HttpPost httpPost = new HttpPost(url);
		// 设置请求和传输超时时间
        RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(connectionTimeout).setConnectionRequestTimeout(connectionTimeout).setSocketTimeout(connectionTimeout).build();
        httpPost.setConfig(requestConfig);
		try {
			// A null string sends the POST with no body.
			if (jsonStr != null) {
				// Labelled application/json with the UTF-8 charset.
				httpPost.setEntity(new StringEntity(jsonStr, ContentType.APPLICATION_JSON));
			}
			String response = getResponse(httpPost);
			return JsonUtil.toObject(response, classType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 执行HTTP Post请求, 以字符串作为请求体.
	 * 
	 * @param url
	 *            请求地址
	 * @param jsonStr
	 *            请求体
	 * @return 响应字符串
	 */
	public String httpPostBody(String url, String jsonStr) {
		HttpPost httpPost = new HttpPost(url);
		// 设置请求和传输超时时间
        RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(connectionTimeout).setConnectionRequestTimeout(connectionTimeout).setSocketTimeout(connectionTimeout).build();
        httpPost.setConfig(requestConfig);
		try {
			if (jsonStr != null) {
				httpPost.setEntity(new StringEntity(jsonStr, ContentType.APPLICATION_JSON));
			}
			return getResponse(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将传入的键/值对参数转换为NameValuePair参数集.
	 * 
	 * @param params
	 *            参数集, 键/值对
	 * @return NameValuePair参数集
	 */
	private static ArrayList<NameValuePair> covertParams2NVPS(
			Map<String, Object> params) {
		// Each value goes through String.valueOf, so a null value is sent as the text "null" and a
		// number as its decimal form; pair order follows the map's iteration order.
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			pairs.add(new BasicNameValuePair(param.getKey(), String
					.valueOf(param.getValue())));
		}

		return pairs;
	}

	/**
	 * 执行请求.
	 * 
	 * @param httpReq
	 *            Request请求
	 * @return String 响应Json
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private String getResponse(HttpRequestBase httpReq) throws ClientProtocolException, IOException {
		String strResponse = null;
		CloseableHttpResponse response = httpclient.execute(httpReq);
		try {
			// The body is read before the status is checked, so the caller gets the body whatever
			// the status; a 404 page, for example, is returned as text after three error log
			// lines.
			strResponse = EntityUtils.toString(response.getEntity());
			// 判断时候状态码为成功的状态码
			if (response.getStatusLine().getStatusCode()== HttpStatus.SC_OK) {

			} else {
				// Only status 200 counts as success here, so 201 or 204 are logged as errors as
				// well, though their body is still returned.
				log.error("返回数据异常:" + response.getStatusLine());
				log.error("请求链接:" + httpReq.getURI());
				log.error("请求参数:" + httpReq.getRequestLine());
			}
		} finally {
			// Closing in finally releases the connection back to the pool even when reading the
			// body throws.
			response.close();
		}
		return strResponse;
	}
}
