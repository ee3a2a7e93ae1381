/*
 * Yes/no answer, as the exit dialog gives it: success when the player confirms, fail when he cancels.
 */
package com.solmetor.eyudomesticsdk.callbacks;

public interface EyuBoolCallback {
    void EyuBoolSuccessCallBack(boolean result);

    void EyuBoolFailCallBack(boolean result);
}
