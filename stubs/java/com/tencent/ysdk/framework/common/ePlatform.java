/*
 * Sign-in stand-in for Tencent's YSDK (not served): the platforms.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ, WX
}
