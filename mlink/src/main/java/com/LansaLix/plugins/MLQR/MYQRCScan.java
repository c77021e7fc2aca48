package com.LansaLix.plugins.MLQR;

/**
 * Registered in MLPluginRegister for the scripts; no Java caller names a member of it.
 */
public class MYQRCScan {
}
