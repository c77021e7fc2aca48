package com.LansaLix.plugins.MLRongCloud;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.LansaLix.base.BaseActivityCore;

import io.rong.imkit.ConversationView;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * The chat screen RongIM opens for MYRongCloud.statRCViewCtrol, titled MYRongCloud.RCtilte: the kit's
 * conversation view for the type and targetId of its rong://…/conversation/<type>?targetId= intent.
 * It stands on the page stack while shown, so pages pushed from it know it is no script page.
 */
public class ConversationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MYRongCloud.RCtilte != null) {
			setTitle(MYRongCloud.RCtilte);
		}
		Uri uri = getIntent().getData();
		setContentView(new ConversationView(this,
				Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US)),
				uri.getQueryParameter("targetId")));
		BaseActivityCore.getInstance().getNavCtrl().add(this);
	}

	@Override
	protected void onDestroy() {
		BaseActivityCore.getInstance().getNavCtrl().removeAct();
		super.onDestroy();
	}
}
