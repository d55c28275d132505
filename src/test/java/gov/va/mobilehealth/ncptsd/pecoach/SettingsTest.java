/*
 * Robolectric tests that drive the app's home, settings, PIN, export and provider screens as a
 * user would, then check the outcome in the "pin" preference, the UserDataHelper database, started
 * intents and shown texts. Helpers open home and its drawer's Settings section, type digits into
 * whichever PIN field has focus, read or write the stored PIN, press a dialog's positive button
 * and read the URI a click starts. Each test begins with setUp, which marks the app as already
 * started and clears the static lock flag, so that a launch lands on home rather than the licence
 * or the lock screen.
 */
package gov.va.mobilehealth.ncptsd.pecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import app.util.AppUtils;
import app.util.PinLockActivity;
import app.util.UserDataHelper;
import com.opencsv.CSVReader;
import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_home;
import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_license_agreement;
import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_reach_out_now;
import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_set_provider;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_settings.Act_change_pin;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_settings.Act_set_pin;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_settings.Act_show_insert_pin;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_task_settings;
import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import model.AnswerItem;
import model.Assessment;
import model.ProviderInfo;
import model.Session;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  /**
   * The tests write sessions and assessments straight into the app's database through this helper,
   * then read them back to check what a screen did to them.
   */
  private final UserDataHelper db = new UserDataHelper(Screens.app());

  @Before public void setUp() {
    // Without this, a launch goes to the licence agreement first, as StartTest shows, and home()
    // would fail its class check.
    AppUtils.setNotFirstTime(Screens.app());
    // This is a static field, so it is reset here to keep a lock left pending by an earlier test
    // from putting a lock screen in front of home.
    PinLockActivity.lockPending = false;
  }

  private static Activity home() {
    Screens.launch();
    Activity home = Screens.next();
    // The app passes through a launch screen before home, so Screens.next() is read after the
    // launch and must already be home.
    assertEquals(Act_home.class, home.getClass());
    return home;
  }

  /** Home, then the drawer's Settings section. */
  private static Activity settings() {
    // The Settings section opens inside the home activity's drawer, so the settings ids that the
    // tests click are looked up on home itself.
    Activity home = home();
    Screens.click(home, R.id.home_drawer_layout_settings);
    return home;
  }

  /** Types digits as a user does: each one into the field that has the focus (the first at the start). */
  private static void type(Activity a, String digits) {
    View root = a.getWindow().getDecorView();
    // A freshly opened PIN screen may have no focused view, and findFocus() would then give null
    // for the first digit.
    if (root.findFocus() == null) a.findViewById(R.id.pin_edt_1).requestFocus();
    // Focus is looked up again for each digit, so the screen must move focus to the next field
    // after each entry; "1234" gives four setText calls across the four fields.
    for (char c : digits.toCharArray()) ((EditText) root.findFocus()).setText(String.valueOf(c));
    // One second of main-looper time runs the work the screen posts after the fourth digit, such
    // as checking or storing the PIN.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
  }

  private static String pin() {
    // The null default lets tests assert that no PIN is stored, as after the PIN is turned off.
    return AppUtils.getPreferences(Screens.app()).getString("pin", null);
  }

  private static void setPin(String pin) {
    // commit() writes synchronously, so the PIN is in place before any screen reads it.
    AppUtils.getPreferencesEditor(Screens.app()).putString("pin", pin).commit();
  }

  private static void confirmDialog() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Screens.idle();
  }

  private static String dialed(Activity a, int id) {
    Screens.click(a, id);
    // Gives the data URI of the intent the click started, for example "tel:911" for the 911
    // button.
    return shadowOf(Screens.app()).getNextStartedActivity().getData().toString();
  }

  private void addPcl(int score, String session) {
    ArrayList<AnswerItem> answers = new ArrayList<>();
    // The first score/4 items get 4 and the rest 0, so the answers add up to the score: 32 gives
    // items 1 to 8 at 4, and 48 gives items 1 to 12.
    for (int i = 1; i <= 20; i++) answers.add(new AnswerItem(i, i <= score / 4 ? 4 : 0));
    db.addAssessment(new Assessment(score, System.currentTimeMillis(), answers, AppConstants.pclAssessmentType, session));
  }

  @Test public void pinSetInSettingsLocksHomeAndOnlyTheRightPinUnlocks() {
    Activity home = settings();
    Screens.click(home, R.id.settings_txt_turn_pin_on);
    Activity setPin = Screens.next();
    assertEquals(Act_set_pin.class, setPin.getClass());
    type(setPin, "1234");
    // The second entry confirms the first; only when they match is "1234" stored and the set-PIN
    // screen finished.
    type(setPin, "1234");
    assertEquals("1234", pin());
    assertTrue(setPin.isFinishing());

    // Launching again with a PIN set still shows home first, and the lock screen is started on top
    // of it.
    home();
    Activity lock = Screens.next();
    assertEquals(Act_show_insert_pin.class, lock.getClass());
    type(lock, "1111");
    assertFalse(lock.isFinishing());
    assertTrue(Screens.texts(lock).contains(lock.getString(R.string.incorrect_pin)));
    type(lock, "1234");
    assertTrue(lock.isFinishing());
    // RESULT_OK is what the lock screen reports to its caller once the right PIN is typed.
    assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
  }

  /** Presses and releases the delete key as a keyboard does. */
  private static void delete(Activity a) {
    // Both the down and the up events are sent, so a screen that reacts on either one sees the
    // key.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
  }

  @Test public void deleteKeyOnTheFirstPinFieldSubmitsNothing() {
    Activity home = settings();
    Screens.click(home, R.id.settings_txt_turn_pin_on);
    Activity setPin = Screens.next();
    setPin.findViewById(R.id.pin_edt_1).requestFocus();
    delete(setPin); // focus wraps to the fourth field, whose "_" must not count as an entry
    // The prompt for the first entry is still shown, so nothing was taken as a PIN and the screen
    // did not move on to confirmation.
    assertTrue(Screens.texts(setPin).contains(setPin.getString(R.string.enter_4_digit_pin)));
    setPin.findViewById(R.id.pin_edt_1).requestFocus();
    type(setPin, "1234");
    type(setPin, "1234");
    assertEquals("1234", pin());

    home();
    Activity lock = Screens.next();
    lock.findViewById(R.id.pin_edt_1).requestFocus();
    delete(lock);
    // On the lock screen the same delete must not be checked as a wrong PIN.
    assertFalse(Screens.texts(lock).contains(lock.getString(R.string.incorrect_pin)));
  }

  /** Leaves the screen as Android does when the user switches apps, and comes back after the given seconds. */
  private static void awayFor(ActivityController<?> screen, int seconds) {
    // Pause, loss of window focus and stop follow the order in which Android takes an app to the
    // background.
    screen.pause().windowFocusChanged(false).stop();
    Screens.idle();
    // The stop's posted work runs before the timestamp is moved, so any value it records is not
    // applied after the shift.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    App app = (App) Screens.app();
    // Moving the app's timestamp back stands for time spent away: 61 seconds moves it back by
    // 61000 ms.
    app.setTimestamp(app.getTimestamp() - seconds * 1000L);
    screen.restart().start().resume();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
  }

  @Test public void lockScreenShowsOnlyAfterSixtySecondsAway() {
    setPin("1234");
    // setup() creates, starts and resumes the screen, so it can then be paused and stopped.
    ActivityController<Act_reach_out_now> screen = Robolectric.buildActivity(Act_reach_out_now.class).setup();
    awayFor(screen, 30);
    // Thirty seconds away starts no activity, while 61 seconds starts the lock screen, which
    // brackets the sixty-second limit.
    assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    awayFor(screen, 61);
    assertEquals(Act_show_insert_pin.class, Screens.next().getClass());
  }

  @Test public void changePinRefusesWrongPinAndMismatchedConfirmationThenPinCanBeTurnedOff() {
    setPin("1234");
    Activity settings = Screens.open(new Intent(Screens.app(), Act_task_settings.class));
    Screens.click(settings, R.id.settings_txt_change_pin);
    Activity change = Screens.next();
    assertEquals(Act_change_pin.class, change.getClass());
    type(change, "1111");
    assertTrue(Screens.texts(change).contains(change.getString(R.string.incorrect_pin)));
    type(change, "1234");
    // The right current PIN moves the screen on to ask for the new one.
    assertTrue(Screens.texts(change).contains(change.getString(R.string.set_your_new_pin)));
    type(change, "5678");
    type(change, "5670");
    assertTrue(Screens.texts(change).contains(change.getString(R.string.incorrect_pin)));
    // A confirmation that differs from the new PIN stores nothing.
    assertEquals("1234", pin());
    // Only one entry is typed here, so after a mismatch the screen keeps "5678" as the new PIN and
    // asks again only for its confirmation.
    type(change, "5678");
    assertEquals("5678", pin());
    assertTrue(change.isFinishing());

    // With a PIN stored, the same settings item opens a screen that turns the PIN off; it refuses
    // the old "1234" and clears the PIN for "5678".
    Screens.click(settings, R.id.settings_txt_turn_pin_on);
    Activity off = Screens.next();
    type(off, "1234");
    assertEquals("5678", pin());
    type(off, "5678");
    assertNull(pin());
  }

  @Test public void assessmentAndReminderSettingsAreStoredFromTaskZero() {
    Activity settings = Screens.open(new Intent(Screens.app(), Act_task_settings.class));
    assertTrue(((CompoundButton) settings.findViewById(R.id.settings_switch_pcl5)).isChecked());
    assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_img_a_s_every_other_session).getVisibility());
    Screens.click(settings, R.id.settings_layout_switch_pcl5);
    Screens.click(settings, R.id.settings_layout_switch_phq9);
    Screens.click(settings, R.id.settings_layout_a_s_every_session);
    Screens.click(settings, R.id.settings_layout_switch_airplane_reminder);
    // Each default is the opposite of the expected value, so a missing preference key fails the
    // check instead of passing it.
    assertFalse(AppUtils.getPreferenceBoolean(settings, "pcl5", true));
    assertTrue(AppUtils.getPreferenceBoolean(settings, "phq9", false));
    assertFalse(AppUtils.getPreferenceBoolean(settings, "assessment_odd_number", true));
    assertFalse(AppUtils.getPreferenceBoolean(settings, "airplanemode_reminder", true));
    // Choosing "every session" moves the check mark from the every-other-session row to this one.
    assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_img_a_s_every_session).getVisibility());
    assertEquals(View.INVISIBLE, settings.findViewById(R.id.settings_img_a_s_every_other_session).getVisibility());
  }

  @Test public void exportAsksPermissionThroughTheFragmentThenSharesBothPclRowsByFileProvider() throws Exception {
    addPcl(32, "1");
    addPcl(48, "3");
    Activity home = settings();
    Screens.click(home, R.id.settings_txt_export_data);
    // the fragment asks; the user's grant comes back to it and the export continues
    ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
    shadowOf(Screens.app()).grantPermissions(request.requestedPermissions);
    // PERMISSION_GRANTED is 0, so a new int array of zeros reports every requested permission as
    // granted.
    int[] granted = new int[request.requestedPermissions.length];
    home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    Screens.idle();
    confirmDialog();

    // The started intent is a chooser, and the send intent it offers rides in EXTRA_INTENT.
    Intent send = shadowOf(Screens.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
    ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    File[] pcl = new File(home.getExternalFilesDir(null), "PE Exports").listFiles((d, n) -> n.contains("_PCL_"));
    // Both assessments go into a single PCL file in the "PE Exports" folder.
    assertEquals(1, pcl.length);
    // The file is shared through the app's FileProvider authority, so the receiver gets a content
    // URI and not a file path.
    assertEquals(FileProvider.getUriForFile(home, home.getString(R.string.provider_authority), pcl[0]), files.get(0));
    assertEquals("content", files.get(0).getScheme());
    List<String[]> rows = new CSVReader(new FileReader(pcl[0])).readAll();
    // One header row, then one row per assessment in the order they were added; column 21 holds
    // the score, 32 and then 48.
    assertEquals(3, rows.size());
    assertEquals("32", rows.get(1)[21]);
    assertEquals("48", rows.get(2)[21]);
  }

  @Test public void clearAssessmentHistoryKeepsSessionsAndLeavesNothingToExport() {
    db.addSession(new Session("1", System.currentTimeMillis(), false, new ArrayList<>(), new ArrayList<>(), -1L));
    addPcl(32, "1");
    Activity home = settings();
    Screens.click(home, R.id.settings_txt_clear_assessment_history);
    confirmDialog();
    assertTrue(db.getAssessments().isEmpty());
    // Clearing the assessment history removes assessments only, and the session added above
    // survives.
    assertEquals(1, db.getSessions().size());
    Screens.click(home, R.id.settings_txt_export_data);
    TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
    // With no assessments left, export shows this message instead of asking for permission.
    assertEquals(home.getString(R.string.need_do_assessment_before_exporting), message.getText().toString());
  }

  @Test public void deleteAllDataEmptiesTheDatabaseAndShowsTheLicence() {
    db.addSession(new Session("1", System.currentTimeMillis(), false, new ArrayList<>(), new ArrayList<>(), -1L));
    addPcl(32, "1");
    AppUtils.saveObject(Screens.app(), new ProviderInfo("Dr. A", "(202) 555-0123", ""), AppConstants.providerFolderName);
    Activity home = settings();
    Screens.click(home, R.id.settings_txt_delete_data);
    confirmDialog();
    assertTrue(db.getSessions().isEmpty());
    assertTrue(db.getAssessments().isEmpty());
    assertFalse(AppUtils.hasInternalFile(home, AppConstants.providerFolderName));
    assertTrue(home.isFinishing());
    assertEquals(Act_license_agreement.class, Screens.next().getClass());
    // After the data is deleted the app counts as never started, so the licence is shown again.
    assertTrue(AppUtils.isFirstTime(home));
  }

  @Test public void providerSavedInSetProviderIsShownAndDialedWithItsExtensionFromHome() {
    Activity home = home();
    Screens.click(home, R.id.home_provider_layout);
    Activity provider = Screens.next();
    assertEquals(Act_set_provider.class, provider.getClass());
    ((EditText) provider.findViewById(R.id.set_provider_edt_name)).setText("Dr. Smith");
    shadowOf(provider).clickMenuItem(R.id.action_set_provider_save);
    // A name alone is refused, and the provider screen stays open.
    assertFalse(provider.isFinishing());
    ((EditText) provider.findViewById(R.id.set_provider_edt_number)).setText("2025550123");
    ((EditText) provider.findViewById(R.id.set_provider_edt_extension)).setText("89");
    shadowOf(provider).clickMenuItem(R.id.action_set_provider_save);
    assertTrue(provider.isFinishing());

    home = home();
    // The ten typed digits are shown as "(202) 555-0123", followed by the extension in
    // parentheses.
    assertTrue(Screens.texts(home).contains("Dr. Smith\n(202) 555-0123 (89)"));
    // The call URI comes back encoded, so it is decoded before the check; the extension follows
    // the number after a comma.
    assertEquals("tel:(202) 555-0123,89", Uri.decode(dialed(home, R.id.home_provider_img_call)));
  }

  @Test public void reachOutNowDialsAndTextsCrisisLinesAndTheSavedProvider() {
    Intent intent = new Intent(Screens.app(), Act_reach_out_now.class);
    Activity reach = Screens.open(intent);
    // With no provider saved, the provider row is not shown.
    assertFalse(reach.findViewById(R.id.reach_out_layout_provider).isShown());
    assertTrue(Screens.texts(reach).contains(reach.getString(R.string.text_crisis_line)));
    assertEquals("tel:911", dialed(reach, R.id.reach_out_btn_911));
    assertEquals("tel:988", dialed(reach, R.id.reach_out_btn_call_vcl));
    assertEquals("sms:988", dialed(reach, R.id.reach_out_btn_text_vcl));

    AppUtils.saveObject(Screens.app(), new ProviderInfo("Dr. A", "(202) 555-0123", "89"), AppConstants.providerFolderName);
    reach = Screens.open(intent);
    assertTrue(reach.findViewById(R.id.reach_out_layout_provider).isShown());
    // Unlike the call from home, the call here dials the number without the saved extension "89".
    assertEquals("tel:(202) 555-0123", Uri.decode(dialed(reach, R.id.reach_out_btn_provider)));
  }
}
