/*
 * Sets up the Java side of a Lua state. openLib loads the luajava library with class lookup
 * through this class's loader, adds luajava.createProxy, and publishes each class gathered by
 * initMethods as a global under its simple name. initMethods must run before openLib, or no plugin
 * globals are set.
 */
package com.LansaLix.core.luajava;

import com.LansaLix.core.MLPluginRegister;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.LuajavaLib;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * lua 访问 java 的接口：luajava 表(bindClass, newInstance, new, createProxy, loadLib)
 * 和 MLPluginRegister 登记的插件类(以类名为 lua 全局变量)
 */
public class LuaJavaAPI {
	/**
	 * Keyed by simple name in registration order; two classes with the same simple name keep only
	 * the later one.
	 */
	private static final Map<String, Class<?>> plugins = new LinkedHashMap<String, Class<?>>();

	public static void initMethods() {
		for (Class<?> c : MLPluginRegister.modelRegister)
			plugins.put(c.getSimpleName(), c);
	}

	static void openLib(final LuaState L, Globals globals) {
		globals.load(new LuaJava());
		globals.get("luajava").set("createProxy", new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				// The last argument is the Lua table and every one before it is an interface name,
				// e.g. createProxy("java.lang.Runnable", t) gives narg 2, so n is 1 and the table
				// is argument 2.
				int n = args.narg() - 1;
				if (n <= 0)
					throw new LuaError("no interfaces");
				LuaTable lobj = args.checktable(n + 1);
				Class<?>[] ifaces = new Class<?>[n];
				try {
					for (int i = 0; i < n; i++)
						ifaces[i] = classForName(args.checkjstring(i + 1));
				} catch (ClassNotFoundException e) {
					throw new LuaError(e);
				}
				Object proxy = Proxy.newProxyInstance(LuaJavaAPI.class.getClassLoader(), ifaces,
						new LuaInvocationHandler(new LuaObject(L, lobj)));
				return CoerceJavaToLua.coerce(proxy);
			}
		});
		for (Map.Entry<String, Class<?>> e : plugins.entrySet())
			globals.set(e.getKey(), CoerceJavaToLua.coerce(e.getValue()));
	}

	static Class<?> classForName(String name) throws ClassNotFoundException {
		return Class.forName(name, true, LuaJavaAPI.class.getClassLoader());
	}

	/** 用应用的类加载器找类 */
	public static class LuaJava extends LuajavaLib {
		@Override
		protected Class classForName(String name) throws ClassNotFoundException {
			return LuaJavaAPI.classForName(name);
		}
	}
}
