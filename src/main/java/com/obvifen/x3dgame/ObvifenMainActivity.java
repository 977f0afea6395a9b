/*
 * Starts the game screen: after the base activity is created it checks, when obbHelper.IsOpenObb
 * allows, that the expansion file path resolves to an existing regular file, and shows ObbDialog
 * with a download prompt if not. It then turns on overseas mode and creates the PlatformSdk,
 * handing it to PlatformHelper.
 */
package com.obvifen.x3dgame;

import android.os.Bundle;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.xlegend.sdk.ibridge.JXLSDKMgr;

import java.io.File;

public class ObvifenMainActivity extends X3DGameActivity {
	private PlatformSdk sdk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		XLog.d("Mainactivityoncreate");
		super.onCreate(savedInstanceState);
		if (obbHelper.IsOpenObb(this)) {
			String path = obbHelper.GetObbPath(this);
			if (path != null) {
				Log.d("ObvifenMainActivity", "obb path: " + path);
				File file = new File(path);
				// A path that is missing or is a directory also opens the dialog; this callback
				// does nothing.
				if (!file.isFile()) {
					ObbDialog.start(this, new X3DListener() {
						@Override
						public void x3dCallback() {

						}
					}, "请下载游戏扩展包");
				}
			} else {
				Log.e("ObvifenMainActivity", "get obb path fail");
				ObbDialog.start(this, new X3DListener() {
					@Override
					public void x3dCallback() {
						Log.d("ObvifenMainActivity", "x3dCallback: obb no find call back");
					}
				}, "请下载游戏扩展包");
			}
		}
		// Runs after the expansion-file branch, whichever way it went.
		setOverSea(true);
		init();
	}

	private void init(){
	     sdk=new PlatformSdk(this);
		PlatformHelper.init(sdk,this);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Permission results are forwarded to JXLSDKMgr in place of the superclass handler.
		JXLSDKMgr.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
