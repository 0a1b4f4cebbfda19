package com.lanlevel.df.common.util;

import org.apache.commons.lang3.RandomUtils;

public class InvitationCodeUtil {

    public static synchronized String generateInvitationCode(){
        StringBuffer sb = new StringBuffer();
        //3个大写字母作为前缀
        for(int chLen=0; chLen<3; chLen++){
            // The upper bound is exclusive, giving letters A to Z.
            int character = RandomUtils.nextInt(65,91);
            char c = (char)character;
            sb.append(String.valueOf(c));
        }
        //增加个6位数字
        Integer rnd = RandomUtils.nextInt(100000,1000000);
        sb.append(rnd);
        return sb.toString();
    }
}
