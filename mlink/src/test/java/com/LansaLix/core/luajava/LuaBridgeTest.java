/*
 * Runs the Lua bridge under Robolectric and checks calls in both directions. A core is built with
 * a listener that collects printed text, the methods are initialized, the core is started, and the
 * asset manager is set so that require can load MLink.MLNative. A Lua function then registers a
 * plain Java object with a callback table. The test calls back into Lua by that object and by the
 * name "NavCtrl" and checks both the returned values and the printed line.
 */
package com.LansaLix.core.luajava;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// the bridge alone: scripts from the assets, print, callbacks by hash and by name, Json, plugin classes
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuaBridgeTest {

    @Test
    public void luaFromAssetsCallsBack() {
        final StringBuilder out = new StringBuilder();
        MLinkCore core = new MLinkCore(new MLinkCoreListener() {
            @Override
            public void onPrint(String str) {
                out.append(str);
            }
        });
        LuaJavaAPI.initMethods();
        core.startMLink();
        LuaState.setAssetManager(RuntimeEnvironment.getApplication().getAssets());
        // The search path lists both .luac and .lua patterns, with and without a leading slash, so
        // require can find the module in either form.
        core.doLuaString("package.path='?.luac;?.lua;/?.lua;?.luac;/?.luac;'");
        core.doLuaString("require(\"MLink.MLNative\")");
        core.doLuaString("function reg(o) MLNative.register(o, {onCallBack = function(self, code, ok, s)"
                + " print(code, ok, Json.decode(s).n[2], MYViewGroup ~= nil) return 5 end}) end");

        Object plugin = new Object();
        core.callLuaFunction("reg", new Object[]{plugin});
        // Callback code 0 with arguments true and the JSON text makes the Lua side print the code,
        // the flag, element 2 of n ("二") and whether MYViewGroup is defined. The Lua side then
        // returns 5, which comes back as the Lua number 5.0.
        assertEquals(5.0, core.callback(plugin, 0, new Object[]{true, "{\"n\":[1,\"二\"]}"}));
        // The expected text shows the printed values joined by two spaces and ending with a
        // newline.
        assertEquals("0  true  二  true\n", out.toString());

        core.doLuaString("MLNative.addPage({})");
        // After addPage, a call by name with code 5 and one argument returns 0.0, and the same
        // call with null arguments returns null.
        assertEquals(0.0, core.callbackStatic("NavCtrl", 5, new Object[]{1}));
        assertEquals(null, core.callbackStatic("NavCtrl", 5, null));
    }
}
