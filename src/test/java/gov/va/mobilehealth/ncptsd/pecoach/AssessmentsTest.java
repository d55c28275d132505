/*
 * Robolectric end-to-end tests of the PCL-5 and PHQ-9 assessments. They cover taking each
 * assessment page by page, how scores are stored and shown, the crisis screen, the history graph,
 * detailed feedback, the due rules driven by preferences and session numbers, and the reminder
 * notification's action with and without a PIN. Helpers store sessions and assessments through
 * UserDataHelper and flip boolean preferences, and the tests use Screens to launch, click, idle,
 * read screen texts and take the next started activity. Each test stores its data first and then
 * opens screens in the order a user would.
 */
package gov.va.mobilehealth.ncptsd.pecoach;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;
import app.util.HomeworkNavigator;
import app.util.TaskNavigator;
import app.util.UserDataHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_reach_out_now;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_assessment.Act_assessments_results;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_assessment.Act_phq_9_crisis;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_detailed_assessment_feedback;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_homework_review_table;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_settings.Act_show_insert_pin;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_assessments;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.Receivers.Assessment_receiver;
import java.util.ArrayList;
import java.util.List;
import model.AnswerItem;
import model.Assessment;
import model.Homework;
import model.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssessmentsTest {
  /**
   * One hour in milliseconds, used to place session dates relative to now.
   */
  static final long HOUR = 3600_000L;
  /**
   * Radio ids in score order, so PCL[v] answers with v points, from 0 to 4. The score sums below
   * rely on this mapping from index to points.
   */
  static final int[] PCL = {R.id.question_radio_btn_not_at_all, R.id.question_radio_btn_a_little_bit,
      R.id.question_radio_btn_moderately, R.id.question_radio_btn_quite_a_bit, R.id.question_radio_btn_extremely};
  /**
   * PHQ-9 radio ids for 0 to 3 points, indexed the same way.
   */
  static final int[] PHQ = {R.id.question_radio_btn_not_at_all, R.id.question_radio_btn_several_days,
      R.id.question_radio_btn_more_than_half_days, R.id.question_radio_btn_nearly_every_day};

  /**
   * Builds a new helper over the application context on each call.
   */
  static UserDataHelper data() {
    return new UserDataHelper(Screens.app());
  }

  static void pref(String key, boolean value) {
    // commit writes synchronously, unlike apply, so the value is stored before the next step reads
    // it.
    AppUtils.getPreferences(Screens.app()).edit().putBoolean(key, value).commit();
  }

  /** Stores a session with the tasks and homework of its plan file, as Act_next_session does. */
  static Session session(String number, long date) {
    Context c = Screens.app();
    data().addSession(new Session(number, date, false, SessionUtils.loadSessionItems(c, number),
        SessionUtils.loadHomeworks(c, number), -1L));
    // Reads the session back, so the caller gets the stored object and its loaded tasks and
    // homework.
    return data().getSessionByNumber(number);
  }

  static Activity home() {
    // Marks the app as already opened before the launch.
    AppUtils.setNotFirstTime(Screens.app());
    Screens.launch();
    return Screens.next();
  }

  /** Opens task 2 (PCL-5) or 3 (PHQ-9) the way the session's task list does, and passes the intro. */
  static Activity start(int task) {
    TaskNavigator.startTaskScreen(home(), "1", 1, task);
    // The next started activity must be the assessment screen, or the helper fails at once.
    Activity a = Screens.next();
    assertEquals(Act_assessments.class, a.getClass());
    // Passing the intro leaves the activity on question 1.
    Screens.click(a, R.id.assessments_intro_btn_next);
    return a;
  }

  static String question(int i, String file) {
    // Takes the first string of the item's question array, which is the text a question page
    // should show.
    return SessionUtils.findJsonItemByNumber(Screens.app(), i, file).optJSONArray("question").optString(0);
  }

  static String title(Activity a) {
    // String.valueOf turns a null title into the text "null", so a missing title fails the
    // comparison instead of throwing.
    return String.valueOf(((AppCompatActivity) a).getSupportActionBar().getTitle());
  }

  /** Ticks the given answer on each page and goes on. */
  static void answer(Activity a, int... radios) {
    // Each value gives one click on the answer and one on next, so the number of values is the
    // number of pages advanced.
    for (int id : radios) {
      Screens.click(a, id);
      Screens.click(a, R.id.question_btn_next);
    }
  }

  @Test public void pcl5AnswersAreStoredAsTheirSumShownAndPhq9Offered() {
    session("1", System.currentTimeMillis() + 60_000); // today: the session is running
    // PHQ-9 is enabled, so the results screen offers it as the other assessment.
    pref("phq9", true);
    Activity a = start(2);
    assertTrue(Screens.texts(a).contains("Not at all\nA little bit\nModerately\nQuite a bit\nExtremely"));
    int sum = 0;
    // Answers cycle through 0 to 4 over the 20 items, which is four rounds of 10 points, so sum
    // ends at 40.
    for (int i = 0; i < 20; i++) {
      assertEquals("Question " + (i + 1) + " of 20", title(a)); // issue 4 / §E 13: page titles follow the back stack
      assertTrue(Screens.texts(a).contains(question(i, AppConstants.pclFilePath)));
      answer(a, PCL[i % 5]);
      sum += i % 5;
    }
    // Exactly one PCL-5 result must be stored, and its score is the plain sum of the answer
    // values.
    List<Assessment> saved = data().getAssessmentsByType(AppConstants.pclAssessmentType);
    assertEquals(1, saved.size());
    assertEquals(sum, saved.get(0).getScore());
    assertEquals(20, saved.get(0).getAnswers().size());
    // Finishing clears pending task 2 of session 1.
    assertFalse(SessionUtils.isTaskPending(data(), Screens.app(), 2, "1"));

    Activity results = Screens.next();
    assertEquals(Act_assessments_results.class, results.getClass());
    String shown = Screens.texts(results);
    // Passing the screen text as the message shows everything on screen when the check fails.
    assertTrue(shown, shown.contains("Your PCL-5 score is\n" + sum));
    assertTrue(shown, shown.contains("Take the PHQ-9 assessment\nExit and take the PHQ-9 later"));
    // Choosing the other assessment opens the same activity class, this time titled PHQ-9.
    Screens.click(results, R.id.results_assessments_btn_take_other);
    Activity other = Screens.next();
    assertEquals(Act_assessments.class, other.getClass());
    assertEquals("PHQ-9", title(other));
  }

  @Test public void phq9WithItem9AboveZeroLeadsToCrisisThenReachOut() {
    Activity a = start(3);
    // Item 1 is answered 0 and item 2 is answered 2, which reaches page 3.
    answer(a, PHQ[0], PHQ[2]);
    assertEquals("Question 3 of 9", title(a));
    // Back returns to page 2, where the answer is changed from 2 to 1.
    a.onBackPressed();
    Screens.idle();
    assertEquals("Question 2 of 9", title(a));
    Screens.click(a, R.id.question_radio_btn_several_days); // change the answer of item 2 to 1
    Screens.click(a, R.id.question_btn_next);
    // Items 3 to 8 are all answered 0.
    answer(a, PHQ[0], PHQ[0], PHQ[0], PHQ[0], PHQ[0], PHQ[0]);
    assertEquals("Question 9 of 9", title(a));
    assertTrue(Screens.texts(a).contains(question(8, AppConstants.phqFilePath)));
    // Item 9 at 2 gives a total of 0 + 1 + 0 + 2 = 3, and item 9 above 0 leads to the crisis
    // screen.
    answer(a, PHQ[2]);
    assertEquals(3, data().getAssessmentsByType(AppConstants.phqAssessmentType).get(0).getScore());

    Activity crisis = Screens.next();
    assertEquals(Act_phq_9_crisis.class, crisis.getClass());
    // Reach out opens its own screen. The crisis screen is used again below for the feedback
    // button.
    Screens.click(crisis, R.id.crisis_phq_9_btn_reach_out_now);
    Activity reach = Screens.next();
    assertEquals(Act_reach_out_now.class, reach.getClass());
    assertTrue(Screens.texts(reach).contains("Call 911"));
    Screens.click(crisis, R.id.crisis_phq_9_btn_continue_feedback);
    Activity results = Screens.next();
    assertEquals(Act_assessments_results.class, results.getClass());
    assertTrue(Screens.texts(results).contains("Your PHQ-9 score is\n3"));
  }

  @Test public void phq9CrisisRuleHasTwoTriggers() {
    // item 9 at 0: a total of 20 or more still leads to the crisis screen, a lower one to the results
    int[][] runs = {{3, 3, 3, 3, 3, 3, 2, 0, 0}, {3, 3, 3, 3, 3, 3, 1, 0, 0}};
    Class<?>[] expected = {Act_phq_9_crisis.class, Act_assessments_results.class};
    for (int r = 0; r < 2; r++) {
      // Each run starts the assessment afresh from the home screen.
      Activity a = start(3);
      for (int v : runs[r]) answer(a, PHQ[v]);
      assertEquals(expected[r], Screens.next().getClass());
    }
  }

  static void stored(int type, int score, long date, String sessionNumber) {
    ArrayList<AnswerItem> answers = new ArrayList<>();
    // 20 answers for PCL-5 and 9 otherwise, each valued i % 4. The score argument is stored as
    // given, not summed from these answers.
    for (int i = 0; i < (type == AppConstants.pclAssessmentType ? 20 : 9); i++) answers.add(new AnswerItem(i, i % 4));
    Assessment a = new Assessment(score, date, answers, type, sessionNumber);
    data().addAssessment(a);
  }

  /** The points of the history graph. */
  static float[] points(Activity a) {
    // Reads the y value of each entry of the first data set, in order.
    LineChart chart = a.findViewById(R.id.assessment_history_graph_chart);
    float[] v = new float[chart.getData().getEntryCount()];
    for (int i = 0; i < v.length; i++) v[i] = chart.getData().getDataSetByIndex(0).getYVals().get(i).getVal();
    return v;
  }

  @Test public void historyTabsShowTheStoredScoresOnTheGraphInAllThreeScreens() {
    long now = System.currentTimeMillis();
    // Two PCL-5 scores a week apart in sessions 1 and 2 and one PHQ-9 score, so the tabs show two
    // points and one point.
    stored(AppConstants.pclAssessmentType, 30, now - 7 * 24 * HOUR, "1");
    stored(AppConstants.pclAssessmentType, 42, now, "2");
    stored(AppConstants.phqAssessmentType, 12, now, "2");
    // PHQ-9 must be enabled here, because the check below expects two tabs.
    pref("phq9", true);
    Activity home = home();
    // Opens the history from the home drawer, which is the first of the three screens checked.
    Screens.click(home, R.id.home_drawer_layout_assessment);
    // Task 10 and homework 112 of session 2 are the other two screens that show the same history
    // view.
    TaskNavigator.startTaskScreen(home, "2", 2, 10);
    Activity task = Screens.next();
    HomeworkNavigator.startTaskActivity(home, "2", 112);
    Activity homework = Screens.next();
    for (Activity a : new Activity[] {home, task, homework}) {
      TabLayout tabs = a.findViewById(R.id.assessment_history_tabbar);
      assertEquals(2, tabs.getTabCount());
      assertArrayEquals(new float[] {30, 42}, points(a), 0);
      assertTrue(Screens.texts(a).contains("Last PCL-5 assessment"));

      // Selecting the second tab switches the graph to the PHQ-9 scores once the main looper has
      // run.
      tabs.getTabAt(1).select();
      Screens.idle();
      assertArrayEquals(new float[] {12}, points(a), 0);
      assertTrue(Screens.texts(a).contains("Last PHQ-9 assessment"));
    }
  }

  @Test public void detailedFeedbackListsTheAnswers() {
    Session s = session("1", System.currentTimeMillis() - 48 * HOUR);
    Homework pcl = null;
    // Homework 110 must exist in session 1's plan; otherwise pcl stays null and the next line
    // throws.
    for (Homework h : s.getHomeworks()) if (h.getId() == 110) pcl = h;
    // Gives the homework a JSON state with done set to 1.
    pcl.setState("{\"done\":1}");
    // The stored score 28 is what the review screen must show.
    stored(AppConstants.pclAssessmentType, 28, System.currentTimeMillis(), "1");
    // the homework review list opens one homework this way
    Intent intent = new Intent(Screens.app(), Act_homework_review_table.class);
    intent.putExtra("homework", pcl).putExtra("session", s).putExtra("session_number", "1");
    Activity review = Screens.open(intent);
    assertTrue(Screens.texts(review).contains("28"));
    Screens.click(review, R.id.hw_review_assessment_btn_pcl_5);
    Activity detail = Screens.next();
    assertEquals(Act_detailed_assessment_feedback.class, detail.getClass());
    assertEquals("Detailed PCL-5 feedback", title(detail));
    // One row for each of the 20 PCL-5 items.
    assertEquals(20, ((ViewGroup) detail.findViewById(R.id.assessment_detailed_feedback_layout_data)).getChildCount());
    String shown = Screens.texts(detail);
    // The first row shows item number 1, its question, then its stored answer 0 (0 % 4).
    assertTrue(shown, shown.contains("1\n" + question(0, AppConstants.pclFilePath) + "\n0\n"));
  }

  @Test public void dueRulesFollowTheSettingsAndSessionNumbers() {
    long now = System.currentTimeMillis();
    // Sessions 2 and 3 are 72 h and 48 h in the past, and session 4 is 12 h ahead, so only session
    // 3 has its next session within a day.
    Session two = session("2", now - 72 * HOUR);
    Session three = session("3", now - 48 * HOUR);
    session("4", now + 12 * HOUR);
    Context c = Screens.app();
    // defaults: PCL-5 on, PHQ-9 off, assessments after even sessions only
    assertFalse(SessionUtils.isPcl5Due(c, two)); // next session (3) is not within 24 h
    assertFalse(SessionUtils.isPcl5Due(c, three)); // odd session
    // Allowing odd sessions makes session 3 due.
    pref("assessment_odd_number", false);
    assertTrue(SessionUtils.isPcl5Due(c, three));
    assertFalse(SessionUtils.isPhq9Due(c, three));
    pref("phq9", true);
    // Turning PHQ-9 on makes it due for session 3 under the same rules.
    assertTrue(SessionUtils.isPhq9Due(c, three));
    pref("pcl5", false);
    // Turning PCL-5 off stops it being due even though the session qualifies.
    assertFalse(SessionUtils.isPcl5Due(c, three));
    pref("assessment_odd_number", true);
    // Going back to even sessions only makes session 3 no longer due.
    assertFalse(SessionUtils.isPhq9Due(c, three));
    // A session numbered 2a, 12 h ago, is not PHQ-9 due with these settings.
    Session twoA = session("2a", now - 12 * HOUR);
    assertFalse(SessionUtils.isPhq9Due(c, twoA));
    assertTrue(twoA.getHomeworks().stream().noneMatch(h -> h.getId() == 111)); // dropped in 2a
  }

  @Test public void twoDigitEvenSessionsAreEven() {
    long now = System.currentTimeMillis();
    // Session 10 must count as even. Reading only its first digit, 1, would make it odd.
    Session ten = session("10", now - 72 * HOUR);
    // Session 11 twelve hours ahead puts the next session within a day of session 10.
    session("11", now + 12 * HOUR);
    assertTrue(SessionUtils.isAssessmentDue(Screens.app(), ten));
    assertTrue(SessionUtils.isPcl5Due(Screens.app(), ten));
  }

  /** Shows the assessment reminder and taps its "take it now" action. */
  static Activity tapDoAssessmentNow() {
    // The reminder preference is on, so the receiver posts its notification.
    pref("assessment_reminder", true);
    AppUtils.setNotFirstTime(Screens.app());
    Intent alarm = new Intent().putExtra("reminder_id", 1).putExtra("session_number", "1");
    // Calls the receiver directly with an alarm intent for reminder 1 of session 1.
    new Assessment_receiver().onReceive(Screens.app(), alarm);
    NotificationManager nm = (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
    android.app.Notification n = shadowOf(nm).getNotification(3);
    assertEquals("Take it now", n.actions[0].title.toString());
    // Starts the activity the action's pending intent holds, then returns the activity that one
    // started.
    Screens.open(shadowOf(n.actions[0].actionIntent).getSavedIntent());
    return Screens.next();
  }

  static void assertPcl5Opened() {
    // The next started activity must be the assessment screen for task 2 of session 1.
    Intent next = shadowOf(Screens.app()).getNextStartedActivity();
    assertEquals(Act_assessments.class.getName(), next.getComponent().getClassName());
    assertEquals(2, next.getIntExtra("task_id", -1));
    assertEquals("1", next.getStringExtra("session_number"));
  }

  @Test public void notificationActionOpensTheAssessment() {
    session("1", System.currentTimeMillis() - 48 * HOUR);
    tapDoAssessmentNow();
    assertPcl5Opened();
  }

  @Test public void notificationActionOpensTheAssessmentAfterThePin() {
    // §E 19: with a PIN set the action was dropped once the PIN screen returned
    session("1", System.currentTimeMillis() - 48 * HOUR);
    // A stored PIN makes the app open the PIN screen first.
    AppUtils.getPreferences(Screens.app()).edit().putString("pin", "1234").commit();
    Activity home = tapDoAssessmentNow();
    Intent pin = shadowOf(Screens.app()).getNextStartedActivity();
    assertEquals(Act_show_insert_pin.class.getName(), pin.getComponent().getClassName());
    // Hands RESULT_OK from the PIN screen back to the home activity, as a successful PIN entry
    // would.
    shadowOf(home).receiveResult(pin, Activity.RESULT_OK, null);
    Screens.idle();
    // The pending action must still open PCL-5 once the PIN is accepted.
    assertPcl5Opened();
  }

  @Test public void resultsOfferThePartnerWithNoCurrentSession() {
    // §E 20: no current session (the only one is still ahead) made the results screen crash
    session("1", System.currentTimeMillis() + 72 * HOUR);
    pref("phq9", true);
    ArrayList<AnswerItem> answers = new ArrayList<>();
    // 20 answers of 1 point each add up to the 20 points passed in the intent.
    for (int i = 0; i < 20; i++) answers.add(new AnswerItem(i, 1));
    Intent intent = new Intent(Screens.app(), Act_assessments_results.class);
    intent.putExtra("points", 20).putExtra("q_points", answers).putExtra("session_number", "1").putExtra("type", 2);
    Activity results = Screens.open(intent);
    // The button for the other assessment must be visible even when there is no current session.
    assertEquals(View.VISIBLE, results.findViewById(R.id.results_assessments_btn_take_other).getVisibility());
  }
}
