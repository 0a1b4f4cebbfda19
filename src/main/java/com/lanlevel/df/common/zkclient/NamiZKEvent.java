/*
 * Carries one change notification to a NamiZKListener: its type, the raw node bytes and the
 * charset used to read them. getDataObj decodes the bytes with that charset and parses them as
 * JSON into the requested class.
 */
package com.lanlevel.df.common.zkclient;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;

public class NamiZKEvent {

	private NamiZKEventType eventType;

	private byte[] dataObj;

	private String dataCharSet = "UTF-8";
	
	
	public String getDataCharSet() {
		return dataCharSet;
	}

	public void setDataCharSet(String dataCharSet) {
		this.dataCharSet = dataCharSet;
	}

	/**
	 * Returns null when no bytes were attached, as for a deleted node or a connection event.
	 */
	public <T> T getDataObj(Class<T> clazz) {
		if (this.dataObj != null) {
			String strData = new String(this.dataObj, Charset.forName(
					getDataCharSet()));
			return JSON.parseObject(strData,
					clazz);
		}
		return null;
	}

	public void setDataObj(byte[] dataObj) {
		this.dataObj = dataObj;
	}

	public NamiZKEventType getEventType() {
		return eventType;
	}

	public void setEventType(NamiZKEventType eventType) {
		this.eventType = eventType;
	}

}
