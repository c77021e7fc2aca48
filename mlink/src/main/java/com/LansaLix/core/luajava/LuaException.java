/*
 * Checked exception for Lua bridge errors; wrapping keeps the inner cause when present.
 */
package com.LansaLix.core.luajava;

public class LuaException extends Exception {
	private static final long serialVersionUID = 1L;

	public LuaException(final String message) {
		super(message);
	}

	public LuaException(final Exception e) {
		super(e.getCause() != null ? e.getCause() : e);
	}
}
