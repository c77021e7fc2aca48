/*
 * Empty subclass that takes all its payment-callback behavior from AbsWXPayCallbackActivity.
 */
package com.mivara.pls.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
