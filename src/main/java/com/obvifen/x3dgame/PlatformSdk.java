/*
 * Connects the game engine's platform calls to JXLSDKMgr and routes that SDK's callbacks back to
 * the game. The engine drives it through the _Qd* overrides. _QdSendStatistic looks up a type
 * string in PlatformSdkAction.sHashMap and passes the message, usually flat JSON, to an event log,
 * share, store or login call. A purchase runs in two steps: _QdopenPay stores orderId and
 * productId, and AgeViewQuotaCB reads them back to start the order. Login completes in
 * GetLoginDataCB, which keeps the account id for later game-start reporting and hands sorted
 * key/value pairs to PlatformHelper.loginResult. Script functions registered in
 * registerJavaInterface save callback names that OtherEventsCB later answers through
 * PlatformInterfaceManager.
 */
package com.obvifen.x3dgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.xlegend.sdk.ibridge.JXLSDKMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves both as the engine-facing SDK implementation and as the JXLSDKMgr callback target, so the
 * fields below carry state from a call on one side to the answer on the other.
 */
public class PlatformSdk extends IQdSDKAbstract implements JXLSDKMgr.IXLSDKCallBack {
    private static final String TAG = "PlatformSdk";
    private Activity mContext = null;
    /**
     * 0 means logged out and 1 logged in; _QdgetLoginState returns it unchanged, whatever string
     * it is given.
     */
    private int mLoginState = 0;
    private HashMap<String, String> userInfoMap = null;  //储存角色信息，用于上传支付和创建角色事件

    private boolean canenterserver = true;

    /**
     * Script function that receives each XLSDK_LANG_TRANS result; every LanguageTranslate call
     * overwrites it, so only the latest caller gets answers.
     */
    private String translateCallback = "";

    /**
     * Script callback for the pending permission request; OtherEventsCB resets it to empty after
     * one delivery, and an empty value means no request is pending.
     */
    private String permissionCallBack = "";

    /**
     * Set by SHOW_REWARDAD and not cleared in this class, so every later reward-ad event goes to
     * the most recent caller.
     */
    private String rewardAdCallBack = "";

    /**
     * Account id from GetLoginDataCB, passed to OnCallGameStart on set_account_msg; it stays empty
     * until a login callback arrives.
     */
    private String accountId = "";
    /**
     * productId and orderId are saved by _QdopenPay and read back in AgeViewQuotaCB; a second pay
     * call before that callback replaces both.
     */
    private String productId = "";
    private String orderId = "";


    /**
     * Runs the whole setup through _Qdinit, so the SDK is initialized and the script functions
     * registered as soon as the object exists.
     */
    public PlatformSdk(Activity application) {
        this._Qdinit(application);
    }

    @Override
    public void _Qdinit(final Activity ctx) {
        XLog.d(TAG, "_Qdinit : ");
        super._Qdinit(ctx);
        mContext = ctx;
        // Starts as an empty map rather than null, so the character-creation event can write to it
        // and _QdopenPay can read it before any role update arrives.
        userInfoMap = new HashMap<>();
        // Each registered script function stores its callback name in a field that OtherEventsCB
        // reads when the matching SDK event comes in.
        registerJavaInterface();
        //SDK初始化

        JXLSDKMgr.Init(this.mContext, this);

        //语言对应关系如下：0﹕繁体中文，1﹕简体中文，2﹕英文 ， 3﹕日本语， 4﹕韩文， 5﹕法文，6，德文。
        JXLSDKMgr.SetLanguage("2");//英文
    }

    @Override
    public void _QdopenLogin() {
        XLog.d("_QdopenLogin");
        super._QdopenLogin();
        // Before the patched first view finishes, nothing starts here, because FirstViewFinishCB
        // starts auto login itself when it arrives; after that, this call starts auto login again.
        if (firstViewPatched){
            JXLSDKMgr.OnAutoLogin(0);
        }
    }

    /**
     * Returns the default both when the key is missing and when it maps to null, unlike a plain
     * get. The map itself must not be null.
     */
    public <K, V> V getOrDefault(Map<K, V> map, String key, V defaultValue) {
        if (map.containsKey(key) && map.get(key) != null) {
            return map.get(key);
        } else {
            return defaultValue;
        }
    }

    @Override
    public void _QdSendStatistic(String type, String msg) {
        XLog.d("_QdSendStatistic: type = " + type + " msg = " + msg);

        // A type missing from PlatformSdkAction.sHashMap yields -1 rather than null, which the
        // switch could not unbox.
        switch (getOrDefault(PlatformSdkAction.sHashMap, type, -1)) {
            // Accepted but does nothing, so this type does not reach the default error log.
            case PlatformSdkAction.Create_Role_Time:
                break;

            case PlatformSdkAction.Level_Change_Action: //上传角色信息 (包含登陆,升级，vip升级等事件)
                try {
                    // The whole map is replaced, so roleCTime stored on character creation lasts
                    // only until the next role update.
                    userInfoMap = jsonToMap(msg);

                    XLog.d("userInfoMap = " + userInfoMap.toString());
                    // A missing role_level counts as level 1, which is not reported. A non-numeric
                    // one throws and is caught below, but by then the new map has already replaced
                    // the old one.
                    int lv = Integer.parseInt(getOrDefault(userInfoMap, "role_level","1"));
                    boolean levelup = false;
                    // Up to level 200 only the listed milestones are logged: level 17 logs, level
                    // 18 does not.
                    if (lv <= 200) { //200级以前只统计几个等级
                        levelup = new HashSet<Integer>(){{
                            addAll(Arrays.asList(
                                    11, 17, 30, 50, 60, 70, 90, 120, 140, 155, 170, 180, 200
                            ));
                        }}.contains(lv);
                    } else {
                        // Above 200 every twentieth level is logged: 220 gives (220-200)%20 = 0
                        // and logs, while 230 gives 10 and does not.
                        levelup = (lv - 200) % 20 == 0;
                    }

                    if (levelup)
                        JXLSDKMgr.EventLog_levelup(lv);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case PlatformSdkAction.Native_EventLog_CreateCharacterSucceed: //创建角色数据
            {
                HashMap<String, String> map = jsonToMap(msg);
                // Only roleCTime is kept in userInfoMap; race type and portrait go straight to the
                // event log, with empty strings when absent.
                userInfoMap.put("roleCTime", getOrDefault(map,"roleCTime",""));
                JXLSDKMgr.EventLog_CreateCharacterSucceed(getOrDefault(map,"pcRacetype",""),
                                                           getOrDefault(map,"pcHeadPortrait",""));
                break;
            }
            case PlatformSdkAction.finish_purchase:
                // The whole message is passed as the finished order's first argument, with an
                // empty second argument.
                JXLSDKMgr.IAP_OrderFinish(msg, "");
                break;
            case PlatformSdkAction.set_language: //切换语言
                // Maps the game's locale tag to the SDK's language number; an unknown tag such as
                // "es-rES" falls back to "2", the value set at startup.
                JXLSDKMgr.SetLanguage(getOrDefault(new HashMap<String, String>() {{
                    put("zh-rTW", "0");
                    put("zh-rCN", "1");
                    put("en-rUS", "2");
                    put("ja-rJP", "3");
                    put("ko-rKR", "4");
                    put("fr-rFR", "5");
                    put("de-rDE", "6");
                }}, msg, "2"));
                break;
            case PlatformSdkAction.app_scoring: //打开商店评论
                // "1" and any unexpected value both call openStoreComment(false); only "0" passes
                // true.
                if ("1".equals(msg)) {
                    JXLSDKMgr.openStoreComment(false);
                } else if ("0".equals(msg)) {
                    JXLSDKMgr.openStoreComment(true);
                } else {
                    XLog.d("游戏发来不明参数:" + msg);
                    JXLSDKMgr.openStoreComment(false);
                }
                break;
            case PlatformSdkAction.view_before_login:
                JXLSDKMgr.FirstViewPatched();
                break;
            case PlatformSdkAction.view_after_login:
                JXLSDKMgr.FirstViewLogined();
                break;
            case PlatformSdkAction.show_floating_ball:
                //显示悬浮球
                JXLSDKMgr.ShowFloatingBall(1, 2);
                break;
            case PlatformSdkAction.hide_floating_ball:
            {
                //隐藏悬浮球
                if (JXLSDKMgr.IsFloatingBallShow())
                {
                    JXLSDKMgr.ShowFloatingBall(0, 2);
                }
                break;
            }
            case PlatformSdkAction.ai_help:  //显示帮助界面
            {
                JXLSDKMgr.ShowAIHelp();
                break;
            }
            case PlatformSdkAction.google_pay_order_retry:  //重试未完成的订单
            {
                JXLSDKMgr.IAP_OrderRetry();
                break;
            }
            case PlatformSdkAction.native_login:  //打开登录界面
            {
                JXLSDKMgr.OnLogin();
                break;
            }
            case PlatformSdkAction.set_account_msg:      //角色登陆后进入游戏
            {
                try {
                    HashMap<String, String> role_map = jsonToMap(msg);
                    // Uses the account id saved by GetLoginDataCB. The role fields use plain get,
                    // so any field missing from the message is passed as null.
                    JXLSDKMgr.OnCallGameStart(accountId,
                            role_map.get("role_id"),
                            role_map.get("server_id"),
                            role_map.get("server_name"),
                            role_map.get("role_level")
                            );
                } catch (Exception e) {
                    e.printStackTrace();
                    XLog.e(e.toString());
                }
                break;
            }
            case PlatformSdkAction.facebook_share: //FB分享
            {
                HashMap<String, String> share_json_map = jsonToMap(msg);

                String ImgPath = "";
                String Description = "";
                String LinkUrl = "";
                String Caption = "";
                int nType = 0;

                // Each field is read only when present, and getOrDefault also turns a null value
                // into its default, so missing fields leave empty strings and nType 0. The key
                // names, including pcDescrition, must match the game's message exactly.
                if (share_json_map.containsKey("nType")) {
                    nType = Integer.parseInt(getOrDefault(share_json_map,"nType","0"));
                }

                if (share_json_map.containsKey("pcImgPath")) {
                    ImgPath = getOrDefault(share_json_map,"pcImgPath","");
                }

                if (share_json_map.containsKey("pcDescrition")) {
                    Description = getOrDefault(share_json_map,"pcDescrition","");
                }

                if (share_json_map.containsKey("pcLinkUrl")) {
                    LinkUrl = getOrDefault(share_json_map,"pcLinkUrl","");
                }

                if (share_json_map.containsKey("pcCaption")) {
                    Caption = getOrDefault(share_json_map,"pcCaption","");
                }

                // The argument order differs from the order the fields are read: link and caption
                // come before description.
                JXLSDKMgr.FBShare(nType, ImgPath, LinkUrl, Caption, Description);
                break;
            }
            case PlatformSdkAction.twitter_share: //Twitter分享
            {
                HashMap<String, String> share_json_map = jsonToMap(msg);

                String kContent = "";
                String kLinkUrl = "";
                String kImgPath = "";
                int nType = 0;

                // Same defaults as the FBShare case: absent or null fields leave empty strings and
                // nType 0.
                if (share_json_map.containsKey("nType")) {
                    nType = Integer.parseInt(getOrDefault(share_json_map,"nType","0"));
                }

                if (share_json_map.containsKey("kContent")) {
                    kContent = getOrDefault(share_json_map,"kContent","");
                }

                if (share_json_map.containsKey("kLinkUrl")) {
                    kLinkUrl = getOrDefault(share_json_map,"kLinkUrl","");
                }

                if (share_json_map.containsKey("kImgPath")) {
                    kImgPath = getOrDefault(share_json_map,"kImgPath","");
                }

                // Passes content, then link, then image path, which is not the order used by
                // FBShare.
                JXLSDKMgr.TwitterShare(nType, kContent, kLinkUrl, kImgPath);
                break;
            }

            case PlatformSdkAction.line_share: //Line分享
            {
                HashMap<String, String> share_json_map = jsonToMap(msg);

                String kImgPath = "";
                String kText = "";
                int nType = 0;

                // Only the image path and text are read here; LineShare takes the text before the
                // image path.
                if (share_json_map.containsKey("nType")) {
                    nType = Integer.parseInt(getOrDefault(share_json_map,"nType","0"));
                }

                if (share_json_map.containsKey("kImgPath")) {
                    kImgPath = getOrDefault(share_json_map,"kImgPath","");
                }

                if (share_json_map.containsKey("kText")) {
                    kText = getOrDefault(share_json_map,"kText","");
                }

                JXLSDKMgr.LineShare(nType, kText, kImgPath);
                break;
            }
            case PlatformSdkAction.native_open_social_app:
            {
                try {
                    HashMap<String, String> map = jsonToMap(msg);
                    XLog.d("native_open_social_app = " + map.toString());

                    String schemeUrl =  map.get("schemeUrl");
                    String webUrl = map.get("webUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                    XLog.e(e.toString());
                }
                break;
            }
            case PlatformSdkAction.open_webview_target:
                XLog.d("Game Call Open WebView");
                // Opens the web view only when query 3 returns "1"; any other answer leaves only
                // the log line.
                if (JXLSDKMgr.GetQueryData(3, "").equals("1")) {
                    XLog.d("is Eu OpenWebView");
                    JXLSDKMgr.OpenWebView(msg, "");
                }
                break;
            case PlatformSdkAction.Native_EventLog_patch_start:
                // Patch start and patch end also write a generic patch_start or patch_end log
                // beside the typed event; the patch error case writes only the typed event.
                JXLSDKMgr.EventLog_patch_start(getOrDefault(jsonToMap(msg), "kPatchType", ""));
                JXLSDKMgr.printGameEventLog("patch_start", "", "1:2:3");
                break;
            case PlatformSdkAction.Native_EventLog_patch_error:
            {
                HashMap<String, String> map = jsonToMap(msg);
                JXLSDKMgr.EventLog_patch_error(getOrDefault(map, "kPatchType", ""),
                        getOrDefault(map, "kFileName", ""), getOrDefault(map, "kErrorType", ""));
                break;
            }
            case PlatformSdkAction.Native_EventLog_patch_end:
            {
                HashMap<String, String> map = jsonToMap(msg);
                // Reads the same three keys as the error case, each defaulting to an empty string.
                JXLSDKMgr.EventLog_patch_end(getOrDefault(map, "kPatchType", ""),
                        getOrDefault(map, "kFileName", ""), getOrDefault(map, "kErrorType", ""));
                JXLSDKMgr.printGameEventLog("patch_end", "", "1:2:3");
                break;
            }
            case PlatformSdkAction.Native_EventLog_TapToStart:
                JXLSDKMgr.EventLog_TapToStart();
                JXLSDKMgr.printGameEventLog("tap_to_start", "", "1:2:3");
                break;
            case PlatformSdkAction.Native_EventLog_ShowServerList:
                JXLSDKMgr.EventLog_ShowServerList();
                break;
            case PlatformSdkAction.Native_EventLog_SelectServer:
                JXLSDKMgr.EventLog_SelectServer();
                break;
            case PlatformSdkAction.Native_EventLog_ClickEnterWorld:
                JXLSDKMgr.EventLog_ClickEnterWorld(msg);
                break;
            case PlatformSdkAction.Native_EventLog_GetCharacterList:
                JXLSDKMgr.EventLog_GetCharacterList();
                break;
            case PlatformSdkAction.Native_EventLog_ClickCreateCharacter:
                JXLSDKMgr.EventLog_ClickCreateCharacter();
                break;
            case PlatformSdkAction.Native_EventLog_EnterMainScene:
                JXLSDKMgr.EventLog_EnterMainScene();
                break;
            case PlatformSdkAction.Native_EventLog_purchase_showlist:
                JXLSDKMgr.EventLog_purchase_showlist(msg);
                // After the typed showlist event, one content view is written under three event
                // names, each with a different third argument.
                JXLSDKMgr.printGameEventLog("af_content_view", "", "3");
                JXLSDKMgr.printGameEventLog("fb_mobile_content_view", "", "1");
                JXLSDKMgr.printGameEventLog("content_view", "", "2");
                break;
            case PlatformSdkAction.Native_EventLog_purchase_checkout:
            {
                HashMap<String, String> map = jsonToMap(msg);
                // A missing fPrice counts as 0.00, and missing IAP id or currency become empty
                // strings.
                JXLSDKMgr.EventLog_purchase_checkout(Float.parseFloat(getOrDefault(map, "fPrice", "0.00")),
                        getOrDefault(map, "kIAPID", ""), getOrDefault(map, "kCurrency", ""));
                JXLSDKMgr.printGameEventLog("af_initiated_checkout", "", "3");
                JXLSDKMgr.printGameEventLog("fb_mobile_initiated_checkout", "", "1");
                break;
            }
            case PlatformSdkAction.Native_EventLog_purchase_complete:
            {
                HashMap<String, String> map = jsonToMap(msg);
                JXLSDKMgr.EventLog_purchase_complete(Float.parseFloat(getOrDefault(map, "fPrice", "0.00")),
                        getOrDefault(map, "kIAPID", ""), getOrDefault(map, "kCurrency", ""));
                break;
            }
            case PlatformSdkAction.Native_EventLog_SpentCredits:
            {
                HashMap<String, String> map = jsonToMap(msg);
                String gem = getOrDefault(map, "nGem", "0");
                String gemEventId = getOrDefault(map, "kGemEventID", "");
                String itemId = getOrDefault(map, "kItemID", "");
                // nGem defaults to "0", so a message without it logs zero credits spent.
                JXLSDKMgr.EventLog_SpentCredits(Integer.parseInt(gem), gemEventId, itemId);
                break;
            }
            case PlatformSdkAction.Native_EventLog_WakeUp:
                // Wake-up has no typed event; only the three named logs are written.
                JXLSDKMgr.printGameEventLog("af_re_engage", "", "3");
                JXLSDKMgr.printGameEventLog("fb_re_engage", "", "1");
                JXLSDKMgr.printGameEventLog("re_engage", "", "2");
                break;
            default:
                XLog.e("No action for %s", type);
                break;
        }
    }


    @Override
    public void _QdopenPay(int i1, int i2, int i3, int i4, int i5, int i6,
                           String s, String s2, String s3, String s4, float f, String s5,
                           String orderId, String goodsId, String s8, String s9) {
        // Only orderId and goodsId are used. They are saved because IAP_OrderStart is called
        // later, from AgeViewQuotaCB, with these two fields.
        this.orderId = orderId;
        this.productId = goodsId;
        XLog.d(" orderId  = " + this.orderId);
        XLog.d(" productId = " + this.productId);
        // role_level comes from the last role update; before any update userInfoMap is empty and
        // this passes null.
        JXLSDKMgr.OnShowAgeView("google", this.productId, userInfoMap.get("role_level"));
    }

    @Override
    public String _QdgetChannelId() {
        return "channel id";
    }

    @Override
    public String _QdgetPlatformAppId() {
        return "error";
    }

    @Override
    public void _Qdlogin(String s, String s1, String s2, Object o) {
    }

    @Override
    public void _Qdlogout(String s) {
        XLog.d("_Qdlogout");
        // Resets local state, notifies the game through Logout, which also sets mLoginState to 0,
        // and then calls OnLogin so a new login begins.
        mLoginState = 0;
        canenterserver = true;
        Logout();
        JXLSDKMgr.OnLogin();
    }

    @Override
    public void _Qdexit() {
        XLog.d("_Qdexit");
    }

    @Override
    public String _QdgetError(String s) {
        return null;
    }

    @Override
    public int _QdgetLoginState(String s) {
        return mLoginState;
    }

    @Override
    public void _QdsetUserInfo(int roleid, int _role_level, int _sceneid,
                               String _scenename, String _guildname, String _job, String _jobsort, int _vipLevel, String _rolename) {

    }

    @Override
    public void _QdshowDialog(String s, String s1) {
        XLog.d("_QdshowDialog");
    }

    @Override
    public void _QddoSdkQuit(Runnable runnable) {
        XLog.d("_QddoSdkQuit");
    }

    @Override
    public void _QdCallSdkFuncFromLua(int act, String str, int args) {
        XLog.d("_QdCallSdkFuncFromLua");
    }

    @Override
    public boolean _QdisSdkQuit() {
        XLog.d("_QdisSdkQuit");
        return false;
    }

    @Override
    public void _QdOpenWebus(Map<String, Object> map) {
    }

    @Override
    public void _QdopenUserPanel() {
    }

    @Override
    public void _QdplayAnimation() {

    }

    @Override
    public void _QdopenYYBLogin(int i) {

    }

    /**
     * Null or empty input gives an empty map, so callers can apply defaults without a null check.
     * Otherwise Gson parses a flat JSON object of strings; for example {"kText":"hi"} gives kText
     * -> hi. Malformed JSON throws Gson's JsonSyntaxException to the caller.
     */
    private static HashMap<String, String> jsonToMap(String json) {
        if (null == json || json.isEmpty()) {
            return new HashMap<String, String>();
        }
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * Shared by engine logout, FBLogoutCB and the SDK's XLSDK_LOGOUT event. It resets the login
     * state and calls PlatformHelper.logoutCallback, but unlike _Qdlogout it does not call
     * OnLogin.
     */
    private void Logout() {
        mLoginState = 0;
        PlatformHelper.logoutCallback();
    }

    private void exit() {
        XLog.d("exit");
        mContext.finish();
        System.exit(0);
    }

    /**
     * Marks the session logged in and flattens the Bundle into alternating key and value strings
     * in key order. With the four keys from GetLoginDataCB the result is deviceid, its value,
     * gamechannel, its value, kID, its value, kToken, its value, because the sort compares
     * character codes and 'I' sorts before 'T'.
     */
    private void loginCheck(Bundle loginData) {
        // Login state becomes 1 here and every logout sets it back to 0.
        mLoginState = 1;

        // 按key排序后，以 key,value 交替的形式传给登录结果
        List<String> sortKeys = new ArrayList<String>();
        List<String> sortValues = new ArrayList<String>();
        for (String key : loginData.keySet()) {
            sortKeys.add(key);
        }
        Collections.sort(sortKeys);
        for (int i = 0; i < sortKeys.size(); i++) {
            String key = sortKeys.get(i);
            // The cast assumes every Bundle value is a String, which holds for the putString calls
            // in GetLoginDataCB.
            String value = (String) loginData.get(key);
            sortValues.add(key);
            sortValues.add(value);
        }

        String[] param = sortValues.toArray(new String[sortValues.size()]);

        PlatformHelper.loginResult(mLoginState, "", "", "", param);
    }

    @Override
    public void _QdonResume() {
        super._QdonResume();
        // The SDK is told about the resume after the base class has handled it; _QdonPause below
        // uses the same order.
        JXLSDKMgr.onResume();
    }

    @Override
    public void _QdonPause() {
        super._QdonPause();
        JXLSDKMgr.onPause();
    }

    @Override
    public void _QdonActivityResult(int _requestCode, int _resultCode, Intent _intent) {
        XLog.d("_QdonActivityResult");
        JXLSDKMgr.onActivityResult(_requestCode, _resultCode, _intent);
    }

    @Override
    public void _QdonStart() {
        super._QdonStart();
    }

    @Override
    public void _QdonStop() {
        super._QdonStop();
    }

    @Override
    public void _QdonRestart() {
        super._QdonRestart();
    }

    @Override
    public void _QdonNewIntent(Intent intent) {
        super._QdonNewIntent(intent);
    }

    @Override
    public void _QdonDestory() {
        super._QdonDestory();
        // onDestroy receives the same Activity that _Qdinit stored.
        JXLSDKMgr.onDestroy(mContext);
    }

    @Override
    public void _QdpreOpenLogin() {

    }

    //=====================以下是SDK回调相关

    @Override
    public void OnKeyDownCB(final int code, final int x, final String inf) {
    }

    @Override
    public void OnKeyUpCB(int i, int i1, String s) {

    }

    @Override
    public void OnMotionEventCB(int action, float x, float y, float preY, float preX) {
    }

    @Override
    public void IAPPurchaseSuccessCB(String _kReceipt, String _kPayload) {
        XLog.d("购买成功, IAPPurchaseSuccessCB: _kReceipt = " + _kReceipt + ", _kPayload" + _kPayload);
    }

    @Override
    public void IAPPurchaseFailCB(String _kMsg) {
        XLog.d("购买失败, IAPPurchaseFailCB: _kMsg = " + _kMsg);
    }

    @Override
    public void IAPConsumeSuccessCB(String _kProductID) {
    }

    @Override
    public void IAPConsumeFailCB(String _kMsg)
    {
    }

    @Override
    public void GetLoginDataCB(String _kID, String _kToken)   //此时视为 登录成功  JXLSDKMgr回调
    {
        //1.保存kID

        this.accountId = _kID;

        XLog.d("GetLoginDataCB: kid = " + _kID + ", token = " + _kToken);

        //2.回传登录结果
        Bundle loginData = new Bundle();
        // deviceid and gamechannel are added beside the SDK's id and token, giving loginCheck four
        // keys to sort.
        loginData.putString("kID", _kID);
        loginData.putString("kToken", _kToken);
        loginData.putString("deviceid", JXLSDKMgr.getDeviceID());
        loginData.putString("gamechannel", JXLSDKMgr.getChannel());
        loginCheck(loginData);

        //3.上传登录后事件
        JXLSDKMgr.printGameEventLog(7,"");
    }

    @Override
    public void FBLoginedCB()
    {
    }

    @Override
    public void FBLogoutCB()
    {
        // Ends the game session through Logout without calling OnLogin, unlike _Qdlogout.
        Logout();
    }

    @Override
    public void FBInviteDataCB(String _kInviteData)
    {
    }

    @Override
    public void FloatBallHideCB()
    {
    }

    /**
     * Set once the patched first view finishes and not reset in this class; _QdopenLogin reads it
     * to decide whether to start auto login.
     */
    boolean firstViewPatched = false;

    @Override
    public void FirstViewFinishCB(String _kGroup, int _nCmd)
    {
        XLog.d("FirstViewFinishCB: _kGroup = %s, _nCmd = %s", _kGroup, _nCmd);
        // Other groups are only logged; only "patched" sets the flag and starts auto login.
        if (_kGroup.equals("patched")){
            firstViewPatched = true;
            JXLSDKMgr.OnAutoLogin(0);
        }
    }

    @Override
    public void AgreeViewOKCB()
    {
    }

    @Override
    public void AgeViewQuotaCB(String _kQuota, String _kOrderKey)
    {
        XLog.d("AgeViewQuotaCB: _kQuota = %s, _kOrderKey = %s", _kQuota, _kOrderKey);
        // An empty order key stops the purchase: no order starts, and the saved ids stay until the
        // next _QdopenPay.
        if (_kOrderKey.equals(""))
        {
            XLog.e("");
            return;
        }
        // Starts the order with the ids saved in _QdopenPay; the quota value itself is only
        // logged.
        JXLSDKMgr.IAP_OrderStart(this.productId,this.orderId,0);//购买商品
    }

    @Override
    public void OtherEventsCB(String EventID, String EventData)
    {
        XLog.d("OtherEventsCB, EventId = %s, EventData = %s", EventID, EventData);
        // XLSDK_LOGOUT and XLSDK_LANG_TRANS are checked first, so they never reach the permission
        // branch even while a permission callback is pending.
        if ("XLSDK_LOGOUT".equals(EventID))
        {
            XLog.d("callback: logout");
            Logout();
        }
        else if ("XLSDK_LANG_TRANS".equals(EventID))
        {
            // Translate results go to the latest LanguageTranslate callback, which stays set for
            // any later results.
            PlatformInterfaceManager.Instance().CallScriptFunc(translateCallback, EventData);
        }
        else {

            // While a permission callback is pending, any event other than the reward-ad ones is
            // sent to that callback.
            boolean isRewardAd = "XLSDK_REWARD_AD_GET".equals(EventID) || "XLSDK_REWARD_AD_STATE".equals(EventID);
            if (!isRewardAd && permissionCallBack != null && !permissionCallBack.isEmpty()) {
                XLog.d("权限申请回调 EventID:  " + EventID +"EventData :"+EventData);
                try {
                    // Sends the second colon-separated part: "camera:1" sends "1" and "a:b:c"
                    // sends "b". With no colon, values[1] throws and the catch sends the whole
                    // EventData instead.
                    String[] values = EventData.split(":");
                    PlatformInterfaceManager.Instance().CallScriptFunc(permissionCallBack, values[1]);
                } catch (Exception e) {
                    XLog.d("权限申请回调 发生异常:  " + e.getMessage());
                    PlatformInterfaceManager.Instance().CallScriptFunc(permissionCallBack, EventData);
                } finally {
                    // Cleared in finally, so each permission request is answered once, whether
                    // parsing worked or not.
                    permissionCallBack = "";
                }
            }
            else if(isRewardAd)
            {
                XLog.d("奖励广告回调 EventID:  " + EventID +"EventData :"+EventData);
                try {
                    // Each reward-ad event is logged as t13_ads with the raw data wrapped as
                    // {"action": data}, the same shape REWARDAD_ACTION writes.
                    JSONObject action = new JSONObject();
                    action.put("action", EventData);
                    JXLSDKMgr.printGameEventLog("t13_ads", action.toString(), "2");

                    // The script receives the event id and data together as one JSON object; if
                    // building it fails, the catch sends the raw EventData instead.
                    JSONObject resultJs = new JSONObject();
                    resultJs.put("EventID", EventID);
                    resultJs.put("EventData", EventData);

                    PlatformInterfaceManager.Instance().CallScriptFunc(rewardAdCallBack, resultJs.toString());
                } catch (Exception e) {
                    XLog.d("奖励广告 发生异常:  " + e.getMessage());
                    PlatformInterfaceManager.Instance().CallScriptFunc(rewardAdCallBack, EventData);
                }
            }
            else {
                // Events that match no branch are only logged, and permissionCallBack stays as it
                // was.
                XLog.d("未知回调 EventID:  " + EventID +"EventData :"+EventData);
            }
        }
    }

    @Override
    public void BatteryStateCB(int batteryLevel, float batteryTemperature)
    {
    }

    @Override
    public void NetworkStateCB(int _nState, int _nType)
    {
    }

    @Override
    public void StorageCloudCB(int type, int result, byte[] data, int length)
    {
    }

    @Override
    public void NotifyPauseCB()
    {
    }

    @Override
    public void NotifyResumeCB()
    {
    }

    // 注册java接口
    public void registerJavaInterface() {
        // Each registered function returns an empty string at once; any result comes later through
        // OtherEventsCB, using the callback name saved here.
        PlatformInterfaceManager.Instance().RegistPlatformFunc("LanguageTranslate", new PlatformInterface() {
            @Override
            public String PlatformFunc(String data, String callback) {
                XLog.d("call LanguageTranslate, data = %s, callback = %s", data, callback);
                translateCallback = callback;
                HashMap<String, String> json_map = jsonToMap(data);
                // Missing text translates an empty string, and a missing translateCode defaults to
                // "en".
                JXLSDKMgr.LanguageTranslate(getOrDefault(json_map,"text",""), getOrDefault(json_map,"translateCode","en"));
                return "";
            }
        });

        PlatformInterfaceManager.Instance().RegistPlatformFunc("PERMISSIONREQUEST", new PlatformInterface() {
            @Override
            public String PlatformFunc(String data, String callback) {
                XLog.d("call PERMISSIONREQUEST, data = %s, callback = %s", data, callback);
                // A new request replaces any pending callback, so only the latest permission
                // request is answered.
                permissionCallBack = callback;
                JXLSDKMgr.PermissionRequest(data);
                return "";
            }
        });

        // 结果在 OtherEventsCB 中以 XLSDK_REWARD_AD_GET / XLSDK_REWARD_AD_STATE 回调
        PlatformInterfaceManager.Instance().RegistPlatformFunc("SHOW_REWARDAD", new PlatformInterface() {
            @Override
            public String PlatformFunc(String data, String callback) {
                XLog.d("call SHOW_REWARDAD, data = %s, callback = %s", data, callback);
                rewardAdCallBack = callback;
                JXLSDKMgr.ShowRewardAd(data);
                return "";
            }
        });

        // Only writes the script's ad action to the same t13_ads log as OtherEventsCB; nothing is
        // sent back, and the callback name is not stored.
        PlatformInterfaceManager.Instance().RegistPlatformFunc("REWARDAD_ACTION", new PlatformInterface() {
            @Override
            public String PlatformFunc(String data, String callback) {
                try {
                    JSONObject action = new JSONObject();
                    action.put("action", data);
                    JXLSDKMgr.printGameEventLog("t13_ads", action.toString(), "2");
                } catch (Exception e) {
                    // A JSON failure is printed, and the function still returns an empty string.
                    e.printStackTrace();
                }

                return "";
            }
        });
    }
}
