package com.LansaLix.plugins.MLRongCloud;

import android.app.Activity;
import android.os.Bundle;

import com.LansaLix.base.BaseActivityCore;

/**
 * The chat screen RongIM opens for MYRongCloud.statRCViewCtrol, titled MYRongCloud.RCtilte. It
 * stands on the page stack while shown, so pages pushed from it know it is no script page.
 */
public class ConversationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MYRongCloud.RCtilte != null) {
			setTitle(MYRongCloud.RCtilte);
		}
		BaseActivityCore.getInstance().getNavCtrl().add(this);
	}

	@Override
	protected void onDestroy() {
		BaseActivityCore.getInstance().getNavCtrl().removeAct();
		super.onDestroy();
	}
}
