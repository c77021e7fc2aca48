package com.LansaLix.plugins.MLView.MLBrowseImage;

/**
 * Registered in MLPluginRegister for the scripts; no Java caller names a member of it.
 */
public class MYBrowseImage {
}
