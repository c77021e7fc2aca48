package com.LansaLix.utils;

import android.widget.AbsListView;

public class StopListFling {

	/** Stops a running fling: a zero scroll replaces it. */
	public static void stop(AbsListView list) {
		list.smoothScrollBy(0, 0);
	}
}
