/*
 * Owns one luaj Globals plus a Java-side value stack that mimics the C Lua API, where positive
 * indexes count from 1 at the current frame's base and negative ones from the top. Values are
 * pushed, read and popped through the stack methods, and pushJavaFunction opens a fresh frame for
 * each call. Scripts run through doLuaString, LdoFile or callLuaFunction, which are synchronized
 * on the state. toLua and toJava convert arguments and results.
 */
package com.LansaLix.core.luajava;

import android.content.res.AssetManager;

import com.LansaLix.utils.MLLog;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.ResourceFinder;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * lua 虚拟机 (luaj)，带 luajava 式的栈：
 * JavaFunction 被调用时 1 号位是函数本身，参数从 2 号位开始。
 */
public class LuaState {
	private static final String TAG = "LuaState";
	private static AssetManager assetManager;
	private static boolean ifDecrypt;

	private Globals globals = new Globals();
	private final ArrayList<LuaValue> stack = new ArrayList<LuaValue>();
	private int base = 0; // 当前帧在栈中的起点

	// 脚本先从文件(工作路径)找，再从 assets 找
	private final ResourceFinder finder = new ResourceFinder() {
		@Override
		public InputStream findResource(String name) {
			File f = new File(name);
			try {
				if (f.isFile())
					return new FileInputStream(f);
				// A leading slash is stripped for the asset lookup, e.g. "/main.lua" opens asset
				// "main.lua"; an IOException, including a missing asset, yields null.
				if (assetManager != null)
					return assetManager.open(name.startsWith("/") ? name.substring(1) : name);
			} catch (IOException e) {
			}
			return null;
		}
	};

	LuaState() {
		// Only loading and compiling are installed here; no library is available until openLibs or
		// the open* methods run.
		LoadState.install(globals);
		LuaC.install(globals);
	}

	public static void setAssetManager(AssetManager am) {
		assetManager = am;
	}

	public static void setIfDecrypt(boolean decrypt) {
		ifDecrypt = decrypt;
	}

	public void openLibs() {
		openBase();
		globals.load(new Bit32Lib());
		globals.load(new TableLib());
		globals.load(new StringLib());
		globals.load(new CoroutineLib());
		openMath();
		globals.load(new JseIoLib());
		openOs();
		LuaJavaAPI.openLib(this, globals);
	}

	public void openBase() {
		globals.load(new JseBaseLib());
		globals.load(new PackageLib());
		// The finder is assigned only here, so loadfile resolves script names through it only
		// after openBase or openLibs.
		globals.finder = finder;
	}

	public void openOs() {
		globals.load(new JseOsLib());
	}

	public void openMath() {
		globals.load(new JseMathLib());
	}

	public synchronized void close() {
		globals = null;
		stack.clear();
	}

	// ---------------- 栈 ----------------

	private int abs(int idx) {
		// E.g. with base 3 and six values on the stack, index 1 maps to slot 3 and index -1 to
		// slot 5.
		return idx < 0 ? stack.size() + idx : base + idx - 1;
	}

	private LuaValue get(int idx) {
		int i = abs(idx);
		// Slots below the frame or past the top, including index 0, read as NONE rather than
		// throwing.
		return i >= base && i < stack.size() ? stack.get(i) : LuaValue.NONE;
	}

	public int getTop() {
		return stack.size() - base;
	}

	public void pop(int n) {
		for (int i = 0; i < n && stack.size() > base; i++)
			stack.remove(stack.size() - 1);
	}

	public void pushValue(int idx) {
		stack.add(get(idx));
	}

	public void getGlobal(String name) {
		stack.add(globals.get(name));
	}

	public void setGlobal(String name) {
		globals.set(name, get(-1));
		pop(1);
	}

	public String toString(int idx) {
		LuaValue v = get(idx);
		return v.isstring() ? v.tojstring() : null;
	}

	public LuaObject getLuaObject(int idx) {
		return new LuaObject(this, get(idx));
	}

	public void pushJavaFunction(final JavaFunction func) throws LuaException {
		stack.add(new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				// The caller's base is saved and the new frame begins at the current top, so
				// nested calls each see only their own slots.
				int oldBase = base;
				base = stack.size();
				stack.add(this);
				for (int i = 1; i <= args.narg(); i++)
					stack.add(args.arg(i));
				try {
					int n = func.execute();
					LuaValue[] ret = new LuaValue[n];
					// Takes the n values on top in order, e.g. n 2 reads index -2 then -1.
					for (int i = 0; i < n; i++)
						ret[i] = get(-n + i);
					return LuaValue.varargsOf(ret);
				} catch (LuaException e) {
					throw new LuaError(e.getMessage());
				} finally {
					// Clears the frame and restores the base even when execute throws, so the
					// caller's frame is intact afterwards.
					while (stack.size() > base)
						stack.remove(stack.size() - 1);
					base = oldBase;
				}
			}
		});
	}

	/** 调用栈上的函数：函数在参数下面，调用后函数和参数出栈，压入 nres 个结果(-1 为全部) */
	public void call(int nargs, int nres) {
		// The function sits just below its nargs arguments; it and they are removed before
		// invoking, so a LuaError from the callee leaves neither on the stack.
		int f = stack.size() - nargs - 1;
		LuaValue[] args = stack.subList(f + 1, stack.size()).toArray(new LuaValue[nargs]);
		LuaValue func = stack.get(f);
		while (stack.size() > f)
			stack.remove(stack.size() - 1);
		Varargs r = func.invoke(args);
		int n = nres < 0 ? r.narg() : nres;
		for (int i = 1; i <= n; i++)
			stack.add(r.arg(i));
	}

	// ---------------- 执行 ----------------

	public synchronized int doLuaString(String script) {
		try {
			globals.load(script).call();
			return 0;
		} catch (LuaError e) {
			MLLog.e(TAG, e.getMessage());
			return 1;
		}
	}

	/** 执行脚本文件，0 为成功，失败时错误信息留在栈顶 */
	public synchronized int LdoFile(String fileName) {
		try {
			globals.loadfile(fileName).call();
			return 0;
		} catch (LuaError e) {
			// String.valueOf turns a null message into "null", so a string is always pushed for
			// the caller to read.
			stack.add(LuaValue.valueOf(String.valueOf(e.getMessage())));
			return 1;
		}
	}

	/** 调用 lua 全局函数，返回第一个结果(数字为 Double)，出错返回 null */
	public synchronized Object callLuaFunction(String name, Object[] args) {
		try {
			LuaValue func = globals.get(name);
			if (!func.isfunction()) {
				MLLog.e(TAG, "lua function not found: " + name);
				return null;
			}
			// A nil result also gives null, so null alone does not tell an error from a nil
			// result.
			return toJava(func.invoke(toLua(args)).arg1());
		} catch (LuaError e) {
			MLLog.e(TAG, e.getMessage());
			return null;
		}
	}

	// ---------------- 类型转换 ----------------

	static LuaValue[] toLua(Object[] args) {
		LuaValue[] v = new LuaValue[args == null ? 0 : args.length];
		for (int i = 0; i < v.length; i++)
			v[i] = CoerceJavaToLua.coerce(args[i]);
		return v;
	}

	static Object toJava(LuaValue v) {
		switch (v.type()) {
		case LuaValue.TNIL:
		case LuaValue.TNONE:
			return null;
		case LuaValue.TBOOLEAN:
			return v.toboolean();
		case LuaValue.TNUMBER:
			// Integers come back as Double too, e.g. 3 becomes 3.0; tables and functions fall to
			// the default and are returned as the LuaValue itself.
			return Double.valueOf(v.todouble());
		case LuaValue.TSTRING:
			return v.tojstring();
		case LuaValue.TUSERDATA:
			return v.touserdata();
		default:
			return v;
		}
	}

	public static Object convertLuaNumber(Double db, Class retType) {
		// Narrows by the primitive conversion, so fractions are truncated and out-of-range values
		// wrap, e.g. 3.7 to int gives 3 and 300.0 to byte gives 44; any other type keeps the
		// Double.
		if (retType == Integer.TYPE || retType == Integer.class)
			return db.intValue();
		if (retType == Long.TYPE || retType == Long.class)
			return db.longValue();
		if (retType == Float.TYPE || retType == Float.class)
			return db.floatValue();
		if (retType == Short.TYPE || retType == Short.class)
			return db.shortValue();
		if (retType == Byte.TYPE || retType == Byte.class)
			return db.byteValue();
		return db;
	}
}
