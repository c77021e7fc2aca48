-- 引擎的 lua 端: java 回调的分发, 页面登记
Json = require("MLink.Native.Json")

MLNative = {}
Application = {}

local objects = {} -- java 对象的 hashCode -> lua 对象(有 onCallBack 方法)
local statics = {} -- 名字 -> 处理函数(code, ...)
local pages = {}   -- seq -> 页面
local lastSeq = 0

-- 把 lua 对象登记在 java 对象(插件)下, java 的 callback 会调用 luaObj:onCallBack(code, ...)
-- javaObj 也可以是插件返回的 hash, 如 AnimationFactory.getAnimation 的返回值
function MLNative.register(javaObj, luaObj)
	objects[type(javaObj) == "number" and javaObj or javaObj:hashCode()] = luaObj
end

function MLNative.unregister(javaObj)
	objects[javaObj:hashCode()] = nil
end

-- 登记 callbackStatic 的处理函数, 如 "MLShare", "MLMediaCapture"
function MLNative.registerStatic(name, handler)
	statics[name] = handler
end

-- 登记页面, 返回 seq, 用于 NavCtrl 的 push
-- 页面方法: onCreate(activity, rootView), onResume(), onPause(), onDestroy(), onBack() 返回 0 则出栈
function MLNative.addPage(page)
	lastSeq = lastSeq + 1
	pages[lastSeq] = page
	page.seq = lastSeq
	return lastSeq
end

statics.Application = function(code, ...)
	if code == 1 and Application.onCreate then
		return Application.onCreate(...)
	end
end

statics.NavCtrl = function(code, seq, activity, rootView)
	local page = pages[seq]
	if not page then
		return nil
	end
	if code == 1 then
		page.activity = activity
		page.rootView = rootView
		if page.onCreate then page:onCreate(activity, rootView) end
	elseif code == 2 then
		if page.onResume then page:onResume() end
	elseif code == 3 then
		if page.onPause then page:onPause() end
	elseif code == 4 then
		if page.onDestroy then page:onDestroy() end
		pages[seq] = nil
	elseif code == 5 then
		if page.onBack then return page:onBack() end
		return 0
	end
end

function android_enevt_init()
	MLNative.core = luajava.bindClass("com.LansaLix.base.BaseActivityCore"):getInstance()
end

function android_enevt_callBack(hash, code, ...)
	local obj = objects[hash]
	if obj and obj.onCallBack then
		return obj:onCallBack(code, ...)
	end
end

function android_enevt_callBackStatic(name, code, ...)
	local handler = statics[name]
	if handler then
		return handler(code, ...)
	end
end

function android_enevt_push_msg(text)
	if Application.onPushMsg then
		Application.onPushMsg(text)
	end
end

-- 动画结束
function android_enevt_animation(hash)
	if hash then
		android_enevt_callBack(hash, 0)
	end
end

-- 音频播放完
function android_Music(hash)
	android_enevt_callBack(hash, 0)
end

-- 闹钟提醒确认, 网络变化; 应用可重写
function Application.onTaskAlarm(taskId)
	print("onTaskAlarm", taskId)
end

function Application.onNetworkChange(netType)
	print("onNetworkChange", netType)
end
