/*
 * Robolectric tests that drive the account screens end to end against a stub API server, started
 * fresh on port 8780 before every test. They cover registration, login, password reset, QQ sign-in
 * with phone binding, logout, password change, profile editing, avatar upload, invite codes, and
 * the share, contact and web pages. After the first screen, each test taps a control, takes the
 * intent the app started through PlsStart.nextStarted, and builds the screen from it with open.
 * Asynchronous replies are awaited with tapForToast or PlsStart.runUntil, and results are checked
 * both on screen and by logging in again.
 */
package com.mivara.pls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.mivara.pls.View.BindPhoneActivity;
import com.mivara.pls.View.ChangeActivity;
import com.mivara.pls.View.CountsafeActivity;
import com.mivara.pls.View.ForgotPwdActivity;
import com.mivara.pls.View.InviteCodeActivity;
import com.mivara.pls.View.LoginActivity;
import com.mivara.pls.View.MainActivity;
import com.mivara.pls.View.MeFragment;
import com.mivara.pls.View.MyInfoActivity;
import com.mivara.pls.View.PwdChangeActivity;
import com.mivara.pls.View.RegisitActivity;
import com.mivara.pls.View.ShareActivity;
import com.mivara.pls.View.WebViewActivity;
import com.mivara.stubs.PlsAccountServices;
import com.mivara.stubs.PlsApiServer;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Fresh for each test, on the fixed port that the avatar URL assertion also expects.
     */
    private PlsApiServer server;
    /**
     * Set by meTab. Tests use it to check that logout finishes the main screen, or to pause and
     * restart that screen.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void startServer() throws Exception {
        server = PlsApiServer.start(8780);
        // The static instance is cleared so that no fragment from an earlier test carries over.
        MeFragment.instance = null;
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the QQ profile set by the third-party test, so later tests see no signed-in QQ
        // user.
        UMShareAPI.setSignIn(SHARE_MEDIA.QQ, null);
    }

    /** The next started screen, which must be of the type, set up as the system would. */
    private static <T extends Activity> T open(Class<T> type) {
        Intent next = PlsStart.nextStarted();
        assertNotNull("no screen started, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the started intent passes its extras to the new screen, and setup runs the
        // screen through create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view and waits for a new toast with the text. */
    private static void tapForToast(View view, String toast) throws InterruptedException {
        // The count is taken before the click so that an earlier toast with the same text cannot
        // satisfy the wait.
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        PlsStart.runUntil(() -> ShadowToast.shownToastCount() > shown && toast.equals(ShadowToast.getTextOfLatestToast()));
        // Repeated after the wait so that a wrong or missing toast fails with the text actually
        // shown.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Asks for a code for the phone on the screen and types the one the phone received. */
    private void getAndTypeCode(Activity a, String action, String phone) throws InterruptedException {
        type(a, R.id.phoneEt, phone);
        tapForToast(a.findViewById(R.id.getCodeTv), "验证码发送成功");
        // sentCode reads from the stub server the code it issued for this action and phone, so the
        // test types a valid code.
        type(a, R.id.codeEt, PlsAccountServices.sentCode(server, action, phone));
    }

    /** Asks for a code on a screen of the type, leaves it, and types the phone and the code it received on a new one. */
    private <T extends Activity> T codeFromALeftScreen(Class<T> type, String action, String phone) throws InterruptedException {
        T first = Robolectric.buildActivity(type).setup().get();
        getAndTypeCode(first, action, phone);
        // The first screen is finished before the second is built, so nothing from it reaches the
        // second except the copied field text.
        first.finish();
        T again = Robolectric.buildActivity(type).setup().get();
        type(again, R.id.phoneEt, phone);
        // Copying the code from the left screen's field shows that the server accepts a code
        // whichever screen asked for it.
        type(again, R.id.codeEt, text(first, R.id.codeEt));
        return again;
    }

    /** Logs in and opens the me tab. */
    private MeFragment meTab(String phone, String pwd) throws InterruptedException {
        PlsStart.typeAndLogIn(phone, pwd);
        // MainActivity is built from the intent that the login started, as the system would build
        // it. Index 3, selected below, is the fourth tab, whose fragment is looked up by the tag
        // me.
        main = Robolectric.buildActivity(MainActivity.class, PlsStart.nextStarted()).setup();
        PlsStart.run(1);
        ((BottomNavigationBar) main.get().findViewById(R.id.mBottomNavigationBar)).selectTab(3);
        PlsStart.run(0);
        return (MeFragment) main.get().getSupportFragmentManager().findFragmentByTag("me");
    }

    private static void logsIn(String phone, String pwd, boolean expected) throws InterruptedException {
        // An empty session is stored first so that every check starts with no stored session.
        App.putString("PHPSESSID", "");
        PlsStart.typeAndLogIn(phone, pwd);
        Intent next = PlsStart.nextStarted();
        // Counts as logged in only if the next started screen is MainActivity. The failure message
        // names the phone and password of the failing case.
        assertEquals(phone + "/" + pwd, expected, next != null && next.getComponent().getClassName().equals(MainActivity.class.getName()));
    }

    @Test
    public void registerCreatesAnAccountThatLogsIn() throws Exception {
        // Starts from the register link on the login screen, so the link's target is checked as
        // well.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.registTv).performClick();
        RegisitActivity regist = open(RegisitActivity.class);
        getAndTypeCode(regist, "register", "13700000001");
        type(regist, R.id.pwdEt, "abc123");
        tapForToast(regist.findViewById(R.id.nextBtn), "注册成功");
        // A successful registration closes the screen.
        assertTrue(regist.isFinishing());
        logsIn("13700000001", "abc123", true);
        // the server checks the code: one asked for on a screen since left still registers
        RegisitActivity again = codeFromALeftScreen(RegisitActivity.class, "register", "13700000005");
        type(again, R.id.pwdEt, "abc123");
        tapForToast(again.findViewById(R.id.nextBtn), "注册成功");
        logsIn("13700000005", "abc123", true);
    }

    @Test
    public void registerRefusesBadInputAWrongCodeAndATakenPhone() throws Exception {
        RegisitActivity regist = Robolectric.buildActivity(RegisitActivity.class).setup().get();
        // The phone checks run when a code is requested: first an empty phone, then one that is
        // too short.
        String[][] codeCases = {{"", "请输入手机号"}, {"1370000", "手机号格式不正确"}};
        for (String[] c : codeCases) {
            type(regist, R.id.phoneEt, c[0]);
            tapForToast(regist.findViewById(R.id.getCodeTv), c[1]);
        }
        getAndTypeCode(regist, "register", "13700000002");
        // Each row holds a password, a code and the expected toast. The last row uses a code the
        // server never sent.
        String[][] cases = {{"", "123456", "请输入密码"}, {"12345", "123456", "密码长度为6-16位"},
                {"abc123", "", "请输入验证码"}, {"abc123", "000000x", "验证码不正确"}};
        for (String[] c : cases) {
            type(regist, R.id.pwdEt, c[0]);
            type(regist, R.id.codeEt, c[1]);
            tapForToast(regist.findViewById(R.id.nextBtn), c[2]);
        }
        // a phone that has an account: the server refuses it
        getAndTypeCode(regist, "register", "13800000000");
        type(regist, R.id.pwdEt, "abc123");
        tapForToast(regist.findViewById(R.id.nextBtn), "该手机号已注册");
        // The refused attempts left the earlier phone unregistered, and the existing account still
        // logs in with its own password.
        logsIn("13700000002", "abc123", false);
        logsIn("13800000000", "123456", true);
    }

    @Test
    public void forgotPasswordSetsTheNewOneAndTheOldNoLongerLogsIn() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.forgotPwdTv).performClick();
        ForgotPwdActivity forgot = open(ForgotPwdActivity.class);
        getAndTypeCode(forgot, "forget", "13800000000");
        type(forgot, R.id.pwdEt, "newpass1");
        String code = text(forgot, R.id.codeEt);
        // A leading 1 turns the received code into a wrong one.
        type(forgot, R.id.codeEt, "1" + code);
        tapForToast(forgot.findViewById(R.id.nextBtn), "验证码不正确");
        type(forgot, R.id.codeEt, code);
        tapForToast(forgot.findViewById(R.id.nextBtn), "绑定成功");
        assertTrue(forgot.isFinishing());
        // The old password stops working once the reset succeeds.
        logsIn("13800000000", "123456", false);
        logsIn("13800000000", "newpass1", true);
        // A second reset, using a code requested on a screen that has since been left, also goes
        // through.
        ForgotPwdActivity again = codeFromALeftScreen(ForgotPwdActivity.class, "forget", "13800000000");
        type(again, R.id.pwdEt, "newpass2");
        tapForToast(again.findViewById(R.id.nextBtn), "绑定成功");
        logsIn("13800000000", "newpass2", true);
    }

    @Test
    public void thirdPartyUserWithoutPhoneBindsOneAndThenLogsInStraightAway() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping WeChat here only gives the not-installed toast.
        tapForToast(login.findViewById(R.id.wexinIv), "请先安装微信");
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "qq-openid-1");
        profile.put("gender", "女");
        profile.put("screen_name", "QQ用户");
        profile.put("profile_image_url", "");
        // The QQ profile has an openid but no phone known to the server, so sign-in asks for
        // binding.
        UMShareAPI.setSignIn(SHARE_MEDIA.QQ, profile);
        tapForToast(login.findViewById(R.id.qqIv), "请绑定手机号");
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        getAndTypeCode(bind, "bind", "13700000003");
        String code = text(bind, R.id.codeEt);
        type(bind, R.id.codeEt, "x");
        tapForToast(bind.findViewById(R.id.nextBtn), "验证码不正确");
        type(bind, R.id.codeEt, code);
        tapForToast(bind.findViewById(R.id.nextBtn), "绑定成功");
        // Binding logs in straight away and stores the bound phone, plus the QQ screen name as the
        // nickname.
        assertEquals(MainActivity.class.getName(), PlsStart.nextStarted().getComponent().getClassName());
        assertEquals("13700000003", App.getString("phone"));
        assertEquals("QQ用户", App.getString("nickname"));

        // With the session cleared, a second QQ sign-in with the same openid logs in without
        // binding and gets a new session.
        App.putString("PHPSESSID", "");
        tapForToast(login.findViewById(R.id.qqIv), "登录成功");
        assertEquals(MainActivity.class.getName(), PlsStart.nextStarted().getComponent().getClassName());
        assertEquals("13700000003", App.getString("phone"));
        assertNotEquals("", App.getString("PHPSESSID"));
    }

    @Test
    public void settingsRowOpensAccountSafetyWhoseLogoutClearsTheSessionAndOpensLogin() throws Exception {
        meTab("13800000000", "123456").getView().findViewById(R.id.settingLl).performClick();
        CountsafeActivity safe = open(CountsafeActivity.class);
        safe.findViewById(R.id.cancelAccountBt).performClick();
        assertEquals("", App.getString("PHPSESSID"));
        assertTrue(main.get().isFinishing());
        Intent next = PlsStart.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK starts login in a fresh task, so Back cannot return to the
        // closed screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void passwordChangeRefusesAWrongOldPasswordAndAMismatchedRepeatThenChangesIt() throws Exception {
        meTab("13800000000", "123456").getView().findViewById(R.id.settingLl).performClick();
        open(CountsafeActivity.class).findViewById(R.id.passwordLl).performClick();
        PwdChangeActivity change = open(PwdChangeActivity.class);
        // Each row holds the old password, the new one, the repeat and the expected toast. The
        // mismatch and the wrong old password are both refused before the correct row changes the
        // password.
        String[][] cases = {{"123456", "abcdef", "abcdeg", "您输入的两次密码不相符"},
                {"654321", "abcdef", "abcdef", "原密码错误"}, {"123456", "abcdef", "abcdef", "修改成功"}};
        for (String[] c : cases) {
            type(change, R.id.originPwEt, c[0]);
            type(change, R.id.newPwEt, c[1]);
            type(change, R.id.renewPwEt, c[2]);
            tapForToast(change.findViewById(R.id.changePwBt), c[3]);
        }
        // The screen is closed after the successful change.
        assertTrue(change.isFinishing());
        logsIn("13800000000", "123456", false);
        logsIn("13800000000", "abcdef", true);
    }

    @Test
    public void profileChangesShowOnScreenAndStayOnTheServer() throws Exception {
        meTab("13800000000", "123456").getView().findViewById(R.id.openprofileLl).performClick();
        MyInfoActivity info = open(MyInfoActivity.class);
        assertEquals("小明", text(info, R.id.nikenameTv));
        // Pairs of a row to tap and the text view that should show the saved value, matched by
        // index with values.
        int[][] rows = {{R.id.nameLl, R.id.nikenameTv}, {R.id.schoolLl, R.id.SchoolTv}, {R.id.mailLl, R.id.mailTv},
                {R.id.collegeLl, R.id.collegeTv}, {R.id.phoneLl, R.id.tellphoneTv}};
        String[] values = {"大明", "第二中学", "daming@example.com", "清华大学", "13700000004"};
        for (int i = 0; i < rows.length; i++) {
            info.findViewById(rows[i][0]).performClick();
            // The request intent is peeked before open so that it is available to receiveResult
            // below.
            Intent request = shadowOf(info).peekNextStartedActivityForResult().intent;
            ChangeActivity change = open(ChangeActivity.class);
            type(change, R.id.valueEt, values[i]);
            change.findViewById(R.id.saveBtn).performClick();
            // The ChangeActivity was built separately, so its result is handed back to the profile
            // screen by hand.
            shadowOf(info).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
            // Copied into locals because the lambda below needs effectively final values.
            int view = rows[i][1];
            String value = values[i];
            PlsStart.runUntil(() -> value.equals(text(info, view)));
            assertEquals(value, text(info, view));
        }
        // Option 1 of sex and option 2 of grade, asserted below as 女 and 高三.
        pickOption(info, R.id.sexLl, R.id.optionLv, 1);
        pickOption(info, R.id.gradeLl, R.id.optionLv, 2);
        info.findViewById(R.id.areaLl).performClick();
        // Waits until the latest dialog is the one with the province list before tapping in it.
        PlsStart.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.provinceLv) != null);
        // A row of 0 skips the row tap, so the province and city are picked inside the dialog that
        // is already open.
        pickOption(info, 0, R.id.provinceLv, 1);
        pickOption(info, 0, R.id.cityLv, 0);
        // The area text joins the province name and the city name.
        PlsStart.runUntil(() -> "上海浦东新区".equals(text(info, R.id.areaTv)));
        assertEquals("女", text(info, R.id.sexTv));
        assertEquals("高三", text(info, R.id.gradeTv));
        assertEquals("上海浦东新区", text(info, R.id.areaTv));
        assertEquals("大明", App.getString("nickname"));

        // the server keeps them: a new login stores them again
        App.putString("nickname", "");
        // The nickname was emptied just before, so the value asserted after this login must come
        // from the server. The login name is the edited phone, with the unchanged password.
        logsIn("13700000004", "123456", true);
        String[] keys = {"nickname", "school", "email", "target_college", "sex", "grade", "area", "area2"};
        // The area is stored in two parts: the province under area and the city under area2.
        String[] expected = {"大明", "第二中学", "daming@example.com", "清华大学", "女", "高三", "上海", "浦东新区"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], expected[i], App.getString(keys[i]));
        }
    }

    /** Taps the row (when given), then the option at the position in the latest dialog's list. */
    private static void pickOption(Activity a, int row, int list, int position) throws InterruptedException {
        if (row != 0) {
            a.findViewById(row).performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView options = dialog.findViewById(list);
        // A null view is enough, because the ListView passes the position to its click listener.
        options.performItemClick(null, position, position);
        PlsStart.run(0);
    }

    @Test
    public void avatarIsPickedCroppedCompressedAndUploadedAndShowsHereAndOnTheMeTab() throws Exception {
        MeFragment me = meTab("13800000000", "123456");
        me.getView().findViewById(R.id.openprofileLl).performClick();
        // The main screen is paused and stopped as it would be behind the profile screen. It is
        // restarted later so that the me tab can refresh.
        main.pause().stop();
        MyInfoActivity info = open(MyInfoActivity.class);
        info.findViewById(R.id.faceLl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xcRl).performClick();
        Intent pick = PlsStart.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(info.getCacheDir(), "picked.png");
        // Writes a 1200x900 PNG into the cache directory and returns its file uri as the picked
        // image.
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        PlsStart.runUntil(() -> App.getString("photo").contains("/avatar/"));
        String photo = App.getString("photo");
        // The stored photo must be a URL on the stub server whose file name starts with 1-.
        assertTrue(photo, photo.startsWith("http://127.0.0.1:8780/avatar/1-"));
        // the server holds the cropped and compressed file
        File[] compressed = new File(Environment.getExternalStorageDirectory(), "temp").listFiles((d, n) -> n.startsWith("compress_"));
        assertEquals(1, compressed.length);
        try (InputStream in = new URL(photo).openStream()) {
            assertArrayEquals(Files.readAllBytes(compressed[0].toPath()), in.readAllBytes());
        }
        ImageView face = info.findViewById(R.id.imageView1);
        // Waits for Glide to put the uploaded image into the profile view.
        PlsStart.runUntil(() -> showsLoadedImage(face));
        assertTrue(showsLoadedImage(face));

        info.finish();
        // Resuming the main screen lets the me tab show the new photo too.
        main.restart().start().resume();
        ImageView meFace = me.getView().findViewById(R.id.faceIv);
        PlsStart.runUntil(() -> showsLoadedImage(meFace));
        assertTrue(showsLoadedImage(meFace));
    }

    /** Whether Glide has put an image it loaded into the view (not a placeholder or error picture). */
    private static boolean showsLoadedImage(ImageView view) {
        Drawable d = view.getDrawable();
        // A crossfade wraps the loaded image as the second layer of a TransitionDrawable, so both
        // forms count as loaded.
        return d instanceof GlideDrawable
                || d instanceof TransitionDrawable && ((TransitionDrawable) d).getDrawable(1) instanceof GlideDrawable;
    }

    @Test
    public void inviteCodeShowsTheUsersCodeAndTakesAnotherUsersCodeOnce() throws Exception {
        meTab("13800000000", "123456").getView().findViewById(R.id.codeLl).performClick();
        InviteCodeActivity invite = open(InviteCodeActivity.class);
        PlsStart.runUntil(() -> "P00001".equals(text(invite, R.id.codeTv)));
        assertEquals("P00001", text(invite, R.id.codeTv));
        // The code entry part is visible while this user has not yet entered a code.
        assertEquals(View.VISIBLE, invite.findViewById(R.id.bottomLl).getVisibility());
        // Rows of a code and its expected toast, in order: empty, the user's own code, an unknown
        // code, a valid code of another user, then that same code again after it was accepted.
        String[][] cases = {{"", "请输入邀请码"}, {"P00001", "不能填写自己的邀请码"}, {"P09999", "邀请码不存在"},
                {"P00002", "赶紧邀请你的小伙伴~帮你解锁真题吧!"}, {"P00002", "已经填写过邀请码"}};
        for (String[] c : cases) {
            type(invite, R.id.codeEt, c[0]);
            tapForToast(invite.findViewById(R.id.nextBtn), c[1]);
        }
        InviteCodeActivity again = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        PlsStart.runUntil(() -> "P00001".equals(text(again, R.id.codeTv)));
        // Once a code has been accepted, a new screen hides the entry part.
        assertEquals(View.GONE, again.findViewById(R.id.bottomLl).getVisibility());
    }

    @Test
    public void shareContactAndWebPagesOpenWhereTheCodeOpensThemAndShowWhatItPutsOnThem() throws Exception {
        MeFragment me = meTab("13800000000", "123456");
        me.getView().findViewById(R.id.shareLl).performClick();
        // The share row opens ShareActivity, checked by its title.
        assertEquals("分享一下", text(open(ShareActivity.class), R.id.toolbar_title));
        me.getView().findViewById(R.id.contactLl).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact.isShowing());
        contact.findViewById(R.id.contactOkBtn).performClick();
        assertTrue(!contact.isShowing());

        App.putString("PHPSESSID", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.privacyTv).performClick();
        WebViewActivity privacy = open(WebViewActivity.class);
        assertEquals("隐私政策", text(privacy, R.id.toolbar_title));
        // The privacy link opens the web screen with its title and loads the privacy page URL.
        assertEquals("http://www.edu-portal.example/app/privacy/",
                shadowOf((WebView) privacy.findViewById(R.id.mWebView)).getLastLoadedUrl());
        login.findViewById(R.id.registTv).performClick();
        // The terms link on the register screen opens the same web screen with a different title
        // and URL.
        open(RegisitActivity.class).findViewById(R.id.bwcTv).performClick();
        WebViewActivity terms = open(WebViewActivity.class);
        assertEquals("湃乐思", text(terms, R.id.toolbar_title));
        assertEquals("http://www.app-site.example/terms-of-service",
                shadowOf((WebView) terms.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }
}
