/*
 * Creates bare LuaStates; openLibs must be called before scripts can use the libraries.
 */
package com.LansaLix.core.luajava;

public final class LuaStateFactory {

	private LuaStateFactory() {
	}

	public static LuaState newLuaState() {
		return new LuaState();
	}
}
