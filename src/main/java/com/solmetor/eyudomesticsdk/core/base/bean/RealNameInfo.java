/*
 * Gson-mapped data holder for real-name verification state, with each field bound to a JSON key of
 * the same name. The int fields act as flags.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

public class RealNameInfo implements EyuBeanType {

    /**
     * 是否显示实名认证
     */
    @SerializedName("isRealName")
    public int isRealName;

    /**
     * 实名认证方式
     */
    @SerializedName("realWay")
    public String realWay;

    /**
     * 用户成年状态 0： 未成年  1： 成年
     */
    @SerializedName("isAdult")
    public int isAdult;

    /**
     * 成年天数
     */
    @SerializedName("age")
    public int age;

    /**
     * 是否强制实名
     */
    @SerializedName("isForceRealName")
    public int isForceRealName;

    /**
     * Like isForceRealName, this int is read straight from the JSON key. A response without the
     * key leaves it at 0.
     */
    @SerializedName("isNeedRealName")
    public int isNeedRealName;

    /**
     * 是否允许决策是否实名
     */
    @SerializedName("isAllow")
    public int isAllow = 1;

    /**
     * The explicit no-argument constructor lets Gson run the field initializers. A response
     * without isAllow therefore keeps the default 1 rather than 0.
     */
    public RealNameInfo(){
    };

    @Override
    public String toString() {
        return "RealNameInfo{" +
                "isRealName=" + isRealName +
                ", realWay='" + realWay + '\'' +
                ", isAdult=" + isAdult +
                ", age=" + age +
                ", isForceRealName=" + isForceRealName +
                ", isNeedRealName=" + isNeedRealName +
                ", isAllow=" + isAllow +
                '}';
    }

}
