/*
 * Robolectric tests of the text screens. A click opens each one, and its title and every text of
 * the JSON asset it names are checked against what the screen shows. openContent reads the started
 * intent's title and file extras before opening it. assertShowsAsset renders each asset entry
 * through AppUtils.fromHtml and looks for it in the screen's texts. Other tests cover the licence,
 * welcome and about flow, the reading homework's time credit across a trip to a web page, and the
 * web view screen.
 */
package gov.va.mobilehealth.ncptsd.pecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;
import app.util.HomeworkNavigator;
import app.util.UserDataHelper;
import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_webview;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_homework_reactions_to_trauma;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_homework_review_table;
import java.util.List;
import model.BreathingSession;
import model.Homework;
import model.Session;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {
  /**
   * Reading entry ids, opened in this order from the same Home by the first test.
   */
  static final int[] READINGS = {R.id.readings_how_exp_work, R.id.readings_intro, R.id.readings_fear_anxiety,
      R.id.readings_re_experience_ptsd, R.id.readings_avoidance, R.id.readings_increased_arousal,
      R.id.readings_irritability_and_anger, R.id.readings_guilt_shame, R.id.readings_reduced_trust,
      R.id.readings_use_of_alcohol, R.id.readings_conclusion};

  /** Fails unless the screen shows every text (title, paragraph, list row, link) of the JSON asset. */
  static void assertShowsAsset(Activity a, String file) throws Exception {
    String shown = Screens.texts(a);
    JSONArray items = new JSONArray(AppUtils.readAssetFully(a, file));
    for (int i = 0; i < items.length(); i++) {
      Object item = items.get(i);
      // An entry is either an object whose "content" is used, or a bare value. That content is
      // either an array of rows or a single value wrapped into a one-row array. For example,
      // {"content":["a","b"]} checks two rows and "c" checks one.
      Object content = item instanceof JSONObject ? ((JSONObject) item).get("content") : item;
      JSONArray rows = content instanceof JSONArray ? (JSONArray) content : new JSONArray().put(content);
      for (int r = 0; r < rows.length(); r++) {
        // HTML is rendered to plain text first, so markup never has to appear on screen.
        String text = AppUtils.fromHtml(rows.getString(r)).toString();
        assertTrue(file + " lacks " + text, shown.contains(text));
      }
    }
  }

  /** Opens the activity the app asked for last, as the user reads it: title and texts. */
  static Activity openContent(int clicked, Activity from) throws Exception {
    Screens.click(from, clicked);
    // peek leaves the intent queued, so next() below still opens it.
    Intent intent = shadowOf(Screens.app()).peekNextStartedActivity();
    Activity content = Screens.next();
    assertEquals(intent.getStringExtra("title"), ((AppCompatActivity) content).getSupportActionBar().getTitle());
    assertShowsAsset(content, intent.getStringExtra("file"));
    return content;
  }

  static Activity home() {
    AppUtils.setNotFirstTime(Screens.app());
    Screens.launch();
    return Screens.next();
  }

  @Test public void eachReadingOpensWithItsTitleAndText() throws Exception {
    Activity home = home();
    Screens.click(home, R.id.home_drawer_layout_readings);
    for (int id : READINGS) openContent(id, home);
  }

  @Test public void licenceWelcomeAndAboutShowTheirTexts() throws Exception {
    // The app is launched without the not-first-run mark, so the licence comes first, then
    // welcome, then Home.
    Screens.launch();
    Activity licence = Screens.next();
    assertShowsAsset(licence, "license.txt");
    Screens.click(licence, R.id.license_btn_accept);
    Activity welcome = Screens.next();
    assertShowsAsset(welcome, "welcome.json");
    Screens.click(welcome, R.id.welcome_btn_continue);
    Activity home = Screens.next();
    Screens.click(home, R.id.home_drawer_layout_about);
    Screens.click(home, R.id.about_txt_pe_coach_app);
    assertShowsAsset(Screens.next(), "about.json");
    Screens.click(home, R.id.about_txt_pe_coach_privacy_policy);
    assertShowsAsset(Screens.next(), "privacy_policy.json");
  }

  @Test public void reactionsToTraumaHomeworkShowsTheReadings() throws Exception {
    // Stores session 2 dated yesterday, so the homework screen has a session to read.
    BreathingTest.sessionYesterday("2");
    Activity screen = Screens.open(new Intent(Screens.app(), Act_homework_reactions_to_trauma.class).putExtra("session_number", "2"));
    Activity content = openContent(R.id.readings_intro, screen);
    // Opened from homework, the reading carries fromHomework set to true.
    assertTrue(content.getIntent().getBooleanExtra("fromHomework", false));
  }

  static Button link(Activity content) {
    ViewGroup layout = content.findViewById(R.id.content_layout);
    // The link is the last child of the content layout.
    return (Button) layout.getChildAt(layout.getChildCount() - 1);
  }

  /** Act_content is instrumented so that its System.currentTimeMillis() follows Robolectric's clock. */
  @Config(instrumentedPackages = "gov.va.mobilehealth.ncptsd.pecoach.Activities.")
  @Test public void homeworkReadingTimeIsCreditedOncePerViewingAndReviewed() throws Exception {
    Application app = Screens.app();
    BreathingTest.sessionYesterday("2");
    // Opens homework 104 of session 2 from Home, which leads to the readings list.
    HomeworkNavigator.startTaskActivity(home(), "2", 104);
    Activity readings = Screens.next();
    Screens.click(readings, R.id.readings_conclusion);
    ActivityController<?> content = BreathingTest.nextController();
    BreathingTest.wait(5);
    link(content.get()).performClick();
    content.pause().stop();                       // the web page covers the reading for 3 s
    ActivityController<?> web = BreathingTest.nextController();
    BreathingTest.wait(3);
    web.pause().stop().destroy();
    // The reading comes back into view; the 3 s spent under the web page add nothing.
    content.restart().resume();
    BreathingTest.wait(2);
    content.pause().stop().destroy();

    UserDataHelper data = new UserDataHelper(app);
    List<BreathingSession> times = data.getTimesOnForSession(104, "2");
    assertEquals(2, times.size());                // 5 s before the link, 2 s after coming back
    assertEquals(5, times.get(0).getDuration());
    assertEquals(2, times.get(1).getDuration());
    Session session = data.getSessionByNumber("2");
    Homework reading = null;
    for (Homework hw : session.getHomeworks()) if (hw.getId() == 104) reading = hw;
    // Viewing the reading marks homework 104 done.
    assertTrue(reading.getState().contains("done"));
    // the review the next session opens from its homework list (HomeworkAdapter.openReview)
    Intent review = new Intent(app, Act_homework_review_table.class).putExtra("homework", reading)
        .putExtra("session", session).putExtra("session_number", "2");
    String shown = Screens.texts(Screens.open(review));
    // The two times appear as "0 min 5 secs" and "0 min 2 secs".
    assertTrue(shown, shown.contains("0 min 5 secs") && shown.contains("0 min 2 secs"));
  }

  @Test public void linkOpensWebviewWhichResumesKeepsItsPageAndOpensTheBrowser() throws Exception {
    Activity home = home();
    Screens.click(home, R.id.home_drawer_layout_readings);
    Activity content = openContent(R.id.readings_conclusion, home);
    link(content).performClick();
    ActivityController<?> web = BreathingTest.nextController();
    assertEquals(Act_webview.class, web.get().getClass());
    WebView view = web.get().findViewById(R.id.webview_webview);
    // The web view loads the link's address.
    assertEquals("https://example.org/", shadowOf(view).getLastLoadedUrl());
    web.pause().resume();
    // Resuming the screen resumes its WebView.
    assertTrue(shadowOf(view).wasOnResumeCalled());
    shadowOf(view).pushEntryToHistory("https://example.org/");   // as the loaded page enters the history
    web.recreate();
    // The recreated screen shows the same page, restored from the history pushed above.
    assertEquals("https://example.org/", ((WebView) web.get().findViewById(R.id.webview_webview)).getUrl());
    // The menu action sends an ACTION_VIEW intent for the same page.
    shadowOf(web.get()).clickMenuItem(R.id.action_show_browser);
    Intent browser = shadowOf(Screens.app()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("https://example.org/", browser.getDataString());
  }
}
