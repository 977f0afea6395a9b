/*
 * Defines integer action codes and a map from action-name strings to those codes, so a caller
 * holding only a name can get its number. Codes 1 to 32 name platform actions; codes from 1003
 * upward, plus 10099, name event-log points. Every constant is registered in the map under exactly
 * one key, and no two constants share a value, so each code can be reached from one name.
 */
package com.obvifen.x3dgame;

import java.util.HashMap;

public class PlatformSdkAction {

	/**
	 * Codes 1 to 16 are each looked up in the map by a key identical to the constant name.
	 */
	public static final int Level_Change = 1;
	public static final int Role_Name = 2;
	public static final int Server_Id = 3;
	public static final int Create_Role_Time = 4;
	public static final int Show_Webus_Ques = 5;
	public static final int Show_Svip_Page = 6;
	public static final int Webus_Switch= 7;
	public static final int Show_Webus_Chat= 8;
	public static final int Action_Check_Anti= 9;
	public static final int Action_Open_Realview= 10;
	public static final int Action_Select_Server = 11;
	public static final int Level_Change_Action = 12;
	public static final int Action_Qd_On_Webus= 13;
	public static final int total_pay_quantity= 14;
	public static final int game_ext_static= 15;
	public static final int get_account_bindurl= 16;
	
	/**
	 * Values continue from 17 without a gap up to 32, and each of 17 to 30 is keyed by its exact
	 * constant name.
	 */
	public static final int finish_purchase = 17;
	public static final int set_language = 18;
	public static final int app_scoring = 19;
	
	public static final int view_before_login = 20;
	public static final int view_after_login = 21;
	
	public static final int show_floating_ball = 22;
	public static final int hide_floating_ball = 23;
	public static final int ai_help = 24;
	public static final int google_pay_order_retry = 25;
	public static final int native_login = 26;
	public static final int set_account_msg = 27;
	public static final int facebook_share = 28;
	public static final int twitter_share = 29;
	public static final int line_share = 30;
	
	/**
	 * These two are keyed in the map by names that differ from the constant names.
	 */
	public static final int native_open_social_app = 31;
	public static final int open_webview_target = 32;
	
	//eventlog
	public static final int Native_EventLog_patch_start = 1003;
	/**
	 * Event-log codes run from 1003 to 1024 but skip 1007 to 1010 and 1019 to 1021.
	 */
	public static final int Native_EventLog_patch_error = 1004;
	public static final int Native_EventLog_patch_end = 1005;
	public static final int Native_EventLog_TapToStart = 1006;
	public static final int Native_EventLog_ShowServerList = 1011;
	public static final int Native_EventLog_SelectServer = 1012;
	public static final int Native_EventLog_ClickEnterWorld = 1013;
	public static final int Native_EventLog_GetCharacterList = 1014;
	public static final int Native_EventLog_ClickCreateCharacter = 1015;
	/**
	 * Declared between ClickCreateCharacter and EnterMainScene, yet numbered 10099, outside the
	 * 1003 to 1024 span used by the other event codes.
	 */
	public static final int Native_EventLog_CreateCharacterSucceed = 10099;
	public static final int Native_EventLog_EnterMainScene = 1016;	
	public static final int Native_EventLog_purchase_showlist = 1017;
	public static final int Native_EventLog_purchase_checkout = 1018;
	public static final int Native_EventLog_purchase_complete = 1022;
	public static final int Native_EventLog_SpentCredits = 1023;
	public static final int Native_EventLog_WakeUp = 1024;
	
	/**
	 * Filled once at class initialisation by an instance-initialiser block of an anonymous HashMap
	 * subclass. A get with an unknown or differently cased name, such as "level_change", returns
	 * null rather than throwing, so callers must handle null. All 48 constants are present, so the
	 * map holds 48 entries.
	 */
	public static HashMap<String,Integer> sHashMap = new  HashMap<String,Integer>() {
		    {	
		    	// Looking up "finish_purchase" yields 17, and "set_language" yields 18.
		    	put("finish_purchase",	PlatformSdkAction.finish_purchase);
		    	put("set_language",		PlatformSdkAction.set_language);
		    	put("app_scoring",		PlatformSdkAction.app_scoring);
		    	
		    	put("view_before_login",		PlatformSdkAction.view_before_login);
		    	put("view_after_login",		PlatformSdkAction.view_after_login);
		    	put("show_floating_ball",		PlatformSdkAction.show_floating_ball);
		    	put("hide_floating_ball",		PlatformSdkAction.hide_floating_ball);
		    	put("ai_help",		PlatformSdkAction.ai_help);
		    	put("google_pay_order_retry",		PlatformSdkAction.google_pay_order_retry);
		    	put("native_login",		PlatformSdkAction.native_login);
		    	put("set_account_msg",		PlatformSdkAction.set_account_msg);
		    	put("facebook_share",		PlatformSdkAction.facebook_share);
		    	put("twitter_share",		PlatformSdkAction.twitter_share);
		    	put("line_share",		PlatformSdkAction.line_share);
		    	
		    	//eventlog
		    	put("Native_EventLog_patch_start",		PlatformSdkAction.Native_EventLog_patch_start);
		    	// The event-log keys repeat the constant names in full, prefix included;
		    	// "Native_EventLog_WakeUp" yields 1024.
		    	put("Native_EventLog_patch_error",		PlatformSdkAction.Native_EventLog_patch_error);
		    	put("Native_EventLog_patch_end",		PlatformSdkAction.Native_EventLog_patch_end);
		    	put("Native_EventLog_TapToStart",		PlatformSdkAction.Native_EventLog_TapToStart);
		    	put("Native_EventLog_ShowServerList",		PlatformSdkAction.Native_EventLog_ShowServerList);
		    	put("Native_EventLog_SelectServer",		PlatformSdkAction.Native_EventLog_SelectServer);
		    	put("Native_EventLog_ClickEnterWorld",		PlatformSdkAction.Native_EventLog_ClickEnterWorld);
		    	put("Native_EventLog_GetCharacterList",		PlatformSdkAction.Native_EventLog_GetCharacterList);
		    	put("Native_EventLog_ClickCreateCharacter",		PlatformSdkAction.Native_EventLog_ClickCreateCharacter);	    	
		    	put("Native_EventLog_CreateCharacterSucceed",		PlatformSdkAction.Native_EventLog_CreateCharacterSucceed);	
		    	put("Native_EventLog_EnterMainScene",		PlatformSdkAction.Native_EventLog_EnterMainScene);
		    	put("Native_EventLog_purchase_showlist",		PlatformSdkAction.Native_EventLog_purchase_showlist);
		    	put("Native_EventLog_purchase_checkout",		PlatformSdkAction.Native_EventLog_purchase_checkout);
		    	put("Native_EventLog_purchase_complete",		PlatformSdkAction.Native_EventLog_purchase_complete);
		    	put("Native_EventLog_SpentCredits",		PlatformSdkAction.Native_EventLog_SpentCredits);
		    	put("Native_EventLog_WakeUp",		PlatformSdkAction.Native_EventLog_WakeUp);
		    	
				// Level_Change gives 1 while Level_Change_Action gives 12, so callers must pass
				// the exact name for the code they want.
				put("Level_Change", PlatformSdkAction.Level_Change);
				put("Level_Change_Action", PlatformSdkAction.Level_Change_Action);
				put("Role_Name", PlatformSdkAction.Role_Name);
				put("Server_Id", PlatformSdkAction.Server_Id);
				put("Create_Role_Time", PlatformSdkAction.Create_Role_Time);
				put("Show_Webus_Ques", PlatformSdkAction.Show_Webus_Ques);
				put("Show_Svip_Page", PlatformSdkAction.Show_Svip_Page);
				put("Webus_Switch", PlatformSdkAction.Webus_Switch);
				put("Show_Webus_Chat", PlatformSdkAction.Show_Webus_Chat);
				put("Action_Check_Anti", PlatformSdkAction.Action_Check_Anti);
				put("Action_Open_Realview", PlatformSdkAction.Action_Open_Realview);
				put("Action_Select_Server", PlatformSdkAction.Action_Select_Server);
				put("Action_Qd_On_Webus", PlatformSdkAction.Action_Qd_On_Webus);
				
				put("total_pay_quantity", PlatformSdkAction.total_pay_quantity);
				put("game_ext_static", PlatformSdkAction.game_ext_static);
				put("get_account_bindurl", PlatformSdkAction.get_account_bindurl);

				// A lookup must use "Native_OpenSocialApp" to get 31; "native_open_social_app"
				// returns null.
				put("Native_OpenSocialApp", PlatformSdkAction.native_open_social_app);
				// Likewise "openwebviewtarget", with no underscores, yields 32.
				put("openwebviewtarget", PlatformSdkAction.open_webview_target);
		    }
	};
	
}
