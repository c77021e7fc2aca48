/*
 * The pls start runner (not a test; the test command leaves it out): it starts the stand-in API
 * server on this machine, launches the manifest's launcher activity through App under Robolectric,
 * lets the main looper run and, for each screen reached, prints its visible text and writes a PNG
 * to target/screens/.
 */
package com.mivara.pls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mivara.pls.View.LoginActivity;

import com.mivara.stubs.PlsApiServer;
import com.mivara.stubs.ScreenPrinter;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlsStart {

    @Test
    public void start() throws Exception {
        PlsApiServer server = PlsApiServer.start(8780);
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (int screen = 1; next != null && screen <= 4; screen++) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().visible().get();
                run(2);
                ScreenPrinter.print(activity, new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png"));
                next = null;
                for (int i = 0; i < 100 && next == null; i++) {
                    run(0);
                    next = shadowOf(app).getNextStartedActivity();
                }
            }
        } finally {
            server.stop();
        }
    }

    /** The next activity that the app started, taken off the list. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Types phone and password on the login screen, taps the button and waits for a toast or the next screen. */
    static LoginActivity typeAndLogIn(String phone, String pwd) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginId)).setText(phone);
        ((EditText) login.findViewById(R.id.loginPwd)).setText(pwd);
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.nextBtn).performClick();
        runUntil(() -> ShadowToast.shownToastCount() > toasts
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return login;
    }

    /** Lets the main looper run until the condition holds, for at most about 15 s of real time. */
    static void runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            run(0);
        }
    }

    /** Lets the main looper run for about the given seconds of app time, giving the network real time. */
    static void run(int seconds) throws InterruptedException {
        for (int i = 0; i <= seconds * 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
