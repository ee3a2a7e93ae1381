/*
 * Reports to the GDTAction and ActionUtils SDK from com.qq.gdt.action. applicationInit reads the
 * app id and secret from string resources, initialises GDTAction, and right away logs a START_APP
 * action through this class's own customEvent. register, purchase, customEvent and setUserUniqueID
 * send their actions to the same SDK. Each method catches Exception and NoClassDefFoundError and
 * logs them tagged with EyuHeader.ReportPlatform, so no failure reaches the caller. init,
 * onExitApp and onLaunchApp are empty.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.IBaseAds;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;

public class EyuGDTApi implements IBaseAds {
    @Override
    public void applicationInit(Application application) {
        try {
            // Resources are looked up by name at run time, so the host app must define
            // EYU_GDT_APPID and EYU_GDT_SEC. If either lookup or getString throws, the catch skips
            // both GDTAction.init and the START_APP action.
            int resIDappID = ResourceUtil.getStringId(application, "EYU_GDT_APPID");
            int resIDsec = ResourceUtil.getStringId(application, "EYU_GDT_SEC");
            String appID = application.getString(resIDappID);
            String appSec = application.getString(resIDsec);
            GDTAction.init(application, appID, appSec);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("audience_type", 0);
            Log.i(NetWorkConst.EYUTAG, "✅====" + EyuHeader.ReportPlatform + "_广点通applicationInit appID=" + appID);
            // Must come after GDTAction.init. It goes through customEvent, so its own failure is
            // logged separately and does not undo the init.
            customEvent(application, "START_APP", jsonObject);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuHeader.ReportPlatform + "_applicationInit失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuHeader.ReportPlatform + "_applicationInit失败" + e.getMessage());
        }
    }


    @Override
    public void init(Context activity) {

    }

    @Override
    public void register(String userId, boolean isSDK) {
        try {
            // userId and isSDK are not used; every registration is sent with the fixed method
            // string customer and true.
            ActionUtils.onRegister("customer", true);
            Log.i(NetWorkConst.EYUTAG, "✅====" + EyuHeader.ReportPlatform + "_register成功");
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuHeader.ReportPlatform + "_register失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuHeader.ReportPlatform + "_register失败" + e.getMessage());
        }
    }

    @Override
    public void purchase(String userId, String goodsName, String orderNumber, int websiteId,
                         String goodsId, String goodsType, boolean isVirtualCurrency, double orderAmount) {

        try {
            // Truncates toward zero: 650.0 becomes 650, while an amount that
            // AdsManager.purchaseApp has not scaled, such as 6.5, becomes 6.
            int amount = new Double(orderAmount).intValue();
            ActionUtils.onPurchase(userId, goodsName, orderNumber, websiteId, goodsId, goodsType, amount, isVirtualCurrency);
            Log.i(NetWorkConst.EYUTAG, "✅====" + EyuHeader.ReportPlatform + "_purchase成功" + amount);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuHeader.ReportPlatform + "_purchase失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuHeader.ReportPlatform + "_purchase失败" + e.getMessage());
        }
    }

    @Override
    public void customEvent(Context context, String event, JSONObject jsonObject) {
        try {
            // The JSONObject is passed straight to GDTAction with no conversion.
            GDTAction.logAction(event, jsonObject);
            Log.i(NetWorkConst.EYUTAG, "✅====" + EyuHeader.ReportPlatform + "--设置customEvent " + event);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuHeader.ReportPlatform + "_customEvent失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuHeader.ReportPlatform + "_customEvent失败" + e.getMessage());
        }
    }

    @Override
    public void onExitApp() {
    }

    @Override
    public void onLaunchApp() {
    }

    @Override
    public void setUserUniqueID(String userId) {
        try {
            GDTAction.setUserUniqueId(userId);
            Log.i(NetWorkConst.EYUTAG, "✅====" + EyuHeader.ReportPlatform + "--设置UID" + userId);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuHeader.ReportPlatform + "_setUserUniqueID失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuHeader.ReportPlatform + "_setUserUniqueID失败" + e.getMessage());
        }
    }
}
