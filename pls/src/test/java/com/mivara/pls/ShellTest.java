/*
 * Drives the logged-in app under Robolectric against the local API server on port 8780. Before
 * each test it clears the fragments' static instances, logs in through PlsStart's login helper and
 * builds the main screen from the intent that login started. Helpers tap a view or a list row, let
 * the main looper run through PlsStart until a condition holds, then check the class of the
 * started intent and build that activity from it. The tests cover the tabs and guide, the update
 * download, class videos, the me tab, collections, messages, search and the pay entry.
 */
package com.mivara.pls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.mivara.pls.View.ChangeActivity;
import com.mivara.pls.View.ClassFragment;
import com.mivara.pls.View.ClassInfoActivity;
import com.mivara.pls.View.CollectionKnowledgeActivity;
import com.mivara.pls.View.CollectionQuestionActivity;
import com.mivara.pls.View.CountsafeActivity;
import com.mivara.pls.View.ErrorQuestionSingleActivity;
import com.mivara.pls.View.ExamFragment;
import com.mivara.pls.View.InviteCodeActivity;
import com.mivara.pls.View.KnowledgeInfoActivity;
import com.mivara.pls.View.MainActivity;
import com.mivara.pls.View.MeFragment;
import com.mivara.pls.View.MessageActivity;
import com.mivara.pls.View.MyCollectionActivity;
import com.mivara.pls.View.MyInfoActivity;
import com.mivara.pls.View.SearchActivity;
import com.mivara.pls.View.ShareActivity;
import com.mivara.pls.View.TrainFragment;
import com.mivara.pls.net.ApiClient;
import com.mivara.pls.net.ApiRequest;
import com.mivara.pls.net.ResponseListener;
import com.mivara.pls.service.DownloadService;
import com.mivara.pls.util.StorageUtils;
import com.mivara.pls.wxapi.WXPayEntryActivity;
import com.mivara.stubs.PlsApiServer;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private PlsApiServer server;
    /**
     * Main screen built from the intent that the successful login started. The tab, icon and
     * update checks act on it.
     */
    private MainActivity main;

    @Before
    public void startAndLogIn() throws Exception {
        server = PlsApiServer.start(8780);
        // Tests later wait on fields such as ClassFragment.instance.getView(). Nulling them here
        // means those waits see only fragments made by this test's main screen.
        TrainFragment.instance = null; // each test is a fresh start of the app
        ExamFragment.instance = null;
        ClassFragment.instance = null;
        MeFragment.instance = null;
        // The server must already run, because the login asks it. Valid phone and password make
        // the login start MainActivity, whose intent the next line takes off the started list.
        PlsStart.typeAndLogIn("13800000000", "123456");
        main = Robolectric.buildActivity(MainActivity.class, PlsStart.nextStarted()).setup().get();
    }

    @After
    public void stopServer() {
        // Frees port 8780 so that the next test's @Before can start a server on it again.
        server.stop();
    }

    /**
     * Reads the text of the TextView with the given id anywhere under root. The cast fails if that
     * id belongs to a view of another type.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searching from the window's decor view reaches every view in the activity's window, not only
     * its content layout.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the view and opens the screen of the type that it started. */
    private static <T extends Activity> ActivityController<T> tapAndOpen(View v, Class<T> type) throws InterruptedException {
        // Drains intents started earlier, such as by the login or a previous tap, so that the
        // intent read after the click can only come from this click.
        while (PlsStart.nextStarted() != null) {
            // only what the tap starts
        }
        v.performClick();
        // The click may start its screen only after a network answer, so the looper runs until
        // something is queued, for at most 750 steps. Peek leaves the intent on the list for
        // nextStarted to take.
        PlsStart.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = PlsStart.nextStarted();
        // If nothing started within the wait, next is null and the test ends with a
        // NullPointerException here.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Returns the controller after setup(), so callers can either get() the activity or drive
        // later lifecycle steps themselves.
        return Robolectric.buildActivity(type, next).setup();
    }

    /**
     * List-row form of tapAndOpen. It clicks through performItemClick with both position and id
     * set to row, then reads the started intent at once with no wait. It therefore needs an item
     * click that starts its activity during the click itself.
     */
    private static <T extends Activity> ActivityController<T> rowAndOpen(ListView list, int row, Class<T> type)
            throws InterruptedException {
        // getChildCount counts the row views laid out so far. For example, row 1 needs at least
        // two children before it can be clicked.
        PlsStart.runUntil(() -> list.getChildCount() > row);
        while (PlsStart.nextStarted() != null) {
            // only what the tap starts
        }
        list.performItemClick(list.getChildAt(row), row, row);
        Intent next = PlsStart.nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /**
     * True if any dialog shown so far is an AlertDialog, which is how the tests spot the update
     * offer. It does not check whether that dialog is still showing.
     */
    private static boolean updateOffered() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                return true;
            }
        }
        return false;
    }

    /**
     * The count is taken before the action so that only a toast the action shows ends the wait. If
     * no toast comes in time, the earlier latest toast's text is returned.
     */
    private static String toastAfter(Runnable action) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        action.run();
        PlsStart.runUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * run(0) makes one pass: a 20 ms sleep and 100 ms of looper time. That lets the fragment
     * switch apply before the caller asserts.
     */
    private void selectTab(int tab) throws InterruptedException {
        ((BottomNavigationBar) main.findViewById(R.id.mBottomNavigationBar)).selectTab(tab);
        PlsStart.run(0);
    }

    /** The view of the pager's page once it is made. */
    private static View page(Activity a, int position) throws InterruptedException {
        ViewPager pager = a.findViewById(R.id.mViewPager);
        // The adapter may be set only after data arrives, so the fragment is asked for only once
        // it exists. The method returns null if the page's view never appears within the wait.
        PlsStart.runUntil(() -> pager.getAdapter() != null);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        PlsStart.runUntil(() -> f.getView() != null);
        return f.getView();
    }

    /** Sends a service through the app's own client, as the screens do, and waits for its answer. */
    private static void send(String service, String key, String value) throws InterruptedException {
        // Same shape as the app's own requests: a service name plus one argument, such as service
        // Train.FavoriteCreate with qid 2.
        Map<String, String> params = new HashMap<>();
        params.put("service", service);
        params.put(key, value);
        // A one-element array lets the anonymous listener set a flag that the wait condition below
        // can read.
        boolean[] done = {false};
        ApiClient.getInstance().postRequest(new ApiRequest<Object>(new ResponseListener() {
            @Override
            public void onResponse(Object data, int id) {
                done[0] = true;
            }
        }, RuntimeEnvironment.getApplication(), 0).setShowLoading(false), params);
        PlsStart.runUntil(() -> done[0]);
        // Fails with the service name as its message if no answer came within the wait.
        assertTrue(service, done[0]);
    }

    @Test
    public void tabsSwitchTitlesAndIconsTheGuideRunsOnceAndTheIconsOpenTheirScreens() throws Exception {
        View bar = root(main);
        // Visits tabs 1, 2, 3 and then 0, each with its title. Ending on tab 0 is why the checks
        // below expect train shown and me hidden.
        String[] titles = {"考试", "课堂", "我", "训练"};
        int[] tabs = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            selectTab(tabs[i]);
            assertEquals(titles[i], text(bar, R.id.titleTv));
            // Message and search icons show only on tabs 0 and 1. For example, tab 2 (课堂) expects
            // both icons GONE.
            int icons = tabs[i] < 2 ? View.VISIBLE : View.GONE;
            assertEquals(titles[i], icons, main.msgIcon.getVisibility());
            assertEquals(titles[i], icons, main.searchIcon.getVisibility());
        }
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("me").isHidden());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("train").isHidden());

        View guide = main.findViewById(R.id.splashIv);
        // The guide stays visible for five taps (steps 1 to 5). The sixth tap, below, hides it.
        for (int step = 1; step < 6; step++) {
            assertEquals(View.VISIBLE, guide.getVisibility());
            guide.performClick();
        }
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // A second main screen, built without an intent, does not show the guide. So the dismissal
        // outlives the first activity instance.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.splashIv).getVisibility());

        tapAndOpen(main.msgIcon, MessageActivity.class);
        tapAndOpen(main.searchIcon, SearchActivity.class);
    }

    @Test
    public void anUpdateIsOfferedOnlyForANewVersionAndItsPackageIsDownloadedAndInstalled() throws Exception {
        // One second of app time lets the version check of the @Before main screen answer. The
        // server still reports the app's own version, so no offer may appear.
        PlsStart.run(1);
        assertFalse("same version: no update", updateOffered());

        // Once 2.3.0 is published, a freshly built main screen checks again and the wait runs
        // until an AlertDialog is shown.
        server.publishApp("2.3.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        PlsStart.runUntil(ShellTest::updateOffered);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本了啦!", text(offer.getWindow().getDecorView(), android.R.id.message));
        // In this dialog the negative button accepts the offer: it opens the progress dialog and
        // starts DownloadService.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        PlsStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Robolectric only records started services, so the test builds DownloadService from the
        // recorded intent and calls onStartCommand itself. The service must answer
        // START_NOT_STICKY.
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(download, 0, 1));
        // When the download ends, the service starts the install screen. The wait runs until that
        // intent is queued.
        PlsStart.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent install = PlsStart.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI goes through the app's file provider under the external root, with the
        // file named pls_client_ plus the version plus .apk.
        assertEquals("content://com.mivara.pls.fileprovider/external/pls_client_2.3.0.apk", install.getData().toString());
        assertTrue(progress.getProgress() > 0);
        // The saved file must read as a zip whose first entry is version.txt, beginning with the
        // published version. That ties the saved bytes to what the server published.
        try (ZipInputStream apk = new ZipInputStream(new FileInputStream(
                new File(StorageUtils.getRootPath(), "pls_client_2.3.0.apk")))) {
            assertEquals("version.txt", apk.getNextEntry().getName());
            assertTrue(new String(readAll(apk), StandardCharsets.UTF_8).startsWith("pls 2.3.0\n"));
        }
        // After installing, the service stops itself and the progress dialog is closed.
        PlsStart.runUntil(() -> shadowOf(service).isStoppedBySelf());
        assertFalse(progress.isShowing());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // the download fails: the dialog closes with its error, the file is removed and the service stops
        progress = acceptUpdate();
        // The server is stopped before the new service runs, so its download request cannot
        // connect.
        server.stop();
        download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        DownloadService failing = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1).get();
        PlsStart.runUntil(() -> shadowOf(failing).isStoppedBySelf());
        assertFalse(progress.isShowing());
        assertFalse(new File(StorageUtils.getRootPath(), "pls_client_2.3.0.apk").exists());
        // A new server on the same port publishes 2.3.0 again, so the storage case below also gets
        // an offer. @After stops this instance.
        server = PlsApiServer.start(8780);
        server.publishApp("2.3.0");

        // storage that takes no file: the dialog closes and nothing is downloaded
        File noStorage = File.createTempFile("storage", "");
        // The external storage directory now points at an ordinary file rather than a directory,
        // so no apk can be created under it.
        ShadowEnvironment.setExternalStorageDirectory(noStorage.toPath());
        assertFalse(acceptUpdate().isShowing());
        // No intent on the started-service list shows that accepting started no download.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** Opens the main screen again, takes its update offer and returns the download dialog. */
    private static ProgressDialog acceptUpdate() throws InterruptedException {
        // Building another main screen runs the version check again. The wait is for the offer,
        // and its negative button accepts it.
        Robolectric.buildActivity(MainActivity.class).setup();
        PlsStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        PlsStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the current zip entry in chunks of 4096 bytes. read returns -1 at the end of that
     * entry, not at the end of the whole file.
     */
    private static byte[] readAll(ZipInputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void classTabListsVideosAndTheVideoScreenShowsDetailsCountsPlaysAndGoesFullScreen() throws Exception {
        // Tab 2 is the class tab. Its fragment view is made after the switch, hence the wait
        // below.
        selectTab(2);
        PlsStart.runUntil(() -> ClassFragment.instance.getView() != null);
        View tab = ClassFragment.instance.getView();
        RecyclerView videos = tab.findViewById(R.id.mRecyclerView);
        // Waiting for a holder at position 2 means the adapter is filled and the third row is
        // bound.
        PlsStart.runUntil(() -> videos.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, videos.getAdapter().getItemCount());
        assertEquals(2, ((ViewPager) tab.findViewById(R.id.bannerVp)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) tab.findViewById(R.id.pointLl)).getChildCount());
        assertEquals(View.GONE, tab.findViewById(R.id.loadTv).getVisibility());
        // Row 1's second line joins the platform and the play count with two spaces. For example,
        // 英语课堂 and 86 give 英语课堂  86次播放.
        assertEquals("英语课堂  86次播放",
                text(videos.findViewHolderForAdapterPosition(1).itemView, android.R.id.text2));

        // Row 1 is video 2. Opening it must load its title, play count 86 and platform from the
        // server.
        ClassInfoActivity video = tapAndOpen(videos.findViewHolderForAdapterPosition(1).itemView,
                ClassInfoActivity.class).get();
        PlsStart.runUntil(() -> text(root(video), R.id.titleTv).length() > 0);
        assertEquals("不规则动词的过去式", text(root(video), R.id.titleTv));
        assertEquals("86", text(root(video), R.id.playNumTv));
        assertEquals("英语课堂", text(root(video), R.id.platformTv));
        // recommendations: the other video of the same platform first
        ListViewLike recommended = new ListViewLike((android.widget.GridView) video.findViewById(R.id.mGridView));
        assertEquals(2, recommended.count());
        assertEquals("1", ((com.mivara.pls.bean.Video) recommended.item(0)).id);

        View button = video.findViewById(R.id.mButton);
        // Going full screen switches the button to 缩小, hides the bottom part and requests
        // landscape.
        button.performClick();
        assertEquals("缩小", ((TextView) button).getText().toString());
        assertEquals(View.GONE, video.findViewById(R.id.bottomLl).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        // In full screen, back leaves full screen and returns to portrait instead of finishing.
        // Only the second back finishes the screen.
        video.findViewById(R.id.backIv).performClick();
        assertEquals("全屏", ((TextView) button).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertFalse(video.isFinishing());
        video.findViewById(R.id.backIv).performClick();
        assertTrue(video.isFinishing());

        // Opening video 2 again by its id extra shows 87: the first opening raised the server's
        // count from 86 to 87.
        Intent same = new Intent(RuntimeEnvironment.getApplication(), ClassInfoActivity.class).putExtra("id", "2");
        ClassInfoActivity again = Robolectric.buildActivity(ClassInfoActivity.class, same).setup().get();
        PlsStart.runUntil(() -> text(root(again), R.id.playNumTv).length() > 0);
        assertEquals("the first opening counted one play", "87", text(root(again), R.id.playNumTv));
    }

    /** The grid's adapter, read as a list. */
    private static class ListViewLike {
        /**
         * Any AdapterView works, here a GridView. Count and items come from its adapter, not from
         * child views.
         */
        private final android.widget.AdapterView<?> view;

        ListViewLike(android.widget.AdapterView<?> view) {
            this.view = view;
        }

        int count() {
            return view.getAdapter().getCount();
        }

        Object item(int i) {
            return view.getAdapter().getItem(i);
        }
    }

    @Test
    public void meTabShowsTheStoredNameAndEachRowOpensItsScreen() throws Exception {
        // Tab 3 is the me tab. The name shown comes from the nickname stored at login, 小明 for this
        // account.
        selectTab(3);
        PlsStart.runUntil(() -> MeFragment.instance.getView() != null);
        View me = MeFragment.instance.getView();
        assertEquals("小明", text(me, R.id.nameTv));
        tapAndOpen(me.findViewById(R.id.openprofileLl), MyInfoActivity.class);
        tapAndOpen(me.findViewById(R.id.shareLl), ShareActivity.class);
        tapAndOpen(me.findViewById(R.id.codeLl), InviteCodeActivity.class);
        tapAndOpen(me.findViewById(R.id.settingLl), CountsafeActivity.class);
        tapAndOpen(me.findViewById(R.id.collectLl), MyCollectionActivity.class);
        // The contact row opens a dialog rather than a screen, so the latest dialog is checked
        // instead.
        me.findViewById(R.id.contactLl).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void collectionsListFavouritesAnswerCommentAndRemove() throws Exception {
        // Three favourites are made through the app's client before the screen opens: two
        // questions and knowledge entry 23.
        send("Train.FavoriteCreate", "qid", "2");
        send("Train.FavoriteCreate", "qid", "1002");
        send("Knowledge.FavoriteCreate", "kid", "23");
        ActivityController<MyCollectionActivity> screen = Robolectric.buildActivity(MyCollectionActivity.class).setup();
        ListView questions = page(screen.get(), 0).findViewById(R.id.mListView);
        // Page 0 of the pager holds the question favourites. Both rows must be laid out before
        // their texts are read.
        PlsStart.runUntil(() -> questions.getChildCount() == 2);
        assertEquals("go 的过去式是？", text(questions.getChildAt(0), android.R.id.text1));
        assertEquals("I have lived here ___ 2010.", text(questions.getChildAt(1), android.R.id.text1));

        CollectionQuestionActivity saved = rowAndOpen(questions, 0, CollectionQuestionActivity.class).get();
        PlsStart.run(0);
        ViewGroup options = saved.findViewById(R.id.optionsLl);
        options.getChildAt(0).performClick(); // wrong: the answer is B
        // One second lets the answer reach the server and the explanation part appear.
        PlsStart.run(1);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.descLl).getVisibility());
        // The wrong-answer screen reads the server's error list. A first entry counting one error
        // shows the wrong option was recorded.
        ListView wrong = Robolectric.buildActivity(com.mivara.pls.View.ErrorActivity.class).setup().get()
                .findViewById(R.id.mListView);
        PlsStart.runUntil(() -> wrong.getAdapter() != null && wrong.getAdapter().getCount() > 0);
        assertEquals("the answer reached the server", "1",
                ((com.mivara.pls.bean.ErrorSelectInfo) wrong.getAdapter().getItem(0)).error_question_num);

        // The comment icon opens the comment box. Sending must toast 评论成功 and put the new comment
        // first in the list.
        saved.findViewById(R.id.bbsIv).performClick();
        PlsStart.runUntil(() -> saved.findViewById(R.id.plLl).getVisibility() == View.VISIBLE);
        ((EditText) saved.findViewById(R.id.bbsEt)).setText("记住 went");
        assertEquals("评论成功", toastAfter(() -> saved.findViewById(R.id.sendTv).performClick()));
        assertEquals("记住 went", text(((ViewGroup) saved.findViewById(R.id.bbsLl)).getChildAt(0), R.id.contentTv));

        // The collection menu item removes the favourite and answers with the app's own
        // not-collected string.
        assertEquals(saved.getString(R.string.str_train_collect_no),
                toastAfter(() -> shadowOf(saved).clickMenuItem(R.id.menu_collection)));
        // Pausing and resuming the collections screen is expected to reload the list, leaving only
        // the second question.
        screen.pause().resume();
        PlsStart.runUntil(() -> questions.getChildCount() == 1);
        assertEquals("I have lived here ___ 2010.", text(questions.getChildAt(0), android.R.id.text1));

        // Page 1 holds knowledge favourites. Removing entry 23 in the same way empties that list
        // after a resume.
        ListView knowledge = page(screen.get(), 1).findViewById(R.id.mListView);
        PlsStart.runUntil(() -> knowledge.getChildCount() == 1);
        CollectionKnowledgeActivity entry = rowAndOpen(knowledge, 0, CollectionKnowledgeActivity.class).get();
        PlsStart.runUntil(() -> text(root(entry), R.id.contentTv).length() > 0);
        assertEquals("动词 go：去，过去式 went。", text(root(entry), R.id.contentTv));
        assertEquals(entry.getString(R.string.str_train_collect_no),
                toastAfter(() -> shadowOf(entry).clickMenuItem(R.id.menu_collection)));
        screen.pause().resume();
        PlsStart.runUntil(() -> knowledge.getChildCount() == 0);
        assertEquals(0, knowledge.getChildCount());
    }

    @Test
    public void messagesNewestFirstAndEachOpensItsText() throws Exception {
        MessageActivity messages = tapAndOpen(main.msgIcon, MessageActivity.class).get();
        ListView list = messages.findViewById(R.id.mListView);
        // The server has three messages. The adapter must hold them newest first, in the order
        // below.
        PlsStart.runUntil(() -> list.getChildCount() == 3);
        String[] order = {"名校真题上新", "错题集升级", "欢迎使用"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((com.mivara.pls.bean.Message) list.getAdapter().getItem(i)).title);
        }
        // Row 1 opens the detail screen, which is nested in ChangeActivity, with that message's
        // title and text.
        Activity detail = rowAndOpen(list, 1, ChangeActivity.MessageDetailActivity.class).get();
        assertEquals("错题集升级", text(root(detail), R.id.titleTv));
        assertEquals("错题集现在可以按知识点清除已掌握的题目。", text(root(detail), R.id.contentTv));
    }

    @Test
    public void searchShowsHotWordsRefusesEmptyFindsKnowledgeAndQuestionsAndOpensThem() throws Exception {
        SearchActivity search = tapAndOpen(main.searchIcon, SearchActivity.class).get();
        TagFlowLayout tags = search.findViewById(R.id.mTagFlowLayout);
        // The hot words arrive from the server. Each of the three becomes one child of the tag
        // layout.
        PlsStart.runUntil(() -> tags.getChildCount() == 3);
        assertEquals("go", ((TextView) tags.getAdapter().getView(tags, 0, null)).getText().toString());
        assertEquals("现在进行时", ((TextView) tags.getAdapter().getView(tags, 1, null)).getText().toString());

        // An empty query is refused with a toast and the result part stays hidden.
        assertEquals("请输入搜索内容", toastAfter(() -> search.findViewById(R.id.searchIv).performClick()));
        assertEquals(View.GONE, search.findViewById(R.id.searchResultLl).getVisibility());

        ((EditText) search.findViewById(R.id.mEditText)).setText("Apple");
        search.findViewById(R.id.searchIv).performClick();
        PlsStart.runUntil(() -> search.findViewById(R.id.searchResultLl).getVisibility() == View.VISIBLE);
        ListView knowledge = page(search, 0).findViewById(R.id.mListView);
        ListView questions = page(search, 1).findViewById(R.id.mListView);
        PlsStart.runUntil(() -> knowledge.getChildCount() == 1 && questions.getChildCount() == 1);
        assertEquals("apple", text(knowledge.getChildAt(0), android.R.id.text1));
        assertEquals("“苹果”的英文是？", text(questions.getChildAt(0), android.R.id.text1));

        tags.getChildAt(0).performClick(); // "go"
        // Tapping a hot word fills the field and searches again. For go, that gives one knowledge
        // entry and two questions.
        PlsStart.runUntil(() -> knowledge.getAdapter().getCount() == 1 && questions.getAdapter().getCount() == 2);
        assertEquals("go", ((EditText) search.findViewById(R.id.mEditText)).getText().toString());
        PlsStart.runUntil(() -> questions.getChildCount() == 2);
        KnowledgeInfoActivity entry = rowAndOpen(knowledge, 0, KnowledgeInfoActivity.class).get();
        // The knowledge row passes its id as the "id" extra, 23 for go.
        assertEquals("23", entry.getIntent().getStringExtra("id"));
        ErrorQuestionSingleActivity question = rowAndOpen(questions, 1, ErrorQuestionSingleActivity.class).get();
        PlsStart.run(0);
        assertEquals("He ___ to school every day.", text(root(question), R.id.questionTv));
    }

    @Test
    public void weChatPayEntryAnswersUnpaid() {
        // Built with no payment result, the entry screen finishes at once and reports
        // RESULT_CANCELED.
        ActivityController<WXPayEntryActivity> pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        assertTrue(pay.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay.get()).getResultCode());
    }
}
