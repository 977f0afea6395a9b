/*
 * Each override runs the Activity's own handling first and only then calls the SDK, so the SDK
 * always sees a callback the framework has already processed.
 */
package com.obvifen.x3dgame;

import android.app.Activity;
import android.content.Intent;

import com.obvifen.tool.ObbHelper;

/**
 * The game's activity. Its lifecycle reaches the platform SDK that PlatformHelper holds, which the
 * subclass hands on in onCreate. The game view itself is the engine's.
 */
public class X3DGameActivity extends Activity {
	protected ObbHelper obbHelper = new ObbHelper();
	protected boolean overSea = false;

	public void setOverSea(boolean overSea) {
		this.overSea = overSea;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// getSdk returns whatever PlatformHelper.init stored, so init must run before onStart, for
		// example in the subclass's onCreate; with no SDK set this call fails with a
		// NullPointerException.
		PlatformHelper.getSdk()._QdonStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PlatformHelper.getSdk()._QdonRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlatformHelper.getSdk()._QdonResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlatformHelper.getSdk()._QdonPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlatformHelper.getSdk()._QdonStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlatformHelper.getSdk()._QdonDestory();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PlatformHelper.getSdk()._QdonNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches the SDK, including request codes that the subclass itself started.
		PlatformHelper.getSdk()._QdonActivityResult(requestCode, resultCode, data);
	}
}
