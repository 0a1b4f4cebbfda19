package com.lanlevel.df.common.util;

import org.apache.commons.lang3.RandomUtils;

public class InvitationCodeUtil {

    public static synchronized String generateInvitationCode(){
        StringBuffer sb = new StringBuffer();
        //3个大写字母作为前缀
        for(int chLen=0; chLen<3; chLen++){
            // The upper bound is exclusive, giving letters A to Z.
            sb.append((char) RandomUtils.nextInt('A', 'Z' + 1));
        }
        //增加个6位数字
        sb.append(RandomUtils.nextInt(100000,1000000));
        return sb.toString();
    }
}
