/*
 * Tests service plugins driven from Lua under Robolectric: sharing and sign-in, location fixes
 * with their address, the local and server city choosers with their search and history, Bluetooth,
 * and chat through a stub IM server. Each test defines a Lua function with doLuaString and runs it
 * with callLuaFunction, passing the first page. Callbacks registered with MLNative.register or
 * registerStatic print their code and values, and the tests compare the tail of that log. Screens
 * the plugins open are built from the next started intent, and local HTTP, socket and Bluetooth
 * stubs stand in for the far side.
 */
package com.LansaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.base.R;
import com.LansaLix.core.MYLinkTemplate;
import com.LansaLix.plugins.MLBluetooth.DeviceListActivity;
import com.LansaLix.plugins.MLRongCloud.ConversationActivity;
import com.LansaLix.plugins.MLUnit.city.City;
import com.LansaLix.plugins.MLUnit.city.CityChoose;
import com.LansaLix.plugins.MLUnit.city.CityChooseNetWork;
import com.LansaLix.plugins.MLUnit.city.SearchDictionary;

import com.mivara.stubs.RongImServer;
import com.mivara.stubs.ScreenPrinter;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ServicePluginsTest {

    /**
     * The engine's first page, passed to each Lua function as its activity.
     */
    private MYLinkTemplate page;
    private Application app;
    private BaseActivityCore core;

    @Before
    public void startEngine() throws Exception {
        page = MlinkStart.startToFirstPage();
        app = RuntimeEnvironment.getApplication();
        core = BaseActivityCore.getInstance();
    }

    private String log() {
        return MlinkStart.luaLog();
    }

    @Test
    public void shareOpensTheChooserAndSignInReportsItsErrorToLua() throws Exception {
        // showShare takes a title, a link, a text and an image path, with the unused slots empty.
        // authorizeQQ is the sign-in whose error must come back as code 3, and act keeps the
        // activity for later scripts.
        core.doLuaString("function share(activity)"
                + " MLNative.registerStatic('MLShare', function(code, r) print('share', code, r) end)"
                + " MYShare:showShare('n', '标题', 'http://127.0.0.1/a', '文字', '', '', '', '', '', activity)"
                + " act = activity MYShare:authorizeQQ(activity) end");
        core.callLuaFunction("share", new Object[]{page});
        // The share opens a chooser, and the send intent sits inside it as EXTRA_INTENT. Its text
        // is the share text, a space and the link.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("文字 http://127.0.0.1/a", send.getStringExtra(Intent.EXTRA_TEXT));
        MlinkStart.runUntil(() -> log().contains("share  3"));
        // Only the error code 3 may appear: a code 1 line anywhere fails the assert.
        assertTrue(log(), log().endsWith("share  3  QQ web sign-in is not available\n") && !log().contains("share  1"));
        // the sign-in's thread is not left waiting
        BooleanSupplier held = () -> Arrays.deepToString(Thread.getAllStackTraces().values().toArray()).contains("MYShare");
        MlinkStart.runUntil(() -> !held.getAsBoolean());
        assertFalse("a sign-in thread is left waiting", held.getAsBoolean());
        // an image of the work folder is shared
        File image = new File(core.workPath, "res/image/logo.png");
        image.getParentFile().mkdirs();
        // The bytes only make the file exist; the share checks its path, not its content.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // A relative image path resolves against the work folder, so the stream extra is the URI
        // of the absolute file.
        core.doLuaString("MYShare:showShare('n', '标题', '', '文字', 'res/image/logo.png', '', '', '', '', act)");
        send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The device's geocoder: it knows one address. */
    @Implements(Geocoder.class)
    public static class OneGeocoder {
        static List<Address> addresses;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Test
    @Config(shadows = OneGeocoder.class)
    public void locationReportsFixesWithTheirAddressUntilStopped() throws Exception {
        // Both location permissions and an enabled GPS provider are needed before the plugin
        // registers for GPS updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "湖北省武汉市洪山区珞喻路1号");
        a.setAdminArea("湖北省");
        a.setLocality("武汉市");
        a.setSubLocality("洪山区");
        a.setThoroughfare("珞喻路");
        a.setSubThoroughfare("1号");
        OneGeocoder.addresses = Collections.singletonList(a);
        core.doLuaString("function locate(activity) loc = luajava.newInstance('com.LansaLix.plugins.MLLocation.MYLocation', activity)"
                + " MLNative.register(loc, {onCallBack = function(self, code, ...) print('fix', code, ...) end})"
                + " loc:startLocation() end");
        core.callLuaFunction("locate", new Object[]{page});
        // A simulated location reaches only listeners already registered, so the fix waits until
        // the plugin's GPS request exists.
        MlinkStart.runUntil(() -> !shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        shadowOf(lm).simulateLocation(fix);
        MlinkStart.runUntil(() -> log().contains("fix"));
        // The line gives code 0, then longitude before latitude (114.25 then 30.5), then the
        // address line, admin area, locality, sub-locality, thoroughfare and sub-thoroughfare.
        assertTrue(log(), log().endsWith("fix  0  114.25  30.5  湖北省武汉市洪山区珞喻路1号  湖北省  武汉市  洪山区  珞喻路  1号\n"));
        assertEquals(log(), log().indexOf("fix"), log().lastIndexOf("fix")); // the fix reaches Lua once
        // Counts the pieces the log splits into at "fix"; a fix delivered after the stop would add
        // one and break the equality below.
        int fixes = log().split("fix").length;
        core.doLuaString("loc:stopLocation()");
        shadowOf(lm).simulateLocation(fix);
        MlinkStart.run(0);
        assertEquals(fixes, log().split("fix").length);
        core.doLuaString("loc:startLocation()"); // the plugin's end stops the updates
        MlinkStart.runUntil(() -> !shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        core.doLuaString("loc:onPluginDestroy()");
        // After onPluginDestroy, no GPS request is left registered.
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /**
     * Three cities whose pinyin sorts as beijing, shanghai, wuhan. Two are hot: isHot is "1" for
     * 北京 and 上海.
     */
    private static final String CITIES = "[{\"name\":\"武汉\",\"pid\":\"3\",\"pinyi\":\"wuhan\",\"isHot\":\"0\"},"
            + "{\"name\":\"北京\",\"pid\":\"1\",\"pinyi\":\"beijing\",\"isHot\":\"1\"},"
            + "{\"name\":\"上海\",\"pid\":\"2\",\"pinyi\":\"shanghai\",\"isHot\":\"1\"}]";

    @Test
    public void cityListChoosesTheLocatedCityAndSearchFindsOneByName() throws Exception {
        // openCityList gets the located city, the city for row 1 and the city list as JSON. The
        // choice comes back through the static MLCityList callback as code 1 with the city's JSON.
        core.doLuaString("function cities(activity, json)"
                + " MLNative.registerStatic('MLCityList', function(code, c) print('city', code, c) end)"
                + " MYCity:openCityList('北京', '上海', json, activity) end");
        core.callLuaFunction("cities", new Object[]{page, CITIES});
        CityChoose choose = Robolectric.buildActivity(CityChoose.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        assertEquals("当前城市 - 北京", ((TextView) choose.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) choose.findViewById(R.id.list_view);
        // The count is the four fixed rows plus one per city. The letter rows follow in pinyin
        // order, so 武汉 lands at row 6.
        assertEquals(7, list.getAdapter().getCount()); // search, located, recent, hot, then by letter
        ViewGroup hot = (ViewGroup) list.getAdapter().getView(3, null, list);
        // The hot grid holds the two cities whose isHot is "1".
        assertEquals(2, ((GridView) hot.findViewById(R.id.history_gv)).getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(6, null, list).findViewById(R.id.name);
        assertEquals("武汉", row.getText().toString());
        list.performItemClick(null, 2, 2); // the titles of the recent and hot rows choose nothing
        list.performItemClick(null, 3, 3);
        assertTrue(log(), !log().contains("city  ") && !choose.isFinishing());
        // Row 1 chooses the city given as the second argument. That ends the screen and sends the
        // city's JSON to Lua.
        list.performItemClick(null, 1, 1);
        assertTrue(log(), log().endsWith("city  1  {\"name\":\"上海\",\"pid\":\"2\",\"pinyi\":\"shanghai\",\"isHot\":\"1\"}\n"));
        assertTrue(choose.isFinishing());

        core.callLuaFunction("cities", new Object[]{page, CITIES});
        choose = Robolectric.buildActivity(CityChoose.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((ListView) choose.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        SearchDictionary search = Robolectric.buildActivity(SearchDictionary.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("武");
        ListView found = (ListView) search.findViewById(R.id.lv_history_show);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertTrue(log(), log().endsWith("city  1  {\"name\":\"武汉\",\"pid\":\"3\",\"pinyi\":\"wuhan\",\"isHot\":\"0\"}\n"));
        core.callLuaFunction("cities", new Object[]{page, CITIES});
        choose = Robolectric.buildActivity(CityChoose.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((ListView) choose.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        search = Robolectric.buildActivity(SearchDictionary.class, shadowOf(app).getNextStartedActivity()).setup().get();
        found = (ListView) search.findViewById(R.id.lv_history_show);
        String history = "";
        // Each history row is a map whose "search" entry is a city name. The names are joined so
        // the assert can show the whole history when it fails.
        for (int i = 0; i < found.getAdapter().getCount(); i++) history += ((Map<?, ?>) found.getAdapter().getItem(i)).get("search") + " ";
        // Both earlier choices, the row 1 pick and the search pick, are in the history.
        assertTrue(history, history.contains("武汉") && history.contains("上海"));
        search.findViewById(R.id.tv_history_clear).performClick(); // after a clear the next choice is the only one kept
        ((EditText) search.findViewById(R.id.etSearch)).setText("北");
        // The history was cleared just before, so after this choice the next search screen lists
        // 北京 alone.
        found.performItemClick(null, 0, 0);
        core.callLuaFunction("cities", new Object[]{page, CITIES});
        choose = Robolectric.buildActivity(CityChoose.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((ListView) choose.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        search = Robolectric.buildActivity(SearchDictionary.class, shadowOf(app).getNextStartedActivity()).setup().get();
        found = (ListView) search.findViewById(R.id.lv_history_show);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("北京", ((Map<?, ?>) found.getAdapter().getItem(0)).get("search"));
    }

    /** Lua opens the server-list city screen on url; returns it once the server's answer is in. */
    private CityChooseNetWork openNetCities(String url) throws InterruptedException {
        core.callLuaFunction("netCities", new Object[]{page, url});
        CityChooseNetWork choose = Robolectric.buildActivity(CityChooseNetWork.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        // Waits until the latest dialog is no longer showing before the list is read.
        MlinkStart.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return choose;
    }

    @Test
    public void serverCityListShowsTheCitiesByLetterSendsTheChosenOneAndShowsNoneWhenRefused() throws Exception {
        // Port 0 binds a free port; the base URL reads the port back from the server's address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> { // the API answers getCity with the cities; /closed refuses
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            // The request is multipart form data. It counts as getCity only when a part named opt
            // has getCity as its value after the blank line that ends its headers; (?s) lets .*
            // cross line breaks.
            boolean ok = body.matches("(?s).*name=\"opt\".*?\r\n\r\ngetCity\r\n.*") && !ex.getRequestURI().getPath().equals("/closed");
            byte[] reply = (ok ? "{\"success\":\"true\",\"data\":" + CITIES + "}" : "{\"success\":\"false\",\"data\":[]}").getBytes("UTF-8");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Here the second argument is empty and the third, 上海, is the city shown in row 1.
        core.doLuaString("function netCities(activity, url)"
                + " MLNative.registerStatic('MLCityList', function(code, c) print('city', code, c) end)"
                + " MYCity:openCityChoose(url, '', '上海', activity) end");
        try {
            CityChooseNetWork choose = openNetCities(base + "/api");
            ListView list = (ListView) choose.findViewById(R.id.list_view);
            assertEquals(7, list.getAdapter().getCount()); // search, located, recent, hot, then by letter
            assertEquals("上海", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.lng_city)).getText().toString());
            assertEquals(2, ((GridView) list.getAdapter().getView(3, null, list).findViewById(R.id.history_gv)).getAdapter().getCount());
            View letters = choose.findViewById(R.id.MyLetterListView01);
            // Taking the letter bar as 28 equal slots, a touch at 23.5/28 of its height lands in
            // the middle of slot 23, counted from zero.
            letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 23.5f / 28, 0)); // W
            MlinkStart.run(0);
            // The touch selects row 6, the first city under that letter, and the overlay shows the
            // letter.
            assertEquals(6, list.getSelectedItemPosition());
            TextView overlay = ReflectionHelpers.getField(choose, "overlay");
            assertEquals("W " + View.VISIBLE, overlay.getText() + " " + overlay.getVisibility());
            assertEquals("武汉", ((TextView) list.getAdapter().getView(6, null, list).findViewById(R.id.name)).getText().toString());
            list.performItemClick(null, 2, 2); // the titles of the recent and hot rows choose nothing
            list.performItemClick(null, 3, 3);
            assertTrue(log(), !log().contains("city  ") && !choose.isFinishing());
            list.performItemClick(null, 6, 6);
            assertTrue(log(), log().endsWith("city  1  {\"name\":\"武汉\",\"pid\":\"3\",\"pinyi\":\"wuhan\",\"isHot\":\"0\"}\n"));

            // Reopening the screen makes a new request; its recent grid, row 2, now starts with
            // the city chosen just before.
            ListView again = (ListView) openNetCities(base + "/api").findViewById(R.id.list_view);
            GridView recent = (GridView) again.getAdapter().getView(2, null, again).findViewById(R.id.history_gv);
            assertEquals("武汉", ((City) recent.getAdapter().getItem(0)).getName());
            again.performItemClick(null, 1, 1);
            assertTrue(log(), log().endsWith("city  1  {\"name\":\"上海\",\"pid\":\"2\",\"pinyi\":\"shanghai\",\"isHot\":\"1\"}\n"));

            ((ListView) openNetCities(base + "/api").findViewById(R.id.list_view)).performItemClick(null, 0, 0);
            SearchDictionary search = Robolectric.buildActivity(SearchDictionary.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ((EditText) search.findViewById(R.id.etSearch)).setText("北");
            ((ListView) search.findViewById(R.id.lv_history_show)).performItemClick(null, 0, 0);
            assertTrue(log(), log().endsWith("city  1  {\"name\":\"北京\",\"pid\":\"1\",\"pinyi\":\"beijing\",\"isHot\":\"1\"}\n"));

            // With success false, the screen sets no adapter on its list.
            assertEquals(null, ((ListView) openNetCities(base + "/closed").findViewById(R.id.list_view)).getAdapter());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void bluetoothTurnsOnConnectsToThePickedDeviceSendsReceivesAndDisconnects() throws Exception {
        // The adapter starts disabled so the plugin must ask to enable it. The bonded device
        // "Peer" is the one the device list offers.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        BluetoothDevice peer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(peer).setName("Peer");
        shadowOf(peer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(peer));
        core.doLuaString("function blue(activity) bt = luajava.newInstance('com.LansaLix.plugins.MLBluetooth.MYBluetooth', activity)"
                + " MLNative.register(bt, {onCallBack = function(self, code, v)"
                + " if code == 2 and type(v) ~= 'string' then v = v:getByteInRangeLua(0, 3) end print('bt', code, v) end})"
                + " bt:blueSendMessage('hi') bt:bluedDisConnect() bt:blueConnect() end"); // sending or leaving before any link
        // The toast comes from the send made before any link, and blueConnect on the disabled
        // adapter then asks for enabling.
        core.callLuaFunction("blue", new Object[]{page});
        assertEquals("没有连接设备", ShadowToast.getTextOfLatestToast());

        ShadowActivity.IntentForResult enable = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        shadowOf(adapter).setEnabled(true);
        // Enabling and returning RESULT_OK makes the plugin open the device list for a result.
        shadowOf(page).receiveResult(enable.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
        ListView list = (ListView) ((ViewGroup) devices.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        // Returning the list's result intent starts the connection; its progress is reported as
        // code 0 states, with code 1 carrying the device name.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
        MlinkStart.runUntil(() -> log().contains("bt  0  3"));
        assertTrue(log(), log().contains("bt  0  2\n") && log().contains("bt  1  Peer\n"));

        // the peer's end of the link: the socket of the plugin's ChatService (the plugin is the page's result listener)
        Object plugin = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mOnActivityResultListener"), "this$0");
        BluetoothSocket socket = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(plugin, "mChatService"), "mThreadTalk"), "mSocket");
        // 'hi' is sent as the bytes 0x68 0x69, followed by the data bytes 1, 2 and 255; the last
        // prints as -1 because Java bytes are signed.
        core.doLuaString("bt:blueSendMessage('hi') bt:blueSendData(luajava.newInstance('com.LansaLix.plugins.MLData.MYData', '1,2,255'))");
        InputStream sent = shadowOf(socket).getOutputStreamSink();
        byte[] got = new byte[5];
        // A read may return fewer bytes than asked for, so it loops until all five have arrived.
        for (int n = 0; n < 5; ) n += sent.read(got, n, 5 - n);
        assertEquals("68 69 1 2 -1", String.format("%x %x %d %d %d", got[0], got[1], got[2], got[3], got[4]));

        ExecutorService peerSide = Executors.newSingleThreadExecutor(); // the peer's thread; the link drops when it ends
        // get() waits until the peer's write is done. In the default mode, data arrives in Lua as
        // a string, "pong".
        peerSide.submit(() -> { shadowOf(socket).getInputStreamFeeder().write("pong".getBytes()); return null; }).get();
        MlinkStart.runUntil(() -> log().contains("bt  2"));
        // After the receive type is set to 1, data comes as an object. The Lua callback turns its
        // bytes 0 to 3 into text, so 7, 8, 200 show as "7,8,200,", with 200 unsigned.
        core.doLuaString("bt:bluedSetRevcType(1)");
        peerSide.submit(() -> { shadowOf(socket).getInputStreamFeeder().write(new byte[]{7, 8, (byte) 200}); return null; }).get();
        MlinkStart.runUntil(() -> log().contains("bt  2  7"));
        assertTrue(log(), log().contains("bt  2  pong\nbt  2  7,8,200,\n"));

        // listening anew while linked: the peer comes in again, and the old link's end reports no loss over the new one
        Object service = ReflectionHelpers.getField(plugin, "mChatService");
        // The current talk thread is kept so the test can wait for it after the peer's old thread
        // ends.
        Thread oldTalk = ReflectionHelpers.getField(service, "mThreadTalk");
        core.doLuaString("bt:listenTheComing()");
        BluetoothSocket socket2 = shadowOf((BluetoothServerSocket) ReflectionHelpers.getField(
                ReflectionHelpers.getField(service, "mThreadAccept"), "mServerSocket")).deviceConnected(peer);
        MlinkStart.runUntil(() -> log().endsWith("bt  0  3\n"));
        peerSide.shutdown();
        // Waits up to 15 seconds for the old talk thread to finish, so any report it makes is in
        // the log before the tail is checked.
        oldTalk.join(15000);
        MlinkStart.run(0);
        assertTrue(log(), log().endsWith("bt  2  7,8,200,\nbt  0  1\nbt  1  Peer\nbt  0  3\n"));
        ExecutorService peerSide2 = Executors.newSingleThreadExecutor();
        // A single byte 9 on the new link shows as "9," in receive type 1.
        peerSide2.submit(() -> { shadowOf(socket2).getInputStreamFeeder().write(9); return null; }).get();
        MlinkStart.runUntil(() -> log().contains("bt  2  9,"));
        core.doLuaString("bt:bluedDisConnect()");
        peerSide2.shutdown();
        // A disconnect asked for from Lua reports code 0 with state 6.
        MlinkStart.runUntil(() -> log().endsWith("bt  0  6\n"));
        assertTrue(log(), log().endsWith("bt  0  6\n"));

        ShadowBluetoothAdapter.setIsBluetoothSupported(false); // a device without Bluetooth
        // On a device without Bluetooth, onStart, listenTheComing and blueConnect must all return,
        // so that the print that follows is reached.
        core.doLuaString("function none(activity) local b = luajava.newInstance('com.LansaLix.plugins.MLBluetooth.MYBluetooth', activity)"
                + " b:onStart() b:listenTheComing() b:blueConnect() print('bt', 'none') end");
        core.callLuaFunction("none", new Object[]{page});
        assertTrue(log(), log().endsWith("bt  none\n"));
    }

    @Test
    public void rongCloudConnectsChatsOnItsScreenAndHandsGroupMessagesToLua() throws Exception {
        RongImServer server = new RongImServer(0);
        // The second colon-separated field of the stub's token is its port; the peer connects
        // there directly.
        try (Socket peer = new Socket("127.0.0.1", Integer.parseInt(server.token("").split(":")[1]))) {
            PrintWriter toServer = new PrintWriter(new OutputStreamWriter(peer.getOutputStream(), "UTF-8"), true);
            BufferedReader fromServer = new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));
            toServer.println("{\"op\":\"auth\",\"user\":\"peer\"}");
            // The peer logs in as "peer" and reads the server's one-line reply before Lua
            // connects.
            fromServer.readLine();
            core.doLuaString("function rc(activity, token)"
                    + " MLNative.registerStatic('MLRongCloud', function(code, ...) print('rc', code, ...) end)"
                    + " act = activity MYRongCloud:connect(token, activity) end");
            core.callLuaFunction("rc", new Object[]{page, server.token("u1")});
            // Code 2 follows a connect with a token the server takes, and the messages below are
            // sent only after it.
            MlinkStart.runUntil(() -> log().contains("rc  2"));
            toServer.println("{\"op\":\"send\",\"type\":\"GROUP\",\"target\":\"g1\",\"object\":\"RC:TxtMsg\",\"text\":\"hi\"}");
            MlinkStart.runUntil(() -> log().contains("rc  5"));
            // A group message reaches Lua as code 5 with JSON holding the sender, conversation
            // type, target, object name and text.
            assertTrue(log(), log().endsWith("rc  2\nrc  5  {\"rc\":{\"fId\":\"peer\",\"cType\":\"GROUP\",\"tId\":\"g1\",\"oName\":\"RC:TxtMsg\",\"pushData\":\"hi\"}}\n"));
            toServer.println("{\"op\":\"send\",\"type\":\"GROUP\",\"target\":\"g2\",\"object\":\"RC:TxtMsg\",\"text\":\"say \\\"hi\\\"\\\\\"}");
            MlinkStart.runUntil(() -> log().contains("g2"));
            // Quotes and the backslash in the text are escaped in the JSON handed to Lua.
            assertTrue(log(), log().endsWith("\"pushData\":\"say \\\"hi\\\"\\\\\"}}\n"));
            core.doLuaString("MYRongCloud:getUnreadCount(3, 'g1', act)");
            // Of the two group messages, only the first went to g1, so its unread count is 1.
            assertTrue(log(), log().endsWith("rc  8  1  g1\n"));

            // the conversation screen sends what the user types (an empty input nothing) and shows the reply
            core.doLuaString("MYRongCloud:statRCViewCtrol(act, 'peer', 1, 'Peer')");
            Intent chat = shadowOf(app).getNextStartedActivity();
            assertEquals("rong://com.LansaLix.base/conversation/private?targetId=peer&title=Peer", chat.getDataString());
            Activity screen = Robolectric.buildActivity(ConversationActivity.class, chat).setup().visible().get();
            ViewGroup view = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            ViewGroup bar = (ViewGroup) view.getChildAt(1);
            for (String text : new String[]{"hello", "", "again"}) {
                ((EditText) bar.getChildAt(0)).setText(text);
                bar.getChildAt(1).performClick();
            }
            String sent = "{\"op\":\"msg\",\"type\":\"PRIVATE\",\"target\":\"u1\",\"object\":\"RC:TxtMsg\",\"text\":\"%s\",\"from\":\"u1\"}";
            assertEquals(String.format(sent, "hello"), fromServer.readLine());
            assertEquals(String.format(sent, "again"), fromServer.readLine());
            toServer.println("{\"op\":\"send\",\"type\":\"PRIVATE\",\"target\":\"u1\",\"object\":\"RC:TxtMsg\",\"text\":\"hi u1\"}");
            StringBuilder rows = new StringBuilder();
            // Waits until the message list shows three rows: the two sent and the peer's reply.
            MlinkStart.runUntil(() -> ((ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getChildCount() == 3);
            ScreenPrinter.visibleText(view.getChildAt(0), rows);
            assertEquals("u1: hello\nu1: again\npeer: hi u1\n", rows.toString());
            // a disconnect asked for is no connect error
            core.doLuaString("MYRongCloud:disconnect()");
            // Running the looper once lets any callback from the disconnect arrive; the tail must
            // still be the unread count line.
            MlinkStart.run(1);
            assertTrue(log(), log().endsWith("rc  8  1  g1\n"));
            // a token the server does not take is a connect error
            core.doLuaString("MYRongCloud:connect('expired', act)");
            assertTrue(log(), log().endsWith("rc  3\n"));
        } finally {
            server.stop();
        }
    }
}
