/*
 * Lifecycle hooks for a plugin; MLinkBaseActivity calls the matching one on each entry of its
 * mPluginList.
 */
package com.LansaLix.core;

public interface MLPlugin {
	public int hashcode();
	public void onPluginCreate();
	public void onPluginStart();
	public void onPluginResume();
	public void onPluginPause();
	public void onPluginDestroy();
}
