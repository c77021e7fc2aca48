/*
 * Routes method calls on a Java interface proxy to the Lua function stored under the same name in
 * a Lua table, holding the Lua state's lock for the whole call.
 */
package com.LansaLix.core.luajava;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LuaInvocationHandler implements InvocationHandler {
	private LuaObject obj;

	public LuaInvocationHandler(final LuaObject obj) {
		this.obj = obj;
	}

	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws LuaException {
		synchronized (obj.L) {
			final String methodName = method.getName();

			final LuaObject func = obj.getField(methodName);
			Object o = null;
			// If the table has no such field, the proxy method returns null.
			if (func.isNil()) {
				o = null;
			} else {
				final Class retType = method.getReturnType();
				if (retType.equals(Void.class) || retType.equals(Void.TYPE)) {
					func.call(args, 0);
					o = null;
				} else {
					// Lua numbers arrive as Double and are passed to convertLuaNumber with the
					// declared return type.
					o = func.call(args, 1)[0];
					if (o != null && o instanceof Double)
						o = LuaState.convertLuaNumber((Double) o, retType);
				}
			}
			return o;
		}
	}
}
