package com.LansaLix.base;

public class ManifestModel {

	public boolean EN_DEBUG ;//debug
	public boolean EN_DEBUG_NET ;//网络debug，远程日志输出
	public boolean EN_RELEASE ;//是否以镜像方式运行，false 只加载Workpath目录内容
	public boolean EN_UPGRADE ;//是否热更新，false 只加载镜像内容
	public boolean EN_SUPPORT_PAD ;//是否pad功能
	public boolean EN_SUPPORT_CRYPT ;//是否代码文件加密
	public boolean EN_DEBUG_ECLIPSE ;//是否Debug eclipse调试
	public boolean EN_SUPPORT_INTEGRITY ;//是否代码文件校验,具体在ndk里加
	public boolean EN_ALLSOURCE_COPY;
	public boolean EN_DEBUG_ALWAYS_COPY;
 
}
