/*
 * Checks start and login under Robolectric against the local API server on port 8780, which each
 * test starts and stops. The tests cover the splash screen choosing between login and main, the
 * form's local checks, the server refusing a password, and a login that stores the session and
 * nickname. Screens are built directly, and their started intents are read through PlsStart's
 * helpers, whose looper runs give the network real time.
 */
package com.mivara.pls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivara.pls.View.LoginActivity;
import com.mivara.pls.View.MainActivity;
import com.mivara.pls.View.SplashActiviy;
import com.mivara.pls.View.TrainFragment;
import com.mivara.stubs.PlsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    private PlsApiServer server;

    @Before
    public void startServer() throws Exception {
        server = PlsApiServer.start(8780);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Thin wrapper, so the tests read the same as the shell tests.
     */
    private Intent nextStarted() {
        return PlsStart.nextStarted();
    }

    private LoginActivity typeAndLogIn(String phone, String pwd) throws Exception {
        return PlsStart.typeAndLogIn(phone, pwd);
    }

    @Test
    public void splashWithoutSessionOpensLogin() throws Exception {
        // No session is stored at this point in the test, so the splash screen starts the login
        // screen.
        Robolectric.buildActivity(SplashActiviy.class).setup();
        PlsStart.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // left with back before the countdown ends: no screen opens later
        ActivityController<SplashActiviy> left = Robolectric.buildActivity(SplashActiviy.class).setup();
        left.get().onBackPressed();
        // Destroying the screen after back must also cancel its pending start.
        left.pause().stop().destroy();
        // Six seconds of app time, run in 61 steps of 100 ms, before checking that nothing
        // started.
        PlsStart.run(6);
        assertNull(nextStarted());
    }

    @Test
    public void emptyPhoneIsRefusedWithAMessage() throws Exception {
        typeAndLogIn("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // The session stays the empty string because no login reached the server.
        assertEquals("", App.getString("PHPSESSID"));
    }

    @Test
    public void loginChecksPhoneFormatAndPasswordBeforeAsking() throws Exception {
        // A 7-digit phone, an empty password and a 5-character password, each refused with its own
        // toast before any request.
        String[][] cases = {{"1380000", "123456", "手机号格式不正确"}, {"13800000000", "", "请输入密码"},
                {"13800000000", "12345", "密码长度为6-16位"}};
        for (String[] c : cases) {
            typeAndLogIn(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertNull(nextStarted());
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() throws Exception {
        // Correct format, wrong password: only the server can refuse this, and its message may be
        // any non-empty text.
        typeAndLogIn("13800000000", "654321");
        assertNotEquals("", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertEquals("", App.getString("PHPSESSID"));
    }

    @Test
    public void loginStoresSessionAndOpensMainWithFirstTab() throws Exception {
        typeAndLogIn("13800000000", "123456");
        // A successful login stores the session id and the nickname 小明 from the server's answer.
        assertNotEquals("", App.getString("PHPSESSID"));
        assertEquals("小明", App.getValue("nickname"));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("train") instanceof TrainFragment);
    }

    @Test
    public void splashWithSessionShowsFirstAdPosterAndSkipCount() throws Exception {
        // Logging in stores a session. The main intent it started is taken off the list so that it
        // does not linger there.
        typeAndLogIn("13800000000", "123456");
        nextStarted();
        Activity splash = Robolectric.buildActivity(SplashActiviy.class).setup().get();
        PlsStart.runUntil(() -> splash.findViewById(R.id.adRl).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.adRl).getVisibility());
        // The skip label carries the countdown before 跳过, so only its ending is checked.
        assertTrue(((TextView) splash.findViewById(R.id.mTextView)).getText().toString().endsWith("跳过"));
        assertNotNull(((ImageView) splash.findViewById(R.id.adIv)).getDrawable());
    }

    @Test
    public void splashWithSessionTheServerRefusesShowsNoAdAndGoesOnToMain() throws Exception {
        // The server does not know this session id. The splash screen must hide the ad and still
        // go on to the main screen.
        App.putString("PHPSESSID", "unknown-session");
        Activity splash = Robolectric.buildActivity(SplashActiviy.class).setup().get();
        PlsStart.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(View.GONE, splash.findViewById(R.id.adRl).getVisibility());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
