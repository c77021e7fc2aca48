/*
 * Process-wide static switches for run mode, debugging, pad support and encryption. Most start
 * false and are set at startup by MainfestTools from manifest.json. Loading code such as
 * BaseActivityCore.startLuaState reads them.
 */
package com.LansaLix.base;

public class Config {
	public static boolean EN_UPGRADE ;//是否热更新，false 只加载镜像内容
	public static boolean EN_DEBUG ;//debug
	public static boolean EN_DEBUG_NET ;//网络debug，远程日志输出
	public static boolean EN_RELEASE ;//是否以镜像方式运行，false 只加载Workpath目录内容
	public static boolean EN_SUPPORT_PAD ;//是否pad功能
	public static boolean EN_SUPPORT_CRYPT ;//是否代码文件加密,具体在ndk里加
	public static boolean EN_DEBUG_ECLIPSE ;//是否Debug eclipse调试
	public static boolean EN_SUPPORT_INTEGRITY = false;
	public static boolean EN_SUPPORT_SSL = false;//是否启用https
	public static boolean EN_SHOWERROR = false;//是否显示程序错误
	public static String channelID = "" ;
	public static final String BusinessModelResult = "BusinessModelResult";
	public static final String DEBUG_CONFIG_PATH="manifest.json";  			// 调试配置文件路径
	public static boolean EN_DEBUG_ALWAYS_COPY = true ; // true/每次启动从SD卡覆盖加载
	public static boolean EN_ALLSOURCE_COPY = true ;
}
