/*
 * Signing key set up from the game key when the game gave no gameSign.
 */
package com.solmetor.eyudomesticsdk.requests;

public class EyuSignConfig {
    public static void setDefaulyConfig(String gameKey) {
        NetWorkConst.KSignKey = gameKey;
    }
}
