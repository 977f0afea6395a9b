/*
 * Gathers the running app's package name, display label, version text and device model with OS
 * release into a string map under the keys pkgName, appName, appVersion and deviceInfo. The
 * context passed to the constructor supplies both the package name and the PackageManager used for
 * the lookup.
 */
package com.melrenor.process;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fwind.util.Fwind;

import java.util.HashMap;

public class ReadAppInfo { 
	
	Context mContext;  

	public ReadAppInfo(Context context) { 
		mContext = context;  
	} 
	
	public HashMap<String, String> getAppInfo() { 
		PackageManager pm = mContext.getPackageManager();  
		HashMap<String, String> appInfo = new HashMap<String, String>();  
		String pkgName = "";  
		String appVersion = ""; 
		String appName = "";  
		String devInfo = "";  
		try  
		{  
			pkgName = mContext.getPackageName(); 
			PackageInfo pi = pm.getPackageInfo(pkgName,PackageManager.GET_ACTIVITIES);  
			if (pi != null)  
			{  
				// A versionName of 1.2 with versionCode 7 gives "1.2(7)"; a missing versionName
				// gives "null(7)".
				String versionName = pi.versionName == null ? "null" : pi.versionName;  
				String versionCode = pi.versionCode + ""; 
				appVersion = versionName + "(" + versionCode + ")" ; 
			}  
			appName = pi.applicationInfo.loadLabel(pm).toString();  
			devInfo =  Build.MODEL + " " + Build.VERSION.RELEASE; 
		}  
		catch (PackageManager.NameNotFoundException exp)  
		{ 
			// On failure the values not yet assigned keep their empty-string defaults, so all four
			// keys are still put and returned.
			Fwind.fwindlog("an error occured when collect package info:" + exp);  
		}  
		appInfo.put("pkgName", pkgName);  
		appInfo.put("appName", appName);  
		appInfo.put("appVersion", appVersion); 
		appInfo.put("deviceInfo", devInfo); 
		return appInfo;  
	}
	
}
