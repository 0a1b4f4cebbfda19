/*
 * Builds string IDs from the last six digits of the local address with dots removed, then
 * System.nanoTime, then a random number from 1000 to 9999. getId is synchronized. main prints 100
 * sample IDs.
 */
package com.lanlevel.df.common.util;

import java.net.Inet4Address;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * id生成工具类
 *
 * 
 */
public class IDGenerator {
	public static void main(String[] args) {
		for(int i=0;i<100;i++){
			System.out.println(getId());
		}
	}

	/**
	 * <p>
	 * 获取字符串主键方法
	 * </p>
	 * 
	 * @return
	 * 
	 */
	public static synchronized String getId() {
		try {
			String ip = Inet4Address.getLocalHost().getHostAddress();
			ip = ip.replace(".", "");
			// 不足六位时左补0
			ip = StringUtils.leftPad(ip, 6, '0');
			ip = ip.substring(ip.length() - 6, ip.length());
			String time = String.valueOf(System.nanoTime());

			Random rd = new Random();
			// Four digits from 1000 to 9999.
			String rdstr = String.valueOf(rd.nextInt(9000) + 1000);

			return ip + time + rdstr;
		}catch (Exception e){
			throw new RuntimeException("生成主键失败");
		}
	}

}
