/*
 * Tests, under Robolectric with native graphics, that page types pushed from Lua (the split view
 * and the slider menu) and the pager, PDF, web, video, chart and map view plugins behave as their
 * Lua output and view state show. Each test defines Lua functions, then runs one through call,
 * which always passes the engine's first page as the first argument. Some tests then build the
 * activity the engine asked to start with startNext. Others advance the main looper with
 * MlinkStart.run or runUntil before comparing the tail of the Lua print log. All scripts share the
 * Lua global core that startEngine binds.
 */
package com.LansaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.core.MYLinkTemplate;
import com.LansaLix.plugins.MLView.MLCharts.MYSmoothLineChart;
import com.LansaLix.plugins.MLView.MLMapView.MYMapView;
import com.LansaLix.plugins.MLView.MLSliderMenuView.MLSlidingMenuActivity;
import com.LansaLix.plugins.MLView.MLinkGroup.MLinkGroupActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** Page types pushed from Lua, and the pager, web, video, chart and map views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesTest {

    /**
     * The engine's first page, fresh for each test; views that the scripts add to its rootView sit
     * at child index 1 in the asserts below.
     */
    private MYLinkTemplate page;

    /**
     * Each script in the class relies on the global core bound here; its getNavCtrl call is how
     * the split view and slider menu are pushed.
     */
    @Before
    public void startEngine() throws Exception {
        page = MlinkStart.startToFirstPage();
        ViewPluginsTest.lua(ViewPluginsTest.LUA_NAMES
                + "core = luajava.bindClass('com.LansaLix.base.BaseActivityCore'):getInstance()");
    }

    /**
     * Builds an argument array one longer than args, with the page in front. For example,
     * call("pdf", "doc.pdf") runs the Lua function pdf with the page as its first parameter and
     * "doc.pdf" as its second.
     */
    private void call(String fn, Object... args) {
        Object[] all = new Object[args.length + 1];
        all[0] = page;
        System.arraycopy(args, 0, all, 1, args.length);
        BaseActivityCore.getInstance().callLuaFunction(fn, all);
    }

    /**
     * The asserts show each print call as one line, with its arguments joined by two spaces. For
     * example, print('split', 120) appears as "split  120".
     */
    private static String log() {
        return MlinkStart.luaLog();
    }

    /**
     * Takes the intent of the most recently started activity, checks that it targets type, and
     * drives the activity through create, start and resume with that intent. The assert fails if
     * another activity was started.
     */
    private static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void splitViewReportsNavCtrlWithItsLeftPaneAndBackCloses() throws Exception {
        // The left pane is 120 wide, and its onCreate prints that width. The page's onDestroy line
        // lets a stray destroy show up before the asserted tail.
        ViewPluginsTest.lua("function split(act) local p = {onCreate = function(self, a) print('split', a:getLeftRootView():getW()) end,"
                + " onDestroy = function(self) print('split destroy') end}"
                + " core:getNavCtrl():pushSplitView(MLNative.addPage(p), 0, 120, 1) end");
        // pushSplitView only asks for MLinkGroupActivity, so the test must build that activity
        // itself before the page's onCreate can print.
        call("split");
        MLinkGroupActivity group = startNext(MLinkGroupActivity.class);
        assertTrue(log(), log().endsWith("split  120\n"));
        group.onBackPressed(); // no right page: the back key closes the split view
        assertTrue(group.isFinishing());
    }

    @Test
    @Config(shadows = {TestShadows.ShadowSdkSandboxActivityAuthority.class, TestShadows.ShadowEmbeddedActivity.class})
    public void splitViewRightPagesPushPopAndGoBack() throws Exception {
        // The first page stores its activity in the Lua global group. right(name) builds a page
        // that prints its name with each lifecycle step, and prints the right pane's width at
        // creation.
        ViewPluginsTest.lua("function split(act) core:getNavCtrl():pushSplitView(MLNative.addPage({onCreate = function(self, a) group = a end}), 0, 120, 1) end"
                + " function right(name) return MLNative.addPage({onCreate = function(self, a, r) print(name, 'create', r:getW()) end,"
                + " onResume = function(self) print(name, 'resume') end, onPause = function(self) print(name, 'pause') end,"
                + " onDestroy = function(self) print(name, 'destroy') end}) end");
        call("split");
        MLinkGroupActivity group = startNext(MLinkGroupActivity.class);
        // r1 becomes the root of the right side and r2 is pushed above it. The expected order is
        // r1 created, r1 paused as r2 arrives, then r2 created.
        ViewPluginsTest.lua("group:pushRoot(right('r1'), -1, group) group:push(right('r2'), 1, group)");
        MlinkStart.run(1);
        assertTrue(log(), log().endsWith("r1  create  200\nr1  pause\nr2  create  200\n")); // beside the 120 wide left pane
        // Popping r2 pauses it and resumes r1 before r2 is destroyed, and the assert checks that
        // order.
        ViewPluginsTest.lua("group:pop(1)");
        MlinkStart.run(1);
        assertTrue(log(), log().endsWith("r2  pause\nr1  resume\nr2  destroy\n"));
        group.onBackPressed(); // the root page's back key pops the split view itself
        assertTrue(log(), log().endsWith("r1  pause\nr1  destroy\n"));
        assertTrue(group.isFinishing());
    }

    @Test
    public void sliderMenuShowsItsMenusAndReportsNavCtrl() throws Exception {
        ViewPluginsTest.lua("function slider(act) menu = {onCreate = function(self, a)"
                + "  print('slider', a:getContentRootView():getW(), a:getLeftMenuRootView():getW(), a:getRightMenuRootView():getW())"
                + "  menuAct = a end,"
                + " onBack = function(self) print('slider back') core:getNavCtrl():pop(0) end}"
                + " core:getNavCtrl():pushSliderMenu(MLNative.addPage(menu), 0, true, 200, true, 150, true) end");
        call("slider");
        MLSlidingMenuActivity slider = startNext(MLSlidingMenuActivity.class);
        MlinkStart.run(1);
        assertTrue(log(), log().endsWith("slider  " + page.screenWidth + "  " + page.screenWidth + "  " + page.screenWidth + "\n"));
        View menu = slider.findViewById(com.LansaLix.base.R.id.id_menu);
        View frame = (View) menu.getParent(); // Robolectric draws no frames; drawing the parent moves the smooth scroll
        // The content shows when the scroll equals the left menu's width, 200. The right menu then
        // opens at 200 + 150 = 350, and the left menu at 0.
        assertEquals(200, menu.getScrollX()); // the content shows
        ViewPluginsTest.lua("menuAct:showRightView()");
        // The draw call comes first in the && so that every poll draws a frame before the scroll
        // is checked.
        MlinkStart.runUntil(() -> ViewPluginsTest.draw(frame) != null && menu.getScrollX() == 350);
        assertEquals(350, menu.getScrollX()); // the right menu is open
        ViewPluginsTest.lua("menuAct:showLeftView()");
        MlinkStart.runUntil(() -> ViewPluginsTest.draw(frame) != null && menu.getScrollX() == 0);
        assertEquals(0, menu.getScrollX()); // the left menu is open
        ViewPluginsTest.lua("menuAct:showRightView()");
        MlinkStart.runUntil(() -> ViewPluginsTest.draw(frame) != null && menu.getScrollX() == 350);
        assertEquals(350, menu.getScrollX()); // and the right menu again
        slider.onBackPressed();
        assertTrue(log().endsWith("slider back\n"));
        assertTrue(slider.isFinishing());
    }

    @Test
    public void pagerInsertsAtOneBasedPlacesAndTurnsToAPage() throws Exception {
        // Adds a and c, then inserts b at place 2, so the order is a, b, c; the nil page is
        // ignored, which keeps the count at 3. The callback prints only code 1, the page turn.
        ViewPluginsTest.lua("function pager(act) p = luajava.newInstance('com.LansaLix.plugins.MLView.MLViewPager.MYViewPager', 200, 100, act)"
                + " act.rootView:groupAddChildViewPager(p, 1, 0, 0)"
                + " MLNative.register(p, {onCallBack = function(self, code, i) if code == 1 then print('page', i) end end})"
                + " a, b, c = item(act), item(act), item(act) p:addPage(a) p:addPage(c) p:insertPage(b, 2) p:addPage(nil)"
                + " print('count', p:getAdapter():getCount(), p:listGetCurrentView(2):getChildAt(0) == b) p:setCurPage(3) end"
                + " function item(act) return luajava.newInstance(VG, 200, 100, act) end");
        call("pager");
        // setCurPage(3) is one-based: the callback reports page 3, while the zero-based
        // getCurrentItem printed next gives 2.
        MlinkStart.runUntil(() -> ViewPluginsTest.draw(page.rootView) != null && log().contains("page  3")); // frames drawn while the pager settles
        ViewPluginsTest.lua("print('current', p:getCurrentItem())");
        assertTrue(log(), log().endsWith("count  3  true\npage  3\ncurrent  2\n"));
    }

    @Test
    @Config(shadows = {TestShadows.ShadowPdfRenderer.class, TestShadows.ShadowPdfPage.class})
    public void pdfViewShowsThePagesOfAFileAndReportsThePageTurned() throws Exception {
        // A minimal two-page document whose pages are 200 by 100, the same size as the view.
        String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 200 100] >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
                + "trailer << /Root 1 0 R >>\n%%EOF\n";
        try (FileOutputStream out = new FileOutputStream(new File(page.workPath, "doc.pdf"))) {
            // ISO-8859-1 writes each character of the text as exactly one byte.
            out.write(pdf.getBytes("ISO-8859-1"));
        }
        // A zero-byte file, so the case of an existing but empty file is tested apart from a
        // missing one.
        new FileOutputStream(new File(page.workPath, "empty.pdf")).close();
        // When no file could be opened, the view has no child; Lua's `and` then yields false, so
        // the line shows the name and false instead of the page count.
        ViewPluginsTest.lua("function pdf(act, name) local v = luajava.newInstance('com.LansaLix.plugins.MLView.MLPDFView.MYPdfView', name, 200, 100, act)"
                + " act.rootView:groupAddChildPdfView(v, 1, 0, 0)"
                + " MLNative.register(v, {onCallBack = function(self, code, p) print('pdf', code, p) end})"
                + " print(name, v:getChildCount() > 0 and v:getChildAt(0):getCount()) doc = v end");
        call("pdf", "none.pdf");
        call("pdf", "empty.pdf");
        call("pdf", "doc.pdf");
        assertTrue(log(), log().endsWith("none.pdf  false\nempty.pdf  false\ndoc.pdf  2\n"));
        // Both the missing file and the empty file write the same MLink log message with their
        // path; the regex counts the two of them.
        assertEquals(2, ShadowLog.getLogsForTag("MLink").stream().filter(l -> l.msg.matches("PDFVIEW is not at.*/(none|empty).pdf")).count());
        ViewPluginsTest.lua("doc:getChildAt(0):setSelection(1)");
        // Selecting list index 1 reports callback code 1 with page 2, so the reported page number
        // is one-based.
        MlinkStart.runUntil(() -> log().endsWith("pdf  1  2\n"));
        assertTrue(log(), log().endsWith("pdf  1  2\n"));
        // The path runs from the PDF view at child 1, to its list, to the first page view the list
        // shows.
        Bitmap shown = ViewPluginsTest.draw(((ViewGroup) ((ViewGroup) page.rootView.getChildAt(1)).getChildAt(0)).getChildAt(0));
        assertEquals(0xFFFFFFFF, shown.getPixel(100, 50)); // the second page, rendered
    }

    @Test
    public void webViewLoadsUrlsAndFilesAndItsScriptReachesLua() throws Exception {
        // An empty page under the work folder, for the LoadFile case where the file exists.
        File html = new File(page.workPath, "web/a.html");
        html.getParentFile().mkdirs();
        new FileOutputStream(html).close();
        ViewPluginsTest.lua("function web(act) w = luajava.newInstance('com.LansaLix.plugins.MLView.MLWebView.MYWebView', 200, 100, true, act)"
                + " act.rootView:groupAddChildWeb(w, 1, 0, 0)"
                + " MLNative.register(w, {onCallBack = function(self, code, s) print('web', code, s) end})"
                + " w:LoadUrl('http://127.0.0.1:8080/x') print(w:getUrl()) w:LoadFile('web/a.html') print(w:getUrl())"
                + " w:LoadFile('web/none.html') print(w:getUrl()) end");
        call("web");
        ShadowWebView web = shadowOf((android.webkit.WebView) page.rootView.getChildAt(1));
        ((com.LansaLix.plugins.MLView.MLWebView.MYWebView) web.getJavascriptInterface("Native")).call("ok");
        assertTrue(log(), log().endsWith("http://127.0.0.1:8080/x\nfile://" + page.workPath + "/web/a.html\n"
                + "file:///android_asset/web/none.html\nweb  1  ok\n"));
    }

    @Test
    public void videoPlaysAFileInTheViewAndAUrlInVideoActivity() throws Exception {
        // An empty file is enough: the test checks only the URI handed to the VideoView and the
        // playing flag.
        File mp4 = new File(page.workPath, "v.mp4");
        new FileOutputStream(mp4).close();
        // A relative name passed to videoPlay resolves against the work folder. The Intent built
        // in Lua with a 'url' extra opens VideoActivity, which the asserts below show loading that
        // URL into its web view.
        ViewPluginsTest.lua("function video(act) v = luajava.newInstance('com.LansaLix.plugins.MLView.MLVideoView.MYVideoView', 200, 100, act)"
                + " act.rootView:groupAddChildVedio(v, 1, 0, 0) v:videoPlay('v.mp4') print('playing', v:isPlaying())"
                + " local i = luajava.newInstance('android.content.Intent', act, luajava.bindClass('com.LansaLix.VideoActivity'))"
                + " i:putExtra('url', 'http://127.0.0.1:8080/v.mp4') act:startActivity(i) end");
        call("video");
        assertTrue(log(), log().endsWith("playing  true\n"));
        assertEquals("file://" + page.workPath + "/v.mp4", shadowOf((android.widget.VideoView) page.rootView.getChildAt(1)).getVideoURIString());
        Activity video = startNext(com.LansaLix.VideoActivity.class);
        ShadowWebView web = shadowOf((android.webkit.WebView) video.findViewById(com.LansaLix.base.R.id.wv_video));
        assertEquals("http://127.0.0.1:8080/v.mp4", web.getLastLoadedUrl());
    }

    @Test
    public void chartDrawsItsPointsOnceTheLastIsAdded() throws Exception {
        // Three points are declared and the middle one is given the value 600, far above the value
        // 0 of its neighbours; the name says drawing waits until the third is added.
        ViewPluginsTest.lua("function chart(act) c = luajava.newInstance('com.LansaLix.plugins.MLView.MLCharts.MYSmoothLineChart', 200, 100, act)"
                + " act.rootView:groupAddChildSmoothLineChart(c, 1, 0, 0) c:initPointArray(3)"
                + " c:addPoint(0, 1) c:addPoint(600, 2) c:addPoint(0, 3) end");
        call("chart");
        MlinkStart.run(0);
        MYSmoothLineChart chart = (MYSmoothLineChart) page.rootView.getChildAt(1);
        Bitmap bm = ViewPluginsTest.draw(chart);
        boolean top = false;
        // Scans the top 20 rows at x = 100, the middle of the 200-wide chart. The & 0xFFFFFF mask
        // drops alpha so only the line colour is compared.
        for (int y = 0; y < 20; y++) top |= (bm.getPixel(100, y) & 0xFFFFFF) == 0x0099CC;
        assertTrue(top); // the highest point, at the top of the middle
    }

    @Test
    public void mapShowsMarkersAndAMarkerTapReachesLua() throws Exception {
        // Markers are given as JSON with lat, lon, str as the popup title and tag, which a popup
        // tap returns to Lua as callback code 1.
        ViewPluginsTest.lua("function map(act) m = luajava.newInstance('com.LansaLix.plugins.MLView.MLMapView.MYMapView', 300, 300, act)"
                + " act.rootView:groupAddChildMapView(m, 1, 0, 0)"
                + " MLNative.register(m, {onCallBack = function(self, code, tag) print('map', code, tag) end})"
                + " m:addAnnotation('{infos:[{lat:39.9}]}')" // a point without its place and title is refused
                + " m:addAnnotation('{infos:[{lat:39.9,lon:116.4,str:\"A\",tag:\"a\"},{lat:39.91,lon:116.41,str:\"B\",tag:\"b\"}]}') end");
        call("map");
        MlinkStart.run(0);
        MYMapView map = (MYMapView) page.rootView.getChildAt(1);
        ViewGroup mapView = (ViewGroup) map.getChildAt(0);
        // Child 0 is marker A and child 1 is marker B, in the order of the JSON.
        ImageView second = (ImageView) mapView.getChildAt(1);
        second.performClick();
        // Tapping a marker adds a Button popup to the map view, titled with the marker's str.
        Button popup = ListPluginsTest.find(mapView, Button.class);
        assertEquals("B", popup.getText().toString());
        popup.performClick();
        assertTrue(log(), log().endsWith("map  1  b\n"));
        // A second addAnnotation replaces the earlier markers instead of adding to them, as the
        // child count below shows.
        ViewPluginsTest.lua("m:addAnnotation('{infos:[{lat:39.92,lon:116.42,str:\"C\",tag:\"c\"}]}')");
        MlinkStart.run(0);
        assertEquals(1, mapView.getChildCount()); // the new marker alone
        mapView.getChildAt(0).performClick();
        ListPluginsTest.find(mapView, Button.class).performClick();
        assertTrue(log(), log().endsWith("map  1  c\n"));
    }
}
