/*
 * Times each call of the init client and reports the time, and whether the call failed, to the log
 * server through EyuNetWork.networkWithSDKLogReport.
 */
package com.solmetor.eyudomesticsdk.requests;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

public class EyuHttpEventListener extends EventListener {
    /**
     * A new listener is made for each call. This matters because callStart is an instance field; a
     * shared listener would mix the start times of overlapping calls.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new EyuHttpEventListener();
        }
    };

    /**
     * Wall-clock start of this listener's call, in milliseconds.
     */
    private long callStart;

    @Override
    public void callStart(Call call) {
        callStart = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        // isFail is "0" when the call ends normally and "1" when it fails.
        report("0");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        report("1");
    }

    private void report(final String isFail) {
        // The time is taken on the calling thread before posting, so waiting for the main thread
        // is not counted. A start at 1000 and an end at 1250 give "250".
        final String time = String.valueOf(System.currentTimeMillis() - callStart);
        // The report request is made from the main thread, not from inside the HTTP client's
        // callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EyuNetWork.networkWithSDKLogReport(time, isFail);
            }
        });
    }
}
