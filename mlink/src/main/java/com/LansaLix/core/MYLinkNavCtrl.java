/*
 * Keeps a stack of framework activities in list, with the last element as the visible top, and
 * opens new screens from that top, or from the application context when the stack is empty. push
 * starts MYLinkTemplate, pushSplitView starts MLinkGroupActivity and pushSliderMenu starts
 * MLSlidingMenuActivity, each carrying the script seq in its intent. None of them adds to the
 * list; it grows only through add. After a push, the previous top's touches are disabled and a
 * right-to-left slide is applied. pop, popOfViewCtrl, delOfViewCtrl and removeAct shrink the
 * stack.
 */
package com.LansaLix.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.LansaLix.base.BaseApplication;
import com.LansaLix.plugins.MLRongCloud.ConversationActivity;
import com.LansaLix.plugins.MLView.MLSliderMenuView.MLSlidingMenuActivity;
import com.LansaLix.plugins.MLView.MLinkGroup.MLinkGroupActivity;
import com.LansaLix.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class MYLinkNavCtrl {
  /**
   * NavCtrl push/popView resultCode
   */
  public static int resultCode_onCreate = 1;
  /**
   * These codes, together with resultCode_onCreate, are what MYLinkTemplate passes to
   * callbackStatic("NavCtrl", ...) to report each lifecycle step and the back key.
   */
  public static int resultCode_onResume = 2;
  public static int resultCode_onPause = 3;
  public static int resultCode_onDestroy = 4;
  public static int resultCode_onPressKeyBack = 5;

  /**
   * NavCtrl push animation types
   */
  public static int animat_no = 0;
  public static int animat_translation = 1;
  /**
   * Activity stack; the last element is the top, and getRecentContext and the pop methods rely on
   * that order.
   */
  public ArrayList<Activity> list = new ArrayList<Activity>();

  public void push(int seq, int PUSH_TYPE) {
    Context at = getRecentContext();
    Intent intent = new Intent(at, MYLinkTemplate.class);
    intent.putExtra("seq", seq);
    // NEW_TASK is always set here because, when the stack is empty, the context is the application
    // context, and Android needs this flag to start an activity from a non-activity context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    at.startActivity(intent);

    if (!isEmpty()) {
    	// The covered top keeps its touches disabled. A ConversationActivity is the exception: it
    	// is skipped rather than cast to MLinkBaseActivity.
    	if(!(at instanceof ConversationActivity)){
    		((MLinkBaseActivity) at).setEnable(false);
    	}
      ((Activity) at).overridePendingTransition(getInFromRightTranslate(), getOutToLeftTranslate());
    }
  }

  public void pushSplitView(int seq, int PUSH_TYPE, int leftWiewWidth, int vcNum) {
    Context at = getRecentContext();
    Intent intent = new Intent(at, MLinkGroupActivity.class);
    intent.putExtra("seq", seq);
    intent.putExtra("leftWiewWidth", leftWiewWidth);
    intent.putExtra("vcNum", vcNum);

    // Unlike push, this sets NEW_TASK only when starting from the application context of an empty
    // stack.
    if (isEmpty()) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    at.startActivity(intent);

    if (!isEmpty()) {
      ((MLinkBaseActivity) at).setEnable(false);
      ((MLinkBaseActivity) at).overridePendingTransition(getInFromRightTranslate(), getOutToLeftTranslate());
    }
  }

  public void pushSliderMenu(int seq, int PUSH_TYPE, boolean leftMenuEnable, int widthOfLeftMenu,
      boolean rightMenuEnable, int widthOfRightMenu, boolean autoResetState) {
    Context at = getRecentContext();

    Intent intent = new Intent();
    intent.setClass(at, MLSlidingMenuActivity.class);
    intent.putExtra("seq", seq);
    intent.putExtra("leftMenuEnable", leftMenuEnable);
    intent.putExtra("widthOfLeftMenu", widthOfLeftMenu);
    intent.putExtra("rightMenuEnable", rightMenuEnable);
    intent.putExtra("widthOfRightMenu", widthOfRightMenu);
    intent.putExtra("autoResetState", autoResetState);

    if (isEmpty()) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    at.startActivity(intent);

    if (!isEmpty()) {
      ((MLinkBaseActivity) at).setEnable(false);
      ((MLinkBaseActivity) at).overridePendingTransition(getInFromRightTranslate(), getOutToLeftTranslate());
    }
  }

  public void pop(int PUSH_TYPE) {
    Context at = getRecentContext();
    if (!isEmpty()) {
      Activity top = (Activity) at;
      // The activity about to be revealed gets its touches consumed, and its onResume turns them
      // back on after 200 ms. A failure here, for example when that activity is not an
      // MLinkBaseActivity, is printed and ignored.
      if (list.size() > 1) {
        try {
        	((MLinkBaseActivity) list.get(list.size() - 2)).setEnable(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // The top is finished and removed before the animation ids are looked up, so those lookups
      // use the new top, or the application context if the stack is now empty.
      top.finish();
      list.remove(list.size() - 1);
      top.overridePendingTransition(getInFromLeftTranslate(), getOutToRightTranslate());
    }
  }

  /**
   * Each animation getter looks up its id by name against the current top context.
   */
  private int getOutToLeftTranslate() {
    return ResourceUtil.getAnimId(getRecentContext(), "mlink_out_to_left_translate");
  }

  private int getInFromLeftTranslate() {
    return ResourceUtil.getAnimId(getRecentContext(), "mlink_in_from_left_translate");
  }

  private int getInFromRightTranslate() {
    return ResourceUtil.getAnimId(getRecentContext(), "mlink_in_from_right_translate");
  }

  private int getOutToRightTranslate() {
    return ResourceUtil.getAnimId(getRecentContext(), "mlink_out_to_right_translate");
  }

  /**
   * Finishes and removes activities from the top down until at is the top; at is expected to be in
   * the list.
   */
  public void popOfViewCtrl(MLinkBaseActivity at, int PUSH_TYPE) {
    if(!isEmpty()){
    Activity top = list.get(list.size() - 1);
    while (at != top) {
      top.finish();
      list.remove(list.size() - 1);
      top = list.get(list.size() - 1);
    }
    }
  }
  

  public void delOfViewCtrl(MLinkBaseActivity at) {
  	if(!isEmpty()){
  		// Matches by identity. Breaking right after list.remove ends the loop before the iterator
  		// could throw ConcurrentModificationException.
  		for(Iterator<Activity> it = list.iterator();it.hasNext();){
  			Activity act = it.next();
  			if(at == act){
  				at.finish();
  				list.remove(act);
  				break;
  			}
  		}
	  
  	}
  }

  public void add(Activity at) {
    list.add(at);
  }

  /**
   * Returns the top of the stack, or BaseApplication.mContext when nothing has been added.
   */
  private Context getRecentContext() {
    Context at;
    if (isEmpty()) {
    	at = BaseApplication.mContext;
    } else
      at = list.get(list.size() - 1);

    return at;
  }

  private boolean isEmpty() {
    return list == null || list.size() == 0;
  }

	/**
	 * Drops the top entry without finishing it, and only when that entry is a
	 * ConversationActivity; the list must not be empty.
	 */
	public void removeAct() {
		Activity mAct = list.get(list.size() - 1);
		if (mAct instanceof ConversationActivity) {
			list.remove(list.size() - 1);
		}
	}

}
