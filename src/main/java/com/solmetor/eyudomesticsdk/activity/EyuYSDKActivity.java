/*
 * Activity screen with two login buttons, one for QQ and one for WeChat, each handing off to
 * YSDKApi.login with the matching platform. Views and the layout are resolved by name at runtime,
 * so the strings used here must match resources in the app package. Each click sets
 * EyuHeader.fromLoginClick, runs the login only when ObjFactory.isHaveClass accepts the YSDK class
 * name, and finishes the activity either way.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.core.base.ObjFactory;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class EyuYSDKActivity extends BaseActivity{

    private ImageView eyulogin_qq;
    private ImageView eyulogin_wechat;

    @Override
    protected void findViewById() {
        // getId returns 0 when no id has this name, so the names must match the ids in the layout.
        eyulogin_qq = findViewById(ResourceUtil.getId(this,"eyulogin_qq"));
        eyulogin_wechat = findViewById(ResourceUtil.getId(this,"eyulogin_wechat"));
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        eyulogin_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(NetWorkConst.EYUTAG, "EyuYSDK-QQ登录点击");
                // The flag is set before the check below, so it stays true even when login is
                // skipped.
                EyuHeader.fromLoginClick = true;
                if (ObjFactory.isHaveClass("com.tencent.ysdk.api.YSDKApi")) {
                    YSDKApi.login(ePlatform.QQ);
                }
                finish();
            }
        });
        eyulogin_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(NetWorkConst.EYUTAG, "EyuYSDK-Wechat登录点击");
                EyuHeader.fromLoginClick = true;
                if (ObjFactory.isHaveClass("com.tencent.ysdk.api.YSDKApi")) {
                    YSDKApi.login(ePlatform.WX);
                }
                finish();
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(KR.activity_eyu_ysdk);
    }
}
