package com.LansaLix.plugins.MLView.MLBrowseImage;

import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLPhotoView.MYPhotoView;
import com.LansaLix.utils.MLLog;

import org.json.JSONArray;
import org.json.JSONException;

/************************************************
 * \brief   全屏图片浏览: 左右翻页, 每页可缩放; 返回键关闭
 ************************************************/
public class MYBrowseImage implements MLPlugin {

	private MLinkBaseActivity mlctx;

	public MYBrowseImage(MLinkBaseActivity ctx) {
		mlctx = ctx;
	}

	/**
	 * 显示图片
	 * @param json 图片地址数组, 如 ["http://...","res/image/a.png"]
	 * @param index 先显示的图片 (从 0 开始)
	 */
	public void browseShow(String json, int index) {
		final String[] paths;
		try {
			JSONArray arr = new JSONArray(json);
			paths = new String[arr.length()];
			for (int i = 0; i < paths.length; i++) {
				paths[i] = arr.getString(i);
			}
		} catch (JSONException e) {
			MLLog.e("browse image json is error!" + e.getMessage());
			return;
		}
		ViewPager pager = new ViewPager(mlctx);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return paths.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				MYPhotoView photo = new MYPhotoView(mlctx.screenWidth, mlctx.screenHeight, mlctx);
				photo.photoSetPath(paths[position], "");
				container.addView(photo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				return photo;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(index);
		Dialog dialog = new Dialog(mlctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(pager);
		dialog.show();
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
