-- 应用: 启动后打开首页, 首页画出标题
local VIEWGROUP = "com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup"
local DRAWCELL = "com.LansaLix.plugins.MLView.MLViewGroup.MYDrawCell"

local MainPage = { title = "首页" }

function MainPage:onCreate(activity, rootView)
	local w = activity.screenWidth
	local h = math.floor(activity.screenHeight / 12)
	local fontH = math.floor(h / 2)
	rootView:groupSetBgColor(0xFFFFFF)

	local label = luajava.newInstance(VIEWGROUP, w, h, activity)
	label:groupSetBgColor(0x1E88E5)
	local cell = luajava.newInstance(DRAWCELL, label)
	label:groupSetDrawCell(cell)
	cell:DrawString(self.title, fontH, math.floor((h - fontH) / 2), 0xFFFFFF, fontH, 2)
	rootView:groupAddChild(label, 1, 0, 0)
	print("page", self.seq, self.title)
end

function Application.onCreate()
	local seq = MLNative.addPage(MainPage)
	luajava.bindClass("com.LansaLix.base.BaseActivityCore"):getInstance():getNavCtrl():push(seq, 0)
end
