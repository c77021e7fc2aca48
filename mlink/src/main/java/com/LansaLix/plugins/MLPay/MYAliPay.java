package com.LansaLix.plugins.MLPay;

/**
 * Registered in MLPluginRegister for the scripts; no Java caller names a member of it.
 */
public class MYAliPay {
}
