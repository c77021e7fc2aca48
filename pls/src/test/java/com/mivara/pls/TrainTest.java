/*
 * Drives the app through Robolectric against a local PlsApiServer. Each test starts the server,
 * logs in, opens MainActivity and waits until its train tab has loaded, then taps through the
 * training, knowledge and wrong-answer screens and checks what they show. Screens the app starts
 * are not launched by the framework. Instead the helpers drain the started intents from
 * PlsStart.nextStarted, build the matching activity from that intent and set it up by hand.
 * Waiting goes through PlsStart.runUntil with a condition on the views, so each check reads the
 * screen only after the awaited change has appeared.
 */
package com.mivara.pls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.mivara.pls.View.ErrorActivity;
import com.mivara.pls.View.ErrorAnswerQuestionActivity;
import com.mivara.pls.View.ErrorSeeAllActivity;
import com.mivara.pls.View.KnowActivity;
import com.mivara.pls.View.KnowledgeDoubleChildActivity;
import com.mivara.pls.View.KnowledgeInfoActivity;
import com.mivara.pls.View.KnowledgeSingleChildActivity;
import com.mivara.pls.View.MainActivity;
import com.mivara.pls.View.RamdomAdActivity;
import com.mivara.pls.View.TrainAnswerActivity;
import com.mivara.pls.View.TrainFragment;
import com.mivara.pls.View.TrainListActivity;
import com.mivara.pls.View.TrainShareActivity;
import com.mivara.stubs.PlsApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric runs the activities, dialogs and toasts on the JVM, and its shadows (ShadowDialog,
 * ShadowToast, shadowOf) give access to what they showed.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainTest {

    private PlsApiServer server;
    /**
     * Kept beside main so that comeBack can drive MainActivity through its lifecycle and make the
     * train tab reload.
     */
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;

    @Before
    public void startAndLogIn() throws Exception {
        server = PlsApiServer.start(8780);
        TrainFragment.instance = null; // each test is a fresh start of the app
        PlsStart.typeAndLogIn("13800000000", "123456");
        // Builds MainActivity from the intent that logging in started, not from a bare one; setup
        // runs it through create, start and resume.
        mainScreen = Robolectric.buildActivity(MainActivity.class, PlsStart.nextStarted()).setup();
        main = mainScreen.get();
        // A plan count of "5" marks the train tab as loaded; the plan checks pick option 0 to get
        // this value and option 1 to get "10".
        PlsStart.runUntil(() -> text(main, R.id.planNumTv).equals("5"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(Activity a, int id) {
        // A view of another type than TextView throws ClassCastException here.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every screen started since the last call, the chooser's intent left out. */
    private static List<Intent> started() {
        // Each call drains PlsStart's queue of started intents, so a later call sees only screens
        // started after it; an intent with no component, as Intent.createChooser gives, is
        // dropped.
        List<Intent> all = new ArrayList<>();
        for (Intent i = PlsStart.nextStarted(); i != null; i = PlsStart.nextStarted()) {
            if (i.getComponent() != null) {
                all.add(i);
            }
        }
        return all;
    }

    /** Opens the screen of the type that the app started. */
    private static <T extends Activity> ActivityController<T> opened(Class<T> type) {
        // Only the first intent for the type is built, and any other intents drained in the same
        // call are lost, so a test that needs two screens from one tap walks started() itself.
        for (Intent i : started()) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildActivity(type, i).setup();
            }
        }
        // Fails the test when no drained intent names the class, for example when a tap started
        // nothing.
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** Taps the view and opens the screen that it started. */
    private static <T extends Activity> T tapAndOpen(View v, Class<T> type) {
        // Drains earlier starts first, so opened cannot pick up a screen that was started before
        // this tap.
        started();
        v.performClick();
        return opened(type).get();
    }

    private static <T extends Activity> T clickRowAndOpen(ListView list, int row, Class<T> type) {
        started();
        // The row's position doubles as its id and the row view is null, so the list's item click
        // listener must work without the view.
        list.performItemClick(null, row, row);
        return opened(type).get();
    }

    /** The view of the pager's page. */
    private static View pageAt(ViewPager pager, int position) throws InterruptedException {
        // The adapter may be set only after the screen's data arrives, so it is waited for first.
        PlsStart.runUntil(() -> pager.getAdapter() != null);
        Object adapter = pager.getAdapter();
        // Only the two support pager adapters are handled; any other adapter type fails with
        // ClassCastException. The page comes from getItem, so this works only when getItem hands
        // back the fragment that the pager shows, whose view is then waited for.
        Fragment f = adapter instanceof FragmentStatePagerAdapter ? ((FragmentStatePagerAdapter) adapter).getItem(position)
                : ((FragmentPagerAdapter) adapter).getItem(position);
        PlsStart.runUntil(() -> f.getView() != null);
        return f.getView();
    }

    /** The question page of the pager's current item. */
    private static View page(Activity a) throws InterruptedException {
        ViewPager pager = a.findViewById(R.id.mPager);
        PlsStart.runUntil(() -> pager.getAdapter() != null);
        return pageAt(pager, pager.getCurrentItem());
    }

    /** Leaves the screen for another, comes back to it and waits until it shows the count it reloads. */
    private static void comeBack(ActivityController<? extends Activity> screen, int countId) throws InterruptedException {
        TextView count = screen.get().findViewById(countId);
        // Clearing the count first lets the wait tell the reloaded value from the old one: "0" is
        // cleared, and after the return the tab shows, for example, "2".
        count.setText("");
        // The calls a user's leaving for another screen and returning would cause: onPause,
        // onStop, onRestart, onStart and onResume.
        screen.pause().stop().restart().start().resume();
        PlsStart.runUntil(() -> count.length() > 0);
    }

    /** Picks the option (0 = A) on the current question and returns the question's page. */
    private static View choose(Activity a, int option) throws InterruptedException {
        View page = page(a);
        ((android.view.ViewGroup) page.findViewById(R.id.optionsLl)).getChildAt(option).performClick();
        // Lets queued work run, so that the returned page already shows the answer's result.
        PlsStart.run(0);
        return page;
    }

    private static void nextQuestion(Activity a) throws InterruptedException {
        // The next button sits on the current question's page, not on the activity.
        page(a).findViewById(R.id.nextQuestionBtn).performClick();
        PlsStart.run(0);
    }

    private static String toastAfterMenu(Activity a, int item) throws InterruptedException {
        // Counting toasts instead of comparing text tells two toggles in a row apart even when
        // both show the same text.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(a).clickMenuItem(item);
        PlsStart.runUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the questions of a training category, right or wrong by the flags, from the category list. */
    private TrainAnswerActivity practise(int row, boolean... right) throws InterruptedException {
        TrainListActivity list = tapAndOpen(main.findViewById(R.id.nextBtn), TrainListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waits until the recycler has laid out the row before tapping it.
        PlsStart.runUntil(() -> rows.getAdapter() != null && rows.getChildCount() > row);
        TrainAnswerActivity answer = tapAndOpen(rows.getChildAt(row), TrainAnswerActivity.class);
        // seed: each question's right option is A, B, C in turn per category (1: A B C, 2: B A B)
        int[][] rightOption = {{0, 1, 2}, {1, 0, 1}};
        for (int q = 0; q < right.length; q++) {
            // The first question is already on screen once the answer screen opens, so only later
            // ones need the next button.
            if (q > 0) {
                nextQuestion(answer);
            }
            int good = rightOption[row][q];
            // A wrong answer takes the option after the right one, wrapping around: category 2's
            // first question, right B (1), is answered wrong with C (2), and a right C (2) gives A
            // (0).
            choose(answer, right[q] ? good : (good + 1) % 3);
        }
        return answer;
    }

    private void reloadTrainTab() throws InterruptedException {
        // The answered count is the reload signal, as each load of the train tab refills it.
        comeBack(mainScreen, R.id.answerNumTv);
    }

    @Test
    public void trainTabShowsCountsFromAnswersSetsPlanAndKeepsClockChoice() throws Exception {
        // Before any answer the count is "0" and the tip is visible.
        assertEquals("0", text(main, R.id.answerNumTv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tipTv).getVisibility());
        // Two answers in category 2, the second one wrong, give 2 answered and 1 wrong after the
        // reload.
        practise(1, true, false);
        reloadTrainTab();
        assertEquals("2", text(main, R.id.answerNumTv));
        assertEquals("1", text(main, R.id.errorTv));
        assertEquals("1", text(main, R.id.clockNumTv));
        assertEquals("开始训练", text(main, R.id.nextBtn));
        assertEquals(View.GONE, main.findViewById(R.id.tipTv).getVisibility());

        main.findViewById(R.id.planLl).performClick();
        ListView plans = ShadowDialog.getLatestDialog().findViewById(R.id.optionLv);
        // Option 1 of the plan list sets a plan of 10, which must still be shown after the tab
        // reloads.
        plans.performItemClick(null, 1, 1);
        PlsStart.runUntil(() -> text(main, R.id.planNumTv).equals("10"));
        assertEquals("10", text(main, R.id.planNumTv));
        reloadTrainTab();
        assertEquals("10", text(main, R.id.planNumTv));

        main.findViewById(R.id.signLl).performClick();
        // Waits for an AlertDialog, the type the clock list comes in, before reading its list.
        PlsStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView clocks = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, clocks.getCount());
        clocks.performItemClick(null, 0, 0);
        PlsStart.run(0);
        // Picking the only clock choice must dismiss its dialog.
        Dialog first = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        main.findViewById(R.id.signLl).performClick();
        // A new dialog must appear, and it must show the earlier choice, item 0, as checked.
        PlsStart.runUntil(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals(0, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void practiceMarksAnswersKeepsFavouritesAndOpensShareAfterTheLast() throws Exception {
        TrainListActivity list = tapAndOpen(main.findViewById(R.id.nextBtn), TrainListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Three rows: the two categories and a last one for all training.
        PlsStart.runUntil(() -> rows.getChildCount() == 3);
        assertEquals("全部训练", ((TextView) rows.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("已完成 0/3", ((TextView) rows.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
        started();
        // This tap starts two screens at once, the random ad and the answer screen, so the intents
        // are walked here and not through opened.
        rows.getChildAt(0).performClick();
        List<Intent> both = started();
        ActivityController<TrainAnswerActivity> answerScreen = null;
        for (Intent i : both) {
            if (i.getComponent().getClassName().equals(TrainAnswerActivity.class.getName())) {
                answerScreen = Robolectric.buildActivity(TrainAnswerActivity.class, i);
            } else {
                assertEquals(RamdomAdActivity.class.getName(), i.getComponent().getClassName());
                Activity ad = Robolectric.buildActivity(RamdomAdActivity.class, i).setup().get();
                assertNotNull(((android.widget.ImageView) ad.findViewById(R.id.adIv)).getDrawable());
                // The ad screen shows its image and then finishes by itself.
                PlsStart.runUntil(ad::isFinishing);
                assertTrue(ad.isFinishing());
            }
        }
        assertEquals(2, both.size());
        // The answer screen is set up only after the ad has been checked.
        answerScreen.setup();
        TrainAnswerActivity answer = answerScreen.get();
        // Option A is right for the first question, so the explanation and the result mark show.
        View q1 = choose(answer, 0);
        assertEquals(View.VISIBLE, q1.findViewById(R.id.descLl).getVisibility());
        assertEquals("apple 意为苹果。", ((TextView) q1.findViewById(R.id.descTv)).getText().toString());
        assertEquals(View.VISIBLE, q1.findViewById(R.id.resultIv).getVisibility());
        // The favourite menu toggles here: the first tap adds and the second removes.
        assertEquals(getString(R.string.str_collection_success), toastAfterMenu(answer, R.id.menu_collection));
        assertEquals(getString(R.string.str_collection_cancel), toastAfterMenu(answer, R.id.menu_collection));
        // On the first question, previous only shows a toast.
        page(answer).findViewById(R.id.previousBtn).performClick();
        assertEquals("已经是第一道题了", ShadowToast.getTextOfLatestToast());

        nextQuestion(answer);
        assertEquals("2/3", text(answer, R.id.numTv));
        // Opening the explanation before answering must not hold up the later steps.
        shadowOf(answer).clickMenuItem(R.id.menu_question); // the explanation before the answer
        nextQuestion(answer);
        choose(answer, 2);
        // Answering question 3 while question 2 is still open starts nothing; the share screen
        // waits for every question.
        assertTrue(started().isEmpty());
        page(answer).findViewById(R.id.previousBtn).performClick();
        PlsStart.run(0);
        // With question 2 answered last, all three are done and the share screen starts.
        choose(answer, 0); // wrong: B is right
        assertEquals(TrainShareActivity.class.getName(), started().get(0).getComponent().getClassName());

        TrainListActivity list2 = tapAndOpen(main.findViewById(R.id.nextBtn), TrainListActivity.class);
        RecyclerView again = list2.findViewById(R.id.recyclerView);
        PlsStart.runUntil(() -> again.getChildCount() == 3);
        // The category row now counts all three questions as done.
        assertEquals("已完成 3/3", ((TextView) again.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
    }

    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void planDoneOffersTwentyMoreOfAllCategoriesThenEnds() throws Exception {
        main.findViewById(R.id.planLl).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.optionLv)).performItemClick(null, 0, 0);
        PlsStart.runUntil(() -> text(main, R.id.planNumTv).equals("5"));
        // Three answers in category 1 and two in category 2 make five, which meets the plan, so
        // the button offers twenty more.
        practise(0, true, true, false);
        practise(1, false, true);
        reloadTrainTab();
        assertEquals("再来20道题", text(main, R.id.nextBtn));
        // This button opens the answer screen straight away, with no category list.
        TrainAnswerActivity more = tapAndOpen(main.findViewById(R.id.nextBtn), TrainAnswerActivity.class);
        page(more);
        // "1/6": the batch drawn from all categories holds six questions, fewer than the twenty
        // offered.
        assertEquals("1/6", text(more, R.id.numTv));
        choose(more, 0);
        reloadTrainTab();
        // One answer in the extra batch is enough for the button to report that training has
        // ended.
        assertEquals("训练结束", text(main, R.id.nextBtn));
    }

    @Test
    public void knowledgeCategoriesPagesAndEntryFavourite() throws Exception {
        KnowActivity know = tapAndOpen(main.findViewById(R.id.zhishidianLl), KnowActivity.class);
        ListView cats = know.findViewById(R.id.knowledgeLv);
        PlsStart.runUntil(() -> cats.getAdapter() != null);
        // Two knowledge categories: the first opens a screen with tabs and the second a single
        // list.
        assertEquals(2, cats.getCount());

        KnowledgeDoubleChildActivity two = clickRowAndOpen(cats, 0, KnowledgeDoubleChildActivity.class);
        TabLayout tabLayout = two.findViewById(R.id.mTabLayout);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("名词", tabLayout.getTabAt(0).getText().toString());
        View nouns = pageAt((ViewPager) two.findViewById(R.id.mViewPager), 0);
        ListView entries = nouns.findViewById(R.id.mListView);
        TextView pageTv = nouns.findViewById(R.id.pageTv);
        PlsStart.runUntil(() -> entries.getAdapter() != null);
        // A page holds 20 entries; the nouns have 22, so page 2 holds 2.
        assertEquals(20, entries.getCount());
        assertEquals("第1页", pageTv.getText().toString());
        nouns.findViewById(R.id.nextRl).performClick();
        PlsStart.runUntil(() -> pageTv.getText().toString().equals("第2页"));
        assertEquals(2, entries.getCount());
        // Next on the last page stays on page 2.
        nouns.findViewById(R.id.nextRl).performClick();
        PlsStart.run(0);
        assertEquals("第2页", pageTv.getText().toString());
        nouns.findViewById(R.id.previouRl).performClick();
        PlsStart.runUntil(() -> pageTv.getText().toString().equals("第1页"));
        assertEquals(20, entries.getCount());

        KnowledgeInfoActivity info = clickRowAndOpen(entries, 0, KnowledgeInfoActivity.class);
        PlsStart.runUntil(() -> text(info, R.id.contentTv).length() > 0);
        assertEquals("名词 apple：苹果。", text(info, R.id.contentTv));
        assertEquals(getString(R.string.str_collection_success), toastAfterMenu(info, R.id.menu_collection));
        // Unlike the answer screen, a second favourite tap on an entry gives str_train_collect_no,
        // not the cancel text.
        assertEquals(getString(R.string.str_train_collect_no), toastAfterMenu(info, R.id.menu_collection));
        // left before the entry comes
        Robolectric.buildActivity(KnowledgeInfoActivity.class, info.getIntent()).create().start().resume().pause().stop().destroy();
        // Runs pending work so that the entry's reply reaches a destroyed screen; an exception
        // there fails the test.
        PlsStart.run(1);

        KnowledgeSingleChildActivity one = clickRowAndOpen(cats, 1, KnowledgeSingleChildActivity.class);
        ListView grammar = one.findViewById(R.id.mListView);
        PlsStart.runUntil(() -> grammar.getAdapter() != null);
        // The second category's single list holds two entries.
        assertEquals(2, grammar.getCount());
    }

    @Test
    public void wrongAnswersPerCategoryRedoClearsOnlyWhenSwitchedOnAndClearAll() throws Exception {
        // One wrong answer in category 1 and two in category 2 make three wrong questions.
        practise(0, false);
        practise(1, false, false);
        started();
        main.findViewById(R.id.cuotiLl).performClick();
        ActivityController<ErrorActivity> errorScreen = opened(ErrorActivity.class);
        ErrorActivity errors = errorScreen.get();
        ListView cats = errors.findViewById(R.id.mListView);
        PlsStart.runUntil(() -> cats.getAdapter() != null);
        assertEquals("3", text(errors, R.id.errorNumTv));
        assertEquals(3, cats.getCount());

        // no list (a session the server does not know): the favourite does nothing
        String session = App.getString("PHPSESSID");
        // The saved session is put back right after the favourite tap, so the later steps run
        // logged in again.
        App.putString("PHPSESSID", "unknown-session");
        ErrorAnswerQuestionActivity none = clickRowAndOpen(cats, 0, ErrorAnswerQuestionActivity.class);
        PlsStart.runUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // With no question list loaded, tapping favourite must not throw.
        shadowOf(none).clickMenuItem(R.id.menu_collection);
        App.putString("PHPSESSID", session);
        // left before the reply to its favourite
        started();
        cats.performItemClick(null, 0, 0);
        ActivityController<ErrorAnswerQuestionActivity> left = opened(ErrorAnswerQuestionActivity.class);
        page(left.get());
        int toasts = ShadowToast.shownToastCount();
        shadowOf(left.get()).clickMenuItem(R.id.menu_collection);
        // Destroys the screen before the favourite's reply arrives; the toast must still appear.
        left.pause().stop().destroy();
        PlsStart.runUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(getString(R.string.str_collection_success), ShadowToast.getTextOfLatestToast());
        // left before its questions come
        started();
        cats.performItemClick(null, 0, 0);
        // Built from the drained intent and destroyed at once, before its questions arrive.
        Robolectric.buildActivity(ErrorAnswerQuestionActivity.class, started().get(0)).create().start().resume().pause().stop().destroy();
        PlsStart.run(1);

        // switch off: a right answer leaves the question among the wrong ones
        ErrorAnswerQuestionActivity redo = clickRowAndOpen(cats, 0, ErrorAnswerQuestionActivity.class);
        // With the switch off, a right answer (A) on the first row's question leaves the count at
        // 3.
        choose(redo, 0);
        comeBack(errorScreen, R.id.errorNumTv);
        assertEquals("3", text(errors, R.id.errorNumTv));

        // switch on: right answers clear them
        ((Switch) errors.findViewById(R.id.mSwitch)).setChecked(true);
        redo = clickRowAndOpen(cats, 1, ErrorAnswerQuestionActivity.class);
        page(redo);
        // The second row holds two questions, whose right options are B and then A.
        assertEquals("1/2", text(redo, R.id.numTv));
        shadowOf(redo).clickMenuItem(R.id.menu_question); // the explanation before the answer
        choose(redo, 1);
        ((ViewPager) redo.findViewById(R.id.mPager)).setCurrentItem(1);
        choose(redo, 0);
        // Answering the last question opens the share screen.
        assertEquals(TrainShareActivity.class.getName(), started().get(0).getComponent().getClassName());
        PlsStart.run(1); // the clearing requests have no reply on screen
        comeBack(errorScreen, R.id.errorNumTv);
        // With the switch on, two right answers take the count from 3 down to 1.
        assertEquals("1", text(errors, R.id.errorNumTv));

        ErrorSeeAllActivity all = tapAndOpen(errors.findViewById(R.id.seeErrorRl), ErrorSeeAllActivity.class);
        ListView titles = all.findViewById(R.id.mListView);
        PlsStart.runUntil(() -> titles.getAdapter() != null);
        // The see-all list shows the question titles.
        assertEquals("“苹果”的英文是？", titles.getAdapter().getItem(0).toString());

        errors.findViewById(R.id.clearRl).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog clears every wrong question, so the count drops to 0.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PlsStart.runUntil(() -> text(errors, R.id.errorNumTv).equals("0"));
        assertEquals("0", text(errors, R.id.errorNumTv));
    }

    @Test
    public void aSessionTheServerDoesNotKnowGetsNoTrainingData() throws Exception {
        // Replaces the stored session with one the server does not know, so the train list's
        // request is refused.
        App.putString("PHPSESSID", "unknown-session");
        TrainListActivity list = tapAndOpen(main.findViewById(R.id.nextBtn), TrainListActivity.class);
        PlsStart.runUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // When the data is refused, no adapter is set.
        assertNull(((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter());
    }
}
