package com.lanlevel.df.common.zkclient;

public enum NamiZKEventType {
	/**
	 * NamiZkClient never raises the CONNECTION_* values; it only logs those events.
	 */
	DATA_UPDATED,CHILD_ADDED,CHILD_UPDATED,CHILD_REMOVED,CONNECTION_SUSPENDED,CONNECTION_RECONNECTED,CONNECTION_LOST,INITIALIZED
}
