/*
 * Robolectric tests that drive session recording end to end. A session row is stored and the app
 * launched, and the recorder screen is reached through the session's task list. Clips copied from
 * test resources supply each take's audio, while the main looper is advanced by fixed delays.
 * After a stop, tests read the Recording row back and measure the saved file with mp4parser. Other
 * tests cover the recordings list, playback and listening credit, moving the legacy storage
 * folder, and the listening review. Capture state lives on App, so each stop must wait for it to
 * clear before the next step.
 */
package gov.va.mobilehealth.ncptsd.pecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_homework_review_table;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_sessions.Act_session;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_record_session;
import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.DummyNotifActivity;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.Services.RecorderService;
import app.util.AppUtils;
import app.util.UserDataHelper;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import model.BreathingSession;
import model.Homework;
import model.Recording;
import model.Session;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import scheduling.TaskScheduler;

/** Issue 7: recording a session (Act_record_session + RecorderService) and listening to it. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
  /**
   * One day in milliseconds (86,400,000), used to back-date stored recordings and sessions.
   */
  private static final long DAY = 24 * 3600 * 1000L;
  private App app;
  private UserDataHelper db;
  private Activity home;

  /**
   * Runs before each test, so every test starts with permissions granted and the recorder service
   * reachable.
   */
  @Before public void setUp() {
    app = (App) Screens.app();
    db = new UserDataHelper(app);
    AppUtils.setNotFirstTime(app);
    // Granting these permissions up front keeps recording and reading audio from waiting on a
    // permission prompt.
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO);
    // Builds and creates a real RecorderService instance.
    RecorderService service = Robolectric.setupService(RecorderService.class);
    // Registering its binder under the service's ComponentName makes a bindService call from the
    // recorder screen connect to this instance.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecorderService.class), service.onBind(null));
  }

  /** Stores session `num` dated `date` and starts the app, which makes it the current session. */
  private Session session(String num, long date) {
    // The session is stored as not completed, with the items and homeworks loaded for its number.
    db.addSession(new Session(num, date, false, SessionUtils.loadSessionItems(app, num), SessionUtils.loadHomeworks(app, num), 0));
    Screens.launch();
    // The launch's next started activity is the home screen, kept in the home field for the drawer
    // tests.
    home = Screens.next();
    // Reading the row back returns it with its database id, which recorder() passes as the
    // session_id extra.
    return db.getSessionByNumber(num);
  }

  /** A 1 s recording of session `num` made earlier: a clip in the recordings folder and its row. */
  private File stored(String num) {
    // A new path in the recordings folder, filled with the 1 s clip.
    File f = new File(SessionUtils.createRecordingFilePath(app, false));
    copy("take1.m4a", f);
    // Dated a day back; -1, -1 means no imaginal start or end mark, and the stored length is 1 s.
    db.addRecording(new Recording(System.currentTimeMillis() - DAY, f.getPath(), num, -1, -1, 1, false));
    return f;
  }

  /**
   * Builds whichever activity the app started last, with the same intent, and runs it through
   * setup. If nothing was started, the intent is null and the call fails.
   */
  private static ActivityController<? extends Activity> next() throws Exception {
    Intent i = shadowOf(Screens.app()).getNextStartedActivity();
    return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
  }

  private NotificationManager notifications() {
    return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /** Stop, confirm, wait for the last take, then for the screen to attach the saved recording. */
  private void stop(Activity rec) throws Exception {
    // The 2500 ms after the take is appended gives the screen time to attach the saved recording.
    stopNow(rec);
    wait(2500);
  }

  /**
   * The stop button opens a confirmation dialog, so its positive button must be pressed before the
   * take can be appended.
   */
  private void stopNow(Activity rec) throws Exception {
    click(rec, R.id.record_session_img_stop);
    dialogButton(DialogInterface.BUTTON_POSITIVE);
    awaitTakeAppended();
  }

  /** Opens the session's task list as its home card does, taps its first task (1 or 9) and lets the recorder bind. */
  @SuppressWarnings("unchecked")
  private ActivityController<Act_record_session> recorder(Session s) throws Exception {
    Activity list = Screens.open(new Intent(app, Act_session.class).putExtra("session_id", s.getId()));
    ((RecyclerView) list.findViewById(R.id.session_rview)).getChildAt(0).findViewById(R.id.item_task_layout).performClick();
    // The tap on the first task started the recorder screen; the returned controller lets tests
    // pause, stop, restart or recreate it.
    ActivityController<Act_record_session> c = (ActivityController<Act_record_session>) next();
    wait(600);
    return c;
  }

  /**
   * Advances the main looper's clock and runs every task due within ms, without real time passing.
   * An int argument picks this method over Object.wait(long), which is why longer delays are cast
   * to int.
   */
  private static void wait(int ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private static void click(Activity a, int id) {
    // Screens.idle() after the click runs whatever the click posted.
    a.findViewById(id).performClick();
    Screens.idle();
  }

  /**
   * Presses a button on the most recent dialog, which must be an AlertDialog for the cast to
   * succeed.
   */
  private static void dialogButton(int which) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    Screens.idle();
  }

  /** The running take is the stand-in recorder's cache file; a real clip stands in for the microphone. */
  private void take(String clip) {
    copy(clip, new File(app.getCacheDir(), "audio_recorder_take.m4a"));
  }

  private static void copy(String clip, File to) {
    // Reads the clip from the test classpath under /recording/ and overwrites any file already at
    // the target. An IOException becomes an AssertionError so the test fails.
    try (InputStream in = RecordingTest.class.getResourceAsStream("/recording/" + clip)) {
      Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      throw new AssertionError(e);
    }
  }

  /** Pause appends the take on a worker; its onPaused clears App.capturing on the main thread. */
  private void awaitTakeAppended() throws Exception {
    // Polls up to 500 times at 10 ms, about 5 s of real time, idling the looper each round so
    // onPaused, posted to the main thread, can run.
    for (int i = 0; i < 500 && app.getCapturing(); i++) {
      Thread.sleep(10);
      Screens.idle();
    }
    // Fails if capture is still flagged after the polling limit.
    assertFalse(app.getCapturing());
  }

  /**
   * Track length in seconds is duration over timescale, read from the file's first track; for
   * example 88,200 units at a timescale of 44,100 give 2.0 s.
   */
  private static double seconds(String path) throws Exception {
    Track t = MovieCreator.build(path).getTracks().get(0);
    return t.getDuration() / (double) t.getTrackMetaData().getTimescale();
  }

  /**
   * Records for 3 s, pauses for 1.5 s, then records for 2 s more. The stored duration counts only
   * looper time spent recording, so 3 + 2 = 5. The file is two 1 s clips, so it lasts 2.0 s.
   */
  @Test public void recordPauseResumeStopStoresOneRecordingWithItsTimeAndFile() throws Exception {
    Act_record_session rec = recorder(session("1", System.currentTimeMillis())).get();
    click(rec, R.id.record_session_img_start_pause);
    take("take1.m4a");
    wait(3000);
    assertTrue(app.getCapturing());
    // While capturing, the service shows an ongoing notification under its NOTIFICATION_ID.
    Notification ongoing = shadowOf(notifications()).getNotification(RecorderService.NOTIFICATION_ID);
    assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

    click(rec, R.id.record_session_img_start_pause); // pause
    awaitTakeAppended();
    // Pausing removes that notification.
    assertNull(shadowOf(notifications()).getNotification(RecorderService.NOTIFICATION_ID));
    wait(1500);
    click(rec, R.id.record_session_img_start_pause); // resume
    take("take2.m4a");
    wait(2000);
    stop(rec);

    // Both takes end up in a single recording row.
    assertEquals(1, db.getRecordings().size());
    Recording r = db.getRecordingForSession("1");
    assertEquals(5, r.getDuration(), 1); // the service also counts the second it starts in
    assertEquals(2.0, seconds(r.getFilePath()), 0.2);
  }

  /**
   * Stops after 2 s and leaves before the recording is attached. On return the row exists with 2 s
   * plus the starting second (3 ± 1), and its file is the single 1 s clip.
   */
  @Test public void leavingRightAfterStopStoresTheRecordingOnReturn() throws Exception {
    ActivityController<Act_record_session> c = recorder(session("1", System.currentTimeMillis()));
    click(c.get(), R.id.record_session_img_start_pause);
    take("take1.m4a");
    wait(2000);
    stopNow(c.get());
    c.pause().stop(); // the user leaves before the recording is attached
    wait(2500);
    // Bringing the same screen back to the foreground must still attach the recording that
    // finished while it was stopped.
    c.restart().resume();
    wait(600);
    click(c.get(), R.id.record_session_img_start_pause); // record again: asks about the stored one

    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    Recording r = db.getRecordingForSession("1");
    assertEquals(3, r.getDuration(), 1);
    assertEquals(1.0, seconds(r.getFilePath()), 0.2);
  }

  /**
   * The first 2 s take is stopped and the screen rebuilt before it is attached, then 3 s more are
   * recorded.
   */
  @Test public void recordingAgainOnARecreatedScreenCountsEachSecondOnce() throws Exception {
    ActivityController<Act_record_session> c = recorder(session("1", System.currentTimeMillis()));
    click(c.get(), R.id.record_session_img_start_pause);
    wait(2000);
    stopNow(c.get());
    c.recreate(); // the system rebuilds the screen before the recording is attached
    wait(600);
    click(c.get(), R.id.record_session_img_start_pause);
    take("take2.m4a");
    wait(3000);
    stop(c.get());

    // A delta of 1 accepts 3 to 5; counting the first 2 s a second time would bring the total to
    // 7.
    assertEquals(4, db.getRecordingForSession("1").getDuration(), 1);
  }

  /**
   * Session 3 shows imaginal buttons. The start mark is tapped after 2 s and the end mark 3 s
   * later, so the row stores 2 and 5 as seconds into the recording.
   */
  @Test public void imaginalStartAndEndMarksAreStored() throws Exception {
    Act_record_session rec = recorder(session("3", System.currentTimeMillis())).get();
    click(rec, R.id.record_session_img_start_pause);
    wait(2000);
    click(rec, R.id.record_session_btn_imaginal_start);
    wait(3000);
    click(rec, R.id.record_session_btn_imaginal_end);
    dialogButton(DialogInterface.BUTTON_POSITIVE);
    stop(rec);

    Recording r = db.getRecordingForSession("3");
    assertTrue(r.isMarkedSession());
    assertEquals(2, r.getImaginalStart());
    assertEquals(5, r.getImaginalEnd());
  }

  /**
   * A 1 s recording already exists, so starting asks what to do with it. Adding a 1 s take gives
   * one row of about 2 s, and one 2.0 s file that replaces the first.
   */
  @Test public void addingToAStoredRecordingMergesTheTwoFiles() throws Exception {
    File first = stored("1");
    Act_record_session rec = recorder(session("1", System.currentTimeMillis())).get();
    click(rec, R.id.record_session_img_start_pause);
    dialogButton(DialogInterface.BUTTON_NEGATIVE); // add to recording
    take("take2.m4a");
    wait(1000);
    stop(rec);

    assertEquals(1, db.getRecordings().size());
    Recording r = db.getRecordingForSession("1");
    assertEquals(2, r.getDuration(), 1);
    assertEquals(2.0, seconds(r.getFilePath()), 0.2);
    assertFalse(first.exists());
  }

  /**
   * Recording runs for 3 s, then the session is completed from its task list while still
   * recording. Confirming stops the capture and saves 3 s plus the starting second, exactly 4, and
   * recording is then turned off.
   */
  @Test public void markingTheSessionCompleteWhileRecordingStopsAndSaves() throws Exception {
    Session s = session("1", System.currentTimeMillis());
    click(recorder(s).get(), R.id.record_session_img_start_pause);
    wait(3000);
    Activity list = Screens.open(new Intent(app, Act_session.class).putExtra("session_id", s.getId()));
    click(list, R.id.session_btn_mark_as_complete);
    dialogButton(DialogInterface.BUTTON_POSITIVE); // stop recording
    wait(1500);

    assertEquals(4, db.getRecordingForSession("1").getDuration());
    assertFalse(app.getRecordingEnabled());
  }

  /**
   * The user leaves while recording and 122 minutes pass. The saved length is capped at 7200 s,
   * which is 2 hours. 122 minutes is 7,320,000 ms, which still fits the int that wait takes.
   */
  @Test public void twoHourLimitInTheBackgroundStopsSavesAndPostsTheNotice() throws Exception {
    ActivityController<Act_record_session> c = recorder(session("1", System.currentTimeMillis()));
    click(c.get(), R.id.record_session_img_start_pause);
    c.pause().stop(); // the user leaves the app while recording
    wait((int) TimeUnit.MINUTES.toMillis(122));

    assertEquals(7200, db.getRecordingForSession("1").getDuration());
    assertFalse(app.getRecordingEnabled());
    // The cap's notice is posted under id 180; its tap intent targets DummyNotifActivity, and
    // opening that intent cancels the notice.
    Notification notice = shadowOf(notifications()).getNotification(180);
    Intent i = shadowOf(notice.contentIntent).getSavedIntent();
    assertEquals(DummyNotifActivity.class.getName(), i.getComponent().getClassName());
    Screens.open(i);
    assertNull(shadowOf(notifications()).getNotification(180));
  }

  /**
   * A stored recording shows in the drawer's recordings list under its session. A long press
   * followed by confirmation deletes both the row and the file, and the empty-list label then
   * appears.
   */
  @Test public void recordingsListShowsItAndLongPressDeletesRowAndFile() {
    File f = stored("1");
    session("1", System.currentTimeMillis() - DAY);
    click(home, R.id.home_drawer_layout_recordings);
    assertTrue(Screens.texts(home).contains("Session 1"));
    RecyclerView list = home.findViewById(R.id.session_recordings_rview);
    list.getChildAt(0).findViewById(R.id.item_recording_layout).performLongClick();
    dialogButton(DialogInterface.BUTTON_POSITIVE);

    assertTrue(db.getRecordings().isEmpty());
    assertFalse(f.exists());
    assertTrue(home.findViewById(R.id.session_recordings_txt_no_recordings).isShown());
  }

  /**
   * ShadowMediaPlayer only plays paths that have registered media info; here the file is
   * registered as 1000 ms long with no preparation delay.
   */
  @Test public void playingSavesThePositionAndCreditsListeningOnceThenReviewShowsIt() throws Exception {
    File f = stored("1");
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
    Session s = session("1", System.currentTimeMillis() - DAY);
    click(home, R.id.home_drawer_layout_recordings);
    ((RecyclerView) home.findViewById(R.id.session_recordings_rview)).getChildAt(0).findViewById(R.id.item_recording_layout).performClick();
    // Tapping the row started the player screen, which next() builds.
    ActivityController<? extends Activity> player = next();
    click(player.get(), R.id.listen_recording_img_play_pause);
    wait(2000); // plays the 1 s file to its end
    player.pause(); // leaving saves the position and credits the time listened
    player.resume().pause(); // leaving again credits nothing more

    // Progress is saved as the 1 s position where playback ended.
    assertEquals(1, db.getRecordingForSession("1").getProgress());
    long credited = 0;
    // Listening credit is kept as time-on rows for homework 102. Their sum must be exactly 1 s
    // even though the screen was left twice.
    for (BreathingSession b : db.getTimesOnForSession(102, "1")) credited += b.getDuration();
    assertEquals(1, credited);

    Homework hw = null;
    // Picks homework 102 from the session so the review table opens for that homework.
    for (Homework h : s.getHomeworks()) if (h.getId() == 102) hw = h;
    Activity review = Screens.open(new Intent(app, Act_homework_review_table.class)
        .putExtra("homework", hw).putExtra("session", s).putExtra("session_number", "1"));
    assertTrue(Screens.texts(review).contains("0 min 1 secs"));
  }

  /**
   * The recording is 5 s long, with imaginal marks at 1 and 3, so its imaginal segment lasts 2 s.
   * The segment is played to its end, played again from its start, and paused after 0.5 s. 1.5 s
   * later the button must still show the play icon.
   */
  @Test public void aRestartedImaginalSegmentPauses() {
    File f = new File(SessionUtils.createRecordingFilePath(app, false));
    copy("take1.m4a", f);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
    db.addRecording(new Recording(System.currentTimeMillis() - DAY, f.getPath(), "1", 1, 3, 5, true));
    session("1", System.currentTimeMillis() - DAY);
    click(home, R.id.home_drawer_layout_recordings);
    Activity player = Screens.open(SessionsTest.click(SessionsTest.root(home), app.getString(R.string.imaginal_session)));
    click(player, R.id.listen_recording_img_play_pause);
    wait(3000); // plays the 2 s segment to its end
    click(player, R.id.listen_recording_img_play_pause); // plays it again from its start
    wait(500);
    click(player, R.id.listen_recording_img_play_pause); // pause
    wait(1500);

    ImageView button = player.findViewById(R.id.listen_recording_img_play_pause);
    assertEquals(R.drawable.img_play, shadowOf(button.getDrawable()).getCreatedFromResId());
  }

  /**
   * The legacy folder holds a recording at the top level, one in a subfolder, an export, and an
   * export inside a subfolder. Two recording rows point at the two recording files.
   */
  @Test public void migrationWaitsForAppStorageAndKeepsWhatItCannotMove() throws Exception {
    File old = AppConstants.getAppStorageDirectory();
    File recordings = new File(old, AppConstants.recordingsFolderName);
    File moved = new File(recordings, "a.m4a");
    File nested = new File(recordings, "Session 1/b.m4a");
    File export = new File(old, AppConstants.exportsFolderName + "/e.csv");
    File oldExport = new File(old, AppConstants.exportsFolderName + "/2019/f.csv");
    for (File f : new File[] {moved, nested, export, oldExport}) {
      f.getParentFile().mkdirs();
      copy("take1.m4a", f);
    }
    db.addRecording(new Recording(1, moved.getPath(), "1", -1, -1, 1, false));
    db.addRecording(new Recording(2, nested.getPath(), "2", -1, -1, 1, false));

    // With app-specific external storage reporting null, migration must move nothing and leave the
    // row's path unchanged.
    migrate(new ContextWrapper(app) { // app-specific external storage unavailable
      @Override public File getExternalFilesDir(String type) {
        return null;
      }
    });
    assertTrue(moved.exists());
    assertEquals(moved.getPath(), db.getRecordingForSession("1").getFilePath());

    // With real storage, the top-level recording moves under getExternalFilesDir(null) and its row
    // is repointed, and the top-level export moves too.
    migrate(app);
    File now = app.getExternalFilesDir(null);
    assertEquals(new File(now, AppConstants.recordingsFolderName + "/a.m4a").getPath(), db.getRecordingForSession("1").getFilePath());
    assertTrue(new File(now, AppConstants.exportsFolderName + "/e.csv").exists());
    assertTrue(nested.exists()); // a recording that could not be moved keeps its file
    assertTrue(oldExport.exists()); // and so does a folder among the exports
  }

  /** Runs the start's move of the legacy folder and waits for it. */
  private void migrate(Context context) throws Exception {
    // Queues the migration, then queues a latch countdown behind it on the scheduler's executor.
    // The test waits up to 10 s for the countdown and fails on timeout.
    app.scheduleMigration(context);
    CountDownLatch done = new CountDownLatch(1);
    TaskScheduler.getInstance().getExecutor().submit(done::countDown);
    assertTrue(done.await(10, TimeUnit.SECONDS));
  }

  /**
   * The session 3 recording is 9 s long, with an imaginal start at 2 s and no end, so its imaginal
   * segment runs 9 − 2 = 7 s. 6 s were credited to homework 102 and 4 s to homework 105. The
   * reviews opened from session 4's task list therefore show 6 against 9 and 4 against 7. Each
   * assertion carries the full text so a failure shows it.
   */
  @Test public void listeningReviewMeasuresListeningAgainstTheRecordingsLength() {
    Session three = SessionsTest.seed("3", System.currentTimeMillis() - 7 * DAY, true);
    db.addRecording(new Recording(three.getDate(), "/none.mp4", "3", 2, -1, 9, true)); // imaginal from 2 s, no end mark
    db.setRecordingPointArrived(db.getRecordingForSession("3").getId(), 6);
    db.addTimeOn(new BreathingSession(three.getDate() + DAY, 102, "3", 6));
    db.addTimeOn(new BreathingSession(three.getDate() + DAY, 105, "3", 4));
    Session four = session("4", System.currentTimeMillis());
    Activity tasks = Screens.open(new Intent(app, Act_session.class).putExtra("session_id", four.getId()));
    Activity review = Screens.open(SessionsTest.click(SessionsTest.root(tasks), SessionsTest.title(four, 4)));
    String full = Screens.texts(Screens.open(SessionsTest.click(SessionsTest.root(review), SessionsTest.title(three, 102))));
    assertTrue(full, full.contains("0 min 6 secs\n0 min 9 secs"));
    String imaginal = Screens.texts(Screens.open(SessionsTest.click(SessionsTest.root(review), SessionsTest.title(three, 105))));
    assertTrue(imaginal, imaginal.contains("0 min 4 secs\n0 min 7 secs"));
  }
}
