/*
 * Walks the app under Robolectric by seeding a database, launching it, and then draining the queue
 * of started activity intents. drain opens each intent, records the class in opened and the
 * visible text in shown, and then lets followUp tap that screen's next controls, whose own drains
 * open whatever those taps start. tap and clickRow catch any throwable and add a line to failures
 * instead of stopping, so one run reports every broken screen at once. everyScreenOpens ends by
 * comparing the manifest's activities with opened. emptyListsSayWhy visits drawer sections with no
 * data and checks each empty-state message.
 */
package gov.va.mobilehealth.ncptsd.pecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.util.AppUtils;
import app.util.UserDataHelper;
import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_home;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_detailed_assessment_feedback;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.Services.RecorderService;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import model.ActiveHomework;
import model.BreathingSession;
import model.Homework;
import model.Recording;
import model.Session;
import model.SudsTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Walks every screen through the app's own navigation (first start, drawer, home cards, each task and homework row,
 * and the buttons inside them), opening by the caller's intent only what nothing reachable starts; each must open.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  private final Application app = Screens.app();
  /**
   * Holds one message per caught error; everyScreenOpens asserts that joining them gives the empty
   * string, so when it fails this list is the report.
   */
  private final List<String> failures = new ArrayList<>();
  /**
   * Holds short class names with the package prefix and leading dot removed; it is a TreeSet so
   * the final comparison prints in sorted order.
   */
  private final Set<String> opened = new TreeSet<>();
  /**
   * Keys are the class name plus task_id, session_id and homework id. They stop followUp from
   * walking the same screen with the same extras again, which is what ends the walk when rows
   * reopen screens already seen.
   */
  private final Set<String> followed = new HashSet<>();
  /**
   * Collects the text of every opened screen and drawer section, one line per text view, searched
   * at the end for labels.
   */
  private final StringBuilder shown = new StringBuilder();
  /**
   * The activity drain opened most recently; the test reads it after a drain to get hold of home.
   */
  private Activity current;

  @Test public void everyScreenOpens() throws Exception {
    // Gives every data source an empty MediaInfo, so media players that screens create, including
    // for the fake recording path, can be set up.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    // A bind to RecorderService receives the binder of a real service instance that Robolectric
    // has created.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecorderService.class),
        Robolectric.setupService(RecorderService.class).onBind(null));
    // what lists show rows for: a hierarchy item, session 1's practice/reading/listening times, recording and rating
    UserDataHelper db = new UserDataHelper(app);
    db.addHierarchyItem(new SudsTask("Driving", 50));
    long now = System.currentTimeMillis();
    // Gives each of the four homework ids a 60-second time entry for session "1", so history and
    // review lists have rows.
    for (int hw : new int[] {100, 101, 102, 105}) db.addTimeOn(new BreathingSession(now, hw, "1", 60));
    db.addRecording(new Recording(now, "/none.m4a", "1", 10, 50, 60, true));
    // Reads the hierarchy item back (index 0 is the only one) and rates it from a minute ago to
    // now.
    db.addTimedRating(new ActiveHomework(db.getHierarchy(false).get(0), now - 60_000, now, 50, 40, 60, "Driving", "1"));
    Screens.launch();
    drain(); // licence -> welcome -> home
    // After the drain, current is the last screen opened; per the comment above, that is home.
    Activity home = current;
    tap(home, R.id.home_img_reminders);
    tap(home, R.id.home_provider_layout);
    // footer "add first session" -> session numbers dialog -> Act_next_session
    clickRow(home, R.id.home_rview, 1, R.id.item_footer_next_session_card);
    // findViewById returns the first view with this id in the dialog's tree, which is the first
    // session number offered.
    ShadowDialog.getLatestDialog().findViewById(R.id.item_session_number_txt).performClick();
    drain();
    // sessions 1, 2 and final hold every task and homework; each is today's current session in turn
    String[] numbers = {"1", "2", "final"};
    // For example, n=0 stores session "1" three minutes ago, n=1 stores "2" two minutes ago, and
    // n=2 stores the final session one minute ago. Each ends 5,400,000 ms (90 minutes) after its
    // start.
    for (int n = 0; n < 3; n++) {
      long time = System.currentTimeMillis() - (3 - n) * 60_000L;
      boolean fin = n == 2;
      // The final session is stored under number "3", not "final", and its items and homeworks
      // come from the final loaders, which take no number.
      db.addSession(new Session(fin ? "3" : numbers[n], time, fin,
          fin ? SessionUtils.loadFinalSessionItems(app) : SessionUtils.loadSessionItems(app, numbers[n]),
          fin ? SessionUtils.loadFinalHomeworks(app) : SessionUtils.loadHomeworks(app, numbers[n]), time + 5_400_000L));
      // Home is reopened each round so its timeline includes the session just added; row n is
      // clicked as that session's card.
      home = Screens.open(new Intent(app, Act_home.class));
      clickRow(home, R.id.home_rview, n, R.id.item_session_session_cardview); // -> Act_session -> each task
      clickRow(home, R.id.home_rview, n, R.id.item_session_homework_cardview); // -> Act_homeworks -> each homework
    }
    // Ids starting with home_drawer are drawer entries. The ids that follow each entry are
    // controls inside that section, tapped while it is on screen.
    int[] sections = {R.id.home_drawer_layout_manage_sessions,
        R.id.home_drawer_layout_readings, R.id.readings_how_exp_work, R.id.readings_intro,
        R.id.home_drawer_layout_in_vivo_exposure, R.id.in_vivo_txt_my_hiearchy, R.id.in_vivo_txt_suds_anchors, R.id.in_vivo_txt_my_in_vivo_history,
        R.id.home_drawer_layout_recordings, R.id.item_recording_layout, R.id.home_drawer_layout_assessment,
        R.id.home_drawer_layout_breathing_tool, R.id.breathing_layout_rationale, R.id.breathing_layout_instructions,
        R.id.breathing_layout_practice, R.id.breathing_layout_history,
        R.id.home_drawer_layout_settings, R.id.settings_txt_turn_pin_on,
        R.id.home_drawer_layout_about, R.id.about_txt_pe_coach_app, R.id.about_txt_pe_coach_privacy_policy};
    DrawerLayout drawer = home.findViewById(R.id.home_drawer_layout);
    for (int id : sections) {
      // Only drawer entries need the drawer open. Passing false skips the animation, so the entry
      // counts as shown at once and passes tap's isShown check.
      if (home.getResources().getResourceEntryName(id).startsWith("home_drawer")) drawer.openDrawer(GravityCompat.START, false);
      tap(home, id);
      shown.append(Screens.texts(home));
    }
    // started only from a PIN, a web link in content, a notification, a homework review whose 110 is done, or nothing
    String p = "gov.va.mobilehealth.ncptsd.pecoach.";
    // Starts the feedback screen with session 1's PCL assessment from the seeded database as its
    // extra.
    app.startActivity(new Intent(app, Act_detailed_assessment_feedback.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra("assessment", db.getAssessmentForSession(AppConstants.pclAssessmentType, "1")));
    for (String name : new String[] {"Activities_settings.Act_change_pin", "Activities_settings.Act_show_insert_pin",
        "Activities.Act_webview", "CC.DummyNotifActivity", "Activities_homework.Act_homework_reactions_to_trauma"}) {
      // The same extras go to every name, so a single intent shape carries a url, a title and a
      // session number.
      app.startActivity(new Intent().setClassName(app, p + name).putExtra("url", "about:blank").putExtra("title", "Web")
          .putExtra("session_number", "1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
    drain();
    Set<String> all = new TreeSet<>();
    // Lists every activity in the manifest. Stripping the package prefix makes names such as
    // "Activities.Act_home" comparable with the entries in opened.
    for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
      all.add(info.name.replace(p, ""));
    }
    all.removeAll(opened);
    // Failures are asserted before the leftover set, so a screen that threw shows its cause rather
    // than just appearing as unopened.
    assertEquals("", String.join("\n", failures));
    assertEquals("[Activities.Act_splash]", all.toString()); // the launcher, opened by Screens.launch()
    // buttons and labels that had no words
    for (int label : new int[] {R.string.accept, R.string.mark_as_complete, R.string.add_to_calendar}) {
      // texts ends every text with a newline, so this finds a line that ends with the label.
      assertTrue(app.getString(label), shown.indexOf(app.getString(label) + "\n") >= 0);
    }
  }

  @Test public void emptyListsSayWhy() {
    // Skips the first-start screens, so the screen splash starts is opened by Screens.next as
    // home.
    AppUtils.setNotFirstTime(app);
    Screens.launch();
    Activity home = Screens.next();
    DrawerLayout drawer = home.findViewById(R.id.home_drawer_layout);
    // Each pair is a control to click and a string the resulting screen must contain, where 0
    // means click only. The PCL-5 switch in settings sits between the two assessment visits, so
    // the second visit expects assessments_turned_off instead of no_assessment_data.
    int[][] steps = {{R.id.home_drawer_layout_recordings, R.string.no_recordings}, {R.id.home_drawer_layout_assessment, R.string.no_assessment_data},
        {R.id.home_drawer_layout_settings, 0}, {R.id.settings_layout_switch_pcl5, 0}, {R.id.home_drawer_layout_assessment, R.string.assessments_turned_off},
        {R.id.home_drawer_layout_breathing_tool, 0}, {R.id.breathing_layout_history, R.string.no_breathing_history}};
    for (int[] step : steps) {
      // The drawer is opened before every step, including section controls that are not drawer
      // entries.
      drawer.openDrawer(GravityCompat.START, false);
      Screens.click(home, step[0]);
      // If the click started an activity, that activity is opened and checked; otherwise the
      // section changed content inside home.
      Activity screen = shadowOf(app).peekNextStartedActivity() != null ? Screens.next() : home;
      if (step[1] != 0) assertTrue(Screens.texts(screen), Screens.texts(screen).contains(app.getString(step[1])));
    }
  }

  /** What a user taps next on a screen (once per screen and extras). */
  private void followUp(Activity a) {
    Intent i = a.getIntent();
    Object hw = i.getSerializableExtra("homework");
    // Joins the parts with no separator, for example the class name followed by "0", "0" and
    // "100". add returns false on a repeat, so that screen is not tapped again.
    if (!followed.add(a.getClass().getName() + i.getIntExtra("task_id", 0) + i.getIntExtra("session_id", 0)
        + (hw instanceof Homework ? ((Homework) hw).getId() : 0))) return;
    // Screens not listed fall to default and get no taps. Each tap drains, so followUp and drain
    // recurse as deep as a chain of screens goes.
    switch (a.getClass().getSimpleName()) {
      case "Act_license_agreement": tap(a, R.id.license_btn_accept); break;
      case "Act_welcome": tap(a, R.id.welcome_btn_continue); break;
      case "Act_session": rows(a, R.id.session_rview, R.id.item_task_layout); break;
      case "Act_homeworks": rows(a, R.id.homeworks_rview, R.id.item_homework_layout_hw); break;
      case "Act_homework_review": rows(a, R.id.homework_review_rview, R.id.item_homework_layout_hw); break;
      case "Act_homework_review_table": tap(a, R.id.hw_review_assessment_btn_pcl_5); tap(a, R.id.hw_review_assessment_btn_phq_9); break;
      case "Act_assessments": answer(a); break;
      case "Act_phq_9_crisis": tap(a, R.id.crisis_phq_9_btn_reach_out_now); tap(a, R.id.crisis_phq_9_btn_continue_feedback); break;
      case "Act_create_hierarchy": tap(a, R.id.create_hierarchy_img_help); break;
      // Enters a SUDS value of 20 before saving, so the save has input to store.
      case "Act_re_rate_invivo": ((EditText) a.findViewById(R.id.hierarchy_rerate_edt_suds)).setText("20"); tap(a, R.id.rerate_invivo_txt_save); break;
      case "Act_in_vivo_homework": tap(a, R.id.item_vivo_choice_layout); break;
      case "Act_in_vivo_status": tap(a, R.id.in_vivo_status_btn_rate_completed); tap(a, R.id.in_vivo_status_btn_start_exercise); break;
      case "Act_in_vivo_rate": tap(a, R.id.in_vivo_rate_layout_time_spent); break;
      default:
    }
  }

  /** Answers every question (PHQ-9 with its highest answer, which leads to the crisis screen). */
  private void answer(Activity a) {
    tap(a, R.id.assessments_intro_btn_next);
    // Stops once the screen is finishing; the cap of 25 ends the loop if it never finishes.
    for (int q = 0; q < 25 && !a.isFinishing(); q++) {
      // A question is treated as PHQ-9 when it shows the nearly-every-day button; every other
      // question gets "not at all".
      boolean phq = a.findViewById(R.id.question_radio_btn_nearly_every_day) != null;
      tap(a, phq ? R.id.question_radio_btn_nearly_every_day : R.id.question_radio_btn_not_at_all);
      tap(a, R.id.question_btn_next);
    }
  }

  private void tap(Activity a, int id) {
    View v = a.findViewById(id);
    // A missing or hidden view is skipped silently; the final check on the manifest still catches
    // any screen that never opened.
    if (v == null || !v.isShown()) return; // e.g. no assessment to review; the walk's end checks every screen opened
    try {
      Screens.click(a, id);
    } catch (Throwable t) {
      // The resource entry name of the view identifies the failed tap in the report.
      failures.add(a.getResources().getResourceEntryName(id) + ": " + t);
    }
    // Drains even after a failure, so anything started before the throw still opens.
    drain();
  }

  private void rows(Activity a, int list, int id) {
    // The item count is read on each pass, because row clicks can change the list.
    for (int i = 0; i < ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount(); i++) clickRow(a, list, i, id);
  }

  private void clickRow(Activity a, int list, int position, int id) {
    RecyclerView rv = a.findViewById(list);
    // Scrolling alone binds nothing until the list is measured and laid out. A layout 10,000
    // pixels tall keeps many rows attached, so the holder for this position is found.
    rv.scrollToPosition(position);
    rv.measure(0, 0);
    rv.layout(0, 0, 1000, 10000);
    try {
      // A missing holder or view throws NullPointerException, which is recorded with the activity
      // and row instead of stopping the walk.
      rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
      Screens.idle();
    } catch (Throwable t) {
      failures.add(a.getClass().getSimpleName() + " row " + position + ": " + t);
    }
    drain();
  }

  /** Opens every screen the app asked for since the last call, and what a user taps on each. */
  private void drain() {
    Intent next;
    while ((next = shadowOf(app).getNextStartedActivity()) != null) {
      if (next.getComponent() == null) continue; // dialer, browser, calendar, e-mail
      // getShortClassName gives a name such as ".Activities.Act_home"; substring(1) drops the dot
      // so it matches the manifest names.
      String name = next.getComponent().getShortClassName().substring(1);
      try {
        current = Screens.open(next);
        opened.add(name);
        shown.append(Screens.texts(current));
      } catch (Throwable t) {
        StringBuilder sb = new StringBuilder(name + ": ");
        // Builds one line per failure: each throwable in the cause chain, followed by its first
        // stack frame outside the android, androidx, java, jdk, org, com and sun packages.
        for (Throwable c = t; c != null; c = c.getCause()) {
          sb.append(c).append(" @ ");
          for (StackTraceElement e : c.getStackTrace()) if (!e.getClassName().matches("(android|androidx|java|jdk|org|com|sun)\\..*")) { sb.append(e).append(" | "); break; }
        }
        failures.add(sb.toString());
        continue;
      }
      // Only screens that opened are followed up. Their taps drain recursively, and this loop then
      // resumes with any intents still queued.
      followUp(current);
    }
  }
}
