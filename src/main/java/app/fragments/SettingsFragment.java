/*
 * Shows the settings screen and keeps its controls in step with stored preferences. onCreateView
 * binds the views and draws their state through refreshSettings, and only then attaches the switch
 * listeners, so switch changes after the first drawing are saved and announced. Taps handled in
 * onClick flip a switch, pick the assessment schedule, start the PIN screens with request code 54,
 * or open confirmation dialogs for export, clearing history and deleting all data. Export first
 * needs stored assessments and storage or media permission, requested with code 79, and the result
 * callback opens the export dialog. Deleting all data wipes reminders, the database, files and
 * preferences, then sends the user to the license agreement screen.
 */
package app.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.ReminderScheduler;
import app.util.UiHelper;
import app.util.UserDataHelper;

import gov.va.mobilehealth.ncptsd.pecoach.Activities.Act_license_agreement;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_settings.Act_change_pin;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_settings.Act_set_pin;
import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.io.File;
import java.util.ArrayList;

/**
 * App Settings
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Row containers that take taps for each setting; the three switch rows pass taps on to their
     * switch and also carry the spoken description set by AppUtils.
     */
    private LinearLayout pcl5Layout, phq9Layout, everyOtherSessionLayout, everySessionLayout, airplaneReminderLayout;
    /**
     * Text rows acting as buttons; changePinText is drawn gray and described as disabled when no
     * PIN is stored.
     */
    private TextView turnPinOnText, changePinText, exportDataText, clearHistoryText, deleteDataText;
    /**
     * Switches whose checked-change listeners save the pcl5, phq9 and airplanemode_reminder
     * preferences.
     */
    private SwitchCompat pcl5Switch, phq9Switch, airplaneReminderSwitch;
    /**
     * Checkmarks for the two assessment schedule options; refreshSettings and onClick always make
     * one visible and the other invisible, following the assessment_odd_number preference.
     */
    private ImageView everyOtherSessionImage, everySessionImage;

    /*
    permissions requested before exporting, below API 33 and from API 33 on
     */
    public static String[] legacyStoragePermissions = new String[] {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Only this list is requested on API 33 and above, so the grant results then have one entry;
     * the legacy list has two, and onRequestPermissionsResult reads the indexes to match.
     */
    public static String[] mediaImagePermissions = new String[] {
        Manifest.permission.READ_MEDIA_IMAGES
    };

    /**
     * handles a change of the pcl 5 switch and saves it
     * @param buttonView    the button view
     * @param isChecked     whether the switch is checked
     */
    private void togglePcl5(CompoundButton buttonView, boolean isChecked) {
        // update the model
        AppUtils.getPreferencesEditor(getActivity()).putBoolean("pcl5", isChecked).commit();

        // update the ui with the new state of the switches
        if (isChecked) {
            // Runs only from the switch listener, so it also fires when a tap on pcl5Layout flips
            // the switch; the saved pcl5 key is read back by refreshSettings with a default of
            // true.
            AppUtils.setSwitchDescription(getActivity(),pcl5Layout, getString(R.string.pcl_5), true);
            AppUtils.announceSwitchState(getActivity(),pcl5Layout, getString(R.string.pcl_5),true);
        } else {
            // Same pair of calls with false, so the row description and the spoken state both read
            // as off.
            AppUtils.setSwitchDescription(getActivity(),pcl5Layout, getString(R.string.pcl_5), false);
            AppUtils.announceSwitchState(getActivity(),pcl5Layout, getString(R.string.pcl_5),false);
        }
    }
    /**
     * handles a change of the phq 9 switch and saves it
     * @param buttonView    the button view
     * @param isChecked     whether the switch is checked
     */
    private void togglePhq9(CompoundButton buttonView, boolean isChecked) {
        // update the model
        AppUtils.getPreferencesEditor(getActivity()).putBoolean("phq9", isChecked).commit();

        // update the ui with the new state of the switch
        if (isChecked) {
            // The phq9 key is read by refreshSettings with a default of false, unlike pcl5, so a
            // fresh install shows this switch off until it is turned on here.
            AppUtils.setSwitchDescription(getActivity(), phq9Layout, getString(R.string.phq_9), true);
            AppUtils.announceSwitchState(getActivity(), phq9Layout, getString(R.string.phq_9),true);
        } else {
            AppUtils.setSwitchDescription(getActivity(), phq9Layout, getString(R.string.phq_9), false);
            AppUtils.announceSwitchState(getActivity(), phq9Layout, getString(R.string.phq_9),false);
        }
    }
    /**
     * handles a change of the airplane reminder switch and saves it
     * @param buttonView    the button view
     * @param isChecked     whether the switch is checked
     */
    private void toggleAirplaneReminder(CompoundButton buttonView, boolean isChecked) {
        // update the model
        AppUtils.getPreferencesEditor(getActivity()).putBoolean("airplanemode_reminder", isChecked).commit();

        // update the ui with the new state of the switch
        if (isChecked) {
            // Saved under airplanemode_reminder, which refreshSettings reads back with a default
            // of true.
            AppUtils.setSwitchDescription(getActivity(), airplaneReminderLayout, getString(R.string.receive_airplane_mode_reminders), true);
            AppUtils.announceSwitchState(getActivity(), airplaneReminderLayout, getString(R.string.receive_airplane_mode_reminders), true);
        } else {
            AppUtils.setSwitchDescription(getActivity(), airplaneReminderLayout, getString(R.string.receive_airplane_mode_reminders), false);
            AppUtils.announceSwitchState(getActivity(), airplaneReminderLayout, getString(R.string.receive_airplane_mode_reminders), false);
        }
    }

    // helper method to dismiss the clear history dialog
    private static void dismissClearDialog(DialogInterface dialog, int whichButton) {
        // Cancel only closes the dialog; the assessment history is left as it is.
        dialog.dismiss();
    }

    /**
     * Delete current user data
     * @param dialog        - AlertDialog
     * @param whichButton   - Button pressed
     */
    private void deleteAllData(DialogInterface dialog, int whichButton) {
        // The dialog is closed before any deletion runs, so it is gone before the activity is
        // finished at the end of this method.
        dialog.dismiss();

        // Clear all saved reminders for the user
        ReminderScheduler.resetAllReminderTypes(getActivity());

        // Removes the user's stored database records through a new helper bound to the activity.
        UserDataHelper dbHelper = new UserDataHelper(getActivity());
        dbHelper.deleteUserData(getActivity());

        // clear session and summary data
        SessionUtils.deleteActiveHomework(getActivity());
        // These clear stored homework and selected tasks; the copy held by App is reset separately
        // below.
        SessionUtils.deleteSelectedTasks(getActivity());

        // delete the recordings and exports folders, then progress data
        String path = AppConstants.getExternalFilesDirectory(getActivity()) + File.separator + AppConstants.recordingsFolderName;
        // The recordings folder and everything under it are removed; the path is the app's
        // external files directory plus the folder name.
        AppUtils.deleteRecursively(new File(path));
        path = AppConstants.getExternalFilesDirectory(getActivity()) + File.separator + AppConstants.exportsFolderName;
        // The same happens for the exports folder under that directory.
        AppUtils.deleteRecursively(new File(path));

        SessionUtils.deleteProviderInfo(getActivity());
        // After clear, every preference this fragment reads falls back to its default, such as
        // pcl5 true, phq9 false and assessment_odd_number true.
        AppUtils.getPreferencesEditor(getActivity()).clear().commit();

        // reset the active homework in the app instance
        ((App) getActivity().getApplication()).setActiveHomework(null);

        // go to license activity
        Intent i = new Intent(getActivity(), Act_license_agreement.class);
        // finish removes the current activity, so Back from the license agreement screen does not
        // return to a screen built from the deleted data.
        getActivity().startActivity(i);
        getActivity().finish();
    }

    // helper method to dismiss the delete data dialog
    private static void dismissDeleteDialog(DialogInterface dialog, int whichButton) {
        // Cancel leaves all data in place.
        dialog.dismiss();
    }

    /**
     * Export data files
     * @param dialog        - AlertDialog
     * @param whichButton   - Button pressed
     */
    private void exportData(DialogInterface dialog, int whichButton) {
        // Each export returns the path of the written CSV or null; a new helper is made for each
        // call.
        String pclPath = SessionUtils.exportPclCsv(getActivity(), new UserDataHelper(getActivity()));
        String phqPath = SessionUtils.exportPhqCsv(getActivity(), new UserDataHelper(getActivity()));

        // One file is enough to send: if only the PCL export succeeds, the list holds one URI, and
        // only when both paths are null is the error dialog shown.
        if (pclPath != null || phqPath != null) {
            // form email intent for file exports
            ArrayList<Uri> files = new ArrayList<>();
            if (pclPath != null) {
                // Files are shared as content URIs from the FileProvider named by
                // provider_authority, not as raw file paths.
                files.add(FileProvider.getUriForFile(requireContext(), getString(R.string.provider_authority), new File(pclPath)));
            }
            if (phqPath != null) {
                files.add(FileProvider.getUriForFile(requireContext(), getString(R.string.provider_authority), new File(phqPath)));
            }
            // SEND_MULTIPLE with an EXTRA_STREAM list allows one or two attachments, and the
            // message/rfc822 type asks for apps that handle email messages.
            Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            sendIntent.setType("message/rfc822");
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "PE Coach Data Export");
            sendIntent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.export_email_body));
            // The chooser lets the user pick the sending app each time.
            this.startActivity(Intent.createChooser(sendIntent, this.getString(R.string.send_user_data_via_email)));

        } else {
            AppUtils.showMessageDialog(getActivity(), getString(R.string.error_exporting));
        }

        // Reached on both paths, so the warning dialog closes after success or failure.
        dialog.dismiss();
    }

    // helper method to dismiss the export data dialog
    private static void dismissExportDialog(DialogInterface dialog, int whichButton) {
        // Cancel closes the dialog without exporting anything.
        dialog.dismiss();
    }

    /**
     * returns the permissions to request for the device's API level
     */
    public static String[] getRequiredPermissions() {
        // TIRAMISU is API 33: on API 34 this returns the one-entry media list, on API 30 the
        // two-entry storage list.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? mediaImagePermissions : legacyStoragePermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 79 matches the request made from onClick; an empty result array, as when the request is
        // interrupted, shows nothing.
        if (requestCode == 79 && grantResults.length > 0) {
            // On API 33 and above only index 0 exists; below it both the write and read results
            // must be granted, so granted then denied gives false and no dialog.
            boolean allPermissionsGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? grantResults[0] == PackageManager.PERMISSION_GRANTED : grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (allPermissionsGranted) {
                // Any denial leaves the user on the settings screen with no message.
                showExportDialog();
            }
        }
    }
    @Override
    public void onStop() {
        // Runs each time the fragment stops, before the superclass call, passing the activity, its
        // application and 0.
        SessionUtils.notifyLatestSessionTaskDone(getActivity(), getActivity().getApplication(), 0);
        super.onStop();
    }

    /**
     * Display dialog warning users before clearing assessment history
     */
    public void showClearHistoryDialog() {
        // The positive button uses an anonymous listener while the other buttons use lambdas; in
        // each case the dialog is dismissed before any work runs.
        AppUtils.createMessageDialogBuilder(
                getActivity(),
                getString(R.string.are_you_sure_clear_assessment_history))
                .setPositiveButton(R.string.yes_delete_data, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // clear assessment history from database
                        UserDataHelper dbHelper = new UserDataHelper(getActivity());
                        // Only this one call runs, unlike the chain of deletions in deleteAllData,
                        // and the user stays on this screen with a toast confirming the result.
                        dbHelper.clearAssessments();
                        Toast.makeText(getActivity(), R.string.assessment_cleared, Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, whichButton)
                        -> dismissClearDialog(dialog, whichButton))
                .create()
                .show();
    }

    /**
     * Display dialog warning users before deleting data
     */
    public void showDeleteDataDialog() {
        // Nothing is deleted until the positive button is pressed; that button runs deleteAllData,
        // which ends the activity.
        AppUtils.createMessageDialogBuilder(
                getActivity(),
                getString(R.string.are_you_sure_delete_all))
                .setPositiveButton(R.string.yes_delete_data, (dialog, whichButton)
                        -> deleteAllData(dialog, whichButton))
                .setNegativeButton(R.string.cancel, (dialog, whichButton)
                        -> dismissDeleteDialog(dialog, whichButton))
                .create()
                .show();
    }

    /**
     * Display dialog warning users before exporting app data
     */
    public void showExportDialog() {
        // Opened either straight from onClick or after the permissions are granted; Continue runs
        // exportData.
        AppUtils.createMessageDialogBuilder(
                getActivity(),
                getString(R.string.export_data_warning))
                .setPositiveButton(R.string.do_continue, (dialog, whichButton)
                        -> exportData(dialog, whichButton))
                .setNegativeButton(R.string.cancel, (dialog, whichButton)
                        -> dismissExportDialog(dialog, whichButton))
                .create()
                .show();
    }

    /**
     * This method updates the pin text
     */
    public void updatePinText() {
        // Called when the view is built and after a PIN screen returns RESULT_OK, so the labels
        // follow the stored PIN state.
        if (UiHelper.hasPin(getActivity())) {
            turnPinOnText.setText(R.string.turn_pin_off);
            AppUtils.setButtonDescription(getActivity(), turnPinOnText, getString(R.string.turn_pin_off));
            // update the change pin text
            changePinText.setOnClickListener(this);
            changePinText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
            AppUtils.setButtonDescription(getActivity(), changePinText, getString(R.string.change_pin));

        } else {
            turnPinOnText.setText(R.string.turn_pin_on);
            AppUtils.setButtonDescription(getActivity(), turnPinOnText, getString(R.string.turn_pin_on));
            changePinText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
            // The spoken description adds the disabled word, giving change_pin, a space, then
            // disabled.
            AppUtils.setButtonDescription(getActivity(), changePinText, getString(R.string.change_pin) + " " + getString(R.string.disabled));
        }
    }

    /**
     * Refreshes app settings checkmarks
     */
    public void refreshSettings() {
        // Turn pin on/off
        updatePinText();

        // The switches are set here before their listeners exist, so restoring the saved state
        // neither writes preferences nor announces anything.
        if (AppUtils.getPreferenceBoolean(getActivity(), "pcl5", true)) {
            pcl5Switch.setChecked(true);
            AppUtils.setSwitchDescription(getActivity(), pcl5Layout,getString(R.string.pcl_5),true);
        } else {
            pcl5Switch.setChecked(false);
            AppUtils.setSwitchDescription(getActivity(), pcl5Layout,getString(R.string.pcl_5),false);
        }

        // phq9 defaults to false, while pcl5 and airplane reminders default to true.
        if (AppUtils.getPreferenceBoolean(getActivity(), "phq9", false)) {
            phq9Switch.setChecked(true);
            AppUtils.setSwitchDescription(getActivity(), phq9Layout,getString(R.string.phq_9),true);
        } else {
            phq9Switch.setChecked(false);
            AppUtils.setSwitchDescription(getActivity(), phq9Layout,getString(R.string.phq_9),false);
        }

        if (AppUtils.getPreferenceBoolean(getActivity(), "airplanemode_reminder", true)) {
            airplaneReminderSwitch.setChecked(true);
            AppUtils.setSwitchDescription(getActivity(), airplaneReminderLayout,getString(R.string.receive_airplane_mode_reminders),true);
        } else {
            airplaneReminderSwitch.setChecked(false);
            AppUtils.setSwitchDescription(getActivity(), airplaneReminderLayout,getString(R.string.receive_airplane_mode_reminders),false);
        }

        // assessment_odd_number true, the default, means every other session; the chosen option
        // gets the selected suffix in its description and the other is reset, so only one reads as
        // selected.
        if (AppUtils.getPreferenceBoolean(getActivity(), "assessment_odd_number", true)) {
            everyOtherSessionImage.setVisibility(View.VISIBLE);
            everySessionImage.setVisibility(View.INVISIBLE);
            String everyOtherSessionDesc = getString(R.string.every_other_session) + " " + getString(R.string.selected);
            AppUtils.setButtonDescription(getActivity(), everyOtherSessionLayout, everyOtherSessionDesc);
            AppUtils.setButtonDescription(getActivity(), everySessionLayout,getString(R.string.every_session));
        } else {
            everyOtherSessionImage.setVisibility(View.INVISIBLE);
            everySessionImage.setVisibility(View.VISIBLE);
            AppUtils.setButtonDescription(getActivity(), everyOtherSessionLayout,getString(R.string.every_other_session));
            AppUtils.setButtonDescription(getActivity(), everySessionLayout, getString(R.string.every_session) + " " + getString(R.string.selected));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 54 is used for both Act_set_pin and Act_change_pin; a cancel or any other result leaves
        // the labels unchanged.
        if (requestCode == 54 && resultCode == Activity.RESULT_OK){
            updatePinText();
        }
    }

    @Override
    public void onClick(View view) {
        // Each check compares the tapped view's id with one control; taps on switch rows only flip
        // the switch, and its listener does the saving.
        if (view.getId() == pcl5Layout.getId()) {
            pcl5Switch.setChecked(!pcl5Switch.isChecked());
        }
        if (view.getId() == phq9Layout.getId()) {
            phq9Switch.setChecked(!phq9Switch.isChecked());
        }
        // Choosing a schedule option updates the checkmarks, saves assessment_odd_number and
        // rewrites both descriptions, matching what refreshSettings draws.
        if (view.getId() == everyOtherSessionLayout.getId()) {
            everyOtherSessionImage.setVisibility(View.VISIBLE);
            everySessionImage.setVisibility(View.INVISIBLE);
            AppUtils.getPreferencesEditor(getActivity()).putBoolean("assessment_odd_number", true).commit();
            AppUtils.setButtonDescription(getActivity(), everyOtherSessionLayout,getString(R.string.every_other_session)+" "+getString(R.string.selected));
            AppUtils.setButtonDescription(getActivity(), everySessionLayout,getString(R.string.every_session));
            // The announcement uses every_other_session_only, which is a different string from the
            // one in the description.
            everyOtherSessionLayout.announceForAccessibility(getString(R.string.every_other_session_only) + " " + getString(R.string.selected));
        }
        if (view.getId() == everySessionLayout.getId()) {

            everyOtherSessionImage.setVisibility(View.INVISIBLE);
            everySessionImage.setVisibility(View.VISIBLE);
            AppUtils.getPreferencesEditor(getActivity()).putBoolean("assessment_odd_number", false).commit();
            AppUtils.setButtonDescription(getActivity(), everyOtherSessionLayout,getString(R.string.every_other_session));
            AppUtils.setButtonDescription(getActivity(), everySessionLayout,getString(R.string.every_session)+" "+ getString(R.string.selected));
            everyOtherSessionLayout.announceForAccessibility(getString(R.string.every_session) + " " + getString(R.string.selected));
        }
        if (view.getId() == airplaneReminderLayout.getId()) {
            airplaneReminderSwitch.setChecked(!airplaneReminderSwitch.isChecked());
        }
        if (view.getId() == turnPinOnText.getId()) {
            Intent i = new Intent(getActivity(), Act_set_pin.class);
            // The add extra tells Act_set_pin whether no PIN exists yet (true) or one is stored
            // (false).
            if (UiHelper.hasPin(getActivity())) {
                i.putExtra("add", false);
            } else {
                i.putExtra("add", true);
            }
            startActivityForResult(i, 54);
        }
        if (view.getId() == changePinText.getId()) {
            // A tap with no stored PIN does nothing, matching the gray, disabled look set in
            // updatePinText.
            if (UiHelper.hasPin(getActivity())) {
                Intent i = new Intent(getActivity(), Act_change_pin.class);
                startActivityForResult(i, 54);
            }
        }
        if (view.getId() == exportDataText.getId()) {
            UserDataHelper dbHelper = new UserDataHelper(getActivity());

            // ensure that there is some assessment data for export
            if (dbHelper.getAssessments().isEmpty()) {
                // With no assessments the user is told to do one first, and no permission is
                // requested.
                AppUtils.showMessageDialog(getActivity(), getString(R.string.need_do_assessment_before_exporting));
            } else {
                // Below API 33 this checks read and write external storage; from API 33 both names
                // are READ_MEDIA_IMAGES, so the two checks ask the same thing.
                String readPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.READ_MEDIA_IMAGES
                        : Manifest.permission.READ_EXTERNAL_STORAGE;
                String writePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.WRITE_EXTERNAL_STORAGE
                        : Manifest.permission.READ_MEDIA_IMAGES;

                if (ContextCompat.checkSelfPermission(getActivity(), readPermission) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getActivity(), writePermission) != PackageManager.PERMISSION_GRANTED) {
                    // The request goes through this fragment with code 79, and the export
                    // dialog is shown from onRequestPermissionsResult once every requested
                    // permission is granted.
                    requestPermissions(
                            SettingsFragment.getRequiredPermissions(), 79);
                } else {
                    // The permissions are already held, so the warning dialog opens at once.
                    showExportDialog();
                }
            }
        }
        if (view.getId() == clearHistoryText.getId()) {
            // Clearing history and deleting data both go through a confirmation dialog first.
            showClearHistoryDialog();
        }
        if (view.getId() == deleteDataText.getId()) {
            showDeleteDataDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initialize the view
        View view = inflater.inflate(R.layout.frag_settings, container, false);

        // layouts
        pcl5Layout = view.findViewById(R.id.settings_layout_switch_pcl5);
        phq9Layout = view.findViewById(R.id.settings_layout_switch_phq9);
        everyOtherSessionLayout = view.findViewById(R.id.settings_layout_a_s_every_other_session);
        everySessionLayout = view.findViewById(R.id.settings_layout_a_s_every_session);
        airplaneReminderLayout = view.findViewById(R.id.settings_layout_switch_airplane_reminder);

        // text views
        turnPinOnText = view.findViewById(R.id.settings_txt_turn_pin_on);
        changePinText = view.findViewById(R.id.settings_txt_change_pin);
        exportDataText = view.findViewById(R.id.settings_txt_export_data);
        clearHistoryText = view.findViewById(R.id.settings_txt_clear_assessment_history);
        deleteDataText = view.findViewById(R.id.settings_txt_delete_data);

        // switches
        pcl5Switch = view.findViewById(R.id.settings_switch_pcl5);
        phq9Switch = view.findViewById(R.id.settings_switch_phq9);
        airplaneReminderSwitch = view.findViewById(R.id.settings_switch_airplane_reminder);

        // check marks
        everyOtherSessionImage = view.findViewById(R.id.settings_img_a_s_every_other_session);
        everySessionImage = view.findViewById(R.id.settings_img_a_s_every_session);

        // add listeners
        pcl5Layout.setOnClickListener(this);
        // Every row, including the three switch rows, sends its taps to this fragment's onClick.
        phq9Layout.setOnClickListener(this);
        everyOtherSessionLayout.setOnClickListener(this);
        everySessionLayout.setOnClickListener(this);
        airplaneReminderLayout.setOnClickListener(this);
        turnPinOnText.setOnClickListener(this);
        changePinText.setOnClickListener(this);
        exportDataText.setOnClickListener(this);
        clearHistoryText.setOnClickListener(this);
        deleteDataText.setOnClickListener(this);

        // ui update
        refreshSettings();

        // set on switch change listener
        pcl5Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The listeners are attached after refreshSettings, so only changes after the first
            // drawing reach the toggle methods.
            togglePcl5(buttonView, isChecked);
        });
        phq9Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            togglePhq9(buttonView, isChecked);
        });
        airplaneReminderSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            toggleAirplaneReminder(buttonView, isChecked);
        });


        // The inflated view is returned unattached, since inflate was called with attachToRoot
        // false.
        return view;
    }

}
