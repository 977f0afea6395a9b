/*
 * Base for a platform SDK adapter: X3DGameActivity forwards each of its lifecycle callbacks, new
 * intents and activity results to the matching _Qdon method of the instance set with
 * PlatformHelper.init. Methods with bodies here are empty, so a subclass overrides only those it
 * needs, while every abstract method must be written.
 */
package com.obvifen.x3dgame;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * What the game and X3DGameActivity call on a platform SDK. The lifecycle hooks and the steps that
 * an SDK extends with super do nothing here.
 */
public abstract class IQdSDKAbstract {

    public void _Qdinit(Activity ctx) {
    }

    public void _QdopenLogin() {
    }

    public abstract void _QdSendStatistic(String type, String msg);

    public abstract void _QdopenPay(int i1, int i2, int i3, int i4, int i5, int i6,
                                    String s, String s2, String s3, String s4, float f, String s5,
                                    String orderId, String goodsId, String s8, String s9);

    public abstract String _QdgetChannelId();

    public abstract String _QdgetPlatformAppId();

    public abstract void _Qdlogin(String s, String s1, String s2, Object o);

    public abstract void _Qdlogout(String s);

    public abstract void _Qdexit();

    public abstract String _QdgetError(String s);

    public abstract int _QdgetLoginState(String s);

    public abstract void _QdsetUserInfo(int roleid, int _role_level, int _sceneid,
                                        String _scenename, String _guildname, String _job, String _jobsort, int _vipLevel, String _rolename);

    public abstract void _QdshowDialog(String s, String s1);

    public abstract void _QddoSdkQuit(Runnable runnable);

    public abstract void _QdCallSdkFuncFromLua(int act, String str, int args);

    public abstract boolean _QdisSdkQuit();

    public abstract void _QdOpenWebus(Map<String, Object> map);

    public abstract void _QdopenUserPanel();

    public abstract void _QdplayAnimation();

    public abstract void _QdopenYYBLogin(int i);

    public abstract void _QdpreOpenLogin();

    /**
     * Abstract unlike the other hooks, so every SDK must take the activity results that
     * X3DGameActivity.onActivityResult passes on after its super call.
     */
    public abstract void _QdonActivityResult(int _requestCode, int _resultCode, Intent _intent);

    public void _QdonStart() {
    }

    public void _QdonRestart() {
    }

    public void _QdonResume() {
    }

    public void _QdonPause() {
    }

    public void _QdonStop() {
    }

    /**
     * Gets the intent that X3DGameActivity.onNewIntent received, after super.onNewIntent has run.
     */
    public void _QdonNewIntent(Intent intent) {
    }

    /**
     * Called from X3DGameActivity.onDestroy only after super.onDestroy has returned.
     */
    public void _QdonDestory() {
    }
}
