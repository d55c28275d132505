/*
 * Robolectric tests of the breathing tool, run through the real screens. Each test stores a
 * session dated yesterday, opens Home and clicks the breathing drawer entry before doing anything
 * else. The practice test plays and pauses a shadowed media player whose clips last 60 s. It
 * passes time by advancing the main looper, then reads the history screen, the logged
 * BreathingSession rows and the homework state. The helpers are static so ReadingsTest can reuse
 * sessionYesterday, nextController and wait.
 */
package gov.va.mobilehealth.ncptsd.pecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import app.util.UserDataHelper;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import model.BreathingSession;
import model.Homework;
import model.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BreathingTest {
  /** Stores a session held yesterday, as Act_next_session builds it; at start it becomes the current session. */
  static void sessionYesterday(String number) {
    Application app = Screens.app();
    // One day is 86,400,000 ms, so the stored start lies a full day before now, whatever the time
    // of day.
    long yesterday = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
    // Items and homeworks are loaded for the same number as the session, so later lookups by
    // homework id, such as 100 for session 1, find them in the stored row.
    new UserDataHelper(app).addSession(new Session(number, yesterday, false,
        SessionUtils.loadSessionItems(app, number), SessionUtils.loadHomeworks(app, number), -1L));
  }

  static Activity breathingTool() {
    sessionYesterday("1");
    // Every media source reports a 60,000 ms duration and no preparation delay, so a clip ends
    // after 60 s of play; the practice test's timings rest on this.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    Activity home = ReadingsTest.home();
    Screens.click(home, R.id.home_drawer_layout_breathing_tool);
    return home;
  }

  /** Like Screens.next(), but keeps the controller so the test can leave the screen. */
  static ActivityController<?> nextController() throws Exception {
    // getNextStartedActivity removes the intent from the queue, so a second call returns the next
    // one or null; setup() then drives the screen through create, start, resume and visible.
    Intent intent = shadowOf(Screens.app()).getNextStartedActivity();
    return Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
  }

  static void wait(int seconds) {
    // Passing time means moving the main looper's clock forward; every task posted to fall due
    // within that span runs.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  /** Only playing time counts: 30 s, a 60 s pause, then the rest of the 60 s clip and 40 s after its end. */
  @Test public void practisingThenLeavingIsListedInHistoryAndCreditsHomework100() throws Exception {
    Activity home = breathingTool();
    Screens.click(home, R.id.breathing_layout_practice);
    ActivityController<?> practice = nextController();
    Activity screen = practice.get();
    // The voice and rate choices are stored as preferences as soon as they are clicked, which the
    // two asserts below read back.
    Screens.click(screen, R.id.breathing_practice_radio_female);
    Screens.click(screen, R.id.breathing_practice_radio_rate_2x);
    assertEquals("female", SessionUtils.getBreathingVoice(screen));
    assertEquals(2.0f, SessionUtils.getBreathingVoiceRate(screen), 0);
    Screens.click(screen, R.id.breathing_practice_img_play_pause);
    // 30 s of play.
    wait(30);
    Screens.click(screen, R.id.breathing_practice_img_play_pause);
    // A 60 s pause, which must add nothing.
    wait(60);
    Screens.click(screen, R.id.breathing_practice_img_play_pause);
    // 30 s of the clip remain, then 40 s pass after it ends; only playing time counts, so 30 + 30
    // = 60 s.
    wait(70);
    // The screen is backed out of and fully torn down before the history is read, because the
    // asserts below expect the time to be saved by then.
    screen.onBackPressed();
    practice.pause().stop().destroy();

    Screens.click(home, R.id.breathing_layout_history);
    String history = Screens.texts(Screens.next());
    // 60 s is written as "1 min 0 secs".
    assertTrue(history, history.contains("1 min 0 secs"));
    UserDataHelper data = new UserDataHelper(Screens.app());
    List<BreathingSession> logged = data.getTimesOnForSession(100, "1");
    assertEquals(1, logged.size());
    // Homework 100 of session 1 holds exactly one row of 60 s, matching the trace above.
    assertEquals(60, logged.get(0).getDuration());
    for (Homework hw : data.getSessionByNumber("1").getHomeworks())
      if (hw.getId() == 100) assertTrue(hw.getState(), hw.getState().contains("done"));
  }

  @Test public void rationaleAndInstructionsShowTheirTexts() throws Exception {
    Activity home = breathingTool();
    // openContent checks each screen's action bar title and every text of its asset.
    ReadingsTest.openContent(R.id.breathing_layout_rationale, home);
    ReadingsTest.openContent(R.id.breathing_layout_instructions, home);
  }
}
