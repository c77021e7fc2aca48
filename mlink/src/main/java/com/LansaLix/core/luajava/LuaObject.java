/*
 * Wraps one Lua value together with the LuaState that owns it, so Java code can read its fields
 * and call it as a function.
 */
package com.LansaLix.core.luajava;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

/**
 * lua 值在 java 端的引用
 */
public class LuaObject {
	protected LuaState L;
	private final LuaValue value;

	LuaObject(LuaState L, LuaValue value) {
		this.L = L;
		this.value = value;
	}

	public LuaObject getField(String name) {
		return new LuaObject(L, value.get(name));
	}

	public boolean isNil() {
		return value.isnil();
	}

	/**
	 * 调用 lua 函数，返回 nres 个结果(数字为 Double)
	 */
	public Object[] call(Object[] args, int nres) throws LuaException {
		// Locks the same monitor as LuaState's synchronized methods; results past those actually
		// returned come back as null.
		synchronized (L) {
			try {
				Varargs r = value.invoke(LuaState.toLua(args));
				Object[] res = new Object[nres];
				for (int i = 0; i < nres; i++)
					res[i] = LuaState.toJava(r.arg(i + 1));
				return res;
			} catch (LuaError e) {
				throw new LuaException(e.getMessage());
			}
		}
	}
}
