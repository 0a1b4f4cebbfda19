/*
 * Sends HTTP GET, form POST and JSON POST requests with Apache HttpClient and returns the response
 * body as a string. Each public method creates a default client, builds its request, passes it to
 * invoke, which calls sendRequest and then parseResponse, and closes the client in finally. Every
 * failure reaches the caller as a RuntimeException that wraps the cause. The status line is only
 * logged, so an error response still returns its body.
 */
package com.lanlevel.df.common.util;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClientUtils {

	
	private static Logger log=LoggerFactory.getLogger(HttpClientUtils.class);
	
	public static String doPost(String url,Map<String,Object> params) {
		log.info("---create http-post:---"+url);
		// A new client is created for every call and closed when it ends.
		CloseableHttpClient httpClient = HttpClients.createDefault();
		String body=null;
		try{
			HttpPost post = postForm(url, params);
			body = invoke(httpClient, post);
		}catch(Exception e){
			// Helper failures arrive here already wrapped and are wrapped once more.
			throw new RuntimeException("调用doPost出错", e);
		}finally{
			// closeQuietly ignores errors on close, so they cannot hide the result or the first
			// exception.
			IOUtils.closeQuietly(httpClient);
		}
		return body;
	}
	
	public static String doGet(String url){
		log.info("---create http-get:---"+url);
		CloseableHttpClient httpClient = HttpClients.createDefault();
		String body=null;
		try{
			log.info("create http get:"+url);
			HttpGet get=new HttpGet(url);
			body=invoke(httpClient ,get);
		}catch(Exception e){
			throw new RuntimeException("调用doGet出错", e);
		}finally{
			IOUtils.closeQuietly(httpClient);
		}
		return body;
	}
	
	/**
	 * 封装提交的数据
	 */
	private  static HttpPost postForm(String url, Map<String, Object> params) {
		HttpPost httppost = new HttpPost(url);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// toString is called on each value, so a null map or a null value throws
		// NullPointerException, which doPost wraps.
		Set<String> keySet = params.keySet();
		for (String key : keySet) {
			nvps.add(new BasicNameValuePair(key, params.get(key).toString()));
		}
		try {
			log.info("set utf-8 form entity to httppost");
			// Names and values are URL-encoded as UTF-8.
			UrlEncodedFormEntity entity=new UrlEncodedFormEntity(nvps,"UTF-8");
			// Replaces the entity's default content type so the charset is stated in the header.
			entity.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
			httppost.setEntity(entity);
			
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("post方式封装数据发生异常",e);
		}
		return httppost;
	}
	
	/**
	 * 执行http请求，解析response
	 */
	private static String invoke(CloseableHttpClient httpclient,
			HttpUriRequest request) {
		// parseResponse closes the response, so no caller has to.
		CloseableHttpResponse response = sendRequest(httpclient, request);
		return parseResponse(response);
		
	}
	
	/**
	 * 解析httpResponse
	 */
	private static String parseResponse(CloseableHttpResponse response){ 
		log.info("get response from http server..");
		HttpEntity entity = response.getEntity();
		// A non-2xx status is not treated as an error; its body is returned like any other.
		log.info("response status: "+response.getStatusLine());
		String body = null;
		try {
			// Without a charset in the response, the body is read as UTF-8, the charset every
			// request here is sent in.
			body = EntityUtils.toString(entity, "UTF-8");
			log.info("---body--"+body);
		} catch (Exception e) {
			throw new RuntimeException("解析httpResponse出错", e);
		} finally {
			try {
				// Closing in finally frees the connection even when reading the body fails.
				response.close();
			} catch (IOException e) {
				log.error("关闭HttpResponse出错",e);
			}
		}
		return body;
	}
	
	/**
	 * 提交http请求
	 */
	private static CloseableHttpResponse sendRequest(
			CloseableHttpClient httpclient, HttpUriRequest request){
		log.info("---execute http request...");
		CloseableHttpResponse response = null;
		try {
			// I/O and protocol errors from execute are wrapped in a RuntimeException here.
			response=httpclient.execute(request);
			log.info("http response return");
		} catch (Exception e) {
			throw new RuntimeException("执行http请求发生异常", e);
		}
		
		return response;
	}
	
	public static String doPostJsonData(String url,Object source){
		log.info("invoke doPostJsonData");
		String formStatusData=JSON.toJSONString(source);
		log.info("request date="+formStatusData);
		CloseableHttpClient httpClient = HttpClients.createDefault();
		// The JSON text is encoded as UTF-8 bytes in the body.
		StringEntity params=new StringEntity(formStatusData,"UTF-8");
		HttpPost request = new HttpPost(url);
		String body=null;
		try {
			// The header names no charset, although the body is UTF-8.
			request.addHeader("content-type", "application/json");
			request.setEntity(params);
			body = invoke(httpClient, request);
		} catch (Exception e) {
			throw new RuntimeException("调用doPostJsonData出错",e);
		} finally {
			IOUtils.closeQuietly(httpClient);
		}
		return body;
	}
}
