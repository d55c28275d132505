/*
 * Tests session scheduling, the Home timeline, and the task and homework screens under
 * Robolectric. Each test seeds sessions through UserDataHelper, opens Home as the launcher would,
 * and acts by visible text and dialog buttons. It then checks both the screen and what
 * UserDataHelper or SessionUtils reads back. click(root, text) finds a shown text
 * case-insensitively, climbs to its nearest clickable parent, and returns the intent that click
 * started, which Screens.open turns into the next activity. The dialog helpers act on
 * ShadowDialog.getLatestDialog, so each must follow the click that showed its dialog.
 */
package gov.va.mobilehealth.ncptsd.pecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.util.AppUtils;
import app.util.UserDataHelper;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo.Act_in_vivo_exercise;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_homework_review_table;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_homeworks;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_sessions.Act_next_session;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_sessions.Act_session;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_homework_review;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import model.ActiveHomework;
import model.BreathingSession;
import model.Homework;
import model.Recording;
import model.Session;
import model.SessionItem;
import model.SudsTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 6: the session timeline, scheduling, task and homework screens, with issue 3's and 5's data path (a session saved
 * through the screens is read back by SessionUtils with its tasks and homework from the session asset).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionsTest {
  /**
   * One day in milliseconds: 24 × 60 × 60 × 1000.
   */
  static final long DAY = 86400000L;

  @Test public void firstSessionFromHomeGetsAssetTasksAndHomeworkAndCanBeCompleted() {
    Activity home = home();
    click(root(home), s(R.string.add_first_session));
    Dialog numbers = ShadowDialog.getLatestDialog();
    // The click only records the started intent, so the test opens the scheduler itself.
    Activity next = Screens.open(click(numbers.getWindow().getDecorView(), s(R.string.session) + " 1"));
    assertFalse(numbers.isShowing());
    pickDate(next, Calendar.getInstance());
    // 23:59 keeps today's appointment still ahead of the current time.
    pickTime(next, 23, 59);
    Screens.click(next, R.id.next_session_txt_save);
    assertTrue(next.isFinishing());

    Session saved = SessionUtils.getLatestSession(Screens.app());
    assertEquals("1", saved.getNumber());
    assertFalse(saved.getSessionItems().isEmpty() || saved.getHomeworks().isEmpty());
    // list compares ids and titles in order, so the saved items must match the asset's order
    // exactly.
    assertEquals(list(SessionUtils.loadSessionItems(Screens.app(), "1")), list(saved.getSessionItems()));
    assertEquals(list(SessionUtils.loadHomeworks(Screens.app(), "1")), list(saved.getHomeworks()));

    home = home();
    assertTrue(Screens.texts(home).contains(s(R.string.session) + " 1 " + s(R.string.appointment)));
    Activity homeworks = Screens.open(click(root(home), s(R.string.homework) + " 1"));
    assertEquals(Act_homeworks.class, homeworks.getClass());
    String listed = Screens.texts(homeworks);
    // session 1 is odd: its PCL-5 / PHQ-9 homework (110, 111) is not offered
    for (Homework h : saved.getHomeworks()) assertEquals(h.getTitle(), h.getId() < 110, listed.contains(h.getTitle()));

    // Clicking the session card opens its task list; every stored task title must be on screen.
    Activity tasks = Screens.open(click(root(home), s(R.string.session) + " 1"));
    assertEquals(Act_session.class, tasks.getClass());
    for (SessionItem item : saved.getSessionItems()) assertTrue(item.getTitle(), Screens.texts(tasks).contains(item.getTitle()));
    Screens.click(tasks, R.id.session_btn_mark_as_complete);
    press(DialogInterface.BUTTON_POSITIVE); // not all tasks are done: complete anyway
    assertTrue(new UserDataHelper(Screens.app()).getSession(saved.getId()).isDone());
    press(DialogInterface.BUTTON_NEGATIVE); // schedule the next one: not now
    assertTrue(tasks.isFinishing());
    // Once the session is done, Home shows no appointment card.
    assertFalse(Screens.texts(home()).contains(s(R.string.appointment)));
    // the completed session's homework still opens from Home's card
    Activity done = Screens.open(click(root(home()), s(R.string.homework) + " 1"));
    assertTrue(opens(done, title(saved, 100)));
  }

  @Test public void homeworkOfASessionAheadStaysGreyed() {
    // Session 1 was done five days ago and session 2 is two days ahead and not done; homework 100
    // of session 2 must not answer a tap.
    seed("1", System.currentTimeMillis() - 5 * DAY, true);
    Session two = seed("2", System.currentTimeMillis() + 2 * DAY, false);
    Activity ahead = Screens.open(click(root(home()), s(R.string.homework) + " 2"));
    assertFalse(opens(ahead, title(two, 100)));
  }

  @Test public void homeworkOfEvenSession10OffersItsPcl5AndItsReviewShowsIt() {
    Session ten = seed("10", System.currentTimeMillis() - 7 * DAY, true);
    Calendar tonight = Calendar.getInstance();
    tonight.set(Calendar.HOUR_OF_DAY, 23);
    // Session 11 is tonight at 23:00 with the current minutes, so it is today's session and not
    // yet done.
    Session eleven = seed("11", tonight.getTimeInMillis(), false);
    Activity homeworks = Screens.open(click(root(home()), s(R.string.homework) + " 10"));
    RecyclerView list = homeworks.findViewById(R.id.homeworks_rview);
    // Scrolling to the last row lays out the end of the list, so rows there are shown and appear
    // in texts.
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    Screens.idle();
    assertTrue(Screens.texts(homeworks).contains(title(ten, 110)));
    // Opens session 11's task list, then its task 4, which opens the homework review.
    Activity review = Screens.open(click(root(Screens.open(click(root(home()), s(R.string.session) + " 11"))), title(eleven, 4)));
    list = review.findViewById(R.id.homework_review_rview);
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    Screens.idle();
    assertTrue(Screens.texts(review).contains(title(ten, 110)));
  }

  @Test public void nextSession2AsksForSplitAndTheFooterThenOffers2b() {
    Session one = seed("1", System.currentTimeMillis() - 3 * DAY, true);
    // Session 1 is done, so the footer offers number "2".
    Activity next = Screens.open(click(root(home()), s(R.string.add_next_session)));
    assertEquals("2", next.getIntent().getStringExtra("session_number"));
    Screens.click(next, R.id.next_session_txt_save);
    assertEquals(s(R.string.need_split), message());
    press(DialogInterface.BUTTON_NEGATIVE); // two parts

    Session two = SessionUtils.getLatestSession(Screens.app());
    assertEquals("2a", two.getNumber());
    // The default date is one week after session 1, checked within a tolerance of 3,600,000 ms
    // (one hour).
    assertEquals(one.getDate() + 7 * DAY, two.getDate(), 3600000);
    assertEquals(list(SessionUtils.loadSessionItems(Screens.app(), "2a")), list(two.getSessionItems()));
    assertTrue(SessionUtils.isSplitSession(Screens.app()));
    Activity home = home();
    RecyclerView timeline = home.findViewById(R.id.home_rview);
    timeline.scrollToPosition(timeline.getAdapter().getItemCount() - 1);
    Screens.idle();
    // After the split, the footer at the end of the timeline starts scheduling "2b".
    assertEquals("2b", click(root(home), s(R.string.add_next_session)).getStringExtra("session_number"));
  }

  @Test public void editingAnAppointmentMovesItWarnsOfOverlapAndSetsTheFinalFlag() {
    long in2Days = System.currentTimeMillis() + 2 * DAY;
    // Session 3 is two days out and session 4 nine days out. Moving 3 to ten days out puts it
    // after 4, which triggers the overlap warning.
    seed("3", in2Days, false);
    seed("4", in2Days + 7 * DAY, false);
    String card = s(R.string.session) + " 3 " + s(R.string.appointment);
    Activity edit = Screens.open(click(root(home()), card));
    Calendar later = Calendar.getInstance();
    later.setTimeInMillis(in2Days + 8 * DAY);
    pickDate(edit, later);
    pickTime(edit, 9, 30);
    Screens.click(edit, R.id.next_session_txt_save);
    assertTrue(message().contains(" 3 " + s(R.string.overlapping_sessions_warning2)));
    press(DialogInterface.BUTTON_POSITIVE); // update: the later session 4 goes

    ArrayList<Session> sessions = new UserDataHelper(Screens.app()).getSessions();
    assertEquals(1, sessions.size());
    // The expected date is the chosen day at 9:30:00.000 in the default time zone.
    later.set(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH), 9, 30, 0);
    later.set(Calendar.MILLISECOND, 0);
    assertEquals(later.getTimeInMillis(), sessions.get(0).getDate());
    // the time row is described by the time of day, not as minutes and seconds
    assertEquals(s(R.string.time) + " " + AppUtils.formatTime(later.getTimeInMillis()) + " " + s(R.string.button),
        edit.findViewById(R.id.next_session_layout_time).getContentDescription());

    edit = Screens.open(click(root(home()), card));
    // Clicking this row sets the final flag before the save.
    Screens.click(edit, R.id.next_session_layout_final_session);
    Screens.click(edit, R.id.next_session_txt_save);
    Session last = SessionUtils.getLatestSession(Screens.app());
    assertTrue(last.isFinal());
    // Only digits and semicolons are kept, so the ids are compared and the title text is ignored.
    assertEquals(list(SessionUtils.loadFinalSessionItems(Screens.app())).replaceAll("[^0-9;]", ""), list(last.getSessionItems()).replaceAll("[^0-9;]", ""));
  }

  @Test public void accessibleDatePickerGivesTheYearOfTheDaysItOffers() {
    Calendar dec30 = Calendar.getInstance();
    // Session 3 is set for 30 December of the current year and marked done.
    dec30.set(Calendar.MONTH, Calendar.DECEMBER);
    dec30.set(Calendar.DAY_OF_MONTH, 30);
    seed("3", dec30.getTimeInMillis(), true);
    AccessibilityManager am = (AccessibilityManager) Screens.app().getSystemService(Context.ACCESSIBILITY_SERVICE);
    // With touch exploration on, the date dialog holds the date_picker_compat views the test reads
    // instead of a DatePickerDialog.
    shadowOf(am).setEnabled(true);
    shadowOf(am).setTouchExplorationEnabled(true);
    // as SessionAdapter.addNextSession opens it; the default date is 6 January of the next year
    Activity next = Screens.open(new Intent(Screens.app(), Act_next_session.class).putExtra("session_number", "4"));
    Screens.click(next, R.id.next_session_layout_date);
    Dialog picker = ShadowDialog.getLatestDialog();
    assertEquals(6, ((NumberPicker) picker.findViewById(R.id.date_picker_compat_day)).getValue());
    picker.findViewById(R.id.date_picker_compat_btn_ok).performClick();
    Screens.click(next, R.id.next_session_txt_save);
    long saved = new UserDataHelper(Screens.app()).getSessionByNumber("4").getDate();
    // If session 3 falls in year Y, the saved date must be Y+1-01-06.
    assertEquals((dec30.get(Calendar.YEAR) + 1) + "-01-06", new SimpleDateFormat("yyyy-MM-dd").format(saved));
  }

  @Test public void manageSessionsSplitsAndJoinsSession2AndDeletesOnLongPressThenBackShowsHome() {
    seed("1", System.currentTimeMillis() - 8 * DAY, true);
    seed("2", System.currentTimeMillis() + 2 * DAY, false);
    Activity home = home();
    // performClick fires the drawer entry without opening the drawer.
    Screens.click(home, R.id.home_drawer_layout_manage_sessions);
    click(root(home), s(R.string.split_session_2));
    // Confirming the split renumbers the latest session to "2a"; the unsplit below returns it to
    // "2".
    press(DialogInterface.BUTTON_POSITIVE);
    assertEquals("2a", SessionUtils.getLatestSession(Screens.app()).getNumber());
    click(root(home), s(R.string.unsplit_session_2));
    press(DialogInterface.BUTTON_POSITIVE);
    assertEquals("2", SessionUtils.getLatestSession(Screens.app()).getNumber());
    assertFalse(SessionUtils.isSplitSession(Screens.app()));

    // Long-pressing the session 2 card asks whether to delete it; confirming leaves only session
    // 1.
    longPress(home, s(R.string.session) + " 2");
    assertEquals(s(R.string.really_delete_session), message());
    press(DialogInterface.BUTTON_POSITIVE);
    assertEquals(1, new UserDataHelper(Screens.app()).getSessions().size());

    // Back on another section returns to Home instead of closing the app
    home.onBackPressed();
    Screens.idle();
    // Back must not finish Home; the manage-sessions section gives way to the Home timeline with
    // its footer.
    assertFalse(home.isFinishing());
    assertTrue(Screens.texts(home).contains(s(R.string.add_next_session)));
  }

  @Test public void reviewOfTheLastSessionsHomeworkOpensItsReadingTable() {
    Session one = seed("1", System.currentTimeMillis() - 7 * DAY, true);
    Calendar tonight = Calendar.getInstance();
    tonight.set(Calendar.HOUR_OF_DAY, 23);
    tonight.set(Calendar.MINUTE, 59);
    // Session 2 is tonight at 23:59, so it is the current, last session.
    Session two = seed("2", tonight.getTimeInMillis(), false);
    // Adds 120 seconds to homework 101 one day after session 1; the table must show this as
    // formatMinutesSeconds(120).
    new UserDataHelper(Screens.app()).addTimeOn(new BreathingSession(one.getDate() + DAY, 101, "1", 120));
    // breathing practised on each of the 7 days to session 2 (the last one): the row reads as completed
    String days = "";
    // Builds one entry per d from 1 to 7, each holding session 1's date plus d hours:
    // "[{"done":t+3600000},…,{"done":t+25200000}]".
    for (int d = 1; d <= 7; d++) days += (d > 1 ? "," : "") + "{\"done\":" + (one.getDate() + d * 3600000L) + "}";
    one.getHomeworks().get(0).setState("[" + days + "]");
    // The state lives in the session object, so the whole session is written back to be seen by
    // the review.
    new UserDataHelper(Screens.app()).updateSession(one.getId(), one);
    Activity tasks = Screens.open(click(root(home()), s(R.string.session) + " 2"));
    Activity review = Screens.open(click(root(tasks), title(two, 4)));
    assertEquals(Act_homework_review.class, review.getClass());
    String listed = Screens.texts(review);
    for (Homework h : one.getHomeworks()) assertEquals(h.getTitle(), h.getId() < 110, listed.contains(h.getTitle()));
    // The row's content description is read from the grandparent of the title's text view.
    View breathing = (View) shown(root(review), title(one, 100)).getParent().getParent();
    assertTrue(String.valueOf(breathing.getContentDescription()).startsWith(title(one, 100) + " " + s(R.string.completed_at)));
    // Clicking homework 101's row opens its review table.
    Activity table = Screens.open(click(root(review), title(one, 101)));
    assertEquals(Act_homework_review_table.class, table.getClass());
    String shown = Screens.texts(table);
    assertTrue(shown, shown.contains(s(R.string.pe_therapy_explained)) && shown.contains(AppUtils.formatMinutesSeconds(120)));
  }

  @Test public void overdueSessionPromptReschedulesIt() {
    // Session 1 was due an hour ago and is not done, so starting Home asks whether it was
    // completed.
    Session one = seed("1", System.currentTimeMillis() - 3600000, false);
    home();
    assertEquals(s(R.string.did_you_complete) + " " + s(R.string.session) + " 1?", message());
    // Clearing the queue means Screens.next opens the scheduler that the neutral button starts.
    shadowOf(Screens.app()).clearNextStartedActivities();
    press(DialogInterface.BUTTON_NEUTRAL); // I need to reschedule it
    Activity next = Screens.next();
    assertTrue(next.getIntent().getBooleanExtra("reschedule", false));
    Calendar tomorrow = Calendar.getInstance();
    tomorrow.add(Calendar.DAY_OF_MONTH, 1);
    pickDate(next, tomorrow);
    Screens.click(next, R.id.next_session_txt_save);
    long saved = new UserDataHelper(Screens.app()).getSession(one.getId()).getDate();
    // The saved date minus one day falls on today, so the session moved to tomorrow.
    assertTrue(SessionUtils.isSameDay(saved - DAY));
  }

  @Test public void inVivoExerciseStartedFourHoursAgoIsAskedAboutOnStart() {
    // Four hours and one minute ago. The end and the ratings are -1 in the saved progress.
    long start = System.currentTimeMillis() - 4 * 3600000 - 60000;
    AppUtils.saveObject(Screens.app(), new ActiveHomework(new SudsTask(3, "Market", 60), start, -1, 60, -1, -1, "Market", "2"),
        AppConstants.invivoHomeworkProgressFolderName);
    home();
    assertEquals(s(R.string.has_completed_in_vivo_exercise), message());
    shadowOf(Screens.app()).clearNextStartedActivities();
    press(DialogInterface.BUTTON_POSITIVE); // yes: finish it on the exercise screen
    assertEquals(Act_in_vivo_exercise.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());

    // A second start asks again; "no" clears the saved progress and stores one rating.
    home();
    press(DialogInterface.BUTTON_NEGATIVE); // no: saved as an incomplete rating
    assertEquals(null, SessionUtils.loadActiveHomework(Screens.app()));
    assertEquals(1, new UserDataHelper(Screens.app()).getAllRatings().size());
  }

  @Test public void deletingARecordingOfTheCurrentSessionWarnsAboutItsListeningHomework() {
    Calendar tonight = Calendar.getInstance();
    tonight.set(Calendar.HOUR_OF_DAY, 23);
    seed("2", tonight.getTimeInMillis(), false); // id 1, number 2
    // A recording for session "2", the current session, so deleting it concerns that session's
    // listening homework.
    new UserDataHelper(Screens.app()).addRecording(new Recording(System.currentTimeMillis(), "/none.mp4", "2", -1, -1, 60, false));
    Activity home = home();
    Screens.click(home, R.id.home_drawer_layout_recordings);
    longPress(home, s(R.string.full_session));
    assertEquals(s(R.string.really_delete_onsession_recording), message());
  }

  // ---- helpers ----

  static Session seed(String number, long date, boolean done) {
    UserDataHelper db = new UserDataHelper(Screens.app());
    // Id 0 goes into the constructor and the stored date repeats as the last argument. Tasks and
    // homework come from the asset for the number.
    db.addSession(new Session(0, number, date, false, SessionUtils.loadSessionItems(Screens.app(), number),
        SessionUtils.loadHomeworks(Screens.app(), number), done, date));
    // Read back by number to get the id the database assigned.
    return db.getSessionByNumber(number);
  }

  static Activity home() {
    // With the first-start flag cleared, the splash starts Home, and Screens.next opens it.
    AppUtils.setNotFirstTime(Screens.app());
    Screens.launch();
    return Screens.next();
  }

  static String s(int id) {
    return Screens.app().getString(id);
  }

  static View root(Activity a) {
    return a.getWindow().getDecorView();
  }

  static String list(ArrayList<?> items) {
    StringBuilder sb = new StringBuilder();
    // Each item adds its id, its title and ';', for example "100Title;". Any item that is not a
    // SessionItem is cast to Homework.
    for (Object o : items)
      if (o instanceof SessionItem) sb.append(((SessionItem) o).getId()).append(((SessionItem) o).getTitle()).append(';');
      else sb.append(((Homework) o).getId()).append(((Homework) o).getTitle()).append(';');
    return sb.toString();
  }

  /** The title of the task or homework with this id in the session. */
  static String title(Session s, int id) {
    for (SessionItem i : s.getSessionItems()) if (i.getId() == id) return i.getTitle();
    for (Homework h : s.getHomeworks()) if (h.getId() == id) return h.getTitle();
    // Fails with the missing id when neither list holds it.
    throw new AssertionError("no " + id);
  }

  static void pickDate(Activity a, Calendar c) {
    Screens.click(a, R.id.next_session_layout_date);
    // The cast needs the standard date dialog, which the accessible picker is not.
    DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // Calendar gives a zero-based month, which updateDate also takes.
    d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Screens.idle();
  }

  static void pickTime(Activity a, int hour, int minute) {
    Screens.click(a, R.id.next_session_layout_time);
    TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
    d.updateTime(hour, minute);
    d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Screens.idle();
  }

  static String message() {
    // Reads the latest dialog's standard message view.
    return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
  }

  static void press(int which) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    Screens.idle();
  }

  /** Clicks the shown text (through its nearest clickable parent) and returns the activity intent the click started. */
  static Intent click(View root, String text) {
    // The queue is cleared, so the intent returned is the one this click started, or null if it
    // started none.
    shadowOf(Screens.app()).clearNextStartedActivities();
    View v = shown(root, text);
    while (!v.hasOnClickListeners()) v = (View) v.getParent();
    v.performClick();
    Screens.idle();
    return shadowOf(Screens.app()).getNextStartedActivity();
  }

  /** Whether the shown row with this text answers a tap. */
  static boolean opens(Activity a, String text) {
    // Climbs from the text to the enclosing RecyclerView; any listener on the way means the row
    // answers a tap.
    for (View v = shown(root(a), text); !(v instanceof RecyclerView); v = (View) v.getParent())
      if (v.hasOnClickListeners()) return true;
    return false;
  }

  static void longPress(Activity a, String text) {
    View v = shown(root(a), text);
    while (!v.isLongClickable()) v = (View) v.getParent();
    v.performLongClick();
    Screens.idle();
  }

  static View shown(View root, String text) {
    View v = find(root, text);
    if (v == null) throw new AssertionError("no '" + text + "' shown");
    return v;
  }

  /** The shown TextView whose text is `text` or starts with it on its first line (any case). */
  static View find(View v, String text) {
    // Hidden views and their whole subtrees are skipped.
    if (!v.isShown()) return null;
    String t = v instanceof TextView ? ((TextView) v).getText().toString().trim().toLowerCase() : null;
    // The comparison is trimmed and lower-cased. "Session 1\nMonday" matches "session 1", but
    // "Session 10" does not.
    if (t != null && (t.equals(text.toLowerCase()) || t.startsWith(text.toLowerCase() + "\n"))) return v;
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = find(((ViewGroup) v).getChildAt(i), text);
        if (found != null) return found;
      }
    return null;
  }
}
