/*
 * Marks the SDK's data beans.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

public interface EyuBeanType {
}
