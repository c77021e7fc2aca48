/*
 * Owns one Lua state for the plugin layer. startMLink creates the state, opens its libraries and
 * registers a global print whose text goes to the listener. The call methods forward to functions
 * named in the Lua state and only log when startMLink has not run yet. callback and callbackStatic
 * put an object's hash code or a class name, then a result code, in front of the arguments. close
 * uses the state directly, so it must come after startMLink.
 */
package com.LansaLix.core.luajava;

import com.LansaLix.utils.MLLog;

public class MLinkCore {
	private LuaState luaState = null;
	private MLinkCoreListener mMLinkCoreListener;
	public LuaState getLuaState(){
		return luaState;
	}
	public MLinkCore(MLinkCoreListener mMLinkCoreListener) {
		this.mMLinkCoreListener = mMLinkCoreListener;
	}

	public void startMLink() {
		luaState = LuaStateFactory.newLuaState();
		luaState.openLibs();
		luaState.openBase();
		luaState.openOs();
		luaState.openMath();
		
		
		try {
			new JavaFunction(luaState) {
				@Override
				public int execute() throws LuaException {
					final int n = luaState.getTop();
					final StringBuffer sb = new StringBuffer();

					luaState.getGlobal("tostring");
					// Starts at index 2, so stack slot 1 is skipped; tostring stays on top and a
					// copy of it is pushed for each argument. Example: n=3 prints tostring of
					// slots 2 and 3, joined by two spaces.
					for (int i = 2; i <= n; i++) {
						luaState.pushValue(-1);
						luaState.pushValue(i);
						// Calls the copied tostring with one argument and gets one string back,
						// which is popped after use so the stack stays balanced.
						luaState.call(1, 1);
						final String s = luaState.toString(-1);
						if (i > 2)
							sb.append("  ");
						sb.append(s);
						luaState.pop(1);
					}
					sb.append('\n');

					if (mMLinkCoreListener != null) {
						mMLinkCoreListener.onPrint(sb.toString());
					}

					return 0;
				}

			}.register("print");// 注册全局lua调用函数 名字为print
		} catch (LuaException e1) {
			e1.printStackTrace();
		}

	}

	public void callLuaFunction(String ClassName, Object[] args) {//插件调用lua
		if (luaState != null)
			luaState.callLuaFunction(ClassName ,args);
		else
			MLLog.i("luaState class is not init.");
	}

	public Object callback(Object Clazz, int resultCode, Object[] args) {//请求结果回调lua
		Object[] ob;
		Object object = null;
		if (args == null) {
			ob = new Object[2];
		} else {
			// Arguments go after two leading slots: args of length 3 give a 5-element array with
			// the args at indices 2 to 4.
			ob = new Object[args.length + 2];
			for (int i = 0; i < args.length; i++) {
				ob[i + 2] = args[i];
			}
		}
		// Slot 0 carries the caller object's hash code and slot 1 the result code.
		ob[0] = Clazz.hashCode();
		ob[1] = resultCode;
		if (luaState != null) {
			object = luaState.callLuaFunction("android_enevt_callBack" ,ob);// 调用lua
		} else {
			MLLog.i("luaState class is not init.");
			object = null;
		}
		return object;
	}
	public Object callbackStatic(String ClassName, int resultCode, Object[] args) {//请求结果回调lua
		Object object = null;
		Object[] ob;
		if (args == null)
			args = new Object[0];
		ob = new Object[args.length + 2];
		ob[0] = ClassName;
		ob[1] = resultCode;
		for (int i = 0; i < args.length; i++) {
			ob[i + 2] = args[i];
		}
		if (luaState != null) {
			object = luaState.callLuaFunction("android_enevt_callBackStatic" ,ob);// 调用lua
		} else {
			MLLog.i("luaState class is not init.");
			object = null;
		}
		return object;
	}
	
	public void doLuaString(String script){
		if (luaState != null) {
			luaState.doLuaString(script);
		}else{
			MLLog.i("luaState class is not init.");
		}
	}

	public void close(){
		luaState.close();
	}
}
