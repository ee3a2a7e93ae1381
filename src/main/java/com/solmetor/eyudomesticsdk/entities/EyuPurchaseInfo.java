/*
 * The item of a payment as getPayItem answers it, kept for the purchase report.
 */
package com.solmetor.eyudomesticsdk.entities;

import com.google.gson.Gson;

public class EyuPurchaseInfo {
    public String productType;
    public String productId;
    public double money;

    public static EyuPurchaseInfo getObj(String json) {
        return new Gson().fromJson(json, EyuPurchaseInfo.class);
    }

    @Override
    public String toString() {
        return "EyuPurchaseInfo{" +
                "productType='" + productType + '\'' +
                ", productId='" + productId + '\'' +
                ", money=" + money +
                '}';
    }
}
