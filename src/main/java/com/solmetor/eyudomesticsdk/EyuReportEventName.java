/*
 * Names of the events the SDK and the game report.
 */
package com.solmetor.eyudomesticsdk;

public class EyuReportEventName {
    public static final String EYU_COMPLETE_REGISTRATION = "EYU_COMPLETE_REGISTRATION";
    public static final String EYU_CUSTOM_CREATE_ROLE = "EYU_CUSTOM_CREATE_ROLE";
    public static final String EYU_LOGIN = "EYU_LOGIN";
}
