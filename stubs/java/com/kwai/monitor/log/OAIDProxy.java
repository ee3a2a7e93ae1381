/*
 * Ad-service stand-in for Kuaishou's TurboAgent (not served): the OAID supplier.
 */
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
