/*
 * Exercises the Lua-facing view plugins end to end in the started app. Each test starts the engine
 * at its first page and defines Lua globals for the plugin class names. It then runs Lua chunks
 * through lua, or calls Lua functions through call with the page as the first argument. Results
 * are checked two ways: by the lines the scripts print, read from the end of MlinkStart.luaLog(),
 * and by the pixels of views drawn into bitmaps, which need native graphics mode to hold real
 * colors. Lua globals such as g and box persist between chunks within a test, so later scripts act
 * on views built earlier.
 */
package com.LansaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.core.MYLinkTemplate;
import com.LansaLix.plugins.MLView.MLInputBox.MYInputBox;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Group, canvas, image, animation and input box, driven from Lua in the started app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPluginsTest {

    /**
     * Short Lua globals holding full class names, which the scripts below pass to
     * luajava.newInstance and bindClass.
     */
    static final String LUA_NAMES = "VG = 'com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup'"
            + " DC = 'com.LansaLix.plugins.MLView.MLViewGroup.MYDrawCell'"
            + " IMG = 'com.LansaLix.plugins.MLView.MLImage.MYImage' ";

    private MYLinkTemplate page;

    @Before
    public void startEngine() throws Exception {
        page = MlinkStart.startToFirstPage();
        lua(LUA_NAMES);
    }

    /**
     * Runs the chunk in the engine's shared Lua state, so the functions and globals it defines
     * stay available to later calls.
     */
    static void lua(String script) {
        BaseActivityCore.getInstance().doLuaString(script);
    }

    /**
     * Prepends the page so each Lua function receives it as act; for example, call("images", data)
     * runs images(page, data).
     */
    private void call(String fn, Object... args) {
        Object[] all = new Object[args.length + 1];
        all[0] = page;
        System.arraycopy(args, 0, all, 1, args.length);
        BaseActivityCore.getInstance().callLuaFunction(fn, all);
    }

    /**
     * The bitmap takes the view's current size, so the view must already have a nonzero size or
     * createBitmap throws.
     */
    static Bitmap draw(View v) {
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bm));
        return bm;
    }

    /**
     * Pixels are ARGB ints: the low byte is blue and the next byte is green, and red is not
     * checked, so the antialiased edges of the blue line still pass; 0xFF0000FF passes, while the
     * green background 0xFF00FF00 fails.
     */
    private static boolean blue(int pixel) {
        return (pixel & 0xFF) > 0xB0 && ((pixel >> 8) & 0xFF) < 0x50;
    }

    @Test
    public void groupHostsChildrenAndDrawsItsCells() throws Exception {
        lua("function build(act)"
                + " g = luajava.newInstance(VG, 100, 80, act)"
                + " local c = luajava.newInstance(DC, g) g:groupSetDrawCell(c) g:groupSetBgColor(0x00FF00)"
                + " c:FillRect(10, 10, 30, 20, 0xFF0000, 0, 0, 0)"
                + " c:DrawLine(60, 0, 60, 80, 0x0000FF, 4)"
                + " c:DrawString('Hi', 0, 60, 0, 16, 2)"
                + " c:drawMultiString('a long line that wraps', 0, 40, 40, 30, 0, 10, 0, 2)"
                + " c:DrawImage(nil, 0, 0, 5, 5)"
                + " c:DrawRect(70, 50, 20, 20, 0xFFFF00, 0, 0, 2)"
                + " print('added', act.rootView:groupAddChild(g, 0, 5, 6))" // viewid 0 goes after the canvas
                + " g:setFrame_2(5, 6, -1, 90) print('size', g:getW(), g:getH())"
                + " end");
        // The new group should land at this index, which the script prints as added.
        int before = page.rootView.getChildCount();
        call("build");
        // Polls until the child count grows, so the group exists before it is fetched at index 1.
        MlinkStart.runUntil(() -> page.rootView.getChildCount() > before);
        MYViewGroup g = (MYViewGroup) page.rootView.getChildAt(1);
        // setFrame_2 with width -1 keeps the width at 100 while the height becomes 90, as the size
        // line shows.
        assertTrue(MlinkStart.luaLog(), MlinkStart.luaLog().endsWith("added  " + before + "\nsize  100  90\n"));
        MlinkStart.run(0);
        Bitmap bm = draw(g);
        // This point lies inside the 30 by 20 red rectangle at 10,10; the RGB value 0xFF0000 is
        // drawn fully opaque.
        assertEquals(0xFFFF0000, bm.getPixel(20, 20));
        assertTrue(blue(bm.getPixel(59, 30)) && blue(bm.getPixel(60, 30))); // thick line: 4 px around x = 60
        // Just left of the thick line, which covers about x 58 to 62, the green background shows.
        assertEquals(0xFF00FF00, bm.getPixel(55, 30));
        assertEquals(0xFFFFFF00, bm.getPixel(70, 60)); // after a null image the later cells still draw
        // -16711681 is the signed int form of 0xFF00FFFF, the color checked on the next line.
        lua("g:groupClear() local b = luajava.newInstance(IMG, 2, 2, false) b:getSrc():eraseColor(-16711681) g:groupSetBgImg(b)");
        assertEquals(0xFF00FFFF, draw(g).getPixel(20, 20)); // a background image after a clear

        lua("function change(act) g:groupSetHidden(true) print('hidden', g:getVisibility())"
                + " g:groupSetHidden(false) g:groupSetAlpha(0.5) g:groupSetScale(0.5, 0.5)"
                + " print('scaled', g:getW(), g:getH(), g.x, g.y)"
                + " print('del', act.rootView:groupDelChild(g), act.rootView:groupDelChild(nil)) end");
        call("change");
        // Alpha 0.5 of 255 is 127.5, hence 0x7F with a tolerance of 1.
        assertEquals(0x7F, g.getBackground().getAlpha(), 1);
        // Hidden reads back 8, which is View.GONE; scaling by 0.5 halves 100 by 80 to 50 by 40;
        // deleting the group prints 1 and deleting nil prints -1.
        assertTrue(MlinkStart.luaLog(), MlinkStart.luaLog().endsWith("hidden  8\nscaled  50  40  30  31\ndel  1  -1\n"));
        // The delete removed the group, restoring the child count from before build.
        assertEquals(before, page.rootView.getChildCount());
    }

    @Test
    public void tapAndTouchReachLuaAndLuaDecidesTheTouch() {
        // The callback's return value decides whether a touch is consumed. It reads the global
        // consume at call time, so setting consume before each dispatch chooses that event's
        // result.
        lua("function build(act) g = luajava.newInstance(VG, 100, 80, act) act.rootView:groupAddChild(g, 1, 0, 0)"
                + " MLNative.register(g, {onCallBack = function(self, code, action, x, y)"
                + "  print('ev', code, action, x, y) if code == 1 then return consume end end}) end");
        call("build");
        MYViewGroup g = (MYViewGroup) page.rootView.getChildAt(1);
        // One timestamp serves as both down time and event time for every synthetic event.
        long t = SystemClock.uptimeMillis();
        lua("consume = 1");
        assertTrue(g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        lua("consume = 0");
        assertTrue(!g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 12, 11, 0)));
        String log = MlinkStart.luaLog();
        // A down reports code 1 with action 0 and its coordinates. The up then yields a tap, code
        // 0 with no coordinates, logged before the code 1 entry for the up with action 1.
        assertTrue(log, log.endsWith("ev  1  0  10  10\nev  0  nil  nil  nil\nev  1  1  12  11\n"));
        g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 90, 10, 0));
        g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 90, 10, 0));
        // Only output after the earlier log is checked; moving 80 px between down and up must not
        // produce a tap.
        assertTrue(!MlinkStart.luaLog().substring(log.length()).contains("ev  0")); // a drag is no tap
    }

    @Test
    public void imagesLoadFromTheWorkPathBlankAndBase64AndCompress() throws Exception {
        // Relative image paths in the scripts resolve under the page's work path, so big.png is
        // written there.
        File dir = new File(page.workPath, "res/image");
        dir.mkdirs();
        Bitmap src = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        src.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "big.png"))) {
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the base64 text free of line breaks when it is passed to Lua.
        String data = android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
        lua("function images(act, data)"
                + " local f = luajava.bindClass(IMG):CreateImage('res/image/big.png')"
                + " print('file', f:imgGetWidth(), f:imgGetHeight(), f:getSrc():getPixel(1, 1))"
                + " local b = luajava.newInstance(IMG, 7, 9, false) print('blank', b:imgGetWidth(), b:getSrc():getHeight())"
                + " local d = luajava.newInstance(IMG, data, '') print('data', d:imgGetWidth(), d:imgGetHeight())"
                + " print('compress', luajava.bindClass(IMG):compress('big.png', 16, 16, 'small.jpg'))"
                + " local s = luajava.newInstance(IMG, 'res/image/small.jpg') print('small', s:imgGetWidth(), s:imgGetHeight())"
                + " local m = luajava.newInstance(IMG, 'res/image/none.png') print('missing', m:imgGetWidth(), m:getSrc())"
                + " end");
        call("images", data);
        // 0xFF336699 concatenates as its signed decimal, matching what Lua prints for getPixel.
        // compress fits 64 by 32 into 16 by 16 while keeping the ratio, hence 16 by 8; a missing
        // file gives width -1 and a nil bitmap.
        assertTrue(MlinkStart.luaLog(), MlinkStart.luaLog().endsWith("file  64  32  " + 0xFF336699
                + "\nblank  7  9\ndata  3  5\ncompress  true\nsmall  16  8\nmissing  -1  nil\n"));
    }

    @Test
    public void animationPlaysTheRecordedChangesAndItsEndReachesLua() throws Exception {
        // Changes made after getAnimation are recorded rather than applied, so recorded still
        // prints 0 0; doAnimation plays them over 300, and the end callback then sees code 0 with
        // x 40 and y 30.
        lua("function anim(act) g = luajava.newInstance(VG, 50, 50, act) act.rootView:groupAddChild(g, 1, 0, 0)"
                + " local F = luajava.bindClass('com.LansaLix.plugins.MLView.MLAnim.AnimationFactory')"
                + " local a = F:getAnimation(300, act)"
                + " MLNative.register(a, {onCallBack = function(self, code) print('anim end', code, g.x, g.y) end})"
                + " g:groupSetXY(40, 30) g:groupSetAlpha(0.5) print('recorded', g.x, g.y) F:doAnimation(act) end");
        call("anim");
        // Runs pending work until the end callback has printed.
        MlinkStart.runUntil(() -> MlinkStart.luaLog().contains("anim end"));
        assertTrue(MlinkStart.luaLog(), MlinkStart.luaLog().endsWith("recorded  0  0\nanim end  0  40  30\n"));
    }

    @Test
    public void inputBoxTakesTypedTextWithinItsRulesAndReportsToLua() {
        // Input type 0 is expected to give the number keyboard, and a max length of 4 caps the
        // text; action type 1 together with the IME_ACTION_NEXT below yields the code 2 report.
        lua("function input(act) box = luajava.newInstance('com.LansaLix.plugins.MLView.MLInputBox.MYInputBox', 200, 40, true, act)"
                + " act.rootView:groupAddChildEidt(box, 1, 0, 0)"
                + " box:editSetHint('phone') box:editSetHintColor(0x888888) box:editSetTextColor(0x112233)"
                + " box:editSetAlign(1, 4) box:editSetInputType(0) box:editSetMaxLength(4) box:editSetActionType(1)"
                + " MLNative.register(box, {onCallBack = function(self, code, arg) print('box', code, arg) end})"
                + " box:editSetFocuse() end");
        call("input");
        MYInputBox box = (MYInputBox) page.rootView.getChildAt(1);
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3,
                KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5}) { // a letter on the number keyboard, one digit too many
            // Each key is sent as a down followed by an up, as a hardware keyboard would send it.
            box.et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            box.et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        box.et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_NEXT);
        lua("print('text', box:editGetTxt()) box:editSetPassword(true) box:editSetTxt('x')");
        String log = MlinkStart.luaLog();
        // Each accepted key reports code 1 with the whole text so far, and A and 5 leave no entry.
        // Next reports code 2 with 0, while turning on password mode and setting x each report the
        // text again.
        assertTrue(log, log.endsWith("box  1  1\nbox  1  12\nbox  1  123\nbox  1  1234\nbox  2  0\ntext  1234\nbox  1  1234\nbox  1  x\n"));
        assertEquals("phone", box.et.getHint().toString());
        assertEquals(0xFF112233, box.et.getCurrentTextColor());
        assertEquals(0xFF888888, box.et.getCurrentHintTextColor());
        // editSetAlign(1, 4) is expected to center the text both horizontally and vertically.
        assertEquals(android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.CENTER_VERTICAL, box.et.getGravity());
        assertTrue(box.et.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        lua("box:editSetInputType(6)");
        android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
        box.et.onCreateInputConnection(info);
        // Masking with 0xFFF keeps the class and variation bits and drops the flag bits, so input
        // type 6 is compared as text with the email variation.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                info.inputType & 0xFFF); // the mail keyboard
    }
}
