/*
 * Robolectric tests for appointment, charger, assessment and homework reminders. Settings are
 * written through ReminderScheduler or toggled on the reminders screen. Sessions are stored
 * directly or saved through the next-session screen. Each test compares stored reminder rows with
 * the alarms ShadowAlarmManager holds. fire() triggers one scheduled alarm so the receivers post
 * notifications, which tests read by id and open through their saved intents. Both time lists are
 * sorted, so the comparisons don't depend on the order in which alarms or rows were added.
 */
package gov.va.mobilehealth.ncptsd.pecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListView;
import app.util.AppUtils;
import app.util.ReminderScheduler;
import app.util.UserDataHelper;
import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_home;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_sessions.Act_next_session;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_sessions.Act_session;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import model.Reminder;
import model.Session;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 11: reminders set on Act_reminders / Act_next_session, their alarms, receivers and notifications. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
  /**
   * 3,600,000 ms and 86,400,000 ms.
   */
  private static final long HOUR = 3600_000L, DAY = 24 * HOUR;

  @Before public void start() {
    AppUtils.setNotFirstTime(Screens.app());
    shadowOf(Screens.app()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
    // Exact alarms are allowed by default; only the permission test turns them off.
    ShadowAlarmManager.setCanScheduleExactAlarms(true);
  }

  /**
   * Sets appointment alerts of 1 h and 1 day before, then saves a session a week ahead at 10:00.
   * It checks that the rows and alarms match exactly, then that moving the session a day replaces
   * both sets.
   */
  @Test public void savingAndMovingASessionSetsItsAppointmentAlarms() {
    Screens.launch();
    Activity home = Screens.next();
    Screens.click(home, R.id.home_img_reminders);
    Activity reminders = Screens.next();
    Screens.click(reminders, R.id.reminders_appointment_reminders_layout);
    List<Thread> focusedOn = new ArrayList<>();
    // Records the thread of every focus event sent from the first alert row, so the test can check
    // where focus is moved back after a pick.
    reminders.findViewById(R.id.reminders_appointment_reminders_layout_alerts_alert_1_layout).setAccessibilityDelegate(new View.AccessibilityDelegate() {
      @Override public void sendAccessibilityEvent(View host, int type) {
        if (type == AccessibilityEvent.TYPE_VIEW_FOCUSED) focusedOn.add(Thread.currentThread());
      }
    });
    pick(reminders, R.id.reminders_appointment_reminders_layout_alerts_alert_1_layout, R.string.h_1_before);
    // 450 ms on the main looper lets the delayed focus post run.
    ShadowLooper.idleMainLooper(450, TimeUnit.MILLISECONDS); // focus goes back to the row, on the UI thread
    assertTrue(!focusedOn.isEmpty() && focusedOn.stream().allMatch(t -> t == Looper.getMainLooper().getThread()));
    pick(reminders, R.id.reminders_appointment_reminders_layout_alerts_alert_2_layout, R.string.day_1_before);

    Calendar date = Calendar.getInstance();
    date.add(Calendar.DATE, 7);
    long time = saveSession(new Intent(home, Act_next_session.class).putExtra("session_number", "1"), date);
    // Rows are sorted ascending, so the 1-day alert comes first.
    assertEquals(List.of(time - DAY, time - HOUR), reminderTimes(1));
    // One alarm per reminder row, with none left over.
    assertEquals(reminderTimes(1), alarmTimes());

    date.add(Calendar.DATE, 1);
    // Opening the screen with the stored session edits that row instead of adding one.
    long moved = saveSession(new Intent(home, Act_next_session.class).putExtra("session", db().getSessions().get(0)), date);
    assertEquals(time + DAY, moved);
    assertEquals(List.of(moved - DAY, moved - HOUR), reminderTimes(1));
    assertEquals(reminderTimes(1), alarmTimes());
    // Every alarm must be allowed to fire while the device is idle.
    for (ScheduledAlarm a : alarms().getScheduledAlarms()) assertTrue(a.isAllowWhileIdle());
  }

  /**
   * With appointment alerts 1 h before and assessment reminders on, sessions in 2 and 9 days arm
   * three alarms: s2 − 1 h, s3 − 1 day and s3 − 1 h.
   */
  @Test public void firedAlarmsPostOnTheSessionChannelAndOpenHomeWhenTapped() {
    ReminderScheduler.saveBoolean(Screens.app(), "appointment_reminder", true);
    ReminderScheduler.setAppointmentReminderBefore1(Screens.app(), 60);
    ReminderScheduler.saveBoolean(Screens.app(), "assessment_reminder", true);
    long s2 = addSession("2", 2), s3 = addSession("3", 9);
    ReminderScheduler.rescheduleAll(Screens.app());
    assertEquals(List.of(s2 - HOUR, s3 - DAY, s3 - HOUR), alarmTimes());

    // The 1 h appointment alarm for session 3 posts notification 1 on the GREEN channel, which
    // must exist. Its reminder row is removed, leaving only s2's row.
    fire(s3 - HOUR);
    Notification n = shadowOf(notifications()).getNotification(1);
    assertEquals("Session 3 Appointment reminder", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals(AppConstants.ChannelType.GREEN.getChannelId(), n.getChannelId());
    assertNotNull(notifications().getNotificationChannel(n.getChannelId()));
    assertEquals(List.of(s2 - HOUR), reminderTimes(1));

    // Opening the tap intent cancels notification 1 and starts the home screen.
    Screens.open(shadowOf(n.contentIntent).getSavedIntent());
    assertNull(shadowOf(notifications()).getNotification(1));
    assertEquals(Act_home.class, Screens.next().getClass());

    // The day-before alarm is the assessment reminder: notification 3 with a "do assessment now"
    // action, and its type-3 row is removed.
    fire(s3 - DAY);
    n = shadowOf(notifications()).getNotification(3);
    assertEquals(Screens.app().getString(R.string.do_assessment_now), n.actions[0].title);
    assertEquals(0, db().getRemindersByType(3).size());
    // The action's intent reaches home with notif_action set to the assessment key and cancels
    // notification 3.
    Screens.open(shadowOf(n.actions[0].actionIntent).getSavedIntent());
    Activity home = Screens.next();
    assertEquals(AppConstants.assessmentExtraKey, home.getIntent().getStringExtra("notif_action"));
    assertNull(shadowOf(notifications()).getNotification(3));
  }

  /**
   * Marking session 3 as final on the next-session screen changes the notice text from "Session 3"
   * to "Final session".
   */
  @Test public void theFinalSessionsReminderSaysSo() {
    ReminderScheduler.saveBoolean(Screens.app(), "appointment_reminder", true);
    ReminderScheduler.setAppointmentReminderBefore1(Screens.app(), 60);
    long time = addSession("3", 3);
    Activity next = Screens.open(new Intent(Screens.app(), Act_next_session.class).putExtra("session", db().getSessions().get(0)));
    Screens.click(next, R.id.next_session_layout_final_session);
    Screens.click(next, R.id.next_session_txt_save);
    fire(time - HOUR);
    assertEquals("Final session Appointment reminder", shadowOf(notifications()).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
  }

  /**
   * The first click on the reminders screen adds a charger alarm 2 h before the session, next to
   * the 1 h appointment alarm. Turning appointment reminders off then cancels their alarm and
   * deletes their rows, leaving only the 2 h one.
   */
  @Test public void turningAReminderTypeOffCancelsItsAlarms() {
    ReminderScheduler.saveBoolean(Screens.app(), "appointment_reminder", true);
    ReminderScheduler.setAppointmentReminderBefore1(Screens.app(), 60);
    long time = addSession("1", 3);
    ReminderScheduler.rescheduleAll(Screens.app());
    Screens.launch();
    Screens.click(Screens.next(), R.id.home_img_reminders);
    Activity reminders = Screens.next();
    Screens.click(reminders, R.id.reminders_charge_reminder_layout);
    assertEquals(List.of(time - 2 * HOUR, time - HOUR), alarmTimes());
    Screens.click(reminders, R.id.reminders_appointment_reminders_layout);
    assertEquals(List.of(time - 2 * HOUR), alarmTimes());
    assertEquals(0, db().getRemindersByType(1).size());
  }

  /**
   * With every type on, two boot broadcasts must leave the same eight alarms as one. Session 1
   * gets 1 day, 2 h and 1 h before; session 2 gets 1 day twice (appointment and assessment), 2 h
   * and 1 h; homework gets the next 19:30. The homework time was stored 5 days back.
   */
  @Test public void bootReArmsEveryReminderOnce() {
    ReminderScheduler.saveBoolean(Screens.app(), "appointment_reminder", true);
    ReminderScheduler.setAppointmentReminderBefore1(Screens.app(), 60);
    ReminderScheduler.setAppointmentReminderBefore2(Screens.app(), 24 * 60);
    ReminderScheduler.saveBoolean(Screens.app(), "charger_reminder", true);
    ReminderScheduler.saveBoolean(Screens.app(), "assessment_reminder", true);
    ReminderScheduler.saveBoolean(Screens.app(), "homework_reminder", true);
    ReminderScheduler.setHomeworkReminderTime(Screens.app(), ReminderScheduler.getNextTriggerTime(19, 30) - 5 * DAY);
    long s1 = addSession("1", 2), s2 = addSession("2", 9);
    for (int i = 0; i < 2; i++) {
      Screens.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
      Screens.idle();
    }
    // s2 − DAY appears twice because the appointment and assessment alarms share that time.
    List<Long> want = new ArrayList<>(List.of(s1 - DAY, s1 - 2 * HOUR, s1 - HOUR, s2 - DAY, s2 - DAY, s2 - 2 * HOUR, s2 - HOUR, ReminderScheduler.getNextTriggerTime(19, 30)));
    Collections.sort(want);
    assertEquals(want, alarmTimes());
    // After firing, the homework alarm is re-armed a day after the time that fired, not a day
    // after the stale stored time.
    fire(ReminderScheduler.getNextTriggerTime(19, 30)); // a stale stored time must not re-arm in the past
    assertTrue(alarmTimes().contains(ReminderScheduler.getNextTriggerTime(19, 30) + DAY));
  }

  /**
   * Homework reminders are off, with a time stored 5 days back. Switching them on arms the next
   * 19:30 rather than that past time. Firing posts notification 4 and re-arms 24 h later. Choosing
   * 07:15 then replaces that alarm with the next 07:15.
   */
  @Test public void homeworkReminderFiresAtTheSetTimeAndComesBackNextDay() {
    long at = ReminderScheduler.getNextTriggerTime(19, 30);
    ReminderScheduler.setHomeworkReminderTime(Screens.app(), at - 5 * DAY); // set days ago, then turned off
    addSession("1", 0);
    Screens.launch();
    Screens.click(Screens.next(), R.id.home_img_reminders);
    Activity reminders = Screens.next();
    Screens.click(reminders, R.id.reminders_homework_reminder_layout);
    assertEquals(List.of(at), alarmTimes());
    fire(at);
    assertEquals(Screens.app().getString(R.string.remember_to_work), shadowOf(notifications()).getNotification(4).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals(List.of(at + DAY), alarmTimes());

    Screens.click(reminders, R.id.reminders_homework_reminder_layout_daily_layout);
    TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
    t.updateTime(7, 15);
    t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertEquals(List.of(ReminderScheduler.getNextTriggerTime(7, 15)), alarmTimes());
  }

  /**
   * Homework reminders are on, with a time 5 days back and no alarms. Completing session 1 arms at
   * − 4 days, a day after the stored time. Firing that alarm must skip the past days and re-arm at
   * the next 19:30, at, rather than at − 3 days.
   */
  @Test public void aHomeworkReminderDaysLateComesBackAtItsNextTime() {
    long at = ReminderScheduler.getNextTriggerTime(19, 30);
    ReminderScheduler.saveBoolean(Screens.app(), "homework_reminder", true);
    ReminderScheduler.setHomeworkReminderTime(Screens.app(), at - 5 * DAY); // its alarms were lost (app stopped)
    addSession("1", 0);
    Activity home = SessionsTest.home();
    Activity session = Screens.open(SessionsTest.click(SessionsTest.root(home), SessionsTest.s(R.string.session) + " 1"));
    assertEquals(Act_session.class, session.getClass());
    Screens.click(session, R.id.session_btn_mark_as_complete);
    SessionsTest.press(DialogInterface.BUTTON_POSITIVE); // completing re-arms it a day on from the stored time
    fire(at - 4 * DAY);
    assertEquals(List.of(at), alarmTimes());
  }

  /**
   * Without exact-alarm permission, rescheduling arms nothing and instead starts the system screen
   * that asks for the permission.
   */
  @Test public void withoutExactAlarmPermissionTheSettingsScreenOpensInstead() {
    ShadowAlarmManager.setCanScheduleExactAlarms(false);
    ReminderScheduler.saveBoolean(Screens.app(), "charger_reminder", true);
    addSession("1", 3);
    ReminderScheduler.rescheduleAll(Screens.app());
    assertEquals(List.of(), alarmTimes());
    assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(Screens.app()).getNextStartedActivity().getAction());
  }

  /** Stores a session in `days` days at 10:00 (today: an hour ago) with its number's items; returns its time. */
  private static long addSession(String number, int days) {
    // With days = 0 the time is an hour ago, keeping its minutes. Otherwise it is 10:00 that many
    // days ahead. Zeroing seconds and milliseconds makes offsets such as time − HOUR land on a
    // whole minute.
    Calendar c = Calendar.getInstance();
    if (days == 0) c.add(Calendar.HOUR_OF_DAY, -1); else { c.add(Calendar.DATE, days); c.set(Calendar.HOUR_OF_DAY, 10); c.set(Calendar.MINUTE, 0); }
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    // The last argument is the session time plus 90 minutes.
    db().addSession(new Session(number, c.getTimeInMillis(), false, SessionUtils.loadSessionItems(Screens.app(), number), SessionUtils.loadHomeworks(Screens.app(), number), c.getTimeInMillis() + 90 * 60_000L));
    return c.getTimeInMillis();
  }

  /** Opens Act_next_session, picks the date (at 10:00) and saves; returns the session's stored time. */
  private static long saveSession(Intent intent, Calendar date) {
    Activity a = Screens.open(intent);
    Screens.click(a, R.id.next_session_layout_date);
    // The date picker sets the day and the time picker sets 10:00, so a date passed in keeps its
    // day and a session moved by one day moves by exactly DAY.
    DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
    d.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Screens.click(a, R.id.next_session_layout_time);
    TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
    t.updateTime(10, 0);
    t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Screens.click(a, R.id.next_session_txt_save);
    // The saved session must be the first row that getSessions returns.
    return db().getSessions().get(0).getDate();
  }

  /** Opens an alert row's popup and picks the item with that label. */
  private static void pick(Activity a, int row, int label) {
    Screens.click(a, row);
    // The popup's content is a ListView of menu items. An item is clicked only when its title
    // matches the label; with no match nothing is picked and no error is raised.
    ListView list = (ListView) shadowOf(Screens.app()).getLatestPopupWindow().getContentView();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(a.getString(label))) list.performItemClick(null, i, 0);
    }
    Screens.idle();
  }

  /** Fires the alarm set for that time, as AlarmManager would. */
  private static void fire(long time) {
    // Fires the first alarm whose trigger time equals time exactly, then idles so the receiver's
    // work runs. Only one alarm fires even when two share that time. With no match the test fails.
    for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
      if (a.getTriggerAtMs() == time) { alarms().fireAlarm(a); Screens.idle(); return; }
    }
    throw new AssertionError("no alarm at " + time);
  }

  private static UserDataHelper db() {
    // A new helper is made on each call.
    return new UserDataHelper(Screens.app());
  }

  private static NotificationManager notifications() {
    return (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Trigger times of the stored reminder rows of one type, sorted.
   */
  private static List<Long> reminderTimes(int type) {
    List<Long> times = new ArrayList<>();
    for (Reminder r : db().getRemindersByType(type)) times.add(r.getTimeMillis());
    Collections.sort(times);
    return times;
  }

  /**
   * Trigger times of every scheduled alarm, sorted.
   */
  private static List<Long> alarmTimes() {
    List<Long> times = new ArrayList<>();
    for (ScheduledAlarm a : alarms().getScheduledAlarms()) times.add(a.getTriggerAtMs());
    Collections.sort(times);
    return times;
  }

  private static ShadowAlarmManager alarms() {
    return shadowOf((AlarmManager) Screens.app().getSystemService(Context.ALARM_SERVICE));
  }
}
