package com.lanlevel.df.common.zkclient;

public enum NamiZKEventType {
	/**
	 * NamiZkClient raises the CONNECTION_* values only to child listeners (watchNodeChange).
	 */
	DATA_UPDATED,CHILD_ADDED,CHILD_UPDATED,CHILD_REMOVED,CONNECTION_SUSPENDED,CONNECTION_RECONNECTED,CONNECTION_LOST,INITIALIZED
}
