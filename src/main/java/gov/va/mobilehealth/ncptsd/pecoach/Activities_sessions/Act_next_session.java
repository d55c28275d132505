/*
 * Lets the user pick the date and time of a numbered session, either editing a Session passed in
 * the launching intent or creating a new one, and sets whether it is the final session. onCreate
 * reads the intent extras and calls loadSession, which fills in the default date, the earliest
 * allowed date and the on-screen labels. The date and time pickers both write the shared dateTime
 * field and set the dateSet and timeSet flags, and updateSaveButton attaches saveSession only once
 * both flags are set. saveSession then updates or adds the session through UserDataHelper,
 * possibly by way of the split or overlap dialogs, reschedules reminders through ReminderScheduler
 * and finishes. The reminder switch and the two alert menus store the appointment reminder
 * settings and reschedule type 1 reminders.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_sessions;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;
import app.util.PinLockActivity;
import app.util.ReminderScheduler;
import app.util.UiHelper;
import app.util.UserDataHelper;

import gov.va.mobilehealth.ncptsd.pecoach.R;
import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import dialogs.DatePickerDialogCompat;
import dialogs.ReminderPickerDialog;

import model.Homework;
import model.Session;
import model.SessionItem;

/**
 * Acts as the click listener for its own rows, so every clickable view in onCreate routes through
 * onClick.
 */
public class Act_next_session extends PinLockActivity implements View.OnClickListener{

	private Toolbar toolbar;

	private TextView sessionName;
	private TextView dateText;
	private TextView timeText;
	private TextView addToCalendarText;

	private LinearLayout dateLayout;
	private LinearLayout timeLayout;

	private LinearLayout reminderLayout;
	private LinearLayout finalSessionLayout;
	private SwitchCompat reminderSwitch;
	private SwitchCompat finalSessionSwitch;

	private LinearLayout reminderAlertsLayout;
	private LinearLayout alert1Layout;
	private LinearLayout alert2Layout;
	private TextView alert1Text;
	private TextView alert2Text;

	private TextView saveText;

	private int hourOfDay;
	private int minute;
	private int year;
	private int dayOfMonth;
	private int month;
	private DateFormat dateFormat;
	private DateFormat timeFormat;

	private Session session;
	/**
	 * "-1" means no session number came with the intent; the calendar title, saveSession and
	 * loadSession treat it as session 1 or as the first session.
	 */
	private String sessionNumber = "-1";

	private boolean sessionEdited = false;
	/**
	 * Epoch milliseconds of the chosen start, with seconds and milliseconds zeroed by the pickers;
	 * -1 means nothing chosen yet, and saveSession and the calendar button do nothing while it
	 * holds -1.
	 */
	private long dateTime = -1;
	/**
	 * Earliest day the date pickers allow, set by loadSession from the neighbouring sessions or
	 * from the current time.
	 */
	private long minDate;

	private UserDataHelper sessionDb;

	/**
	 * Read only when a new session 2 is saved; false skips the one-part or two-part question.
	 */
	private boolean askForSplit = true;
	/**
	 * When true, editing starts from the current time instead of the session's stored date.
	 * onCreate replaces the field's default with false whenever the intent has extras.
	 */
	private boolean reschedule = true;

	/**
	 * These flags are only ever set to true in this class, and the save button is wired once both
	 * are true.
	 */
	private boolean dateSet = false;
	private boolean timeSet = false;


	/**
	 * Compares the clicked view's id with each row's id in turn; the ids are different, so at most
	 * one branch runs per click.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == dateLayout.getId()) {
			showDatePicker();
		}

		if (v.getId() == timeLayout.getId()) {
			showTimePicker();
		}

		if (v.getId() == reminderLayout.getId()) {
			reminderSwitch.setChecked(!reminderSwitch.isChecked());
		}

		if (v.getId() == finalSessionLayout.getId()) {
			finalSessionSwitch.setChecked(!finalSessionSwitch.isChecked());
		}

		// The event needs the session time, so nothing happens until a date has been picked.
		if (v.getId() == addToCalendarText.getId() && dateTime != -1) {

			// Opens an editable calendar event through the generic event MIME type, so whichever
			// calendar app handles it gets the title and times as extras.
			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setType("vnd.android.cursor.item/event");
			// A missing session number is labelled as session 1, the same way saveSession numbers
			// it.
			intent.putExtra("title", sessionNumber.equals("-1") ? getString(R.string.session) + " 1" : getString(R.string.session) + " " + sessionNumber);
			intent.putExtra("beginTime", dateTime);
			Calendar end = Calendar.getInstance();
			end.setTimeInMillis(dateTime);
			// A 90-minute event matches the end time saveSession stores (one hour plus thirty
			// minutes): a 10:00 start ends at 11:30.
			end.add(Calendar.MINUTE, 90);
			intent.putExtra("endTime", end.getTimeInMillis());
			try {
				// Devices with no app for the event intent throw here, and the toast replaces a
				// crash.
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(Act_next_session.this,
						"No valid calendar application was found.",
						Toast.LENGTH_LONG).show();
			}
		}

		if (v.getId() == alert1Layout.getId()) {
			PopupMenu popupMenu = new PopupMenu(Act_next_session.this, alert1Layout);
			popupMenu.getMenuInflater().inflate(R.menu.menu_reminder_alert_appointment, popupMenu.getMenu());
			popupMenu.setOnMenuItemClickListener(item -> {
				// The chosen menu item id is turned into a number of minutes before the
				// appointment, and the label shown comes from those minutes, not from the menu
				// text.
				long reminderMinutes = ReminderScheduler.getReminderMinutes(item.getItemId());
				String label = ReminderScheduler.getReminderLabel(getApplicationContext(), reminderMinutes);
				alert1Text.setText(label);
				ReminderScheduler.setAppointmentReminderBefore1(getApplicationContext(), reminderMinutes);

				// Focus on the layout after selecting a menu item.
				UiHelper.focusViewDelayed(alert1Layout);

				// Existing type 1 alarms were set with the old offset, so they are cleared and
				// then scheduled again with the offset just stored.
				ReminderScheduler.resetRemindersForType(getApplicationContext(), 1);
				ReminderScheduler.rescheduleByType(getApplicationContext(), 1);
				// Rereads both stored offsets so the row labels and accessibility descriptions
				// match what was saved.
				updateReminders();

				return true;
			});
			popupMenu.setOnDismissListener((PopupMenu menu) -> {
				// Focus on the layout when the menu is dismissed.
				UiHelper.focusViewDelayed(alert1Layout);
			});
			popupMenu.show();
		}
		if (v.getId() == alert2Layout.getId()) {
			PopupMenu popupMenu = new PopupMenu(Act_next_session.this, alert2Layout);
			popupMenu.getMenuInflater().inflate(R.menu.menu_reminder_alert_appointment, popupMenu.getMenu());
			// Same flow as the first alert, but the offset is stored as the second appointment
			// reminder.
			popupMenu.setOnMenuItemClickListener(item -> {
				long reminderMinutes = ReminderScheduler.getReminderMinutes(item.getItemId());
				String label = ReminderScheduler.getReminderLabel(getApplicationContext(), reminderMinutes);
				alert2Text.setText(label);
				ReminderScheduler.setAppointmentReminderBefore2(getApplicationContext(), reminderMinutes);

				// Focus on the layout after selecting a menu item.
				UiHelper.focusViewDelayed(alert2Layout);

				ReminderScheduler.resetRemindersForType(getApplicationContext(), 1);
				ReminderScheduler.rescheduleByType(getApplicationContext(), 1);
				updateReminders();

				return true;
			});
			popupMenu.setOnDismissListener((PopupMenu menu) -> {
				// Focus on the layout when the menu is dismissed.
				UiHelper.focusViewDelayed(alert2Layout);
			});
			popupMenu.show();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById call below, or those fields would be
		// null.
		setContentView(R.layout.act_next_session);

		toolbar = findViewById(R.id.next_session_toolbar);

		sessionName = findViewById(R.id.next_session_txt_name);
		dateText = findViewById(R.id.next_session_txt_date);
		timeText = findViewById(R.id.next_session_txt_time);
		addToCalendarText = findViewById(R.id.next_session_txt_add_calendar);

		dateLayout = findViewById(R.id.next_session_layout_date);
		timeLayout = findViewById(R.id.next_session_layout_time);

		reminderLayout = findViewById(R.id.next_session_layout_reminder);
		finalSessionLayout = findViewById(R.id.next_session_layout_final_session);
		reminderSwitch = findViewById(R.id.next_session_switch_reminder);
		finalSessionSwitch = findViewById(R.id.next_session_switch_final_session);

		reminderAlertsLayout = findViewById(R.id.next_session_reminder_appointment_layout_alerts);
		alert1Layout = findViewById(R.id.next_session_reminder_appointment_layout_alerts_alert_1_layout);
		alert2Layout = findViewById(R.id.next_session_reminder_appointment_layout_alerts_alert_2_layout);
		alert1Text = findViewById(R.id.next_session_reminder_appointment_layout_alerts_alert_1_txt);
		alert2Text = findViewById(R.id.next_session_reminder_appointment_layout_alerts_alert_2_txt);

		saveText = findViewById(R.id.next_session_txt_save);

		dateLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		reminderLayout.setOnClickListener(this);
		finalSessionLayout.setOnClickListener(this);
		addToCalendarText.setOnClickListener(this);
		alert1Layout.setOnClickListener(this);
		alert2Layout.setOnClickListener(this);

		// SHORT formats use the device's default locale, so the displayed date and time follow
		// local conventions.
		timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
		dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

		if (getIntent().getExtras() != null) {
			session = (Session) getIntent().getSerializableExtra("session");
			askForSplit = getIntent().getBooleanExtra("askForSplit", true);
			// The default here is false, unlike the field's initial true, so an intent with extras
			// but no reschedule key keeps the stored date.
			reschedule = getIntent().getBooleanExtra("reschedule", false);

			// Without this key sessionNumber stays "-1"; when a session is passed, loadSession
			// overwrites it with the session's own number.
			if (getIntent().getExtras().containsKey("session_number")) {
				sessionNumber = getIntent().getStringExtra("session_number");
			}
		}

		sessionDb = new UserDataHelper(this);

		// Runs before the two switch listeners are attached, so the setChecked calls inside
		// loadSession do not save preferences, reschedule reminders or open the final-session
		// confirmation.
		loadSession();

		// Toggle the appointment reminders.
		reminderSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
			// The preference is written first because updateReminders below reads it to decide
			// whether the alert rows are shown.
			ReminderScheduler.saveBoolean(getApplicationContext(), "appointment_reminder", isChecked);

			// Ask for permission to display notifications if we don't have it already
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
				}
			}

			updateReminders();
			// Turning reminders on schedules type 1 alarms from the stored offsets; turning them
			// off removes them. Either way the result is announced for screen readers.
			if (isChecked) {
				// Reschedule the appointment reminders
				ReminderScheduler.rescheduleByType(getApplicationContext(), 1);

				reminderLayout.announceForAccessibility(getString(R.string.appointment_reminder) + " " + getString(R.string.on));
			} else {
				// Cancel all appointment reminders
				ReminderScheduler.resetRemindersForType(getApplicationContext(), 1);

				reminderLayout.announceForAccessibility(getString(R.string.appointment_reminder) + " " + getString(R.string.off));
			}
		});

		finalSessionSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
			if (isChecked) {
				// The confirmation appears only when an edited session already has sessions after
				// it; a new session sets the flag without asking.
				confirmFinalIfNeeded();

				// Announces through the reminder row while setting the description on the
				// final-session row, so the spoken state and the row's description come from
				// separate calls.
				reminderLayout.announceForAccessibility(getString(R.string.final_session) + " " + getString(R.string.on));
				AppUtils.setSwitchDescription(getApplicationContext(), finalSessionLayout, getString(R.string.final_session), true);
			} else {
				reminderLayout.announceForAccessibility(getString(R.string.final_session) + " " + getString(R.string.off));
				AppUtils.setSwitchDescription(getApplicationContext(), finalSessionLayout, getString(R.string.final_session), false);
			}
		});

		if (savedInstanceState != null) {
			// After a configuration change the saved dateTime replaces the value loadSession just
			// computed. -1 means nothing was picked before, so the labels from loadSession are
			// kept.
			dateTime = savedInstanceState.getLong("dateTime", -1);

			if (dateTime != -1) {
				dateText.setText(dateFormat.format(dateTime));
				timeText.setText(timeFormat.format(dateTime));
				AppUtils.setButtonDescription(getApplicationContext(), dateLayout, getString(R.string.date) + " " + AppUtils.formatLongDate(dateTime));
				AppUtils.setButtonDescription(getApplicationContext(), timeLayout, getString(R.string.time) + " " + AppUtils.formatTime(dateTime));
				// A restored dateTime holds both parts, so both flags are set and the save button
				// becomes active.
				dateSet = true;
				timeSet = true;
				updateSaveButton();
			}
		}

		// getSupportActionBar depends on the toolbar being installed first, so this call must come
		// before the three setters.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// The up arrow closes the screen without saving; any picked date is dropped.
			case android.R.id.home: {
				finish();
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only dateTime is kept across recreation; the picker fields and the switch states are
		// rebuilt by onCreate and loadSession.
		outState.putLong("dateTime", dateTime);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Does nothing until a date exists. When editing, it rebuilds the session from the switch
	 * state and either updates it in place or asks about overlaps. When creating, it adds a final
	 * session, a session 2 (possibly through the split dialog) or an ordinary session. Most paths
	 * call finish; the split and overlap dialogs finish only when one of their save buttons is
	 * pressed.
	 */
	public void saveSession() {
		if (dateTime != -1) {
			final UserDataHelper db = new UserDataHelper(getApplicationContext());
			// The end time is the start plus 90 minutes, for example a 14:00 start gives 15:30.
			long sessionEndTime = dateTime + TimeUnit.HOURS.toMillis(1) + TimeUnit.MINUTES.toMillis(30);

			if (session != null) {
				Session updatedSession = null;

				// Four cases: a final session turned off gets its default lists back and clears
				// the preference; a session that stays final keeps its lists; a non-final session
				// made final gets the final lists and later sessions are deleted; otherwise the
				// lists are kept.
				if (session.isFinal()) {
					if (!finalSessionSwitch.isChecked()) {
						AppUtils.getPreferencesEditor(getApplicationContext()).putBoolean("final_session_set", false).commit();
						// buildEntryList(true) and buildActivityList(true) start from the default
						// lists for this session number and reuse the session's own copies where
						// the ids match.
						updatedSession = new Session(sessionNumber, dateTime, finalSessionSwitch.isChecked(), buildEntryList(true), buildActivityList(true), sessionEndTime);
					} else {
						updatedSession = new Session(sessionNumber, dateTime, finalSessionSwitch.isChecked(), session.getSessionItems(), session.getHomeworks(), sessionEndTime);
					}
				} else {
					if (finalSessionSwitch.isChecked()) {
						AppUtils.getPreferencesEditor(getApplicationContext()).putBoolean("final_session_set", true).commit();
						// With false, the lists are built from the final-session templates,
						// keeping any entries the session already has under the same id.
						updatedSession = new Session(sessionNumber, dateTime, finalSessionSwitch.isChecked(), buildEntryList(false), buildActivityList(false), sessionEndTime);

						// Delete sessions newer than this if we're updating to a final session
						if (db.hasSessionsAfter(session.getDate())) {
							// The check and the deletion use the stored date, not the newly picked
							// one, so sessions after the old position are removed.
							db.deleteSessionsFrom(session.getDate());
						}
					} else {
						updatedSession = new Session(sessionNumber, dateTime, finalSessionSwitch.isChecked(), session.getSessionItems(), session.getHomeworks(), sessionEndTime);
					}
				}

				// The update in place is allowed only if the new time is not later than any
				// session that follows the old date; otherwise the user must confirm a wider
				// rewrite.
				if (hasNoConflict(session, dateTime)) {
					// Writes under the existing id, so the record stays in place and only its
					// contents change.
					db.updateSession(session.getId(), updatedSession);
					ReminderScheduler.rescheduleAll(getApplicationContext());
					finish();
				} else {
					// The preference write and any deletion above have already happened before
					// this dialog appears, and cancelling it does not restore them.
					showOverlapWarning(session, updatedSession);
				}
			} else {
				// Handle setting the final session flag.
				if (finalSessionSwitch.isChecked()) {
					// Every path that adds a new session reports task 8 through SessionUtils; the
					// final and session 2 paths also report it for the latest session.
					SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 8);
					SessionUtils.notifyLatestSessionTaskDone(getApplicationContext(), getApplication(), 8);
					// A new final session takes the final-session items and homework whatever its
					// number, and "-1" is stored as "1".
					session = sessionNumber.equals("-1") ? new Session("1", dateTime, finalSessionSwitch.isChecked(), SessionUtils.loadFinalSessionItems(getApplicationContext()), SessionUtils.loadFinalHomeworks(getApplicationContext()), sessionEndTime) :
							new Session(sessionNumber, dateTime, finalSessionSwitch.isChecked(), SessionUtils.loadFinalSessionItems(getApplicationContext()), SessionUtils.loadFinalHomeworks(getApplicationContext()), sessionEndTime);
					db.addSession(session);
					ReminderScheduler.rescheduleAll(getApplicationContext());
					finish();
				} else if (sessionNumber.equals("2")) {
					// Session 2 may be split into 2 parts.
					if (askForSplit) {
						// Nothing is saved yet; the dialog's buttons add the session and finish
						// the activity.
						showSplitDialog();
					} else {
						// Save session 2 without asking about a split.
						SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 8);
						SessionUtils.notifyLatestSessionTaskDone(getApplicationContext(), getApplication(), 8);
						// Same result as the one-part choice in showSplitDialog, recorded as not
						// split.
						session = new Session("2", dateTime, finalSessionSwitch.isChecked(), SessionUtils.loadSessionItems(getApplicationContext(), sessionNumber), SessionUtils.loadHomeworks(getApplicationContext(), sessionNumber), sessionEndTime);
						db.addSession(session);
						SessionUtils.setSplitSession(getApplicationContext(), false);
						ReminderScheduler.rescheduleAll(getApplicationContext());
						finish();
					}
				} else {
					// Unlike the final and session 2 paths, this one reports only the general task
					// and not the latest-session one.
					SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 8);
					Session updatedSession = sessionNumber.equals("-1") ? new Session("1", dateTime, finalSessionSwitch.isChecked(), SessionUtils.loadSessionItems(this, "1"), SessionUtils.loadHomeworks(this, "1"), sessionEndTime) :
							new Session(sessionNumber, dateTime, finalSessionSwitch.isChecked(), SessionUtils.loadSessionItems(this, sessionNumber), SessionUtils.loadHomeworks(this, sessionNumber), sessionEndTime);
					db.addSession(updatedSession);
					ReminderScheduler.rescheduleAll(getApplicationContext());
					finish();
				}
			}

			// finish() does not return, so this runs after every branch above, including when only
			// the split or overlap dialog was shown and nothing was saved.
			if (finalSessionSwitch.isChecked()) {
				AppUtils.getPreferencesEditor(getApplicationContext()).putBoolean("final_session_set", true).commit();
			}
		}
	}

	/**
	 * Loads the sessions after the original's stored date and rejects the new time if it is later
	 * than any of them.
	 */
	public boolean hasNoConflict(Session original, long dateTime) {
		UserDataHelper db = new UserDataHelper(getApplicationContext());
		ArrayList<Session> sessions = db.getSessionsAfter(original.getDate());

		for (int i = 0; i < sessions.size(); i++) {
			// Strict comparison: with a later session on the 17th at 10:00, moving the original to
			// the 17th at 10:00 passes, while 10:01 fails.
			if (dateTime > sessions.get(i).getDate()) {
				return false;
			}
		}

		return true;
	}

	public void showDatePicker() {
		// Assigning dateTime here happens before the user confirms anything, so a cancelled picker
		// still leaves dateTime set to now while dateSet stays false.
		if (dateTime == -1) {
			final Calendar calendar = Calendar.getInstance();
			dateTime = calendar.getTimeInMillis();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		}

		Dialog dialog;

		// When accessibility is active, a month and day picker replaces the platform date picker,
		// and the year is worked out from minDate.
		if (UiHelper.isAccessibilityActive(getApplicationContext())) {
			DatePickerDialogCompat compatDialog = new DatePickerDialogCompat(this);
			dialog = compatDialog;

			// The callback keeps the hour and minute already in dateTime and replaces only the
			// year, month and day.
			compatDialog.setup(getString(R.string.set_date), month, dayOfMonth, minDate, (int newMonth, int newDayOfMonth) -> {
				final Calendar calendar = Calendar.getInstance();

				if (dateTime != -1) {
					calendar.setTimeInMillis(dateTime);
				}

				// The accessible picker offers the twelve months from minDate's on: a month before
				// minDate's lies in the next year.
				Calendar minCalendar = Calendar.getInstance();
				minCalendar.setTimeInMillis(minDate);
				// With minDate in November (month 10) and February (month 1) picked, 1 < 10 adds
				// one to minDate's year; picking December keeps minDate's year.
				year = minCalendar.get(Calendar.YEAR) + (newMonth < minCalendar.get(Calendar.MONTH) ? 1 : 0);
				month = newMonth;
				dayOfMonth = newDayOfMonth;

				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// Zeroing seconds and milliseconds makes times picked in different ways compare
				// equal in hasNoConflict.
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				dateTime = calendar.getTimeInMillis();

				dateText.setText(dateFormat.format(dateTime));
				AppUtils.setButtonDescription(getApplicationContext(), dateLayout, getString(R.string.date) + " " + AppUtils.formatLongDate(dateTime));
				dateSet = true;
				updateSaveButton();
			});

			compatDialog.setOnDismissListener((DialogInterface dismissDialog) -> {
				// Focus on the layout if the dialog was dismissed
				UiHelper.focusViewDelayed(dateLayout);
			});

			compatDialog.setOnCancelListener((DialogInterface cancelDialog) -> {
				// Focus on the layout if the dialog was canceled
				UiHelper.focusViewDelayed(dateLayout);
			});
		} else {
			// The platform picker opens on the year, month and day fields, which loadSession or
			// the block above set, and its lower limit is minDate.
			dialog = new DatePickerDialog(this, (DatePicker view, int newYear, int newMonth, int newDayOfMonth) -> {
				final Calendar calendar = Calendar.getInstance();

				if (dateTime != -1) {
					calendar.setTimeInMillis(dateTime);
				}

				year = newYear;
				month = newMonth;
				dayOfMonth = newDayOfMonth;

				calendar.set(Calendar.YEAR, newYear);
				calendar.set(Calendar.MONTH, newMonth);
				calendar.set(Calendar.DAY_OF_MONTH, newDayOfMonth);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				dateTime = calendar.getTimeInMillis();

				dateText.setText(dateFormat.format(dateTime));
				AppUtils.setButtonDescription(getApplicationContext(), dateLayout, getString(R.string.date) + " " + AppUtils.formatLongDate(dateTime));
				dateSet = true;
				updateSaveButton();
			}, year, month, dayOfMonth);

			dialog.setOnDismissListener((DialogInterface dismissDialog) -> {
				// Focus on the layout if the dialog was dismissed
				UiHelper.focusViewDelayed(dateLayout);
			});

			dialog.setOnCancelListener((DialogInterface cancelDialog) -> {
				// Focus on the layout if the dialog was canceled
				UiHelper.focusViewDelayed(dateLayout);
			});

			((DatePickerDialog)dialog).getDatePicker().setMinDate(minDate);
		}

		// Both branches end here, so the focus listeners are attached before either dialog is
		// shown.
		dialog.show();
	}

	public void showSplitDialog() {
		// Computed once when the dialog is built; each button stores this end time with the
		// dateTime of that moment.
		final long sessionEndTime = dateTime + TimeUnit.HOURS.toMillis(1) + TimeUnit.MINUTES.toMillis(30);
		final UserDataHelper db = new UserDataHelper(getApplicationContext());

		AlertDialog splitDialog = AppUtils.createMessageDialogBuilder(Act_next_session.this, getString(R.string.need_split))
				.setPositiveButton(R.string.one_part, (DialogInterface dialog, int which) -> {
					SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 8);
					SessionUtils.notifyLatestSessionTaskDone(getApplicationContext(), getApplication(), 8);
					// One part: session 2 is stored as "2" with session 2's items, and the split
					// flag is cleared.
					session = new Session("2", dateTime, finalSessionSwitch.isChecked(), SessionUtils.loadSessionItems(getApplicationContext(), sessionNumber), SessionUtils.loadHomeworks(getApplicationContext(), sessionNumber), sessionEndTime);
					db.addSession(session);
					SessionUtils.setSplitSession(getApplicationContext(), false);
					ReminderScheduler.rescheduleAll(getApplicationContext());
					dialog.dismiss();
					finish();
				})
				.setNegativeButton(R.string.two_parts, (DialogInterface dialog, int which) -> {
					// sessionNumber is changed before the items are loaded, so the "2a" lists are
					// used and the split flag is set.
					sessionNumber = "2a";
					SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 8);
					SessionUtils.notifyLatestSessionTaskDone(getApplicationContext(), getApplication(), 8);
					session = new Session("2a", dateTime, finalSessionSwitch.isChecked(), SessionUtils.loadSessionItems(getApplicationContext(), sessionNumber), SessionUtils.loadHomeworks(getApplicationContext(), sessionNumber), sessionEndTime);
					db.addSession(session);
					SessionUtils.setSplitSession(getApplicationContext(), true);
					ReminderScheduler.rescheduleAll(getApplicationContext());
					dialog.dismiss();
					finish();
				})
				.setNeutralButton(R.string.cancel, (DialogInterface dialog, int which) -> {
					// Cancel only closes the dialog; nothing is stored and the activity stays
					// open.
					dialog.dismiss();
				})
				.create();
		splitDialog.show();
	}
	
	/**
	 * Shown when a session with later sessions is marked final; answering yes keeps the switch on,
	 * and the deletion itself happens in saveSession.
	 */
	public void showFinalConfirm() {
		AlertDialog finalConfirmDialog = AppUtils.createMessageDialogBuilder(Act_next_session.this, getString(R.string.really_final_session_with_next))
				.setPositiveButton(R.string.yes, (DialogInterface dialog, int which) -> {
					dialog.dismiss();
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unchecking the switch runs its listener again, which announces the off
						// state and updates the row description.
						finalSessionSwitch.setChecked(false);
						dialog.dismiss();
					}
				})
				.create();
		finalConfirmDialog.show();
	}

	/**
	 * Used when the edited time passes a later session. The message wraps the session number
	 * between two string resources.
	 */
	public void showOverlapWarning(Session original, Session updated) {
		StringBuilder text = new StringBuilder(getString(R.string.overlapping_sessions_warning1)).append(" ").append(sessionNumber);
		text.append(" ").append(getString(R.string.overlapping_sessions_warning2));

		final UserDataHelper db = new UserDataHelper(getApplicationContext());

		// Saving deletes sessions from the original date on, which includes the original record,
		// and then adds the updated session as a new record. It also clears the active homework in
		// the App object and in its cached copy.
		AlertDialog dialog = AppUtils.createMessageDialogBuilder(Act_next_session.this, text.toString())
				.setPositiveButton(R.string.yes_update, (DialogInterface subDialog, int which) -> {
					// Delete the sessions after this one
					db.deleteSessionsOnOrAfter(getApplicationContext(), getApplication(), original.getDate(), false);

					// Save the edited session
					db.addSession(updated);
					((App)getApplication()).setActiveHomework(null);

					// Delete any cached data
					SessionUtils.deleteActiveHomework(getApplicationContext());

					ReminderScheduler.rescheduleAll(getApplicationContext());
					subDialog.dismiss();
					finish();
				})
				.setNegativeButton(R.string.cancel, (DialogInterface subDialog, int which) -> {
					subDialog.dismiss();
				})
				.create();
		dialog.show();
	}

	/**
	 * When no date has been chosen, the picker opens at the current hour and minute; picking a
	 * time first produces today's date at that time.
	 */
	public void showTimePicker() {
		if (dateTime == -1) {
			Calendar calendar = Calendar.getInstance();
			hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
		}

		if (UiHelper.isAccessibilityActive(getApplicationContext())) {
			ReminderPickerDialog dialog = new ReminderPickerDialog(this);
			// The accessible picker is handed dateTime as it stands, which can be -1 before a date
			// is chosen.
			dialog.setup(getString(R.string.set_time), dateTime, (int selectedHour, int selectedMinute) -> {
				final Calendar calendar = Calendar.getInstance();

				if (dateTime != -1) {
					calendar.setTimeInMillis(dateTime);
				}

				hourOfDay = selectedHour;
				minute = selectedMinute;

				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				dateTime = calendar.getTimeInMillis();

				timeText.setText(timeFormat.format(dateTime));
				AppUtils.setButtonDescription(getApplicationContext(), timeLayout, getString(R.string.time) + " " + AppUtils.formatTime(dateTime));
				timeSet = true;
				updateSaveButton();
			});

			dialog.setOnDismissListener((DialogInterface dismissDialog) -> {
				// Focus on the layout if the dialog was dismissed
				UiHelper.focusViewDelayed(timeLayout);
			});

			dialog.setOnCancelListener((DialogInterface cancelDialog) -> {
				// Focus on the layout if the dialog was canceled
				UiHelper.focusViewDelayed(timeLayout);
			});
			dialog.show();
		} else {
			// The false argument asks for the 12-hour display instead of 24-hour.
			TimePickerDialog dialog = new TimePickerDialog(this, (TimePicker view, int newHourOfDay, int newMinute) -> {
				final Calendar calendar = Calendar.getInstance();

				if (dateTime != -1) {
					calendar.setTimeInMillis(dateTime);
				}

				hourOfDay = newHourOfDay;
				minute = newMinute;

				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				dateTime = calendar.getTimeInMillis();

				timeText.setText(timeFormat.format(dateTime));
				AppUtils.setButtonDescription(getApplicationContext(), timeLayout, getString(R.string.time) + " " + AppUtils.formatTime(dateTime));
				timeSet = true;
				updateSaveButton();
			}, hourOfDay, minute, false);

			dialog.setOnDismissListener((DialogInterface dismissDialog) -> {
				// Focus on the layout if the dialog was dismissed
				UiHelper.focusViewDelayed(timeLayout);
			});

			dialog.setOnCancelListener((DialogInterface cancelDialog) -> {
				// Focus on the layout if the dialog was canceled
				UiHelper.focusViewDelayed(timeLayout);
			});
			dialog.show();
		}
	}

	/**
	 * Three cases: editing a passed session, creating a numbered session after existing ones, or a
	 * first session with no default date. Each sets minDate, the picker fields, the labels and the
	 * visibility of the final-session row, then syncs the reminder switch and the save button.
	 */
	public void loadSession() {
		Calendar nowCalendar = Calendar.getInstance();

		if (session != null) {
			sessionNumber = session.getNumber();
			// The minimum date is left unchanged when the edited session is missing from the list.
			boolean sessionFound = true;

			// Session 1 skips the lookup, so its minimum date is the current time.
			if (!sessionNumber.equals("1")) {
				UserDataHelper db = new UserDataHelper(getApplicationContext());
				ArrayList<Session> sessions = db.getSessions();
				sessionFound = false;

				for (int i = 0; i < sessions.size(); i++) {
					if (sessions.get(i).getId() == session.getId()) {
						sessionFound = true;
						if (sessions.size() == 1) {
							// The session currently being edited is the oldest and there are no other sessions in the list
							break;
						}
						nowCalendar = Calendar.getInstance();
						// The minimum is one day after the entry before the edited one in the
						// returned list, at the same time of day: a previous session on 3 March at
						// 10:00 gives 4 March at 10:00. When the edited session is first, index 0
						// makes it the day after its own date.
						nowCalendar.setTimeInMillis(sessions.get(Math.max(i - 1, 0)).getDate());
						nowCalendar.add(Calendar.DAY_OF_MONTH, 1);
						break;
					}
				}
			}

			if (sessionFound) {
				// If the session is not found, minDate keeps its default of zero, so the pickers
				// get no lower limit from this value.
				minDate = nowCalendar.getTimeInMillis();
			}

			// Rescheduling starts from now, while editing starts from the stored date; the picker
			// fields below are taken from whichever one is chosen.
			if (reschedule) {
				dateTime = System.currentTimeMillis();
			} else {
				dateTime = session.getDate();
			}

			final Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(dateTime);
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			month = calendar.get(Calendar.MONTH);
			year = calendar.get(Calendar.YEAR);
			hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
			sessionNumber = session.getNumber();

			dateText.setText(dateFormat.format(dateTime));
			timeText.setText(timeFormat.format(dateTime));

			// Set before the switch listener is attached in onCreate, so loading a final session
			// does not ask for confirmation.
			if (session.isFinal()) {
				finalSessionSwitch.setChecked(session.isFinal());
				
				AppUtils.setSwitchDescription(getApplicationContext(), finalSessionLayout, getString(R.string.final_session), true);
			} else {
				AppUtils.setSwitchDescription(getApplicationContext(), finalSessionLayout, getString(R.string.final_session), false);
			}

			sessionName.setText(getString(R.string.session) + " " + sessionNumber);
			sessionName.setContentDescription(getString(R.string.session) + " " + sessionNumber + " " + getString(R.string.heading));

			AppUtils.setButtonDescription(getApplicationContext(), dateLayout, getString(R.string.date) + " " + AppUtils.formatLongDate(dateTime));
			AppUtils.setButtonDescription(getApplicationContext(), timeLayout, getString(R.string.time) + " " + AppUtils.formatTime(dateTime));

			dateSet = true;
			timeSet = true;

			// Letter suffixes are stripped before parsing, so "2a" and "2b" count as 2 and hide
			// the final-session option, as do sessions 1 and 2.
			if (Integer.parseInt(sessionNumber.replace("a", "").replace("b", "")) < 3) {
				finalSessionLayout.setVisibility(View.GONE);
			}
		} else {
			UserDataHelper db = new UserDataHelper(getApplicationContext());
			ArrayList<Session> sessions = db.getSessions();

			// The default is taken from the last entry of the returned list only when a session
			// number was passed and sessions exist.
			if (!sessionNumber.equals("-1") && !sessions.isEmpty()) {
				final Calendar weekLaterCalendar = Calendar.getInstance();
				final Calendar oneDayLaterCalendar = Calendar.getInstance();
				// A last session on Tuesday at 10:00 gives a default of the next Tuesday at 10:00
				// and a minimum of Wednesday at 10:00.
				weekLaterCalendar.setTimeInMillis(sessions.get(sessions.size() - 1).getDate());
				oneDayLaterCalendar.setTimeInMillis(sessions.get(sessions.size() - 1).getDate());
				weekLaterCalendar.add(Calendar.DATE, 7);
				oneDayLaterCalendar.add(Calendar.DATE, 1);
				minDate = oneDayLaterCalendar.getTimeInMillis();

				sessionName.setText(getString(R.string.session) + " " + sessionNumber);
				sessionName.setContentDescription(getString(R.string.session) + " " + sessionNumber + " " + getString(R.string.heading));

				dateTime = weekLaterCalendar.getTimeInMillis();
				minute = weekLaterCalendar.get(Calendar.MINUTE);
				hourOfDay = weekLaterCalendar.get(Calendar.HOUR_OF_DAY);

				dateText.setText(dateFormat.format(dateTime));
				timeText.setText(timeFormat.format(dateTime));

				AppUtils.setButtonDescription(getApplicationContext(), dateLayout, getString(R.string.date) + " " + AppUtils.formatLongDate(dateTime));
				AppUtils.setButtonDescription(getApplicationContext(), timeLayout, getString(R.string.time) + " " + AppUtils.formatTime(dateTime));

				dayOfMonth = weekLaterCalendar.get(Calendar.DAY_OF_MONTH);
				month = weekLaterCalendar.get(Calendar.MONTH);
				year = weekLaterCalendar.get(Calendar.YEAR);

				dateSet = true;
				timeSet = true;

				if (Integer.parseInt(sessionNumber.replace("a", "").replace("b", "")) < 3) {
					finalSessionLayout.setVisibility(View.GONE);
				}
			} else {
				// dateTime stays -1 and both flags stay false, so the user must pick a date and a
				// time before saving, and the final option is hidden.
				minDate = Calendar.getInstance().getTimeInMillis();
				sessionName.setText(getString(R.string.session) + " " + sessionNumber);
				sessionName.setContentDescription(getString(R.string.session) + " " + sessionNumber + " " + getString(R.string.heading));
				minute = nowCalendar.get(Calendar.MINUTE);
				hourOfDay = nowCalendar.get(Calendar.HOUR_OF_DAY);
				AppUtils.setButtonDescription(getApplicationContext(), dateLayout, getString(R.string.date));
				AppUtils.setButtonDescription(getApplicationContext(), timeLayout, getString(R.string.time));
				dayOfMonth = nowCalendar.get(Calendar.DAY_OF_MONTH);
				month = nowCalendar.get(Calendar.MONTH);
				year = nowCalendar.get(Calendar.YEAR);
				finalSessionLayout.setVisibility(View.GONE);
			}
		}

		// Only turns the switch on; it starts unchecked, and because its listener is attached
		// later nothing is saved or rescheduled here.
		if (ReminderScheduler.isAppointmentReminderEnabled(getApplicationContext())) {
			reminderSwitch.setChecked(true);
		}

		updateSaveButton();
		updateReminders();
	}

	/**
	 * Reads the stored reminder preference rather than the switch, so it can run before the switch
	 * state is changed.
	 */
	public void updateReminders() {
		if (ReminderScheduler.isAppointmentReminderEnabled(getApplicationContext())) {
			AppUtils.setSwitchDescription(getApplicationContext(), reminderLayout, getString(R.string.appointment_reminders), true);

			reminderAlertsLayout.setVisibility(View.VISIBLE);

			String alert1Label = ReminderScheduler.getReminderLabel(getApplicationContext(), ReminderScheduler.getAppointmentReminderBefore1(getApplicationContext()));
			String alert2Label = ReminderScheduler.getReminderLabel(getApplicationContext(), ReminderScheduler.getAppointmentReminderBefore2(getApplicationContext()));
			alert1Text.setText(alert1Label);
			alert2Text.setText(alert2Label);

			AppUtils.setButtonDescription(getApplicationContext(), alert1Layout, getString(R.string.alert_1) + " " + alert1Label);
			AppUtils.setButtonDescription(getApplicationContext(), alert2Layout, getString(R.string.alert_2) + " " + alert2Label);
		} else {
			AppUtils.setSwitchDescription(getApplicationContext(), reminderLayout, getString(R.string.appointment_reminders), false);

			reminderAlertsLayout.setVisibility(View.GONE);
		}
	}

	public void updateSaveButton() {
		// No click listener is attached until both flags are true, so tapping the greyed button
		// does nothing.
		if (dateSet && timeSet) {
			saveText.setTextColor(Color.WHITE);
			saveText.setContentDescription(getString(R.string.save_button));
			saveText.setOnClickListener((View v) -> {
				saveSession();
			});
		} else {
			saveText.setContentDescription(getString(R.string.save_button_disabled));
			// Set the text to dark gray.
			saveText.setTextColor(Color.DKGRAY);
		}
	}

	/**
	 * A new session (session null) never asks; an edited one asks only when sessionDb has sessions
	 * after its stored date.
	 */
	public void confirmFinalIfNeeded() {
		if (session != null && sessionDb.hasSessionsAfter(session.getDate())) {
			showFinalConfirm();
		}
	}

	/**
	 * Merges a template with the session's homework by id: true takes this session number's
	 * default homework, false takes the final-session homework. The template's order is kept; for
	 * template ids 1, 2, 3 and session ids 2, 5, the result is template 1, session 2, template 3,
	 * and 5 is dropped. session must not be null.
	 */
	public ArrayList<Homework> buildActivityList(boolean fromSession) {
		ArrayList<Homework> activities = new ArrayList<>();
		ArrayList<Homework> finalSession = SessionUtils.loadFinalHomeworks(getApplicationContext());
		ArrayList<Homework> defaultSession = SessionUtils.loadHomeworks(getApplicationContext(), session.getNumber());
		boolean exists = false;

		if (fromSession) {
			for (int i = 0; i < defaultSession.size(); i++) {
				Homework homework = defaultSession.get(i);

				for (int j = 0; j < session.getHomeworks().size(); j++) {
					Homework original = session.getHomeworks().get(j);

					// On a match the session's own copy is used, so any progress stored in it is
					// kept.
					if (homework.getId() == original.getId()) {
						// The activity already exists, keep the session's copy.
						exists = true;
						activities.add(original);
						break;
					}
				}

				if (!exists) {
					// This is a new activity.
					activities.add(homework);
				}

				// Reset the existence flag.
				exists = false;
			}
		} else {
			for (int i = 0; i < finalSession.size(); i++) {
				Homework homework = finalSession.get(i);

				for (int j = 0; j < session.getHomeworks().size(); j++) {
					Homework original = session.getHomeworks().get(j);

					if (homework.getId() == original.getId()) {
						// The activity already exists, keep the session's copy.
						exists = true;
						activities.add(original);
						break;
					}
				}

				if (!exists) {
					// This is a new activity.
					activities.add(homework);
				}

				// Reset the existence flag.
				exists = false;
			}
		}

		return activities;
	}

	/**
	 * Same id merge as buildActivityList, applied to session items: true uses this number's
	 * default items, false uses the final-session items, and items missing from the template are
	 * dropped.
	 */
	public ArrayList<SessionItem> buildEntryList(boolean fromSession) {
		ArrayList<SessionItem> entryList = new ArrayList<>();
		ArrayList<SessionItem> finalSession = SessionUtils.loadFinalSessionItems(getApplicationContext());
		ArrayList<SessionItem> defaultSession = SessionUtils.loadSessionItems(getApplicationContext(), session.getNumber());
		boolean exists = false;

		if (fromSession) {
			for (int i = 0; i < defaultSession.size(); i++) {
				SessionItem item = defaultSession.get(i);

				for (int j = 0; j < session.getSessionItems().size(); j++) {
					SessionItem original = session.getSessionItems().get(j);

					// A matching id keeps the session's copy instead of the fresh template item.
					if (item.getId() == original.getId()) {
						// The entry item already exists, keep the session's copy.
						exists = true;
						entryList.add(original);
						break;
					}
				}

				if (!exists) {
					// This is a new entry item.
					entryList.add(item);
				}

				// Reset the existence flag.
				exists = false;
			}
		} else {
			for (int i = 0; i < finalSession.size(); i++) {
				SessionItem item = finalSession.get(i);

				for (int j = 0; j < session.getSessionItems().size(); j++) {
					SessionItem original = session.getSessionItems().get(j);

					if (item.getId() == original.getId()) {
						// The entry item already exists, keep the session's copy.
						exists = true;
						entryList.add(original);
						break;
					}
				}

				if (!exists) {
					// This is a new entry item.
					entryList.add(item);
				}

				// Reset the existence flag.
				exists = false;
			}
		}

		return entryList;
	}
}
