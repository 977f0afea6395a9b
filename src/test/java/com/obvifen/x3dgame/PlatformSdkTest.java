/*
 * Robolectric tests that call PlatformSdk the way the engine does and check, through the stubs'
 * logs, which SDK calls follow (tag JXLSDKMgr) and what reaches the script (tag X3DNative). Before
 * each test the main activity is set up, which creates the SDK object that PlatformHelper hands
 * out. Event types go through send, which dispatches one _QdSendStatistic call and returns only
 * the SDK calls it caused. Several tests rely on call order, since earlier calls leave state
 * behind, such as the role level or the callback names used for later answers.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The game script's calls as the engine makes them, and the SDK's answers as its callbacks. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSdkTest {
    private PlatformSdk sdk;

    @Before
    public void startGame() {
        Robolectric.buildActivity(ObvifenMainActivity.class).setup();
        sdk = (PlatformSdk) PlatformHelper.getSdk();
        // Drops the Init, SetLanguage and onResume entries that setup() writes.
        ShadowLog.clear();
    }

    private List<String> send(String type, String msg) {
        // ShadowLog.clear empties every tag, so after send the PlatformSdk log also holds only
        // this event's lines.
        ShadowLog.clear();
        sdk._QdSendStatistic(type, msg);
        return Screens.logs("JXLSDKMgr");
    }

    @Test
    public void loginStartsAfterPatchedInEitherOrderAndSendsSortedKeys() {
        // Opening login before the patched group finishes logs nothing, and a group other than
        // patched does not start it either; the patched callback then starts the pending auto
        // login, and a later open starts one at once, which gives the two OnAutoLogin(0) entries.
        sdk._QdopenLogin();
        sdk.FirstViewFinishCB("other", 0);
        assertTrue(Screens.logs("JXLSDKMgr").isEmpty());
        sdk.FirstViewFinishCB("patched", 0);
        sdk._QdopenLogin();
        assertEquals(Arrays.asList("OnAutoLogin(0)", "OnAutoLogin(0)"), Screens.logs("JXLSDKMgr"));

        sdk.GetLoginDataCB("id7", "tok");
        // Read the same way as in the stub's getDeviceID, so the expected value matches whatever
        // Robolectric returns.
        String device = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The parameter array holds key and value pairs with the keys in sorted order; gamechannel
        // is empty because the stub's getChannel returns an empty string.
        assertEquals(Collections.singletonList("loginResult(1, , , , [deviceid, " + device + ", gamechannel, , kID, id7, kToken, tok])"),
                Screens.logs("X3DNative"));
        assertEquals(1, sdk._QdgetLoginState(""));
    }

    @Test
    public void logoutResetsTellsTheScriptAndReopensLogin() {
        sdk.GetLoginDataCB("id7", "tok");
        ShadowLog.clear();
        // Logout sets the login state back to 0 and reopens login through OnLogin; this call, the
        // XLSDK_LOGOUT event and FBLogoutCB each send one logoutCallback to the script.
        sdk._Qdlogout("");
        assertEquals(0, sdk._QdgetLoginState(""));
        assertEquals(Collections.singletonList("OnLogin()"), Screens.logs("JXLSDKMgr"));
        sdk.OtherEventsCB("XLSDK_LOGOUT", "");
        sdk.FBLogoutCB();
        assertEquals(Collections.nCopies(3, "logoutCallback()"), Screens.logs("X3DNative"));
    }

    @Test
    public void purchaseShowsAgeViewThenStartsTheKeptOrderUnlessTheKeyIsEmpty() {
        // Keeps 42 as the role level, which OnShowAgeView then carries as its third argument.
        sdk._QdSendStatistic("Level_Change_Action", "{\"role_level\":\"42\"}");
        ShadowLog.clear();
        sdk._QdopenPay(0, 0, 0, 0, 0, 0, "", "", "", "", 1f, "", "order1", "goods1", "", "");
        // An empty order key starts no order; a non-empty one starts the order kept from
        // _QdopenPay, goods1 with order1. The stub answers IAP_OrderStart with IAPPurchaseFailCB
        // at once, which is why the failure line is logged.
        sdk.AgeViewQuotaCB("q", "");
        sdk.AgeViewQuotaCB("q", "key");
        assertEquals(Arrays.asList("OnShowAgeView(google, goods1, 42)", "IAP_OrderStart(goods1, order1, 0)"), Screens.logs("JXLSDKMgr"));
        assertTrue(Screens.logs("PlatformSdk").contains("购买失败, IAPPurchaseFailCB: _kMsg = unpaid: goods1"));
    }

    @Test
    public void everyHandledEventReachesTheSdk() {
        // Signing in as acc9 first makes set_account_msg send acc9 as the account id.
        sdk.GetLoginDataCB("acc9", "tok");
        // Each row is the event type, its message and the SDK call expected from it; the
        // show_floating_ball row has to stay before hide_floating_ball, because hiding goes ahead
        // only while the stub's flag says the ball is shown.
        String[][] events = {
                {"finish_purchase", "o1", "IAP_OrderFinish(o1, )"},
                {"set_language", "ja-rJP", "SetLanguage(3)"},
                {"app_scoring", "0", "openStoreComment(true)"},
                {"view_before_login", "", "FirstViewPatched()"},
                {"view_after_login", "", "FirstViewLogined()"},
                {"show_floating_ball", "", "ShowFloatingBall(1, 2)"},
                {"hide_floating_ball", "", "ShowFloatingBall(0, 2)"},
                {"ai_help", "", "ShowAIHelp()"},
                {"google_pay_order_retry", "", "IAP_OrderRetry()"},
                {"native_login", "", "OnLogin()"},
                {"set_account_msg", "{\"role_id\":\"r\",\"server_id\":\"s\",\"server_name\":\"n\",\"role_level\":\"5\"}", "OnCallGameStart(acc9, r, s, n, 5)"},
                {"facebook_share", "{\"nType\":\"1\",\"pcImgPath\":\"i\",\"pcLinkUrl\":\"l\",\"pcCaption\":\"c\",\"pcDescrition\":\"d\"}", "FBShare(1, i, l, c, d)"},
                {"twitter_share", "{\"nType\":\"2\",\"kContent\":\"c\",\"kLinkUrl\":\"l\",\"kImgPath\":\"i\"}", "TwitterShare(2, c, l, i)"},
                {"line_share", "{\"nType\":\"3\",\"kText\":\"t\",\"kImgPath\":\"i\"}", "LineShare(3, t, i)"},
                {"Level_Change_Action", "{\"role_level\":\"30\"}", "EventLog_levelup(30)"},
                {"Native_EventLog_CreateCharacterSucceed", "{\"pcRacetype\":\"a\",\"pcHeadPortrait\":\"b\"}", "EventLog_CreateCharacterSucceed(a, b)"},
                {"Native_EventLog_patch_start", "{\"kPatchType\":\"p\"}", "EventLog_patch_start(p)"},
                {"Native_EventLog_patch_error", "{\"kPatchType\":\"p\",\"kFileName\":\"f\",\"kErrorType\":\"e\"}", "EventLog_patch_error(p, f, e)"},
                {"Native_EventLog_patch_end", "{\"kPatchType\":\"p\",\"kFileName\":\"f\",\"kErrorType\":\"e\"}", "EventLog_patch_end(p, f, e)"},
                {"Native_EventLog_TapToStart", "", "EventLog_TapToStart()"},
                {"Native_EventLog_ShowServerList", "", "EventLog_ShowServerList()"},
                {"Native_EventLog_SelectServer", "", "EventLog_SelectServer()"},
                {"Native_EventLog_ClickEnterWorld", "w", "EventLog_ClickEnterWorld(w)"},
                {"Native_EventLog_GetCharacterList", "", "EventLog_GetCharacterList()"},
                {"Native_EventLog_ClickCreateCharacter", "", "EventLog_ClickCreateCharacter()"},
                {"Native_EventLog_EnterMainScene", "", "EventLog_EnterMainScene()"},
                {"Native_EventLog_purchase_showlist", "x", "EventLog_purchase_showlist(x)"},
                {"Native_EventLog_purchase_checkout", "{\"fPrice\":\"1.5\",\"kIAPID\":\"x\",\"kCurrency\":\"USD\"}", "EventLog_purchase_checkout(1.5, x, USD)"},
                {"Native_EventLog_purchase_complete", "{\"fPrice\":\"2.5\",\"kIAPID\":\"x\",\"kCurrency\":\"EUR\"}", "EventLog_purchase_complete(2.5, x, EUR)"},
                {"Native_EventLog_SpentCredits", "{\"nGem\":\"5\",\"kGemEventID\":\"g\",\"kItemID\":\"i\"}", "EventLog_SpentCredits(5, g, i)"},
                {"Native_EventLog_WakeUp", "", "printGameEventLog(af_re_engage, , 3)"},
        };
        for (String[] event : events) {
            // contains rather than equals, since one event can cause more than one call, as
            // hide_floating_ball does with IsFloatingBallShow; the event type is the failure
            // message.
            assertTrue(event[0], send(event[0], event[1]).contains(event[2]));
        }
        // Opening a social app makes no SDK call and only logs the parsed message; an unknown type
        // is logged as having no action.
        assertTrue(send("Native_OpenSocialApp", "{\"schemeUrl\":\"s\"}").isEmpty());
        assertTrue(Screens.logs("PlatformSdk").contains("native_open_social_app = {schemeUrl=s}"));
        send("no_such_event", "");
        assertTrue(Screens.logs("PlatformSdk").contains("No action for no_such_event"));
    }

    @Test
    public void levelUpIsSentOnlyForListedLevelsAndEveryTwentiethAbove200() {
        // 11, 200 and 220 are sent as level-ups; 12, 210 (above 200 but only 10 past it) and a
        // message with no role_level send nothing.
        for (String level : new String[] {"11", "200", "220"}) {
            assertEquals(Collections.singletonList("EventLog_levelup(" + level + ")"), send("Level_Change_Action", "{\"role_level\":\"" + level + "\"}"));
        }
        for (String msg : new String[] {"{\"role_level\":\"12\"}", "{\"role_level\":\"210\"}", "{}"}) {
            assertTrue(msg, send("Level_Change_Action", msg).isEmpty());
        }
    }

    @Test
    public void languageTableFallsBackToEnglish() {
        // pt-rBR has no entry of its own and gets 2, the same as en-rUS.
        String[][] table = {{"zh-rTW", "0"}, {"zh-rCN", "1"}, {"en-rUS", "2"}, {"ko-rKR", "4"}, {"fr-rFR", "5"}, {"de-rDE", "6"}, {"pt-rBR", "2"}};
        for (String[] row : table) {
            assertEquals(Collections.singletonList("SetLanguage(" + row[1] + ")"), send("set_language", row[0]));
        }
    }

    @Test
    public void floatingBallIsHiddenOnlyWhenShownAndWebViewOpensOnlyInTheEu() {
        // With the ball not shown, hiding only asks IsFloatingBallShow and sends no
        // ShowFloatingBall.
        assertEquals(Collections.singletonList("IsFloatingBallShow()"), send("hide_floating_ball", ""));
        // The default locale is restored in finally so later tests keep the original country.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            // Query 3 in the stub answers 1 only for an EU country: US gives 0 and no web view,
            // FRANCE gives 1 and OpenWebView(url, ).
            assertEquals(Collections.singletonList("GetQueryData(3, )"), send("openwebviewtarget", "url"));
            Locale.setDefault(Locale.FRANCE);
            assertEquals(Arrays.asList("GetQueryData(3, )", "OpenWebView(url, )"), send("openwebviewtarget", "url"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void scriptFunctionsReachTheSdkAndAnswersReachTheNamedCallback() {
        PlatformInterfaceManager functions = PlatformInterfaceManager.Instance();
        // Each CallPlatformFunc names a function, its data and a script callback;
        // LanguageTranslate returns an empty string and sends the JSON's text and translateCode,
        // and REWARDAD_ACTION becomes a t13_ads event log with target 2.
        assertEquals("", functions.CallPlatformFunc("LanguageTranslate", "{\"text\":\"hi\",\"translateCode\":\"fr\"}", "cbT"));
        functions.CallPlatformFunc("PERMISSIONREQUEST", "camera", "cbP");
        functions.CallPlatformFunc("SHOW_REWARDAD", "ad1", "cbR");
        functions.CallPlatformFunc("REWARDAD_ACTION", "view", "unused");
        assertEquals(Arrays.asList("LanguageTranslate(hi, fr)", "PermissionRequest(camera)", "ShowRewardAd(ad1)",
                "printGameEventLog(t13_ads, {\"action\":\"view\"}, 2)"), Screens.logs("JXLSDKMgr"));

        // These answers go to the callbacks named in the calls above, so those calls must come
        // first: the translation goes whole to cbT, cbP gets the 1 between the colons of
        // camera:1:x, and cbR gets a JSON of EventID and EventData.
        sdk.OtherEventsCB("XLSDK_LANG_TRANS", "salut");
        sdk.OtherEventsCB("XLSDK_PERMISSION", "camera:1:x");
        sdk.OtherEventsCB("XLSDK_REWARD_AD_GET", "done");
        // An unknown event reaches no callback and is only logged.
        sdk.OtherEventsCB("SOMETHING_ELSE", "?");
        assertEquals(Arrays.asList("callScriptFunc(cbT, salut)", "callScriptFunc(cbP, 1)",
                "callScriptFunc(cbR, {\"EventID\":\"XLSDK_REWARD_AD_GET\",\"EventData\":\"done\"})"), Screens.logs("X3DNative"));
        assertTrue(Screens.logs("PlatformSdk").contains("未知回调 EventID:  SOMETHING_ELSEEventData :?"));
        assertEquals("", functions.CallPlatformFunc("NOT_REGISTERED", "", ""));
    }

    @Test
    public void permissionAnswerWithoutAColonGoesWholeToTheCallback() {
        PlatformInterfaceManager.Instance().CallPlatformFunc("PERMISSIONREQUEST", "mic", "cbP");
        sdk.OtherEventsCB("XLSDK_PERMISSION", "granted");
        assertEquals(Collections.singletonList("callScriptFunc(cbP, granted)"), Screens.logs("X3DNative"));
    }
}
