/*
 * Masks part of a string with asterisks; blank or null input gives an empty string.
 */
package com.lanlevel.df.common.util;

import org.springframework.util.Assert;

public class MaskUtil {

    public static String maskStr(String content,int beginIndex,int length){
        if (null==content || content.trim().length()==0) return "";
        Assert.isTrue((beginIndex-1+length)<=content.length(),"掩码长度必需在输入字符串长度之内");
        StringBuffer sb = new StringBuffer();
        // beginIndex counts from 1, so maskStr("13812345678", 4, 4) gives "138****5678"; a range
        // past the end fails the assert above.
        sb.append(content.substring(0,beginIndex-1));
        for (int i = 0; i < length; i++)
            sb.append("*");
        sb.append(content.substring((beginIndex-1)+length,content.length()));
        return sb.toString();

    }
}
