/*
 * Stand-in for the platform SDK (sign-in, billing, ads, sharing, event logs), which is not rebuilt
 * here. Each member that the game calls logs "Name(arg, arg, ...)" under the tag JXLSDKMgr. It signs
 * nobody in and translates nothing: those answers come as callbacks. Billing always answers unpaid.
 */
package com.xlegend.sdk.ibridge;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

public class JXLSDKMgr {
    private static final String TAG = "JXLSDKMgr";
    private static final String EU_COUNTRIES = "AT BE BG CY CZ DE DK EE ES FI FR GR HR HU IE IT LT LU LV MT NL PL PT RO SE SI SK";
    private static Activity sActivity;
    private static IXLSDKCallBack sCallBack;
    private static boolean sFloatingBallShow = false;

    /** The game's side of the SDK: every answer of the SDK reaches it through these. */
    public interface IXLSDKCallBack {
        void OnKeyDownCB(int code, int x, String inf);
        void OnKeyUpCB(int code, int x, String inf);
        void OnMotionEventCB(int action, float x, float y, float preY, float preX);
        void IAPPurchaseSuccessCB(String _kReceipt, String _kPayload);
        void IAPPurchaseFailCB(String _kMsg);
        void IAPConsumeSuccessCB(String _kProductID);
        void IAPConsumeFailCB(String _kMsg);
        void GetLoginDataCB(String _kID, String _kToken);
        void FBLoginedCB();
        void FBLogoutCB();
        void FBInviteDataCB(String _kInviteData);
        void FloatBallHideCB();
        void FirstViewFinishCB(String _kGroup, int _nCmd);
        void AgreeViewOKCB();
        void AgeViewQuotaCB(String _kQuota, String _kOrderKey);
        void OtherEventsCB(String EventID, String EventData);
        void BatteryStateCB(int batteryLevel, float batteryTemperature);
        void NetworkStateCB(int _nState, int _nType);
        void StorageCloudCB(int type, int result, byte[] data, int length);
        void NotifyPauseCB();
        void NotifyResumeCB();
    }

    private static void log(String name, Object... args) {
        String list = Arrays.deepToString(args);
        Log.d(TAG, name + "(" + list.substring(1, list.length() - 1) + ")");
    }

    public static void Init(Activity activity, IXLSDKCallBack callBack) {
        log("Init", activity, callBack);
        sActivity = activity;
        sCallBack = callBack;
    }

    public static void SetLanguage(String language) { log("SetLanguage", language); }
    public static void OnAutoLogin(int type) { log("OnAutoLogin", type); }
    public static void OnLogin() { log("OnLogin"); }
    public static void OnCallGameStart(String accountId, String roleId, String serverId, String serverName, String roleLevel) {
        log("OnCallGameStart", accountId, roleId, serverId, serverName, roleLevel);
    }
    public static String getDeviceID() {
        log("getDeviceID");
        return Settings.Secure.getString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    public static String getChannel() {
        log("getChannel");
        return "";
    }

    public static void OnShowAgeView(String store, String productId, String roleLevel) { log("OnShowAgeView", store, productId, roleLevel); }
    public static void IAP_OrderStart(String productId, String orderId, int type) {
        log("IAP_OrderStart", productId, orderId, type);
        sCallBack.IAPPurchaseFailCB("unpaid: " + productId);
    }
    public static void IAP_OrderFinish(String orderId, String payload) { log("IAP_OrderFinish", orderId, payload); }
    public static void IAP_OrderRetry() { log("IAP_OrderRetry"); }

    public static void openStoreComment(boolean inApp) { log("openStoreComment", inApp); }
    public static void FirstViewPatched() { log("FirstViewPatched"); }
    public static void FirstViewLogined() { log("FirstViewLogined"); }
    public static void ShowFloatingBall(int show, int position) {
        log("ShowFloatingBall", show, position);
        sFloatingBallShow = show != 0;
    }
    public static boolean IsFloatingBallShow() {
        log("IsFloatingBallShow");
        return sFloatingBallShow;
    }
    public static void ShowAIHelp() { log("ShowAIHelp"); }
    public static void FBShare(int type, String imgPath, String linkUrl, String caption, String description) {
        log("FBShare", type, imgPath, linkUrl, caption, description);
    }
    public static void TwitterShare(int type, String content, String linkUrl, String imgPath) { log("TwitterShare", type, content, linkUrl, imgPath); }
    public static void LineShare(int type, String text, String imgPath) { log("LineShare", type, text, imgPath); }
    public static void OpenWebView(String url, String title) { log("OpenWebView", url, title); }
    public static void LanguageTranslate(String text, String translateCode) { log("LanguageTranslate", text, translateCode); }
    public static void PermissionRequest(String data) { log("PermissionRequest", data); }
    public static void ShowRewardAd(String data) { log("ShowRewardAd", data); }

    /** Query 3 asks whether the player is in the EU: "1" where the default locale's country is. */
    public static String GetQueryData(int type, String data) {
        log("GetQueryData", type, data);
        if (type != 3) {
            return "";
        }
        String country = Locale.getDefault().getCountry();
        return !country.isEmpty() && EU_COUNTRIES.contains(country) ? "1" : "0";
    }

    public static void printGameEventLog(String name, String data, String target) { log("printGameEventLog", name, data, target); }
    public static void printGameEventLog(int type, String data) { log("printGameEventLog", type, data); }
    public static void EventLog_levelup(int level) { log("EventLog_levelup", level); }
    public static void EventLog_CreateCharacterSucceed(String raceType, String headPortrait) { log("EventLog_CreateCharacterSucceed", raceType, headPortrait); }
    public static void EventLog_patch_start(String patchType) { log("EventLog_patch_start", patchType); }
    public static void EventLog_patch_error(String patchType, String fileName, String errorType) { log("EventLog_patch_error", patchType, fileName, errorType); }
    public static void EventLog_patch_end(String patchType, String fileName, String errorType) { log("EventLog_patch_end", patchType, fileName, errorType); }
    public static void EventLog_TapToStart() { log("EventLog_TapToStart"); }
    public static void EventLog_ShowServerList() { log("EventLog_ShowServerList"); }
    public static void EventLog_SelectServer() { log("EventLog_SelectServer"); }
    public static void EventLog_ClickEnterWorld(String data) { log("EventLog_ClickEnterWorld", data); }
    public static void EventLog_GetCharacterList() { log("EventLog_GetCharacterList"); }
    public static void EventLog_ClickCreateCharacter() { log("EventLog_ClickCreateCharacter"); }
    public static void EventLog_EnterMainScene() { log("EventLog_EnterMainScene"); }
    public static void EventLog_purchase_showlist(String data) { log("EventLog_purchase_showlist", data); }
    public static void EventLog_purchase_checkout(float price, String iapId, String currency) { log("EventLog_purchase_checkout", price, iapId, currency); }
    public static void EventLog_purchase_complete(float price, String iapId, String currency) { log("EventLog_purchase_complete", price, iapId, currency); }
    public static void EventLog_SpentCredits(int gem, String gemEventId, String itemId) { log("EventLog_SpentCredits", gem, gemEventId, itemId); }

    public static void onResume() { log("onResume"); }
    public static void onPause() { log("onPause"); }
    public static void onActivityResult(int requestCode, int resultCode, Intent intent) { log("onActivityResult", requestCode, resultCode, intent); }
    public static void onDestroy(Activity activity) { log("onDestroy", activity); }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }
}
