package com.LansaLix.plugins.MLView.MLBrowseImage;

/**
 * Registered in MLPluginRegister for the scripts.
 */
public class MYBrowseImage {
}
