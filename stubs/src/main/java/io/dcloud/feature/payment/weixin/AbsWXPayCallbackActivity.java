// Stand-in for the DCloud WeChat-pay callback (io.dcloud.feature.payment.weixin, not served by Maven): there is
// no WeChat client or pay server here, so no payment is ever confirmed; the screen closes at once.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
