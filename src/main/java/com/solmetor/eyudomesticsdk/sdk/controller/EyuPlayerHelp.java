/*
 * Tracks how long the game stays in the foreground and enforces a play-time limit sent by the
 * server. A login report (getAddTime with TYPE_STOP_LOGIN) returns the limit and the seconds
 * already played. If the account needs real-name checks and is not adult, playGameMonitor starts a
 * 30-second tick on the main looper. Each tick adds local elapsed time to the server figure. When
 * the sum reaches the limit, or the server disallows play, the tick stops and the callback shows a
 * dialog. Lifecycle hooks from register pause the tick, reporting accumulated time, when the last
 * activity stops, and resume it when an activity starts again.
 */
package com.solmetor.eyudomesticsdk.sdk.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.RealNameInfo;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.core.base.util.ParserJsonUtils;
import com.solmetor.eyudomesticsdk.core.base.util.VeDateUtil;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.widget.EyuDentifyDialog;
import com.solmetor.eyudomesticsdk.sdk.widget.EyuPlayerHelpDialog;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class EyuPlayerHelp {
    public static final int TYPE_STOP_BETWEEN=1;    //22:00-08:00
    public static final int TYPE_STOP_LIMIT=2;      //限制时间后关掉
    /**
     * Passed by onTips to the dialog; the other TYPE_STOP values are reasons given to onStopPlay.
     */
    public static final int TYPE_TIPS=10101;
    public static final int TYPE_STOP_LIMIT_DANBI_PAY=11062;      //单笔限制
    public static final int TYPE_STOP_LIMIT_PAY=11063;      //后继充值限制
    public static final int TYPE_STOP_FORBIT_PAY=11064;  //停充
    /**
     * TYPE_STOP_LOGIN, TYPE_STOP_PAUSE and TYPE_STOP_ONRESUME are the source codes given to
     * getAddTime; its success handler uses them to choose how the reply changes the monitor state.
     */
    public static final int TYPE_STOP_LOGIN=6;
    public static final int TYPE_STOP_PAUSE=7;
    public static final int TYPE_STOP_ONRESUME=8;

    // 30秒
    public static final int CHECK_TIME_TICK = 30*1000;

    // 是否监控
    private boolean isMonitoring = false;
    // 启动游戏成功时间戳 用于计算游戏运行了多久
    private long startGameTimeStemp = 0;

    // 本机 游戏运行时间
    private long clientplayDuraing = 0;
    // 服务器 游戏运行时间
    private long serverPlayDuraing = 0;
    // 图中计算后的  游戏运行时间
    private long playDuraing = 0;

    // 可玩游戏时间
    private long limitTime = 0;

    // 是否需要实名认证
    private int isNeedRealName = 0;
    // 是否实名认证
    private int isRealName = 0;

    // 是否开放游戏
    private int isAllow = 1;

    private Context context;
    /**
     * Created lazily by playGameMonitor from the context's main looper. It stays null until
     * monitoring first starts, so every use checks it for null.
     */
    private Handler handler;

    private EyuPlayerHelpDialog playerHelpDialog;
    private EyuDentifyDialog dentifyDialog;
    private SharedPreferences sp;

    /**
     * Reset to 1 before each addTime reply is parsed, so a reply without isAdult counts as adult
     * and turns monitoring off.
     */
    private int isAdult;
    /**
     * When this is null, monitor neither stops itself nor reports a stop; register installs a
     * callback that shows dialogs.
     */
    private PlayTimeCallback callback;

    private static volatile EyuPlayerHelp instance;



    /**
     * Lazy singleton with double-checked creation on a volatile field.
     */
    public static EyuPlayerHelp getInstance() {
        if (instance == null) {
            synchronized (EyuPtSDK.class) {
                if (instance == null) {
                    instance = new EyuPlayerHelp();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the "eyu_playtime" preferences. If this throws, sp stays null; saveTime then logs the
     * failure, and getStartTime returns 0 through its catch.
     */
    public EyuPlayerHelp() {
        try {
            sp=Utils.getApp().getSharedPreferences("eyu_playtime",Context.MODE_PRIVATE);
        }catch (Exception e){}
    }

    public void setCallback(PlayTimeCallback callback) {
        this.callback = callback;
    }

    /**
     * Must be given the Application. It counts started activities to detect foreground and
     * background switches, then replaces any earlier callback with one that shows the helper
     * dialogs.
     */
    public void register(Application application){
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
            @Override
            public void onActivityStarted(Activity activity) {

                // The count rises for each started activity and the background flag clears only
                // after it had dropped to zero, so moving between the app's own activities neither
                // pauses nor resumes monitoring.
                appCount++;
                // 1. 监听应用程序，从后台回到前台
                if (isRunInBackground) {
                    isRunInBackground = false;
                    // Restarts the clock and runs a tick at once. If monitoring is still on, it
                    // then reports 0 seconds with TYPE_STOP_ONRESUME, which refreshes the limit
                    // and server time but keeps local unreported time.
                    resumeMonitor();
                    if(isMonitoring){
                        getAddTime(context,0,TYPE_STOP_ONRESUME);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 2. 监听应用程序，是否处于前台状态
                appCount--;
                if (appCount == 0) {
                    // 表示应用程序，退到后台了
                    isRunInBackground = true;
                    // Fires only when no activity of the app remains started.
                    pauseMonitor();

                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        setCallback(new PlayTimeCallback() {
            @Override
            public void onStopPlay(int type) {
                showPlayHelperDialog(type);
            }

            @Override
            public void onTips() {
                showPlayHelperDialog(TYPE_TIPS);
            }
        });
    }

    public void show(Context context,int type) {
        EyuPlayerHelpDialog dialog = new EyuPlayerHelpDialog(context);
        dialog.show(type);
    }

    public void show(Context context,int type,String tip) {
        EyuPlayerHelpDialog dialog = new EyuPlayerHelpDialog(context);
        dialog.serverMsg=tip;
        dialog.show(type);
    }

    /**
     * Held in a field so removeCallbacks can cancel the same instance that was posted.
     */
    private Runnable monitorRunnable = new Runnable() {
        @Override
        public void run() {
            monitor();
        }
    };

    private MyOkHttp myOkHttp=new MyOkHttp();

    boolean isRunInBackground = false;
    int appCount = 0 ;
    /**
     * Adds time since the last timestamp into clientplayDuraing, saves it, cancels the tick, then
     * reports seconds with TYPE_STOP_PAUSE. Returns at once if monitoring is off.
     */
    public void pauseMonitor(){
        if((!isMonitoring) ){return;}
        EyuLog.i("pauseMonitor");

        long timeStemp = System.currentTimeMillis();
        if(startGameTimeStemp !=0 ){
            long duration = timeStemp - startGameTimeStemp;

            clientplayDuraing = clientplayDuraing  + duration;
            saveTime();
        }
        // Moving the timestamp forward keeps a later monitor or pause from counting the same span
        // again.
        startGameTimeStemp = timeStemp;
        EyuLog.v("pauseMonitor !  clientplayDuraing is "+clientplayDuraing+" limitTime is "+ limitTime);

        if (handler != null) {
            handler.removeCallbacks(monitorRunnable);
        }

        int reportTimeLen=0;
        try {
            // Reports only time up to the limit. Example: limit 3600000, server 3000000, client
            // 700000; the sum 3700000 passes the limit, so it reports (3600000-3000000)/1000 =
            // 600. If server time alone is past the limit, it reports 0. Otherwise it reports
            // client/1000, e.g. 700000 gives 700.
            if (limitTime < (serverPlayDuraing + clientplayDuraing)) {
                timeStemp = limitTime - serverPlayDuraing;
                if(timeStemp>0){
                    reportTimeLen=(int) (timeStemp/1000);
                }

            } else {
                reportTimeLen=(int) (clientplayDuraing/1000);
            }
        }catch (Exception e){

        }
        EyuLog.v("pauseMonitor !  report TimeLen is "+reportTimeLen);
        getAddTime(context,reportTimeLen,TYPE_STOP_PAUSE);

    }

    /**
     * One tick: adds elapsed time to clientplayDuraing, checks whether play is allowed and whether
     * the total reached the limit, then reposts itself.
     */
    private void monitor(){

        if(!isMonitoring){
            return;
        }
        long timeStemp = System.currentTimeMillis();
        if(startGameTimeStemp !=0 ){
            long duration = timeStemp - startGameTimeStemp;
            clientplayDuraing = clientplayDuraing + duration;
            saveTime();
        }
        startGameTimeStemp = timeStemp;
        // Total counted against the limit, e.g. server 1800000 + client 60000 = 1860000 ms.
        playDuraing = serverPlayDuraing + clientplayDuraing;
        EyuLog.v("monitor ! 目前运行了 "+playDuraing+"毫秒 可运行时间limitTime is "+ limitTime);

        // Checked before the limit, so a server block stops play even when time remains.
        if(this.isAllow==0){
            if(callback != null){
                stopMonitor();
                EyuLog.v("monitor 特殊时间段 22点到8点!");
                callback.onStopPlay(TYPE_STOP_BETWEEN);

            }
        }else if(this.playDuraing >= this.limitTime ){
            if(callback != null){
                EyuLog.v("monitor 显示退出登录框 ! playDuraing is "+playDuraing+" limitTime is "+ limitTime);
                stopMonitor();

                // Real-name case. If the server allowance has less than a minute left, play stops.
                // Otherwise a forced identify dialog is offered; its success stops play only when
                // data.isAdult is 0 or cannot be read, and its failure does nothing. If the dialog
                // cannot be shown, play stops.
                if(isNeedRealName == 1 && isRealName == 0){
                    // Example: limit 3600000, server 3570000; 30000 < 60000, so play stops with no
                    // identify dialog.
                    if(limitTime-serverPlayDuraing<60*1000){
                        callback.onStopPlay(TYPE_STOP_LIMIT);
                    }else{
                        if(dentifyDialog == null || !dentifyDialog.isShowing()){

                            RealNameInfo realNameInfo = new RealNameInfo();
                            realNameInfo.isForceRealName = 1;

                            if(!showDentifyDialog(realNameInfo, new EyuApiCallback() {
                                @Override
                                public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                                    int isAdult;
                                    try {
                                        jsonObject.getInt("result");
                                        JSONObject data = jsonObject.getJSONObject("data");

                                        isAdult=data.getInt("isAdult");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        isAdult=0;
                                    }

                                    if(isAdult==0){
                                        callback.onStopPlay(TYPE_STOP_LIMIT);
                                    }
                                }

                                @Override
                                public void EyuApiFailCallBack(Error error) {

                                }
                            })){
                                callback.onStopPlay(TYPE_STOP_LIMIT);
                            }
                        }else{
                            callback.onStopPlay(TYPE_STOP_LIMIT);
                        }
                    }

                }else{
                    callback.onStopPlay(TYPE_STOP_LIMIT);
                }
                isTips=true;

            }
        }
        // Reposts only while under the limit. After stopMonitor cleared isMonitoring, a reposted
        // tick returns at its first check.
        if (handler != null && playDuraing < limitTime) {
            handler.removeCallbacks(monitorRunnable);
            handler.postDelayed(monitorRunnable, CHECK_TIME_TICK);
        }

    }
    private boolean isTips=false;

    /**
     * Does nothing unless monitoring is on. It resets the start time so time spent in the
     * background is not counted.
     */
    public void resumeMonitor(){
        if(!isMonitoring){
            return;
        }
        EyuLog.i("resumeMonitor");

        startGameTimeStemp = System.currentTimeMillis();
        monitor();

    }

    /**
     * Stores the context for later dialogs, then posts uid, token and timeLen (seconds) with the
     * public header. The request is tagged so resetPlayGameMonitor can cancel it.
     */
    public void getAddTime(final Context context, long timeLen, final int source){
        this.context=context;
        if(context==null){
            EyuLog.e("getAddTime context== null ");
            return;
        }

        HashMap map = EyuHeader.getPublickHeader(context);
        map.put("uid", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));
        map.put("token", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN));
        map.put("timeLen",String.valueOf(timeLen));

        // The sign is computed from the map once all the other entries are in it.
        map.put("sign", EyuTool.sign(map));

        myOkHttp.post()
                .url(NetWorkConst.KrealURL+"sys/AddictedReport/addTime")
                .params(map)
                .tag("sys/AddictedReport/addTime")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Logger.i("sys/AddictedReport/addTime : " + statusCode +" " + error_msg);
                        // A failed report sets isAllow to 1, so a network error does not block
                        // play.
                        isAllow = 1;

                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        Logger.i("sys/AddictedReport/addTime : " + response.toString());

                        // Defaults: a result other than 1 applies nothing, and limitTime -1 means
                        // no limit. This local limitTime hides the field, so the field is set
                        // through EyuPlayerHelp.this.
                        int result=0;

                        int playTime = 0;
                        int limitTime = -1;
                        isAdult = 1;
                        try{

                            result=response.getInt("result");

                            JSONObject data = response.getJSONObject("data");
                            if (ParserJsonUtils.hasAndNotNull(data, "isAdult")) {
                                isAdult = data.getInt("isAdult");
                            }
                            if (ParserJsonUtils.hasAndNotNull(data, "isAllow")) {
                                isAllow = data.getInt("isAllow");
                            }
                            if (ParserJsonUtils.hasAndNotNull(data, "playTime")) {
                                playTime = data.getInt("playTime");
                            }
                            if (ParserJsonUtils.hasAndNotNull(data, "limitTime")) {
                                limitTime = data.getInt("limitTime");
                            }
                            if (ParserJsonUtils.hasAndNotNull(data, "isNeedRealName")) {
                                isNeedRealName = data.getInt("isNeedRealName");
                            }
                            if (ParserJsonUtils.hasAndNotNull(data, "isRealName")) {
                                isRealName = data.getInt("isRealName");
                            }
                            EyuLog.i("isNeedRealName " + isNeedRealName +" isRealName "+isRealName);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        if(result==1){
                            // 回到前台的上报不带时长，本地未上报的时长留到下次
                            if(source != TYPE_STOP_ONRESUME){
                                clientplayDuraing = 0;
                                saveTime();
                            }
                            // Monitoring applies only when real-name checks are needed and the
                            // account is not adult, and the server gave a limit. Login starts the
                            // monitor, pause and resume only refresh the limit and server time,
                            // and any other source turns monitoring off.
                            if(isNeedRealName==1 && isAdult != 1){
                                if(limitTime > -1){
                                    if(source == TYPE_STOP_LOGIN ){
                                        Log.i(NetWorkConst.EYUTAG, "启动防沉迷");
                                        playGameMonitor(context,limitTime,playTime);
                                    }else if(source == TYPE_STOP_PAUSE ){
                                        // Server values are in seconds, e.g. 5400 becomes 5400000
                                        // ms.
                                        EyuPlayerHelp.this.limitTime = limitTime * 1000;
                                        serverPlayDuraing = playTime * 1000;
                                    }else if(source == TYPE_STOP_ONRESUME ){
                                        EyuPlayerHelp.this.limitTime = limitTime * 1000;
                                        serverPlayDuraing = playTime * 1000;
                                    }else{
                                        unPlayGameMonitor();
                                    }
                                }else{
                                    unPlayGameMonitor();
                                }

                            }else{
                                Log.i(NetWorkConst.EYUTAG, "不需要启动防沉迷");
                                unPlayGameMonitor();
                            }

                        }


                    }
                });

    }
    /**
     * Stops the tick without saving or reporting time, unlike stopMonitor.
     */
    public void unPlayGameMonitor(){
        isMonitoring=false;
        if (handler != null) {
            handler.removeCallbacks(monitorRunnable);
        }
    }

    /**
     * Turns monitoring off, closes both dialogs and cancels any pending addTime request. Errors
     * are only logged.
     */
    public void resetPlayGameMonitor(){
        EyuLog.i("resetPlayGameMonitor");
        this.unPlayGameMonitor();
        try {
            if(playerHelpDialog != null && playerHelpDialog.isShowing() ){
                playerHelpDialog.dismiss();
            }
            if(dentifyDialog != null && dentifyDialog.isShowing()){
                dentifyDialog.dismiss();
            }
            if(myOkHttp != null){
                myOkHttp.cancel("sys/AddictedReport/addTime");
            }
        }catch (Exception e){
            EyuLog.e("resetPlayGameMonitor "+e.getMessage());
        }
    }

    /**
     * pauseMonitor must run before the flag clears because it returns early when monitoring is
     * off. It is skipped in the background, where the last activity stop already paused and
     * reported.
     */
    public void stopMonitor(){
        EyuLog.i("stopMonitor ");
        if(!isMonitoring) return;

        if(!isRunInBackground){
            EyuLog.i("stopMonitor pauseMonitor");
            pauseMonitor();
        }
        isMonitoring = false;

    }

    /**
     * A limit of -1 or below, or a null context, turns monitoring off. Otherwise it converts
     * seconds to ms, restarts the clock and posts a first tick that runs at once.
     */
    public void playGameMonitor(final Context context, int limitTime, int playTime) {

        if( limitTime <= -1 || context == null){
            EyuLog.e("playGameMonitor is noneed limit");

            unPlayGameMonitor();
            return;
        }
        this.context = context;
        if( handler == null ){
            handler = new Handler(context.getMainLooper());
        }

        this.limitTime = limitTime * 1000;
        this.serverPlayDuraing = playTime * 1000;
        EyuLog.v("serverPlayDuraing is "+serverPlayDuraing);

        startGameTimeStemp = System.currentTimeMillis();
        isMonitoring = true;
        handler.removeCallbacks(monitorRunnable);
        handler.post(monitorRunnable);


    }

    /**
     * Stop reasons reuse one tracked dialog: any showing one is dismissed and a new one is shown.
     * Other types get a new untracked dialog. Both use the context last stored by getAddTime or
     * playGameMonitor.
     */
    private void showPlayHelperDialog(int type){
        try {
            if(type==TYPE_STOP_BETWEEN || type==TYPE_STOP_LIMIT){
                if(  this.playerHelpDialog != null && this.playerHelpDialog.isShowing() ){
                    this.playerHelpDialog.dismiss();
                    EyuLog.e("playerHelpDialog dismiss");
                }
                this.playerHelpDialog = new EyuPlayerHelpDialog( this.context );
                // 弹出提示
                if(! this.playerHelpDialog.isShowing()){
                    this.playerHelpDialog.show(type);
                }
            }else{
                EyuPlayerHelpDialog dialog = new EyuPlayerHelpDialog(context);
                dialog.show(type);
            }
        }catch (Exception e){
            EyuLog.e("showPlayHelperDialog "+e.getMessage());
        }

    }

    public interface PlayTimeCallback{
        public void onStopPlay(int type);
        public void onTips();
    }

    /**
     * Stores the current day formatted yyyy-MM-dd, a '#', and clientplayDuraing in ms, under the
     * current user id as key.
     */
    private void saveTime(){
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date=sdf.format(new Date());

            String data=date+"#"+clientplayDuraing;
            sp.edit().putString(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID),data).apply();
            EyuLog.i("save succeed ! data is "+data);
        }catch (Exception e){
            e.printStackTrace();
            EyuLog.e("save fail ! e is "+e.getMessage());
        }
    }

    /**
     * Returns the saved unreported time in seconds, only when it was saved today, e.g. 125000 ms
     * gives 125. A missing entry splits into one part and yields 0.
     */
    public int getStartTime(){
        int timelen=0;
        try {
            String alltime = sp.getString(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), "");
            String[] split = alltime.split("#");

            if(split != null && split.length == 2){
                boolean today = VeDateUtil.IsToday(split[0]);
                if(today){
                    timelen=(int)(Long.valueOf(split[1])/1000);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return timelen;
    }

    /**
     * Returns true only when no identify dialog was already showing and a new one was created and
     * shown; an exception yields false. The callback is attached after show.
     */
    public boolean showDentifyDialog(RealNameInfo realNameInfo, EyuApiCallback loginApiCallback){
        boolean result=false;
        try {
            if (dentifyDialog == null || !dentifyDialog.isShowing()) {
                dentifyDialog = new EyuDentifyDialog(context);
                dentifyDialog.realNameInfo = realNameInfo;
                dentifyDialog.show();
                dentifyDialog.dialogCallback=loginApiCallback;
                result=true;
            }
        }catch (Exception e){

        }
        return result;

    }
}
