/*
 * Drives the scroll-list and pull-list plugins from Lua on the first page and checks the
 * positions, cells and callback codes that reach Lua. Each test defines Lua functions through
 * ViewPluginsTest.lua, calls them with the page and reads the PrintLua output through log. The
 * pull list asks Lua for its row count, template and row data through onCallBack codes 0 to 3. It
 * reports item clicks, check changes, pulls, load-more and deletes through other codes, which
 * LIST_LUA prints. startEngine defines item, so item exists before any test's Lua calls it.
 */
package com.LansaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.core.MYLinkTemplate;
import com.LansaLix.plugins.MLView.MLListView.MYUICellCheckBox;
import com.LansaLix.plugins.MLView.MLListView.MYUICellHSlideView;
import com.LansaLix.plugins.MLView.MLListView.MYUICellRadioBox;
import com.LansaLix.plugins.MLView.MLListView.MYUICellTextView;
import com.LansaLix.plugins.MLView.MLListView.MYUIPullListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scroll lists and the pull list, driven from Lua in the started app. */
@RunWith(RobolectricTestRunner.class)
public class ListPluginsTest {

    /**
     * The first page's activity; lists are added to its rootView and every Lua entry point
     * receives it as the activity.
     */
    private MYLinkTemplate page;

    @Before
    public void startEngine() throws Exception {
        page = MlinkStart.startToFirstPage();
        // item(act, h) builds a 100-wide VG group h high; the scroll-list test uses it for rows of
        // known heights.
        ViewPluginsTest.lua(ViewPluginsTest.LUA_NAMES
                + "function item(act, h) return luajava.newInstance(VG, 100, h, act) end");
    }

    private void call(String fn) {
        BaseActivityCore.getInstance().callLuaFunction(fn, new Object[]{page});
    }

    private static String log() {
        return MlinkStart.luaLog();
    }

    @Test
    public void scrollListsStackTheirItemsAndReflowOnResize() {
        // Heights 30, 40 and 20 put a at 0, c at 30 and b at 50. Shrinking a to 10 moves c to 10
        // and b to 30. In the horizontal list, d (30 wide) and e sit at x 0 and 30; shrinking d to
        // 10 moves e to 10, and removing d brings e to 0.
        ViewPluginsTest.lua("function lists(act)"
                + " local l = luajava.newInstance('com.LansaLix.plugins.MLView.MLScrollView.MYScrollView', 100, 50, act)"
                + " act.rootView:groupAddChildList(l, 1, 0, 0)"
                + " local a, b, c = item(act, 30), item(act, 40), item(act, 20)"
                + " l:listAddChild(a, -1) l:listAddChild(b, -1) l:listAddChild(c, 2)" // c goes between a and b
                + " print('v', a.y, c.y, b.y) a:groupSetWH(100, 10) print('v', a.y, c.y, b.y)"
                + " print('del', l:listDelChildIndex(0), l:listDelChildIndex(1), c.y, b.y)"
                + " local h = luajava.newInstance('com.LansaLix.plugins.MLView.MLScrollView.MYHScrollView', 50, 40, act)"
                + " act.rootView:groupAddChildHList(h, 1, 0, 0)"
                + " local d, e = luajava.newInstance(VG, 30, 40, act), luajava.newInstance(VG, 60, 40, act)"
                + " h:hlistAddChild(d, -1) h:hlistAddChild(e, -1) print('h', d.x, e.x)"
                + " d:groupSetWH(10, 40) print('h', d.x, e.x) h:hlistDelChild(d) print('h', e.x)"
                + " local p = luajava.newInstance('com.LansaLix.plugins.MLView.MLRefreshView.PullableView.PullableMYScrollView', 100, 50, act)"
                + " local f, g = item(act, 25), item(act, 35) p:listAddChild(f, -1) p:listAddChild(g, -1)"
                + " f:groupSetWH(100, 5) print('p', f.y, g.y) end");
        call("lists");
        // After both deletes, c reads y 0 and b reads y 20. In the pull variant, f shrinks from 25
        // to 5, so g moves to 5.
        assertTrue(log(), log().endsWith("v  0  30  50\nv  0  10  30\ndel  false  true  0  20\nh  0  30\nh  0  10\nh  0\np  0  5\n"));
    }

    /**
     * One row template, 'row', with a label, a check box, a radio box and a text view. onCallBack
     * answers code 0 with the global rows, code 1 with 1, code 2 with the template and code 3 with
     * row a's data; row 1 names template 'nope'. Any other code is printed, and the tests assert
     * on those printed lines. Because rows is a global, a test can change the count and call
     * pullListUpdate.
     */
    private static final String LIST_LUA = "PL = 'com.LansaLix.plugins.MLView.MLListView.MYUIPullListView'"
            + " TPL = Json.encode({items = {{id = 'row', height = 60, color = '', focusColor = '', image = '', focusImage = '',"
            + "  separatorHeight = 1, separatorPaddingleft = 0, separatorPaddingRight = 0, separatorColor = 0xCCCCCC, items = {"
            + "  {type = 'UILabel', id = 'name', x = 0, y = 0, width = 150, height = 30, fontColor = 0, fontFocusColor = 0, fontHeight = 14, fontType = 1, align = 1},"
            + "  {type = 'UICheckBox', id = 'chk', x = 160, y = 0, width = 30, height = 30, defaultImage = '', checkedImage = '', status = false},"
            + "  {type = 'UIRadioBox', id = 'rad', x = 200, y = 0, width = 30, height = 30, defaultImage = '', checkedImage = '', status = false},"
            + "  {type = 'UITextView', id = 'note', x = 240, y = 0, width = 10, height = 30, fontColor = 0, fontFocusColor = 0, fontHeight = 14, fontType = 1}}}}})"
            + " function pull(act, delable)"
            + " rows = 3 list = luajava.newInstance(PL, 300, 400, true, true, delable, act)"
            + " MLNative.register(list, {onCallBack = function(self, code, a, b, c)"
            + "  if code == 0 then return rows elseif code == 1 then return 1 elseif code == 2 then return TPL"
            + "  elseif code == 3 then return Json.encode({id = a == 1 and 'nope' or 'row', items = {{text = 'item' .. a}, {status = false}, {status = false}, {text = 'note'}}})"
            + "  else print('list', code, a, b, c) end end})"
            + " list:initAdapter() act.rootView:groupAddChildPullList(list, 1, 0, 0) end";

    private View row(MYUIPullListView list, int position) {
        // getChildAt counts only attached children, header included, so an adapter position is
        // shifted by the header count and by the first visible position.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @Test
    public void pullListAsksLuaForItsCellsAndReportsSelectChecksAndPulls() throws Exception {
        ViewPluginsTest.lua(LIST_LUA);
        BaseActivityCore.getInstance().callLuaFunction("pull", new Object[]{page, false});
        // groupAddChildPullList was called with index 1, so the list is the root view's second
        // child.
        MYUIPullListView list = (MYUIPullListView) page.rootView.getChildAt(1);
        // One looper pass lets the adapter query Lua and lay out its rows.
        MlinkStart.run(0);
        // The adapter count includes header and footer; subtracting both leaves the 3 rows Lua
        // reported.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // a text narrower than one character shows only the ellipsis
        assertEquals("...", find(find(row(list, 0), MYUICellTextView.class), TextView.class).getText().toString());
        // row 1 names a template that does not exist: it is still shown, with the first template's type
        assertTrue(list.performItemClick(row(list, 2), 2 + list.getHeaderViewsCount(), 2));
        MYUICellCheckBox check = find(row(list, 0), MYUICellCheckBox.class);
        ((Button) check.getChildAt(0)).performClick();
        find(row(list, 2), MYUICellRadioBox.class).getChildAt(0).performClick();
        // The item click on row 2 arrives as code 4 with 2 and -1. The check box on row 0 arrives
        // as code 8 with 0, true and its cell id chk. The radio box on row 2 arrives as code 9
        // with 2. The lines appear in click order.
        assertTrue(log(), log().endsWith("list  4  2  -1  nil\nlist  8  0  true  chk\nlist  9  2  nil  nil\n"));

        long t = SystemClock.uptimeMillis(); // pull the list down past its header and let go
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Moves in 40-pixel steps from y 30 to 390, dragging about 380 pixels down inside the
        // 400-high list.
        for (int y = 30; y <= 390; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 390, 0));
        // Code 6 is printed after the released pull.
        MlinkStart.runUntil(() -> log().endsWith("list  6  nil  nil  nil\n"));
        // Setting rows to 5 and calling pullListUpdate makes the list ask Lua for its rows again.
        ViewPluginsTest.lua("rows = 5 list:pullListUpdate()");
        MlinkStart.run(0);
        assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        list.getChildAt(list.getChildCount() - 1).performClick(); // the footer: load more
        MlinkStart.runUntil(() -> log().endsWith("list  7  nil  nil  nil\n"));
        // Checks that code 7 follows code 6 directly, with no other callback printed in between.
        assertTrue(log().endsWith("list  6  nil  nil  nil\nlist  7  nil  nil  nil\n"));
    }

    @Test
    public void swipedRowOffersDeleteAndReportsIt() throws Exception {
        ViewPluginsTest.lua(LIST_LUA);
        // Passing true as delable makes each row an MYUICellHSlideView that carries the delete
        // holder.
        BaseActivityCore.getInstance().callLuaFunction("pull", new Object[]{page, true});
        MYUIPullListView list = (MYUIPullListView) page.rootView.getChildAt(1);
        MlinkStart.run(0);
        MYUICellHSlideView slide = (MYUICellHSlideView) row(list, 0);
        // Clicking the holder of row 0 reports code 5 with the row index 0.
        slide.findViewById(com.LansaLix.base.R.id.holder).performClick();
        assertTrue(log(), log().endsWith("list  5  0  nil  nil\n"));
    }

    /**
     * Depth-first search that checks v itself first and returns the first view of the type, or
     * null if there is none. Chained calls such as find(find(...)) then throw on a missing cell.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
