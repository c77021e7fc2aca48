/*
 * Robolectric tests that drive the exam features of the app screen by screen against a stub API
 * server, which runs on port 8780 for the length of each test. Each test signs in through
 * PlsStart, then clicks views, reads their texts and follows the intents those clicks start.
 * Helpers open the next started activity, wait with PlsStart.runUntil until replies have reached
 * the views, and answer exam questions on the current pager page. The field main is filled only by
 * examTab, so the tests that cycle the main screen's lifecycle must call examTab first.
 */
package com.mivara.pls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.mivara.pls.View.ExamActivity;
import com.mivara.pls.View.ExamErrorQuestionFragment;
import com.mivara.pls.View.ExamFragment;
import com.mivara.pls.View.ExamHistoryListActivity;
import com.mivara.pls.View.ExamQuestionFragment;
import com.mivara.pls.View.ExamResultActivity;
import com.mivara.pls.View.ExamSeeErrorListActivity;
import com.mivara.pls.View.MainActivity;
import com.mivara.pls.View.RamdomAdActivity;
import com.mivara.pls.View.SchoolAnswerActivity;
import com.mivara.pls.View.SchoolListActivity;
import com.mivara.pls.View.SchoolOtherAnswerActivity;
import com.mivara.stubs.PlsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    private PlsApiServer server;

    /**
     * The server is started before signing in. ExamFragment.instance is reset so that examTab
     * waits for this test's fragment and not a leftover one. The final nextStarted drops the
     * intent left by the sign-in, so later nextStarted calls see only what the test itself
     * started.
     */
    @Before
    public void startServer() throws Exception {
        server = PlsApiServer.start(8780);
        ExamFragment.instance = null;
        PlsStart.typeAndLogIn("13800000000", "123456");
        PlsStart.nextStarted();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Null in tests that never call examTab;
     * examPartlyRightIsScoredByTheServerAndCountsOnTheExamTab needs it to pause and resume the
     * main screen.
     */
    private ActivityController<MainActivity> main;

    /** Main → the 考试 tab, once Exam.Index has answered. */
    private ExamFragment examTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.mBottomNavigationBar)).selectTab(1);
        // A non-null instance with a view is not enough, because the view can exist before the
        // reply arrives. The percent text ending in "%" is taken as the sign that the reply has
        // been shown.
        PlsStart.runUntil(() -> ExamFragment.instance != null && ExamFragment.instance.getView() != null
                && text(ExamFragment.instance.getView(), R.id.percentTv).endsWith("%"));
        // Looks the fragment up by the tag "test" rather than returning instance, so this returns
        // null if the fragment was added under another tag.
        return (ExamFragment) main.get().getSupportFragmentManager().findFragmentByTag("test");
    }

    /**
     * Consumes one started intent and builds the activity from that intent, so its extras reach
     * it. Because nextStarted returns null when nothing was started, a missing start fails here
     * with a NullPointerException rather than an assertion.
     */
    private static <T extends Activity> T open(Class<T> type) {
        Intent next = PlsStart.nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The screen started just before the random ad that follows it. */
    private static <T extends Activity> T openBehindAd(Class<T> type) {
        // The ad's intent is only checked and never built; the screen after it is the one that is
        // set up.
        assertEquals(RamdomAdActivity.class.getName(), PlsStart.nextStarted().getComponent().getClassName());
        return open(type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * run(0) lets work queued by the click run, so its effects can be asserted straight away.
     */
    private static void click(View view) throws InterruptedException {
        view.performClick();
        PlsStart.run(0);
    }

    /** The exam opened with its questions on screen. */
    private static ExamActivity exam(String examid) throws Exception {
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("examid", examid)).setup().get();
        // Waiting for page 0's view matters, because answer() looks up optionsLl on the current
        // page and would get null before then.
        PlsStart.runUntil(() -> pager(exam).getAdapter() != null && pageView(exam, 0) != null);
        return exam;
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.mPager);
    }

    private static View pageView(Activity a, int position) {
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager(a).getAdapter()).getItem(position).getView();
    }

    /** Taps option `option` (0 = A) of the question on screen. */
    private static void answer(ExamActivity exam, int option) throws InterruptedException {
        // Uses the current item because each answer moves the pager on. Three answers in a row
        // therefore land on questions 0, 1 and 2.
        View page = pageView(exam, pager(exam).getCurrentItem());
        click(((ViewGroup) page.findViewById(R.id.optionsLl)).getChildAt(option));
    }

    private static void handIn(Activity exam) throws InterruptedException {
        shadowOf(exam).clickMenuItem(R.id.menu_jiaojuan);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("大神确认交卷吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits only until some activity has been started and leaves its intent queued, so the
        // caller can pass it to open().
        PlsStart.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** Paper 101: A (wrong, B is right), C (right), A (right), the fourth left open; handed in from the menu. */
    private ExamResultActivity handInPartlyRight() throws Exception {
        // The asserts on the current item check that the pager moved from 0 to 1 after the first
        // answer and reached 3 after the third, where the fourth question stays unanswered.
        ExamActivity exam = exam("101");
        answer(exam, 0);
        assertEquals(1, pager(exam).getCurrentItem());
        answer(exam, 2);
        answer(exam, 0);
        assertEquals(3, pager(exam).getCurrentItem());
        handIn(exam);
        return open(ExamResultActivity.class);
    }

    @Test
    public void examTabShowsTheUserAndAsksForAPaperWhenNoneIsChosen() throws Exception {
        ExamFragment tab = examTab();
        assertEquals("小明", text(tab.getView(), R.id.nameTv));
        assertEquals("0", text(tab.getView(), R.id.examNumTv));
        assertEquals("0%", text(tab.getView(), R.id.percentTv));
        // Pressing next with no paper chosen shows a toast and also starts the history list,
        // opened for categoryid "2".
        click(tab.getView().findViewById(R.id.nextBtn));
        assertEquals("请选择题目", ShadowToast.getTextOfLatestToast());
        Intent history = PlsStart.nextStarted();
        assertEquals(ExamHistoryListActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("2", history.getStringExtra("categoryid"));
    }

    @Test
    public void choosingAPaperShowsItOnTheExamTabAndStartsIt() throws Exception {
        ExamFragment tab = examTab();
        click(tab.getView().findViewById(R.id.historyLl));
        ExamHistoryListActivity history = open(ExamHistoryListActivity.class);
        ListView open = history.findViewById(R.id.topLv);
        PlsStart.runUntil(() -> open.getAdapter() != null);
        // topLv holds the two papers not yet taken. Picking the first one updates the tab's
        // description, then starts the ad followed by the exam for paper 101, and finishes the
        // list.
        assertEquals(2, open.getAdapter().getCount());
        open.performItemClick(null, 0, 0);
        PlsStart.runUntil(() -> text(tab.getView(), R.id.descTv).length() > 0);
        assertEquals("已选择  《2016年全国卷英语单选》\n共4题  答题时间30分钟", text(tab.getView(), R.id.descTv));
        assertEquals("101", openBehindAd(ExamActivity.class).getIntent().getStringExtra("examid"));
        assertTrue(history.isFinishing());
    }

    @Test
    public void examPartlyRightIsScoredByTheServerAndCountsOnTheExamTab() throws Exception {
        ExamFragment tab = examTab();
        ExamResultActivity result = handInPartlyRight();
        // The score is the server's reply and is not computed from the counts: paper 102 below
        // gives "5分" for 1 right of 2, while here 2 right of 4 gives "50分".
        assertEquals("50分", text(result.getWindow().getDecorView(), R.id.scoreTv));
        assertEquals("答对2题 / 共4题", text(result.getWindow().getDecorView(), R.id.numTv));
        ((ListView) result.findViewById(R.id.mListView)).performItemClick(null, 1, 1);
        Intent review = PlsStart.nextStarted();
        assertEquals(ExamSeeErrorListActivity.class.getName(), review.getComponent().getClassName());
        // A tap on result row 1 opens the review at position 1.
        assertEquals(1, review.getIntExtra("position", -1));

        // Restarting the main screen makes the tab reload its figures. After one exam with 2 of 4
        // right there are 2 errors (4 less 2) and 50%.
        main.pause().stop().restart().start().resume();
        PlsStart.runUntil(() -> text(tab.getView(), R.id.examNumTv).equals("1"));
        assertEquals("2", text(tab.getView(), R.id.errorNumTv));
        assertEquals("50%", text(tab.getView(), R.id.percentTv));
        click(tab.getView().findViewById(R.id.historyLl));
        ExamHistoryListActivity history = open(ExamHistoryListActivity.class);
        ListView finished = history.findViewById(R.id.bottomLv);
        PlsStart.runUntil(() -> finished.getAdapter() != null);
        // After the hand-in, paper 101 has moved from the open list (2 down to 1) to the finished
        // list (1).
        assertEquals(1, finished.getAdapter().getCount());
        assertEquals(1, ((ListView) history.findViewById(R.id.topLv)).getAdapter().getCount());
    }

    @Test
    public void examThatTimesOutHandsInWhatWasAnswered() throws Exception {
        ExamActivity exam = exam("102");
        // A title starting "倒计时  00:5" means less than a minute is left on paper 102's clock.
        PlsStart.runUntil(() -> text(exam.getWindow().getDecorView(), R.id.toolbar_title).startsWith("倒计时  00:5"));
        answer(exam, 0);
        // the clock: the minute runs down to its last second
        Field seconds = ExamActivity.class.getDeclaredField("seconds");
        seconds.setAccessible(true);
        seconds.setInt(exam, 1);
        PlsStart.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ExamResultActivity result = open(ExamResultActivity.class);
        assertEquals("5分", text(result.getWindow().getDecorView(), R.id.scoreTv));
        assertEquals("答对1题 / 共2题", text(result.getWindow().getDecorView(), R.id.numTv));
        assertTrue(exam.isFinishing());
    }

    @Test
    public void answerSheetJumpsOnlyToAnsweredOnesTheLastAnswerOffersHandInAndBackAsksFirst() throws Exception {
        ExamActivity exam = exam("101");
        answer(exam, 1);
        click(exam.findViewById(R.id.fab));
        android.widget.GridView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.sheetGv);
        // Sheet cell 2 has no answer yet, so it only shows a toast and the pager stays on 1. Cell
        // 0 was answered, so the pager jumps to it.
        sheet.performItemClick(null, 2, 2);
        assertEquals("请先答题哦!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager(exam).getCurrentItem());
        sheet.performItemClick(null, 0, 0);
        assertEquals(0, pager(exam).getCurrentItem());
        // Starting from question 0, four answers reach the last question. Answering that one
        // raises the hand-in dialog by itself.
        for (int i = 0; i < 4; i++) {
            answer(exam, 3);
        }
        assertEquals("大神确认交卷吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Back during an exam asks for confirmation and does not finish the activity.
        exam.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在考试确认要退出吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(exam.isFinishing());
    }

    /** Needs Train.FavoriteCreate / Train.FavoriteDelete. */
    @Test
    public void favouriteOnAndOffInTheExam() throws Exception {
        ExamActivity exam = exam("101");
        // Toasts are counted from this baseline. Each reply is awaited by the count growing, so an
        // older toast is never taken as the reply.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(exam).clickMenuItem(R.id.menu_collection);
        PlsStart.runUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(exam.getString(R.string.str_collection_success), ShadowToast.getTextOfLatestToast());
        shadowOf(exam).clickMenuItem(R.id.menu_collection);
        PlsStart.runUntil(() -> ShadowToast.shownToastCount() > toasts + 1);
        assertEquals(exam.getString(R.string.str_collection_cancel), ShadowToast.getTextOfLatestToast());

        // the exam left before the reply to its favourite
        ActivityController<ExamActivity> left = Robolectric.buildActivity(ExamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("examid", "101")).setup();
        PlsStart.runUntil(() -> pager(left.get()).getAdapter() != null);
        shadowOf(left.get()).clickMenuItem(R.id.menu_collection);
        // The activity is destroyed before its favourite reply arrives; the reply is still shown
        // as a success toast.
        left.pause().stop().destroy();
        PlsStart.runUntil(() -> ShadowToast.shownToastCount() > toasts + 2);
        assertEquals(exam.getString(R.string.str_collection_success), ShadowToast.getTextOfLatestToast());

        // a paper the server does not have: favourite, hand-in and answer sheet do nothing
        ExamActivity missing = Robolectric.buildActivity(ExamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class).putExtra("examid", "999")).setup().get();
        // For paper 999 the server answers "试卷不存在". After that the favourite, the hand-in and the
        // answer sheet must not leave any dialog showing.
        PlsStart.runUntil(() -> "试卷不存在".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(missing).clickMenuItem(R.id.menu_collection);
        shadowOf(missing).clickMenuItem(R.id.menu_jiaojuan);
        click(missing.findViewById(R.id.fab));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the exam left before its questions come
        Robolectric.buildActivity(ExamActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class)
                .putExtra("examid", "101")).create().start().resume().pause().stop().destroy();
        // run(1) lets the late question reply arrive after destroy; this part passes as long as
        // nothing throws.
        PlsStart.run(1);
    }

    /**
     * Asserts that the mark is visible and returns the resource id its drawable was made from, so
     * callers compare it with mipmap ids.
     */
    private static int mark(View option) {
        ImageView mark = option.findViewById(R.id.resultIv);
        assertEquals(View.VISIBLE, mark.getVisibility());
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void reviewMarksTheRightAndTheWrongChoiceAndTakesComments() throws Exception {
        ExamResultActivity result = handInPartlyRight();
        ((ListView) result.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
        ExamSeeErrorListActivity review = open(ExamSeeErrorListActivity.class);
        PlsStart.run(0);
        ExamErrorQuestionFragment first = (ExamErrorQuestionFragment)
                ((android.support.v4.app.FragmentStatePagerAdapter) pager(review).getAdapter()).getItem(0);
        View page = first.getView();
        ViewGroup options = page.findViewById(R.id.optionsLl);
        // On question 0 the right choice B gets icon_true and the chosen A gets icon_false, while
        // the untouched C shows no mark.
        assertEquals(R.mipmap.icon_true, mark(options.getChildAt(1)));
        assertEquals(R.mipmap.icon_false, mark(options.getChildAt(0)));
        assertEquals(View.GONE, options.getChildAt(2).findViewById(R.id.resultIv).getVisibility());
        assertEquals("主语是第三人称单数，一般现在时用 goes。", text(page, R.id.descTv));

        ViewGroup comments = page.findViewById(R.id.bbsLl);
        click(page.findViewById(R.id.bbsIv));
        // Opening the comments loads the two comments already on the server.
        PlsStart.runUntil(() -> comments.getChildCount() > 0);
        assertEquals(2, comments.getChildCount());
        int toasts = ShadowToast.shownToastCount();
        // Sending with an empty box shows no toast within run(1), which is checked by the
        // unchanged toast count.
        click(page.findViewById(R.id.sendTv));
        PlsStart.run(1);
        assertEquals(toasts, ShadowToast.shownToastCount());
        ((EditText) page.findViewById(R.id.bbsEt)).setText("好题");
        click(page.findViewById(R.id.sendTv));
        // A sent comment is added at index 0, which brings the count to 3.
        PlsStart.runUntil(() -> comments.getChildCount() == 3);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("好题", text(comments.getChildAt(0), R.id.contentTv));
        click(page.findViewById(R.id.cancelBbsIv));
        click(page.findViewById(R.id.bbsIv));
        PlsStart.run(1);
        // Closing and reopening the comments must not add them again, so the count stays at 3.
        assertEquals(3, comments.getChildCount());

        // the review left before the reply to its favourite
        ((ListView) result.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
        ActivityController<ExamSeeErrorListActivity> left =
                Robolectric.buildActivity(ExamSeeErrorListActivity.class, PlsStart.nextStarted()).setup();
        int before = ShadowToast.shownToastCount();
        shadowOf(left.get()).clickMenuItem(R.id.menu_collection);
        // As in the exam, the favourite reply toasts even though the review was destroyed first.
        left.pause().stop().destroy();
        PlsStart.runUntil(() -> ShadowToast.shownToastCount() > before);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schoolPapersCountTheUnlockedOnesAndALockedOneDoesNotOpen() throws Exception {
        ExamFragment tab = examTab();
        click(tab.getView().findViewById(R.id.schoolLl));
        SchoolListActivity list = open(SchoolListActivity.class);
        RecyclerView papers = list.findViewById(R.id.mRecyclerView);
        PlsStart.runUntil(() -> papers.getAdapter() != null && papers.findViewHolderForAdapterPosition(2) != null);
        // "2/3" is the count of unlocked papers out of all of them.
        assertEquals("2/3", text(list.getWindow().getDecorView(), R.id.numTv));
        click(papers.findViewHolderForAdapterPosition(2).itemView);
        // Tapping the locked paper at position 2 starts nothing.
        assertNull(PlsStart.nextStarted());
        click(papers.findViewHolderForAdapterPosition(0).itemView);
        // The tapped paper is passed to the answer screen as the serializable extra "bean", here
        // with id "201".
        assertEquals("201", ((com.mivara.pls.bean.Exam_list) openBehindAd(SchoolAnswerActivity.class).getIntent()
                .getSerializableExtra("bean")).id);
    }

    @Test
    public void schoolAnswerNeedsTextShowsTheOthersAnswersAndPraisesOnce() throws Exception {
        SchoolListActivity list = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
        RecyclerView papers = list.findViewById(R.id.mRecyclerView);
        PlsStart.runUntil(() -> papers.findViewHolderForAdapterPosition(0) != null);
        click(papers.findViewHolderForAdapterPosition(0).itemView);
        SchoolAnswerActivity answer = openBehindAd(SchoolAnswerActivity.class);
        View screen = answer.getWindow().getDecorView();
        PlsStart.runUntil(() -> text(screen, R.id.titleTv).length() > 0);
        assertEquals("三、翻译", text(screen, R.id.typeTv));
        assertEquals("(共2题)", text(screen, R.id.numTv));
        assertEquals("1. 把“知识就是力量”译成英文。", text(screen, R.id.titleTv));

        click(screen.findViewById(R.id.nextBtn));
        // An empty answer only shows a toast and starts nothing.
        assertEquals("请填写答案", ShadowToast.getTextOfLatestToast());
        assertNull(PlsStart.nextStarted());
        ((EditText) screen.findViewById(R.id.answerEt)).setText("Knowledge is strength.");
        click(screen.findViewById(R.id.nextBtn));
        // A filled answer is submitted, the title moves on to question 2, and the screen of other
        // users' answers is started.
        PlsStart.runUntil(() -> text(screen, R.id.titleTv).startsWith("2."));
        assertEquals("提交答案成功", ShadowToast.getTextOfLatestToast());

        SchoolOtherAnswerActivity others = open(SchoolOtherAnswerActivity.class);
        RecyclerView rows = others.findViewById(R.id.mRecyclerView);
        PlsStart.runUntil(() -> rows.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, rows.getAdapter().getItemCount());
        // The position of 小红's row (1 or 2) is not fixed, so it is found by nickname.
        int xiaohong = text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.nicknameTv).equals("小红") ? 1 : 2;
        click(rows.findViewHolderForAdapterPosition(xiaohong).itemView);
        PlsStart.runUntil(() -> text(rows.findViewHolderForAdapterPosition(xiaohong).itemView, R.id.praiseNumTv).equals("赞 4"));
        // A second tap must not praise again, so the count stays at "赞 4".
        click(rows.findViewHolderForAdapterPosition(xiaohong).itemView);
        PlsStart.run(1);
        assertEquals("赞 4", text(rows.findViewHolderForAdapterPosition(xiaohong).itemView, R.id.praiseNumTv));

        answer.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back asks for confirmation and leaves the screen open.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("如果没有做完所有题目"));
        assertFalse(answer.isFinishing());

        // the page left before its questions come
        Robolectric.buildActivity(SchoolAnswerActivity.class, answer.getIntent()).create().start().resume().pause().stop().destroy();
        // The page is destroyed before its questions arrive; run(1) lets the late reply come in,
        // and the test passes if nothing throws.
        PlsStart.run(1);
    }
}
