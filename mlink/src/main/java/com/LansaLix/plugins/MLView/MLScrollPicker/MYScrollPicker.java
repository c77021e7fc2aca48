package com.LansaLix.plugins.MLView.MLScrollPicker;

import android.widget.AbsoluteLayout;
import android.widget.NumberPicker;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.utils.MLLog;

import org.json.JSONArray;
import org.json.JSONException;

/************************************************
 * \brief   滚轮选择器: 条目为 JSON 字符串数组, 选中项变化时回调 0 {index} (从 0 开始)
 ************************************************/
public class MYScrollPicker extends NumberPicker implements MLPlugin {

	public int mWidth = 0;
	public int mHeight = 0;
	public int mX = 0;
	public int mY = 0;

	public MYScrollPicker(int w, int h, final MLinkBaseActivity ctx) {
		super(ctx);
		mWidth = w;
		mHeight = h;
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				ctx.callback(MYScrollPicker.this, 0, new Object[] { newVal });
			}
		});
	}

	/**
	 * 设置条目, 如 ["北京","上海"]
	 */
	public void pickerSetItems(String json) {
		try {
			JSONArray arr = new JSONArray(json);
			String[] items = new String[arr.length()];
			for (int i = 0; i < items.length; i++) {
				items[i] = arr.getString(i);
			}
			setDisplayedValues(null);
			setMinValue(0);
			setMaxValue(Math.max(0, items.length - 1));
			setDisplayedValues(items.length == 0 ? null : items);
		} catch (JSONException e) {
			MLLog.e("picker json is error!" + e.getMessage());
		}
	}

	public void pickerSetIndex(int index) {
		setValue(index);
	}

	public int pickerGetIndex() {
		return getValue();
	}

	public void setFrame_2(int x, int y, int w, int h) {
		mX = x;
		mY = y;
		mWidth = w;
		mHeight = h;
		setLayoutParams(new AbsoluteLayout.LayoutParams(w, h, x, y));
	}

	@Override
	public int hashcode() {
		return hashCode();
	}

	@Override
	public void onPluginStart() {
	}

	@Override
	public void onPluginPause() {
	}

	@Override
	public void onPluginResume() {
	}

	@Override
	public void onPluginCreate() {
	}

	@Override
	public void onPluginDestroy() {
	}
}
