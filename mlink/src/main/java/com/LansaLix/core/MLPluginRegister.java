/*
 * Gathers, in one static array, the classes the framework exposes: native and device helpers, view
 * widgets, networking, SQLite, sockets, push messaging, payment, sharing, and the activities and
 * controller used for screen navigation. Listing them as class literals makes each one a
 * compile-time reference. The class only declares the array, and nothing in it reads the array.
 */
package com.LansaLix.core;

import com.LansaLix.plugins.MLAudio.MYAudio;
import com.LansaLix.plugins.MLBluetooth.MYBluetooth;
import com.LansaLix.plugins.MLCryptor.MYCryptor;
import com.LansaLix.plugins.MLData.MYData;
import com.LansaLix.plugins.MLFile.MYFile;
import com.LansaLix.plugins.MLLocation.MYLocation;
import com.LansaLix.plugins.MLMedia.MYMediaCapture;
import com.LansaLix.plugins.MLMsgPush.MYBaiduPush;
import com.LansaLix.plugins.MLMsgPush.MYMsgPush;
import com.LansaLix.plugins.MLNative.MYNative;
import com.LansaLix.plugins.MLNative.MYTaskAlarm;
import com.LansaLix.plugins.MLNavigation.MYNavigation;
import com.LansaLix.plugins.MLNet.MYDownLoadFile;
import com.LansaLix.plugins.MLNet.MYFormSubmit;
import com.LansaLix.plugins.MLNet.MYHttp;
import com.LansaLix.plugins.MLPay.MYAliPay;
import com.LansaLix.plugins.MLPhotoWaterMark.MYPhotoWaterMark;
import com.LansaLix.plugins.MLQR.MYQRCScan;
import com.LansaLix.plugins.MLRongCloud.MYRongCloud;
import com.LansaLix.plugins.MLShare.MYShare;
import com.LansaLix.plugins.MLSocket.MYSocketTcp;
import com.LansaLix.plugins.MLSocket.MYSocketUdp;
import com.LansaLix.plugins.MLSqlite.MYSqlDB;
import com.LansaLix.plugins.MLSqlite.MYSqlQuery;
import com.LansaLix.plugins.MLTimer.MYTimer;
import com.LansaLix.plugins.MLUnit.MYCity;
import com.LansaLix.plugins.MLView.MLBrowseImage.MYBrowseImage;
import com.LansaLix.plugins.MLView.MLCharts.MYSmoothLineChart;
import com.LansaLix.plugins.MLView.MLImage.MYImage;
import com.LansaLix.plugins.MLView.MLInputBox.MYInputBox;
import com.LansaLix.plugins.MLView.MLLetterSortView.MYLetterSortView;
import com.LansaLix.plugins.MLView.MLListView.MYUIPullListView;
import com.LansaLix.plugins.MLView.MLMapView.MYMapView;
import com.LansaLix.plugins.MLView.MLPDFView.MYPdfView;
import com.LansaLix.plugins.MLView.MLPhotoView.MYPhotoView;
import com.LansaLix.plugins.MLView.MLRefreshView.MYPullToRefreshScrollView;
import com.LansaLix.plugins.MLView.MLScrollPicker.MYScrollPicker;
import com.LansaLix.plugins.MLView.MLScrollView.MYHScrollView;
import com.LansaLix.plugins.MLView.MLScrollView.MYScrollView;
import com.LansaLix.plugins.MLView.MLSliderMenuView.MLSlidingMenuActivity;
import com.LansaLix.plugins.MLView.MLVideoView.MYVideoView;
import com.LansaLix.plugins.MLView.MLViewGroup.MYDrawCell;
import com.LansaLix.plugins.MLView.MLViewGroup.MYView;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;
import com.LansaLix.plugins.MLView.MLViewPager.MYViewPager;
import com.LansaLix.plugins.MLView.MLWebImageView.MYWebImageView;
import com.LansaLix.plugins.MLView.MLWebView.MYWebView;
import com.LansaLix.plugins.MLView.MLinkGroup.MLinkGroupActivity;
import com.LansaLix.utils.MLUtils.MYApp;

/**
 * Holds no instance state; its only member is the static modelRegister array.
 */
public class MLPluginRegister {

	/**
	 * Public, static and not final, so code elsewhere may read it, change its elements or replace
	 * the whole array. Entries keep the order written, from MYNative and MYViewGroup through to
	 * MYSmoothLineChart. MYLinkNavCtrl and MYLinkTemplate live in this package, so they need no
	 * import; the rest come from the plugins and utils packages. Adding a class means adding one
	 * literal here, plus an import if it lives in another package.
	 */
	public static Class<?>[] modelRegister = new Class<?>[] { 
			MYNative.class, 
			MYViewGroup.class,
			MYImage.class, 
			MYDrawCell.class,  
			MYInputBox.class, 
			MYScrollView.class, 
			MYTimer.class, 
			MYWebView.class,
			MYVideoView.class,
		    MYHttp.class,
		    MYDownLoadFile.class,
		    MYBrowseImage.class,
		    MYSqlDB.class,
		    MYSqlQuery.class,
		    MYHScrollView.class,
		    MYAudio.class,
		    MYUIPullListView.class,
		    MYWebImageView.class,
		    MYPhotoView.class,
		    MYLocation.class,
		    MYViewPager.class,
		    MYData.class,
		    MYTaskAlarm.class,
		    MYFile.class,
		    MYView.class,
		    MYPdfView.class,
		    MYHScrollView.class,
		    MYScrollView.class,
		    MYMediaCapture.class,  
			MYQRCScan.class,
			MYNavigation.class,
			MYCryptor.class,
			MYSocketTcp.class,
			MYSocketUdp.class,
			MYBluetooth.class,
			MYApp.class,
			MYMsgPush.class,
			
			MYLinkNavCtrl.class,
			MYLinkTemplate.class,
			MYPhotoWaterMark.class,
			MYShare.class,
			MLinkGroupActivity.class,
			MLSlidingMenuActivity.class,
			MYFormSubmit.class,
			MYMapView.class,
			MYLetterSortView.class,
			MYRongCloud.class,
			MYPullToRefreshScrollView.class,
			MYAliPay.class,
			MYCity.class,
			MYBaiduPush.class,
			
			MYScrollPicker.class,
			MYSmoothLineChart.class
	
	};

}
