/*
 * The mlink start runner (not a test; the test command leaves it out): it launches the manifest's
 * launcher activity (cloud.InitActivity) through BaseApplication under Robolectric, lets the engine
 * run LoadActivity and the Lua scripts, and for each screen reached prints its visible text and
 * writes a PNG to target/screens/; what the scripts print (their page titles among it) follows.
 */
package com.LansaLix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.core.MYLinkTemplate;
import com.mivara.stubs.ScreenPrinter;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class MlinkStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; next != null && screen <= 4; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().visible().get();
            run(1);
            ScreenPrinter.print(activity, new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png"));
            next = null;
            for (int i = 0; i < 50 && next == null; i++) {
                run(0);
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PrintLua")) {
            System.out.print("Lua: " + item.msg);
        }
    }

    /** Starts the app as the launcher does and runs the engine to the first page that Lua pushes. */
    static MYLinkTemplate startToFirstPage() throws InterruptedException {
        BaseActivityCore.getInstance().getNavCtrl().list.clear(); // a new process starts with no pages
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(com.LansaLix.cloud.InitActivity.class, next).setup();
        Robolectric.buildActivity(LoadActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible();
        next = null;
        for (int i = 0; i < 750 && (next == null || !MYLinkTemplate.class.getName().equals(next.getComponent().getClassName())); i++) {
            run(0);
            next = shadowOf(app).getNextStartedActivity();
        }
        return Robolectric.buildActivity(MYLinkTemplate.class, next).setup().get();
    }

    /** What the scripts printed so far. */
    static String luaLog() {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PrintLua")) out.append(item.msg);
        return out.toString();
    }

    /** Lets the main looper run until the condition holds, for at most about 15 s of real time. */
    static void runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            run(0);
        }
    }

    /** Lets the main looper run for about the given seconds of app time, giving the engine's threads real time. */
    static void run(int seconds) throws InterruptedException {
        for (int i = 0; i <= seconds * 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
