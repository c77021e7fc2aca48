package com.LansaLix.utils.MLUtils;

/**
 * Registered in MLPluginRegister for the scripts; no Java caller names a member of it.
 */
public class MYApp {
}
