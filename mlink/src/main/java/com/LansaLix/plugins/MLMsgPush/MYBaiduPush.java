package com.LansaLix.plugins.MLMsgPush;

/**
 * Registered in MLPluginRegister for the scripts; no Java caller names a member of it.
 */
public class MYBaiduPush {
}
