/*
 * Holds shared constants: a log tag prefix and the log file name.
 */
package com.obvifen.x3dgame;

public class PlatformConfig {
    public static final String TAG = "__##__";
    public static final String logFileName = "PlarformSdk.log"; // 日志文件名

}
