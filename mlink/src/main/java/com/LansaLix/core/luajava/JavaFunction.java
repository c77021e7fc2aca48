package com.LansaLix.core.luajava;

public abstract class JavaFunction {
	protected LuaState L;

	public JavaFunction(final LuaState L) {
		this.L = L;
	}

	/**
	 * 获取 Lua 栈上的参数
	 * @param idx 索引（从 1 开始）
	 */
	public LuaObject getParam(final int idx) {
		return L.getLuaObject(idx);
	}

	/**
	 * 将 JavaFunction 注册为 Lua 全局函数
	 * @param name 函数名
	 */
	public void register(final String name) throws LuaException {
		synchronized (L) {
			L.pushJavaFunction(this);
			L.setGlobal(name);
		}
	}

	/**
	 * JavaFunction 必须实现此方法，在此获取参数并将结果放进堆栈
	 * @return 在 Lua 堆栈上放的值的个数，即方法返回值的个数
	 */
	public abstract int execute() throws LuaException;
}
