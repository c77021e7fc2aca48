/*
 * Receives each line the Lua print function produces, newline included.
 */
package com.LansaLix.core.luajava;

public interface MLinkCoreListener {

	public void onPrint(String str);
}
