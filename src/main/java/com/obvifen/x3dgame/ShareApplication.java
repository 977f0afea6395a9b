/*
 * Sets up XLog once when the application process starts, sending each entry both to the Android
 * log and to one file under /sdcard/logs/ named by PlatformConfig.logFileName.
 */
package com.obvifen.x3dgame;

import android.app.Application;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

public class ShareApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		initLog();
	}

	private void initLog() {
		// isDebug returns true, so every level is logged; NONE would silence both printers.
		final int level = isDebug() ? LogLevel.ALL : LogLevel.NONE;
		LogConfiguration config = new LogConfiguration.Builder().logLevel(level).tag("PlatformSdk").build();
		FilePrinter filePrinter = new FilePrinter.Builder("/sdcard/logs/").fileNameGenerator(new FileNameGenerator() {
			@Override
			public boolean isFileNameChangeable() {
				// False means the generated name is fixed, so all output goes into the single file
				// named by PlatformConfig.logFileName.
				return false;
			}

			@Override
			public String generateFileName(int logLevel, long timestamp) {
				return PlatformConfig.logFileName;
			}
		}).build();
		// Application.onCreate runs before any activity is created, so the XLog.d call in
		// ObvifenMainActivity.onCreate already finds XLog initialised.
		XLog.init(config, new AndroidPrinter(), filePrinter);
	}

	private boolean isDebug() {
		return true;
	}
}
