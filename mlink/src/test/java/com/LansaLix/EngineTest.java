/*
 * Starts the app through MlinkStart up to the first page that Lua pushes, then checks four things:
 * that page, Lua's print output, a plugin callback round trip and the back key's route into Lua.
 * startEngine runs before every test and clears the page stack first. Assertions read the PrintLua
 * log gathered by MlinkStart.luaLog and mostly look at its tail, so each one checks the latest
 * thing the scripts printed.
 */
package com.LansaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.core.MYLinkTemplate;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    /**
     * The MYLinkTemplate activity built for the first page pushed by Lua; tests read its rootView
     * and seq.
     */
    private MYLinkTemplate page;

    @Before
    public void startEngine() throws Exception {
        page = MlinkStart.startToFirstPage();
    }

    private String luaLog() {
        return MlinkStart.luaLog();
    }

    @Test
    public void firstPageIsDrawnByApplicationLua() throws Exception {
        assertTrue(page.rootView.getChildAt(page.rootView.getChildCount() - 1) instanceof MYViewGroup); // the title bar
        // print joins its arguments with two spaces, so the page line reads "page", the page's seq
        // and the title, each separated by two spaces.
        assertTrue(luaLog().contains("page  " + page.seq + "  首页"));

        // a second layout of the loading screen before it is gone starts the application once only
        Application app = RuntimeEnvironment.getApplication();
        // This second LoadActivity is separate from the one startToFirstPage ran. runUntil waits
        // until it finishes before its content view is laid out again.
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, new Intent(app, LoadActivity.class)).setup().visible().get();
        MlinkStart.runUntil(load::isFinishing);
        ((ViewGroup) load.findViewById(android.R.id.content)).getChildAt(0).requestLayout();
        // About a second of app time lets any start caused by the extra layout reach the
        // started-activity queue before counting.
        MlinkStart.run(1);
        int pushed = 0;
        // Drains every queued start and counts only MYLinkTemplate pushes, so other activities
        // started on the way do not affect the count.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
            if (MYLinkTemplate.class.getName().equals(i.getComponent().getClassName())) pushed++;
        }
        assertEquals(1, pushed);
    }

    @Test
    public void luaPrintReachesTheLog() {
        // Arguments are joined with two spaces and nil prints as "nil": ('hello', 2, nil) becomes
        // "hello  2  nil\n".
        BaseActivityCore.getInstance().doLuaString("print('hello', 2, nil)");
        assertTrue(luaLog(), luaLog().endsWith("hello  2  nil\n"));
    }

    @Test
    public void pluginCallbackReachesLuaWithTheJavaValues() throws Exception {
        // Port 0 lets the system pick a free port; it is read back through getAddress when
        // building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("got " + exchange.getRequestMethod()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            // getIt creates MYHttp for the URL and registers a Lua table whose onCallBack prints
            // the values Java passes. It then requests with an empty message and 5 as the timeout
            // in seconds.
            BaseActivityCore.getInstance().doLuaString("function getIt(activity, url)"
                    + " local http = luajava.newInstance('com.LansaLix.plugins.MLNet.MYHttp', url, activity)"
                    + " MLNative.register(http, {onCallBack = function(self, code, ok, resp) print('http', code, ok, resp) end})"
                    + " http:httpRequest('', 5) end");
            BaseActivityCore.getInstance().callLuaFunction("getIt",
                    new Object[]{page, "http://127.0.0.1:" + server.getAddress().getPort() + "/"});
            MlinkStart.runUntil(() -> luaLog().contains("http"));
            // Code 0, ok true and the body "got GET" show that an empty message is sent as a GET.
            assertTrue(luaLog().endsWith("http  0  true  got GET\n"));
        } finally {
            // Stopping in finally keeps the server from outliving a failed assertion.
            server.stop(0);
        }
    }

    @Test
    public void backKeyReachesLuaAsNavCtrl5AndZeroPopsThePage() {
        BaseActivityCore core = BaseActivityCore.getInstance();
        // The handler prints the code and seq it receives; returning 1 keeps the page open, which
        // isFinishing confirms.
        core.doLuaString("MLNative.registerStatic('NavCtrl', function(code, seq) print('back', code, seq) return 1 end)");
        page.onBackPressed();
        assertTrue(luaLog().endsWith("back  5  " + page.seq + "\n"));
        assertFalse(page.isFinishing());
        // Re-registering replaces the handler; once it returns 0, the next back press finishes the
        // page.
        core.doLuaString("MLNative.registerStatic('NavCtrl', function(code, seq) return 0 end)");
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
