/*
 * Callback that NamiZkClient runs on its pool threads for each watched change.
 */
package com.lanlevel.df.common.zkclient;

public interface NamiZKListener {
	public void invoke(NamiZKEvent event);
};
