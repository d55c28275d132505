/*
 * Hosts the home screen, where a navigation drawer with nine rows switches the fragment shown in
 * the content container. Each row click sets selectedIndex, and showSelectedSection swaps the
 * fragment, highlights that row, sets the toolbar title, shows the reminders icon only on the home
 * section and closes the drawer. onCreate binds every view, stores any saved active homework in
 * App, asks about an unfinished in-vivo exercise started four or more hours ago, and then either
 * opens the PIN screen (request code 34) or reads the notification extra before showing the first
 * section. The fromNotification and firstLaunch flags are passed to the home fragment and cleared
 * once a section is shown. Back presses close the drawer first, then return to home, and only exit
 * from home through confirmExit.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities;

import app.fragments.AboutFragment;
import app.fragments.AssessmentHistoryFragment;
import app.fragments.BreathingToolFragment;
import app.fragments.HomeFragment;
import app.fragments.InVivoFragment;
import app.fragments.ManageSessionsFragment;
import app.fragments.ReadingsFragment;
import app.fragments.SessionRecordingsFragment;
import app.fragments.SettingsFragment;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo.Act_in_vivo_exercise;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_settings.Act_show_insert_pin;
import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.concurrent.TimeUnit;

import app.util.AppUtils;
import app.util.PinLockActivity;
import app.util.UiHelper;
import app.util.UserDataHelper;

import model.ActiveHomework;

/**
 * @class Act_home
 * @desc Home screen with the navigation drawer.
 */
public class Act_home extends PinLockActivity implements View.OnClickListener {

    /**
     * Root drawer container; it opens and closes drawerPanel and is checked in onBackPressed,
     * onResume and showSelectedSection.
     */
    private DrawerLayout drawerLayout;
    private LinearLayout drawerPanel;
    private Toolbar toolbar;
    /**
     * Main content area, hidden from accessibility while the drawer is open so screen readers stay
     * inside the drawer.
     */
    private LinearLayout contentLayout;
    private ActionBarDrawerToggle drawerToggle;
    private FrameLayout container;

    /**
     * The nine clickable drawer rows. They are declared in the same order as the selectedIndex
     * values 0 to 8 used in showSelectedSection and onClick.
     */
    private LinearLayout homeItem;
    private LinearLayout manageSessionsItem;
    private LinearLayout readingsItem;
    private LinearLayout inVivoItem;
    private LinearLayout recordingsItem;
    private LinearLayout assessmentItem;
    private LinearLayout breathingItem;
    private LinearLayout settingsItem;
    private LinearLayout aboutItem;

    /**
     * Drawer row icons. The selected one is tinted white, and resetDrawerColors clears the filter
     * on all of them.
     */
    private ImageView homeIcon;
    private ImageView manageSessionsIcon;
    private ImageView readingsIcon;
    private ImageView inVivoIcon;
    private ImageView recordingsIcon;
    private ImageView assessmentIcon;
    private ImageView breathingIcon;
    private ImageView settingsIcon;
    private ImageView aboutIcon;

    /**
     * Drawer row labels. The selected one is white and the others are black.
     */
    private TextView homeLabel;
    private TextView manageSessionsLabel;
    private TextView readingsLabel;
    private TextView inVivoLabel;
    private TextView recordingsLabel;
    private TextView assessmentLabel;
    private TextView breathingLabel;
    private TextView settingsLabel;
    private TextView aboutLabel;

    /**
     * Toolbar icon that opens Act_reminders. It is visible only while the home section (index 0)
     * is shown.
     */
    private ImageView remindersIcon;

    /**
     * Index of the shown section, from 0 (home) to 8 (about). Any other value matches no case in
     * showSelectedSection, so no fragment is replaced and no row is highlighted.
     */
    private int selectedIndex = 0;
    /**
     * Set only by checkNotificationAction when the launch intent carries the assessment action. It
     * is passed to HomeFragment and reset to false after every showSelectedSection.
     */
    private boolean fromNotification = false;
    /**
     * True only until the first home section is built, so HomeFragment can tell the first display
     * apart from later returns to home.
     */
    private boolean firstLaunch = true;

    /**
     * @param dialog
     * @param which
     * @return void
     * @method exitApp
     * @desc Closes the application.
     */
    private void exitApp(DialogInterface dialog, int which) {
        // Sends the recording destroy-and-save broadcast before finishing, so listeners get it
        // while the activity still exists. The else branch of confirmExit sends the plain destroy
        // action instead.
        Intent intent = new Intent(AppConstants.actionRecordingDestroyAndSave);
        sendBroadcast(intent);
        finish();
        dialog.dismiss();
    }

    /**
     * @param dialog
     * @param which
     * @return void
     * @method dismissDialog
     * @desc Closes dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * @param exercise
     * @param dialog
     * @param which
     * @method startInVivoExercise
     * @desc Starts the In Vivo exercise.
     */
    private void startInVivoExercise(final ActiveHomework exercise, DialogInterface dialog, int which) {
        // Opens the in-vivo exercise screen for the same session and task as the active homework.
        // should_stop is passed as true with it.
        Intent intent = new Intent(getApplicationContext(), Act_in_vivo_exercise.class);
        intent.putExtra("session_number", exercise.getSessionNumber());
        intent.putExtra("suds_task", exercise.getTask());
        intent.putExtra("should_stop", true);
        startActivity(intent);
        dialog.dismiss();
    }

    /**
     * @param exercise
     * @param dialog
     * @param which
     * @return void
     * @method saveIncompleteExercise
     * @desc Saves the entire incomplete exercise.
     */
    private void saveIncompleteExercise(final ActiveHomework exercise, DialogInterface dialog, int which) {
        // Stores the unfinished exercise as a timed rating first and only then deletes the saved
        // active homework, so the data is kept before the persisted copy is removed.
        UserDataHelper dbHelper = new UserDataHelper(getApplicationContext());
        dbHelper.addTimedRating(exercise);
        SessionUtils.deleteActiveHomework(getApplicationContext());
        Toast.makeText(this, R.string.saved_incomplete_exercise_successfully, Toast.LENGTH_SHORT).show();
        ((App) getApplication()).setActiveHomework(null);
        // App's in-memory copy is cleared to null above, so it matches the deleted saved copy.
        dialog.dismiss();
    }

    /**
     * @param dialog
     * @param which
     * @return void
     * @method dismissAndContinue
     * @desc Closes dialog.
     */
    private static void dismissAndContinue(DialogInterface dialog, int which) {
        // Used by the "still doing" button. The active homework is left untouched, so the question
        // can come up again on a later onCreate.
        dialog.dismiss();
    }

    /**
     * @return void
     * @method resetDrawerColors
     * @desc Resets drawable's colors.
     */
    public void resetDrawerColors() {
        // Unselected look shared by all nine rows. showSelectedSection calls this first and then
        // restyles only the chosen row.
        final int drawableId = R.drawable.custom_bg_tr_primary;
        final int color = Color.WHITE;

        // setBackgroundResourceKeepPadding keeps each row's padding while its background changes.
        AppUtils.setBackgroundResourceKeepPadding(homeItem, drawableId);
        AppUtils.setBackgroundResourceKeepPadding(manageSessionsItem, drawableId);
        AppUtils.setBackgroundResourceKeepPadding(readingsItem, drawableId);
        AppUtils.setBackgroundResourceKeepPadding(inVivoItem, drawableId);
        AppUtils.setBackgroundResourceKeepPadding(recordingsItem, drawableId);
        AppUtils.setBackgroundResourceKeepPadding(assessmentItem, drawableId);
        AppUtils.setBackgroundResourceKeepPadding(breathingItem, drawableId);
        AppUtils.setBackgroundResourceKeepPadding(settingsItem, drawableId);
        AppUtils.setBackgroundResourceKeepPadding(aboutItem, drawableId);

        AppUtils.clearColorFilter(homeIcon, color);
        AppUtils.clearColorFilter(manageSessionsIcon, color);
        AppUtils.clearColorFilter(readingsIcon, color);
        AppUtils.clearColorFilter(inVivoIcon, color);
        AppUtils.clearColorFilter(recordingsIcon, color);
        AppUtils.clearColorFilter(assessmentIcon, color);
        AppUtils.clearColorFilter(breathingIcon, color);
        AppUtils.clearColorFilter(settingsIcon, color);
        AppUtils.clearColorFilter(aboutIcon, color);

        // Unselected labels are black. The selected one is switched to white afterwards.
        homeLabel.setTextColor(Color.BLACK);
        manageSessionsLabel.setTextColor(Color.BLACK);
        readingsLabel.setTextColor(Color.BLACK);
        inVivoLabel.setTextColor(Color.BLACK);
        recordingsLabel.setTextColor(Color.BLACK);
        assessmentLabel.setTextColor(Color.BLACK);
        breathingLabel.setTextColor(Color.BLACK);
        settingsLabel.setTextColor(Color.BLACK);
        aboutLabel.setTextColor(Color.BLACK);
    }

    /**
     * @return void
     * @method checkNotificationAction
     * @desc Checks if there is a notification when the user opens the application.
     */
    public void checkNotificationAction() {
        // Reads the launch intent's extras. No extras, no notif_action key, or a different action
        // leaves fromNotification unchanged.
        if (getIntent().getExtras() != null) {
            String notifAction = getIntent().getExtras().getString("notif_action");

            if (notifAction != null) {
                // Only the assessment action is recognized. This method never sets the flag back
                // to false; showSelectedSection does that.
                if (notifAction.equals(AppConstants.assessmentExtraKey)) {
                    fromNotification = true;
                }
            }
        }
    }

    /**
     * @return void
     * @method confirmExit
     * @desc When exiting the application, it checks if there is a recording previously. If not, it will be closed without any warning.
     */
    public void confirmExit() {
        // With a recording running, the user must confirm, because exiting stops it. Yes goes to
        // exitApp and Cancel only dismisses the dialog.
        if (SessionUtils.isRecording(getApplication())) {
            AppUtils.createMessageDialogBuilder(this, getString(R.string.on_recording_closing_app_will_stop_and_lose))
                    .setPositiveButton(R.string.yes, (dialog, which) -> Act_home.this.exitApp(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> Act_home.dismissDialog(dialog, which))
                    .create().show();
        } else {
            // With no recording running, the activity finishes at once, after sending the destroy
            // broadcast without the save action.
            Intent stopRecording = new Intent(AppConstants.actionRecordingDestroy);
            sendBroadcast(stopRecording);
            finish();
        }
    }

    /**
     * @return void
     * @method showSelectedSection
     * @desc Shows the selected fragment.
     */
    public void showSelectedSection() {
        // Every row is reset before one is highlighted, so only one row looks selected at a time.
        resetDrawerColors();
        switch (selectedIndex) {
            case 0:
                // replace drops the previous section's fragment from the container. The home
                // fragment gets both flags, and each flag is cleared after use (firstLaunch below,
                // fromNotification at the end).
                getSupportFragmentManager().beginTransaction().replace(container.getId(), HomeFragment.newInstance(fromNotification, firstLaunch), getString(R.string.app_name)).commit();
                UiHelper.announceForAccessibility(this, getString(R.string.p_e_coach));
                toolbar.setTitle(R.string.app_name);
                homeLabel.setTextColor(Color.WHITE);
                AppUtils.setBackgroundResourceKeepPadding(homeItem, R.color.colorPrimary);
                AppUtils.setColorFilterTint(homeIcon, Color.WHITE);
                // remindersIcon is null-checked in each case, so a layout without it still shows
                // the section.
                if (remindersIcon != null) {
                    remindersIcon.setVisibility(View.VISIBLE);
                }
                // After the first home display, later returns to home pass firstLaunch as false.
                firstLaunch = false;
                break;
            case 1:
                // Each non-home case follows one pattern: new fragment, accessibility
                // announcement, toolbar title, highlighted row, and the reminders icon hidden.
                getSupportFragmentManager().beginTransaction().replace(container.getId(), new ManageSessionsFragment(), getString(R.string.manage_sessions)).commit();
                UiHelper.announceForAccessibility(this, getString(R.string.manage_sessions));
                toolbar.setTitle(R.string.manage_sessions);
                manageSessionsLabel.setTextColor(Color.WHITE);
                AppUtils.setBackgroundResourceKeepPadding(manageSessionsItem, R.color.colorPrimary);
                AppUtils.setColorFilterTint(manageSessionsIcon, Color.WHITE);
                if (remindersIcon != null) {
                    remindersIcon.setVisibility(View.GONE);
                }
                break;
            case 2:
                getSupportFragmentManager().beginTransaction().replace(container.getId(), new ReadingsFragment(), getString(R.string.readings)).commit();
                UiHelper.announceForAccessibility(this, getString(R.string.readings));
                toolbar.setTitle(R.string.readings);
                readingsLabel.setTextColor(Color.WHITE);
                AppUtils.setBackgroundResourceKeepPadding(readingsItem, R.color.colorPrimary);
                AppUtils.setColorFilterTint(readingsIcon, Color.WHITE);
                if (remindersIcon != null) {
                    remindersIcon.setVisibility(View.GONE);
                }
                break;
            case 3:
                getSupportFragmentManager().beginTransaction().replace(container.getId(), new InVivoFragment(), getString(R.string.in_vivo_exposure)).commit();
                UiHelper.announceForAccessibility(this, getString(R.string.in_vivo_exposure));
                toolbar.setTitle(R.string.in_vivo_exposure);
                inVivoLabel.setTextColor(Color.WHITE);
                AppUtils.setBackgroundResourceKeepPadding(inVivoItem, R.color.colorPrimary);
                AppUtils.setColorFilterTint(inVivoIcon, Color.WHITE);
                if (remindersIcon != null) {
                    remindersIcon.setVisibility(View.GONE);
                }
                break;
            case 4:
                getSupportFragmentManager().beginTransaction().replace(container.getId(), new SessionRecordingsFragment(), getString(R.string.my_recordings)).commit();
                UiHelper.announceForAccessibility(this, getString(R.string.session_recordings));
                toolbar.setTitle(R.string.session_recordings);
                recordingsLabel.setTextColor(Color.WHITE);
                AppUtils.setBackgroundResourceKeepPadding(recordingsItem, R.color.colorPrimary);
                AppUtils.setColorFilterTint(recordingsIcon, Color.WHITE);
                if (remindersIcon != null) {
                    remindersIcon.setVisibility(View.GONE);
                }
                break;
            case 5:
                getSupportFragmentManager().beginTransaction().replace(container.getId(), new AssessmentHistoryFragment(), getString(R.string.assessment)).commit();
                UiHelper.announceForAccessibility(this, getString(R.string.assessment));
                toolbar.setTitle(R.string.assessment);
                assessmentLabel.setTextColor(Color.WHITE);
                AppUtils.setBackgroundResourceKeepPadding(assessmentItem, R.color.colorPrimary);
                AppUtils.setColorFilterTint(assessmentIcon, Color.WHITE);
                if (remindersIcon != null) {
                    remindersIcon.setVisibility(View.GONE);
                }
                break;
            case 6:
                getSupportFragmentManager().beginTransaction().replace(container.getId(), new BreathingToolFragment(), getString(R.string.breathing_tool)).commit();
                UiHelper.announceForAccessibility(this, getString(R.string.breathing_tool));
                toolbar.setTitle(R.string.breathing_tool);
                breathingLabel.setTextColor(Color.WHITE);
                AppUtils.setBackgroundResourceKeepPadding(breathingItem, R.color.colorPrimary);
                AppUtils.setColorFilterTint(breathingIcon, Color.WHITE);
                if (remindersIcon != null) {
                    remindersIcon.setVisibility(View.GONE);
                }
                break;
            case 7:
                getSupportFragmentManager().beginTransaction().replace(container.getId(), new SettingsFragment(), getString(R.string.settings)).commit();
                UiHelper.announceForAccessibility(this, getString(R.string.settings));
                toolbar.setTitle(R.string.settings);
                settingsLabel.setTextColor(Color.WHITE);
                AppUtils.setBackgroundResourceKeepPadding(settingsItem, R.color.colorPrimary);
                AppUtils.setColorFilterTint(settingsIcon, Color.WHITE);
                if (remindersIcon != null) {
                    remindersIcon.setVisibility(View.GONE);
                }
                break;
            case 8:
                getSupportFragmentManager().beginTransaction().replace(container.getId(), new AboutFragment(), getString(R.string.about)).commit();
                UiHelper.announceForAccessibility(this, getString(R.string.about));
                toolbar.setTitle(R.string.about);
                aboutLabel.setTextColor(Color.WHITE);
                AppUtils.setBackgroundResourceKeepPadding(aboutItem, R.color.colorPrimary);
                AppUtils.setColorFilterTint(aboutIcon, Color.WHITE);
                if (remindersIcon != null) {
                    remindersIcon.setVisibility(View.GONE);
                }
                break;
        }

        // Choosing a row from the open drawer closes it. On calls from onBackPressed or onCreate
        // the drawer is usually already closed, so nothing happens.
        if (drawerLayout.isDrawerOpen(drawerPanel)) {
            drawerLayout.closeDrawer(drawerPanel);
        }
        // Cleared so a later return to home does not act on the same notification again.
        fromNotification = false;
        // Tells accessibility services that the window content changed, so they read the new
        // section.
        getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    /**
     * @param activeHomework
     * @return void
     * @method showExerciseCompletionDialog
     * @desc After a certain period of time, it shows a dialog asking whether the exercise is complete.
     */
    public void showExerciseCompletionDialog(final ActiveHomework activeHomework) {
        // Three answers: completed opens the exercise screen, not completed saves it as incomplete
        // and clears it, and still doing only closes the dialog.
        AppUtils.createMessageDialogBuilder(this, getString(R.string.has_completed_in_vivo_exercise))
                .setPositiveButton(R.string.yes_completed_it, (dialog, which) -> Act_home.this.startInVivoExercise(activeHomework, dialog, which))
                .setNegativeButton(R.string.no_i_did_not, (dialog, which) -> Act_home.this.saveIncompleteExercise(activeHomework, dialog, which))
                .setNeutralButton(R.string.i_am_still_doing, (dialog, which) -> Act_home.dismissAndContinue(dialog, which))
                .create().show();
    }

    /**
     * @param requestCode
     * @param resultCode
     * @param data
     * @return void
     * @method onActivityResult
     * @desc Called when an activity returns a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //Check notification action from activity result only if is from PIN, and show the
        //section again so the notification's action is acted on
        if (requestCode == 34) {
            // Request code 34 is the PIN screen launched in onCreate. The notification extra is
            // read only after that screen returns.
            checkNotificationAction();
            // The section is rebuilt only when the notification action is present. Otherwise the
            // section from onCreate stays as it is.
            if (fromNotification)
                showSelectedSection();
        }

        // Results from other request codes are passed to the superclass unchanged.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @return void
     * @method onBackPressed
     * @desc Called when the back button is clicked.
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. It then goes from any other section to home, and only
        // from home asks to exit.
        if (drawerLayout.isDrawerOpen(drawerPanel)) {
            drawerLayout.closeDrawer(drawerPanel);
        } else {
            if (selectedIndex == 0) {
                confirmExit();
            } else {
                // Going back to home re-shows the reminders icon and HomeFragment, with
                // fromNotification already false.
                selectedIndex = 0;
                showSelectedSection();
            }
        }
    }

    /**
     * @param view
     * @return void
     * @method onClick
     * @desc Called when a view is clicked.
     */
    @Override
    public void onClick(View view) {
        // Each drawer row compares its view id. A click on the row already shown is ignored, so
        // its fragment is not rebuilt.
        if (view.getId() == homeItem.getId()) {
            if (selectedIndex != 0) {
                selectedIndex = 0;
                showSelectedSection();
            }
        }

        if (view.getId() == manageSessionsItem.getId()) {
            if (selectedIndex != 1) {
                selectedIndex = 1;
                showSelectedSection();
            }
        }

        if (view.getId() == readingsItem.getId()) {
            if (selectedIndex != 2) {
                selectedIndex = 2;
                showSelectedSection();
            }
        }

        if (view.getId() == inVivoItem.getId()) {
            if (selectedIndex != 3) {
                selectedIndex = 3;
                showSelectedSection();
            }
        }

        if (view.getId() == recordingsItem.getId()) {
            if (selectedIndex != 4) {
                selectedIndex = 4;
                showSelectedSection();
            }
        }

        if (view.getId() == assessmentItem.getId()) {
            if (selectedIndex != 5) {
                selectedIndex = 5;
                showSelectedSection();
            }
        }

        if (view.getId() == breathingItem.getId()) {
            if (selectedIndex != 6) {
                selectedIndex = 6;
                showSelectedSection();
            }
        }

        if (view.getId() == settingsItem.getId()) {
            if (selectedIndex != 7) {
                selectedIndex = 7;
                showSelectedSection();
            }
        }

        if (view.getId() == aboutItem.getId()) {
            if (selectedIndex != 8) {
                selectedIndex = 8;
                showSelectedSection();
            }
        }

        // The reminders icon opens a new screen and leaves selectedIndex unchanged.
        if (view.getId() == remindersIcon.getId()) {
            startActivity(new Intent(getApplicationContext(), Act_reminders.class));
        }
    }

    /**
     * @param newConfig
     * @return void
     * @method onConfigurationChanged
     * @desc Called when the device configuration changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The toggle is told about configuration changes so its drawer indicator matches the new
        // configuration.
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * @param savedInstanceState
     * @return void
     * @method onCreate
     * @desc Called when the activity is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById, and every view below must exist before the
        // listeners and showSelectedSection use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);

        drawerLayout = findViewById(R.id.home_drawer_layout);
        drawerPanel = findViewById(R.id.home_layout_drawer);
        toolbar = findViewById(R.id.home_toolbar);
        container = findViewById(R.id.home_container);
        contentLayout = findViewById(R.id.home_layout);

        homeItem = findViewById(R.id.home_drawer_layout_home);
        manageSessionsItem = findViewById(R.id.home_drawer_layout_manage_sessions);
        readingsItem = findViewById(R.id.home_drawer_layout_readings);
        inVivoItem = findViewById(R.id.home_drawer_layout_in_vivo_exposure);
        recordingsItem = findViewById(R.id.home_drawer_layout_recordings);
        assessmentItem = findViewById(R.id.home_drawer_layout_assessment);
        breathingItem = findViewById(R.id.home_drawer_layout_breathing_tool);
        settingsItem = findViewById(R.id.home_drawer_layout_settings);
        aboutItem = findViewById(R.id.home_drawer_layout_about);

        homeIcon = findViewById(R.id.home_drawer_img_home);
        manageSessionsIcon = findViewById(R.id.home_drawer_img_manage_sessions);
        readingsIcon = findViewById(R.id.home_drawer_img_readings);
        inVivoIcon = findViewById(R.id.home_drawer_img_in_vivo_exposure);
        recordingsIcon = findViewById(R.id.home_drawer_img_recordings);
        assessmentIcon = findViewById(R.id.home_drawer_img_assessment);
        breathingIcon = findViewById(R.id.home_drawer_img_breathing_tool);
        settingsIcon = findViewById(R.id.home_drawer_img_settings);
        aboutIcon = findViewById(R.id.home_drawer_img_about);

        // Bound together with the drawer views because it shares the same click listener.
        remindersIcon = findViewById(R.id.home_img_reminders);

        homeLabel = findViewById(R.id.home_drawer_txt_home);
        manageSessionsLabel = findViewById(R.id.home_drawer_txt_manage_sessions);
        readingsLabel = findViewById(R.id.home_drawer_txt_readings);
        inVivoLabel = findViewById(R.id.home_drawer_txt_in_vivo_exposure);
        recordingsLabel = findViewById(R.id.home_drawer_txt_recordings);
        assessmentLabel = findViewById(R.id.home_drawer_txt_assessment);
        breathingLabel = findViewById(R.id.home_drawer_txt_breathing_tool);
        settingsLabel = findViewById(R.id.home_drawer_txt_settings);
        aboutLabel = findViewById(R.id.home_drawer_txt_about);

        // All rows and the reminders icon share this activity as their listener. onClick tells
        // them apart by view id.
        homeItem.setOnClickListener(this);
        manageSessionsItem.setOnClickListener(this);
        readingsItem.setOnClickListener(this);
        inVivoItem.setOnClickListener(this);
        recordingsItem.setOnClickListener(this);
        assessmentItem.setOnClickListener(this);
        breathingItem.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        remindersIcon.setOnClickListener(this);

        // The home row is read out by screen readers with the app's name string.
        homeItem.setContentDescription(getString(R.string.p_e_coach));

        // The toggle links the toolbar's navigation button to the drawer. Its two overrides only
        // call super.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.menu, R.string.close_menu) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        // Second drawer listener, used for accessibility focus only. It does not change the open
        // or closed state.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // When the drawer opens, focus moves into it and the content behind it is hidden
                // from accessibility.
                UiHelper.focusViewDelayed(drawerPanel);
                contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // When the drawer closes, focus returns to the toolbar and the content is visible
                // to accessibility again.
                UiHelper.focusViewDelayed(toolbar);
                contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }
        });

        // Loads the persisted active homework, which can be null when none is saved.
        ActiveHomework activeHomework = SessionUtils.loadActiveHomework(getApplicationContext());
        Application application = getApplication();

        // The active homework is set before the dialog can show. If the user picks "no",
        // saveIncompleteExercise clears it again to null.
        if (application instanceof App) {
            ((App) application).setActiveHomework(activeHomework);
        }

        // An unfinished exercise started at least 4 hours ago asks whether it was completed
        if ((activeHomework != null) && (activeHomework.getEndTime() == -1L)) {
            // An end time of -1 marks the exercise as unfinished. The start time is in
            // milliseconds, and elapsed time is truncated to whole hours. For example, 4 h 0 min
            // 0.5 s gives 14,400,500 ms, which is 14,400 s and then 4 h, so the dialog shows; 3 h
            // 59 min 59 s gives 3 h, so it does not.
            long elapsedSeconds = (System.currentTimeMillis() - activeHomework.getStartTime()) / 1000;
            long elapsedHours = TimeUnit.MILLISECONDS.toHours(elapsedSeconds * 1000);

            if (elapsedHours >= 4) {
                showExerciseCompletionDialog(activeHomework);
            }
        }

        // The toolbar becomes the action bar before the section sets its title, and before
        // onPostCreate syncs the toggle.
        setSupportActionBar(toolbar);

        // When a PIN is set, the notification check waits for the PIN screen to return (request
        // code 34, handled in onActivityResult). showSelectedSection below still runs at once, so
        // the first home fragment gets fromNotification as false; onActivityResult shows the
        // section again once the flag is set.
        if (UiHelper.hasPin(getApplicationContext()))
            startActivityForResult(new Intent(getApplicationContext(), Act_show_insert_pin.class), 34);
        else
            checkNotificationAction();

        // Shows the section for selectedIndex, which is 0 on creation, so the home fragment is
        // built here.
        showSelectedSection();
        // Already set to false by case 0 above. Setting it here again keeps later sections from
        // seeing it as true.
        firstLaunch = false;

    }

    /**
     * @return void
     * @method onDestroy
     * @desc Called when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        // No extra teardown. The drawer listeners and views are released together with the
        // activity.
        super.onDestroy();
    }

    /**
     * @param item
     * @return boolean
     * @method onOptionsItemSelected
     * @desc Called when an option has been selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the toolbar navigation button to open or close the drawer.
        // Other items go to the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @param savedInstanceState
     * @return void
     * @method onPostCreate
     * @desc Called when the activity is post-created.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after any saved state is restored, so the toggle's indicator matches whether the
        // drawer is open.
        drawerToggle.syncState();
    }

    /**
     * @return void
     * @method onResume
     * @desc Called when the activity is resumed.
     */
    @Override
    protected void onResume() {
        // When the user returns with the drawer still open, accessibility focus goes back into the
        // drawer.
        if (drawerLayout.isDrawerOpen(drawerPanel)) {
            UiHelper.focusViewDelayed(drawerPanel);
        }
        super.onResume();
    }
}
