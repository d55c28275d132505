/*
 * Robolectric tests of the SUDS anchors, the in vivo hierarchy, in vivo homework and history,
 * re-rating, the rating screen's pickers and the database upgrade. Each test seeds the database or
 * stored preferences directly. It then opens Home or a session screen from an intent carrying the
 * session id, and drives views by id or by their visible text. Screens opened through start() keep
 * their ActivityController, so leave() can pause, stop and destroy them; several asserts depend on
 * data saved during that teardown. find() and shown() skip views that are not shown, so only what
 * is laid out on the tall test screen can be reached.
 */
package gov.va.mobilehealth.ncptsd.pecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.util.AppUtils;
import app.util.UserDataHelper;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo.Act_create_suds_anchors;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo.Act_in_vivo_rate;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_sessions.Act_session;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_homeworks;
import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import java.text.DateFormat;
import java.util.Calendar;
import model.ActiveHomework;
import model.Session;
import model.SessionItem;
import model.SudsTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Issue 9: SUDS anchors, the in vivo hierarchy and homework, SUDS history, re-rating, and the accessible pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class InVivoTest {
  /**
   * Cast to App because tests clear its active homework with setActiveHomework(null) to act as a
   * fresh process.
   */
  private final App app = (App) Screens.app();
  /**
   * One helper over the app database, used to seed data, build screen intents and check results
   * within a test.
   */
  private final UserDataHelper db = new UserDataHelper(app);

  // ---- helpers ----

  /** Stores a session as Act_next_session does, dated today at 23:59 (running) or yesterday, then starts the app to Home. */
  private Activity homeWithSession(String number, boolean today) {
    // 23:59 today leaves the session running for the rest of the day; for yesterday the same clock
    // time is moved back one day.
    Calendar c = Calendar.getInstance();
    c.set(Calendar.HOUR_OF_DAY, 23);
    c.set(Calendar.MINUTE, 59);
    if (!today) c.add(Calendar.DAY_OF_YEAR, -1);
    // "final" is stored as session "3" with the final items and homeworks and the last flag set;
    // any other number loads its own items and homeworks.
    boolean last = number.equals("final");
    // The last argument is the start time plus 5,400,000 ms, which is 90 minutes.
    db.addSession(new Session(last ? "3" : number, c.getTimeInMillis(), last,
        last ? SessionUtils.loadFinalSessionItems(app) : SessionUtils.loadSessionItems(app, number),
        last ? SessionUtils.loadFinalHomeworks(app) : SessionUtils.loadHomeworks(app, number), c.getTimeInMillis() + 5400000));
    return home();
  }

  private Activity home() {
    // Marking the app as not first run skips the licence and welcome screens, so next() lands on
    // Home; ReadingsTest's licence test launches without it.
    AppUtils.setNotFirstTime(app);
    Screens.launch();
    return Screens.next();
  }

  /** Opens a screen keeping its controller, so that it can be left (paused, stopped) as Android would. */
  private static ActivityController<? extends Activity> start(Intent intent) {
    try {
      // setup() brings the screen to resumed and visible, and idling afterwards runs whatever it
      // posted while starting.
      ActivityController<? extends Activity> c =
          Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
      Screens.idle();
      return c;
    } catch (ClassNotFoundException e) {
      // A missing class becomes a test failure instead of a checked exception, so callers need no
      // throws clause.
      throw new AssertionError(e);
    }
  }

  private static ActivityController<? extends Activity> startNext() {
    Intent intent = shadowOf(Screens.app()).getNextStartedActivity();
    // Fails with a plain message when nothing was started, rather than inside start() on a null
    // intent.
    if (intent == null) throw new AssertionError("no activity was started");
    return start(intent);
  }

  private static void leave(ActivityController<? extends Activity> c) {
    // The full teardown is what makes these screens save on leaving, and idling lets any posted
    // saves finish before the asserts run.
    c.pause().stop().destroy();
    Screens.idle();
  }

  /** Opens one of a session's screens as SessionAdapter does. */
  private ActivityController<? extends Activity> sessionScreen(Class<?> cls, String number) {
    // Looks up the stored session's database id by number, so the session must already have been
    // added, for example by homeWithSession.
    return start(new Intent(app, cls).putExtra("session_id", db.getSessionByNumber(number).getId()));
  }

  /** Clicks the nearest clickable view around the first visible text containing s. */
  private static void clickText(Activity a, String s) {
    View v = find(a.getWindow().getDecorView(), s);
    if (v == null) throw new AssertionError("no text " + s + " in\n" + Screens.texts(a));
    while (!v.hasOnClickListeners()) v = (View) v.getParent();
    v.performClick();
    Screens.idle();
  }

  private static View find(View v, String s) {
    // Depth-first in child order, skipping any view that is not shown along with its subtree; the
    // first TextView whose text contains s wins, and buttons and edit boxes count because they are
    // TextViews.
    if (!v.isShown()) return null;
    if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View f = find(((ViewGroup) v).getChildAt(i), s);
        if (f != null) return f;
      }
    }
    return null;
  }

  /** Types into a field and presses the keyboard's Done key. */
  private static void type(View field, String text) {
    ((EditText) field).setText(text);
    ((EditText) field).onEditorAction(EditorInfo.IME_ACTION_DONE);
    // Idling runs what the Done action posted; the hierarchy loops rely on a fresh empty row being
    // last after each Done.
    Screens.idle();
  }

  private boolean taskDone(String number, int id) {
    // Matches the item by id in the stored session and returns SessionUtils.isCompleted for it; an
    // unknown id fails the test rather than returning false.
    for (SessionItem item : db.getSessionByNumber(number).getSessionItems()) {
      if (item.getId() == id) return SessionUtils.isCompleted(item);
    }
    throw new AssertionError("no task " + id);
  }

  private static Dialog dialog() {
    // Takes the most recently created dialog and asserts that it is showing, so a click that
    // opened nothing fails here.
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(d.isShowing());
    return d;
  }

  private static void pick(Dialog d, int id, int value) {
    ((NumberPicker) d.findViewById(id)).setValue(value);
  }

  /** The visible texts inside one view, one a line. */
  private static String shown(View v) {
    // Unlike find(), it stops at a TextView without looking inside it, and empty texts add
    // nothing; rows whose edit boxes are empty therefore print only their labels, as in
    // "bus\ncrowd\n".
    if (!v.isShown()) return "";
    if (v instanceof TextView) return ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + "\n" : "";
    StringBuilder sb = new StringBuilder();
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(shown(((ViewGroup) v).getChildAt(i)));
    return sb.toString();
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  // ---- jobs ----

  @Test public void anchorsSetInSessionAreSavedAndShownAgain() {
    homeWithSession("2", true);
    Activity session = sessionScreen(Act_session.class, "2").get();
    clickText(session, "Set the anchor points");
    ActivityController<? extends Activity> anchors = startNext();
    // Anchor field ids are built from "create_suds_edt_" plus the value and resolved by name at
    // runtime.
    String[] ids = {"0", "25", "50", "75", "100"};
    for (String id : ids) {
      ((EditText) anchors.get().findViewById(app.getResources().getIdentifier("create_suds_edt_" + id, "id", app.getPackageName())))
          .setText("calm " + id);
    }
    // Leaving the screen saves the five texts and completes task 5 of session 2.
    leave(anchors);
    assertTrue(taskDone("2", 5));

    Activity home = home();
    Screens.click(home, R.id.home_drawer_layout_in_vivo_exposure);
    Screens.click(home, R.id.in_vivo_txt_my_hiearchy);
    Activity hierarchy = Screens.next();
    Screens.click(hierarchy, R.id.create_hierarchy_img_help);
    String shown = Screens.texts(Screens.next());
    // The help screen lists each anchor on a line of its own, hence the "\n" after each.
    for (String id : ids) assertTrue(shown, shown.contains("calm " + id + "\n"));
  }

  @Test public void hierarchyOfThreeIsSavedAndChosenForHomework() {
    homeWithSession("2", true);
    Activity session = sessionScreen(Act_session.class, "2").get();
    clickText(session, "Build your in vivo hierarchy");
    ActivityController<? extends Activity> hierarchy = startNext();
    String[][] rows = {{"bus", "70"}, {"shop", "40"}, {"crowd", "90"}};
    // Each pass fills the current last row, situation first and then SUDS with Done, which leaves
    // a new empty row last for the next pass.
    for (String[] row : rows) {
      ViewGroup list = hierarchy.get().findViewById(R.id.create_hierarchy_layout);
      View last = list.getChildAt(list.getChildCount() - 1);
      ((EditText) last.findViewById(R.id.hierarchy_edt_situation)).setText(row[0]);
      type(last.findViewById(R.id.hierarchy_edt_suds), row[1]);
    }
    leave(hierarchy);
    // Leaving the hierarchy screen completes task 6.
    assertTrue(taskDone("2", 6));

    clickText(session, "Choose in vivo exercises");
    ActivityController<? extends Activity> choose = startNext();
    clickText(choose.get(), "bus");
    clickText(choose.get(), "crowd");
    Screens.click(choose.get(), R.id.choose_in_vivo_txt_save);
    // Saving the chosen exercises closes the screen, and leaving it completes task 7.
    assertTrue(choose.get().isFinishing());
    leave(choose);
    assertTrue(taskDone("2", 7));

    Activity homeworks = sessionScreen(Act_homeworks.class, "2").get();
    clickText(homeworks, "Do your in vivo exercises");
    Activity invivo = Screens.next();
    String selected = shown(invivo.findViewById(R.id.in_vivo_homework_layout_selected_layout));
    String available = shown(invivo.findViewById(R.id.in_vivo_homework_layout_available_layout));
    // Only the unchosen "shop" remains available, as exactly one line.
    assertEquals("shop\n", available);
    assertTrue(selected.contains("bus") && selected.contains("crowd") && !selected.contains("shop"));
  }

  @Test public void exerciseRunLiveAndOneLoggedForYesterdayShowInHistoryUnderTheirSession() {
    db.addHierarchyItem(new SudsTask("bus", 70));
    // A session from yesterday, so its homework list can be opened.
    homeWithSession("2", false);
    Activity homeworks = sessionScreen(Act_homeworks.class, "2").get();
    clickText(homeworks, "Do your in vivo exercises");
    clickText(startNext().get(), "bus");
    Screens.click(Screens.next(), R.id.in_vivo_status_btn_start_exercise);
    ActivityController<? extends Activity> exercise = startNext();
    // A pre SUDS of 60, then Start begins the live run; leaving the screen keeps it running.
    type(exercise.get().findViewById(R.id.in_vivo_exercise_edt_pre_suds), "60");
    Screens.click(exercise.get(), R.id.in_vivo_exercise_btn_start_stop);
    leave(exercise);

    app.setActiveHomework(null); // a new process: the running exercise comes back from its file
    home();
    homeworks = sessionScreen(Act_homeworks.class, "2").get();
    String shown = Screens.texts(homeworks);
    // While the run is live, the homework row shows its elapsed time as "0 hrs N min".
    assertTrue(shown, shown.matches("(?s).*Do your in vivo exercises\n0 hrs \\d+ min\n.*")); // ongoing
    clickText(homeworks, "Do your in vivo exercises");
    ActivityController<? extends Activity> invivo = startNext();
    clickText(invivo.get(), "bus");
    exercise = startNext();
    // The reopened exercise is still running, so its button reads Stop.
    assertEquals("Stop", text(exercise.get(), R.id.in_vivo_exercise_btn_start_stop));
    // After Stop, post and peak are filled in: 60, 40 and 80 are the live run's pre, post and
    // peak.
    Screens.click(exercise.get(), R.id.in_vivo_exercise_btn_start_stop);
    type(exercise.get().findViewById(R.id.in_vivo_exercise_edt_post_suds), "40");
    type(exercise.get().findViewById(R.id.in_vivo_exercise_edt_peak_suds), "80");
    Screens.click(exercise.get(), R.id.in_vivo_exercise_txt_save);
    assertTrue(exercise.get().isFinishing());
    leave(exercise);
    // Pausing and resuming the list screen puts it through its resume path after the exercise has
    // closed.
    invivo.pause().resume();

    clickText(invivo.get(), "bus");
    Screens.click(Screens.next(), R.id.in_vivo_status_btn_rate_completed);
    Activity rate = Screens.next();
    Calendar yesterday = Calendar.getInstance();
    yesterday.add(Calendar.DAY_OF_YEAR, -1);
    Screens.click(rate, R.id.in_vivo_rate_layout_date);
    DatePickerDialog date = (DatePickerDialog) dialog();
    // The run is dated yesterday through the platform DatePickerDialog and its positive button.
    date.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
    date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    Screens.click(rate, R.id.in_vivo_rate_layout_time_spent);
    pick(dialog(), R.id.duration_picker_picker_minute, 3);
    dialog().findViewById(R.id.duration_picker_txt_confirm).performClick();
    ((EditText) rate.findViewById(R.id.in_vivo_rate_edt_pre_suds)).setText("70");
    ((EditText) rate.findViewById(R.id.in_vivo_rate_edt_post_suds)).setText("50");
    ((EditText) rate.findViewById(R.id.in_vivo_rate_edt_peak_suds)).setText("90");
    Screens.click(rate, R.id.in_vivo_rate_txt_save);
    assertTrue(rate.isFinishing());

    Activity home = home();
    Screens.click(home, R.id.home_drawer_layout_in_vivo_exposure);
    clickText(home, "My in vivo history");
    Activity history = Screens.next();
    shown = Screens.texts(history);
    // The history list holds one item, yet it shows both runs' triples, 60/40/80 live and 70/50/90
    // logged, under "Session 2".
    assertEquals(1, ((RecyclerView) history.findViewById(R.id.in_vivo_history_rview)).getAdapter().getItemCount());
    assertTrue(shown, shown.contains("Session 2\n"));
    assertTrue(shown, shown.contains("60\n40\n80\n") && shown.contains("70\n50\n90\n"));
    // The logged run shows yesterday's date in the default short format.
    assertTrue(shown, shown.contains(DateFormat.getDateInstance(DateFormat.SHORT).format(yesterday.getTime())));
  }

  @Test public void reRatingGivesFinalSudsShownBesideStartSuds() {
    db.addHierarchyItem(new SudsTask("bus", 70));
    db.addHierarchyItem(new SudsTask("crowd", 90));
    // Stored as session "3", which the session screens below are opened with.
    homeWithSession("final", true);
    clickText(sessionScreen(Act_session.class, "3").get(), "Re-rate your in vivo hierarchy");
    Activity rerate = Screens.next();
    ViewGroup rows = rerate.findViewById(R.id.rerate_invivo_layout);
    assertEquals("bus\ncrowd\n", shown(rows)); // not re-rated yet: the boxes are empty
    ((EditText) rows.getChildAt(0).findViewById(R.id.hierarchy_rerate_edt_suds)).setText("30");
    ((EditText) rows.getChildAt(1).findViewById(R.id.hierarchy_rerate_edt_suds)).setText("50");
    Screens.click(rerate, R.id.rerate_invivo_txt_save);
    String shown = Screens.texts(Screens.next());
    // Each row shows the situation, its original SUDS and the new final SUDS, for example bus, 70,
    // then 30.
    assertTrue(shown, shown.contains("bus\n70\n30\n") && shown.contains("crowd\n90\n50\n"));

    clickText(sessionScreen(Act_session.class, "3").get(), "Re-rate your in vivo hierarchy");
    rows = Screens.next().findViewById(R.id.rerate_invivo_layout);
    // Reopening fills each box with the final SUDS saved before.
    assertEquals("30", ((EditText) rows.getChildAt(0).findViewById(R.id.hierarchy_rerate_edt_suds)).getText().toString());
    assertEquals("50", ((EditText) rows.getChildAt(1).findViewById(R.id.hierarchy_rerate_edt_suds)).getText().toString());
  }

  @Test public void addingToTheHierarchyKeepsTheChosenExercisesAndFinalSuds() {
    db.addHierarchyItem(new SudsTask("shop", 40));
    db.addHierarchyItem(new SudsTask("bus", 70));
    db.addHierarchyItem(new SudsTask("crowd", 90));
    // A final SUDS is stored before any screen is opened; the last assert checks it survives
    // editing the hierarchy.
    db.setHierarchySudsFinal(2, 30);
    Activity home = homeWithSession("2", true);
    clickText(sessionScreen(Act_session.class, "2").get(), "Choose in vivo exercises");
    ActivityController<? extends Activity> choose = startNext();
    clickText(choose.get(), "bus");
    clickText(choose.get(), "crowd");
    Screens.click(choose.get(), R.id.choose_in_vivo_txt_save);
    leave(choose);

    Screens.click(home, R.id.home_drawer_layout_in_vivo_exposure);
    Screens.click(home, R.id.in_vivo_txt_my_hiearchy);
    ActivityController<? extends Activity> hierarchy = startNext();
    ViewGroup list = hierarchy.get().findViewById(R.id.create_hierarchy_layout);
    // "theatre" with SUDS 80 is typed into the empty last row.
    View last = list.getChildAt(list.getChildCount() - 1);
    ((EditText) last.findViewById(R.id.hierarchy_edt_situation)).setText("theatre");
    type(last.findViewById(R.id.hierarchy_edt_suds), "80");
    leave(hierarchy);

    clickText(sessionScreen(Act_homeworks.class, "2").get(), "Do your in vivo exercises");
    Activity invivo = Screens.next();
    // Available lists the unchosen "shop" and the new "theatre" in that order, and the earlier
    // choices stay selected.
    assertEquals("shop\ntheatre\n", shown(invivo.findViewById(R.id.in_vivo_homework_layout_available_layout)));
    String selected = shown(invivo.findViewById(R.id.in_vivo_homework_layout_selected_layout));
    assertTrue(selected, selected.contains("bus") && selected.contains("crowd") && !selected.contains("shop"));
    assertEquals(30, db.getHierarchy(true).get(1).getFinalSuds());
  }

  @Test public void accessiblePickersReturnTheChosenValueToTheScreen() {
    // With accessibility and touch exploration on, the rating screen opens the pickers whose ids
    // are used below instead of the platform DatePickerDialog.
    AccessibilityManager manager = (AccessibilityManager) app.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
    shadowOf(manager).setEnabled(true);
    shadowOf(manager).setTouchExplorationEnabled(true);
    // Opened directly with a session number and a SudsTask extra; no session is stored in this
    // test.
    Activity rate = Screens.open(new Intent(app, Act_in_vivo_rate.class).putExtra("session_number", "2")
        .putExtra("suds_task", new SudsTask(1, "bus", 70)));

    Screens.click(rate, R.id.in_vivo_rate_layout_date);
    Dialog d = dialog();
    // Month 0 and day 2 are picked.
    pick(d, R.id.date_picker_compat_month, 0);
    pick(d, R.id.date_picker_compat_day, 2);
    d.findViewById(R.id.date_picker_compat_btn_ok).performClick();
    assertFalse(d.isShowing());
    Calendar c = Calendar.getInstance();
    // Expected value: this year, January 2 (Calendar months start at 0), 07:05, which matches the
    // date and the time picked below.
    c.set(c.get(Calendar.YEAR), 0, 2, 7, 5);
    assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(c.getTime()), text(rate, R.id.in_vivo_rate_txt_date));

    Screens.click(rate, R.id.in_vivo_rate_layout_time_startdate);
    d = dialog();
    pick(d, R.id.reminder_picker_hour, 7);
    pick(d, R.id.reminder_picker_minute, 5);
    d.findViewById(R.id.reminder_picker_btn_ok).performClick();
    // The start time shows 07:05 in the default short time format.
    assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT).format(c.getTime()), text(rate, R.id.in_vivo_rate_txt_time_start));

    Screens.click(rate, R.id.in_vivo_rate_layout_time_spent);
    d = dialog();
    pick(d, R.id.accessible_duration_picker_hours, 1);
    pick(d, R.id.accessible_duration_picker_minutes, 15);
    d.findViewById(R.id.accessible_duration_picker_btn_ok).performClick();
    // 1 hour and 15 minutes picked produce the text "1 hour 15 minutes".
    assertEquals("1 hour 15 minutes", text(rate, R.id.in_vivo_rate_txt_time_spent));
  }

  // ---- rules these jobs rest on ----

  @Test public void anchorsLoadedAgainOnResumeAreNoEdit() {
    // A stored anchor gives the screen text to load when it resumes.
    SessionUtils.savePreference(app, "calm", "anchor_0");
    homeWithSession("2", true);
    ActivityController<? extends Activity> anchors = start(new Intent(app, Act_create_suds_anchors.class));
    // Pause and resume reload the stored anchor; leaving without typing must not mark task 5 done.
    anchors.pause().resume();
    leave(anchors);
    assertFalse(taskDone("2", 5));
  }

  @Test public void ratingScreenKeepsTheYearPickedAndReopensTheStoredDuration() {
    Activity rate = Screens.open(new Intent(app, Act_in_vivo_rate.class).putExtra("session_number", "2")
        .putExtra("suds_task", new SudsTask(1, "bus", 70)));
    Screens.click(rate, R.id.in_vivo_rate_layout_date);
    Calendar c = Calendar.getInstance();
    // December 30 of last year; the assert checks that the picked year is kept rather than
    // replaced by the current one.
    c.add(Calendar.YEAR, -1);
    c.set(Calendar.MONTH, 11);
    c.set(Calendar.DAY_OF_MONTH, 30);
    DatePickerDialog date = (DatePickerDialog) dialog();
    date.updateDate(c.get(Calendar.YEAR), 11, 30);
    date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    Screens.idle();
    assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(c.getTime()), text(rate, R.id.in_vivo_rate_txt_date));

    // Picking and confirming, then reopening and confirming with no change, must leave the stored
    // duration in place.
    Screens.click(rate, R.id.in_vivo_rate_layout_time_spent);
    pick(dialog(), R.id.duration_picker_picker_minute, 3);
    dialog().findViewById(R.id.duration_picker_txt_confirm).performClick();
    Screens.click(rate, R.id.in_vivo_rate_layout_time_spent);
    dialog().findViewById(R.id.duration_picker_txt_confirm).performClick();
    assertEquals("30 minutes", text(rate, R.id.in_vivo_rate_txt_time_spent));
  }

  @Test public void addingToTheHierarchyAsHomework103CountsForItsSession() {
    // A session from yesterday, whose homework list offers adding to the hierarchy.
    homeWithSession("2", false);
    clickText(sessionScreen(Act_homeworks.class, "2").get(), "Add situations to your in vivo hierarchy");
    ActivityController<? extends Activity> hierarchy = startNext();
    View row = ((ViewGroup) hierarchy.get().findViewById(R.id.create_hierarchy_layout)).getChildAt(0);
    ((EditText) row.findViewById(R.id.hierarchy_edt_situation)).setText("bus");
    type(row.findViewById(R.id.hierarchy_edt_suds), "70");
    leave(hierarchy);
    String state = null;
    // Homework 103's state must contain "done"; String.valueOf keeps the failure message readable
    // when the homework is not found.
    for (model.Homework hw : db.getSessionByNumber("2").getHomeworks()) if (hw.getId() == 103) state = hw.getState();
    assertTrue(String.valueOf(state), state != null && state.contains("done"));
  }

  @Test public void hierarchyKeepsOtherRowsEditsOnADeleteAndNoSudsAbove100() {
    db.addHierarchyItem(new SudsTask("shop", 40));
    db.addHierarchyItem(new SudsTask("bus", 70));
    Activity home = home();
    Screens.click(home, R.id.home_drawer_layout_in_vivo_exposure);
    Screens.click(home, R.id.in_vivo_txt_my_hiearchy);
    ActivityController<? extends Activity> hierarchy = startNext();
    ViewGroup list = hierarchy.get().findViewById(R.id.create_hierarchy_layout);
    ((EditText) list.getChildAt(1).findViewById(R.id.hierarchy_edt_situation)).setText("train");
    EditText shop = list.getChildAt(0).findViewById(R.id.hierarchy_edt_situation);
    shop.setText("");
    shop.onEditorAction(EditorInfo.IME_ACTION_NEXT);
    Screens.idle();
    ((EditText) list.getChildAt(0).findViewById(R.id.hierarchy_edt_suds)).setText("150");
    leave(hierarchy);
    assertEquals(1, db.getHierarchy(false).size());
    assertEquals("train", db.getHierarchy(false).get(0).getSituation());
    assertEquals(70, db.getHierarchy(false).get(0).getSuds());
  }

  @Test public void exerciseStoppedFromHomeOpensAgainInANewProcess() {
    db.addHierarchyItem(new SudsTask("bus", 70));
    // The start time is 5 × 3,600,000 ms before now.
    AppUtils.saveObject(app, new ActiveHomework(db.getHierarchy(false).get(0), System.currentTimeMillis() - 5 * 3600000L,
        -1L, 60, -1, -1, "bus", "2"), AppConstants.invivoHomeworkProgressFolderName); // started five hours ago
    home();
    ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // yes, completed it
    Screens.idle();
    // The positive answer starts the exercise screen; its intent is kept and reused below.
    Intent intent = shadowOf(app).getNextStartedActivity();
    ActivityController<? extends Activity> exercise = start(intent);
    assertTrue(exercise.get().findViewById(R.id.in_vivo_exercise_edt_post_suds).isEnabled()); // stopped
    leave(exercise);

    app.setActiveHomework(null); // a new process: Android rebuilds the screen from the same intent
    // Rebuilt from the same intent with nothing in memory, the screen must load the exercise from
    // its file and show it stopped, with Start/Stop disabled.
    exercise = start(intent);
    assertFalse(exercise.get().findViewById(R.id.in_vivo_exercise_btn_start_stop).isEnabled());
    leave(exercise);
    assertTrue(SessionUtils.loadActiveHomework(app).getEndTime() != -1); // kept for Home to offer again
  }

  @Test public void databaseUpgradeOnAnExistingInstallRebuildsEveryTable() {
    homeWithSession("2", true);
    SQLiteDatabase d = db.getWritableDatabase();
    // Passing old and new version numbers on the open database runs the same path as an existing
    // install.
    db.onUpgrade(d, 1, 2); // what Android runs on an existing install once the version is raised
    // Closed before the helper reads through its own connection; the read must still work
    // afterwards and find an empty hierarchy.
    d.close();
    assertTrue(db.getHierarchy(false).isEmpty());
  }
}
