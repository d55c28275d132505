/*
 * Shows a dialog with two NumberPickers for choosing a duration in minutes: hours from 0 to 23,
 * and minutes in ten-minute steps whose raw values 0 to 5 are displayed multiplied by ten.
 * initialize must run before the dialog is used; it stores the listener, sets the layout and
 * width, presets both pickers and wires the handlers. Confirming turns the two raw values back
 * into total minutes, passes them to the listener and dismisses; cancelling only dismisses. Each
 * value change rewrites that picker's content description and announces it for accessibility.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DurationPickerDialog extends Dialog {

    /**
     * Interface that will be called when the duration has been selected.
     */
    public interface OnDurationSetListener {
        void onDurationSet(int duration);
    }

    private OnDurationSetListener listener;

    public DurationPickerDialog(Context context) {
        super(context);
    }

    /**
     * Turns a raw minute-picker index into the minutes shown, for example index 3 displays as 30.
     */
    private static String formatMinutes(int value) {
        return Integer.toString(value * 10);
    }

    private void onHourChanged(NumberPicker hourPicker, NumberPicker changedPicker, int oldVal, int newVal) {
        hourPicker.setContentDescription(
                getContext().getString(R.string.hours_picker) + " " + Integer.toString(newVal) + getContext().getString(R.string.hours_text)
        );
        hourPicker.announceForAccessibility(
                getContext().getString(R.string.hours_picker) + " " + Integer.toString(newVal) + getContext().getString(R.string.hours_text)
        );
    }

    private void onMinuteChanged(NumberPicker minutePicker, NumberPicker changedPicker, int oldVal, int newVal) {
        minutePicker.setContentDescription(
                getContext().getString(R.string.minutes_picker) + " " + Integer.toString(newVal * 10) + getContext().getString(R.string.minutes_text)
        );
        minutePicker.announceForAccessibility(
                getContext().getString(R.string.minutes_picker) + " " + Integer.toString(newVal * 10) + getContext().getString(R.string.minutes_text)
        );
    }

    private void onCancelClicked(View view) {
        this.dismiss();
    }

    private void onConfirmClicked(NumberPicker hourPicker, NumberPicker minutePicker, View view) {
        // Converts back to minutes, for example hour 1 and minute index 3 give 60 + 30 = 90.
        int totalDuration = (hourPicker.getValue() * 60) + (minutePicker.getValue() * 10);
        listener.onDurationSet(totalDuration);
        this.dismiss();
    }

    /**
     * Initializes the duration picker dialog.
     *
     * @param duration Optional. An integer representing the duration that should be initially selected. -1 to use the default.
     * @param listener Callback for when a duration is selected.
     */
    public void initialize(int duration, OnDurationSetListener listener) {
        this.listener = listener;

        // Must come before setContentView, because Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.duration_picker_layout);

        // Sets the dialog width to the screen width divided by 1.2, truncated to an int, so a
        // width of 1080 gives 900.
        getWindow().setLayout((int) (AppUtils.getScreenWidth(getContext()) / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);

        NumberPicker hourPicker = (NumberPicker) findViewById(R.id.duration_picker_picker_hour);
        NumberPicker minutePicker = (NumberPicker) findViewById(R.id.duration_picker_picker_minute);

        hourPicker.setMaxValue(23);
        // Indices 0 to 5 map to 0 to 50 minutes through formatMinutes, so the largest selectable
        // duration is 23 hours 50 minutes.
        minutePicker.setMaxValue(5);

        hourPicker.setWrapSelectorWheel(false);
        minutePicker.setWrapSelectorWheel(false);

        if (duration != -1) {
            int hour = duration / 60;
            // Splits the preset, for example 95 gives hour 1 and index 35 / 10 = 3, so the
            // leftover 5 minutes are dropped and 30 is shown.
            int minute = (duration % 60) / 10;

            hourPicker.setValue(hour);
            minutePicker.setValue(minute);
        } else {
            minutePicker.setValue(0);
        }

        TextView confirmButton = (TextView) findViewById(R.id.duration_picker_txt_confirm);
        TextView cancelButton = (TextView) findViewById(R.id.duration_picker_txt_cancel);

        // Show the minute picker's values in steps of ten minutes
        minutePicker.setFormatter(DurationPickerDialog::formatMinutes);

        // Step the minute picker once through its private changeValueByOne method
        try {
            // Any failure in the reflective lookup or call is only printed, and initialize goes on
            // to attach the listeners below.
            Method changeValueByOne = minutePicker.getClass().getDeclaredMethod("changeValueByOne", boolean.class);
            changeValueByOne.setAccessible(true);
            changeValueByOne.invoke(minutePicker, true);
        } catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

        // Add accessibility announcements to the hours picker when it changes value
        hourPicker.setOnValueChangedListener((np, oldVal, newVal) -> this.onHourChanged(hourPicker, np, oldVal, newVal));

        // Add accessibility announcements to the minutes picker when it changes value
        minutePicker.setOnValueChangedListener((np, oldVal, newVal) -> this.onMinuteChanged(minutePicker, np, oldVal, newVal));

        cancelButton.setOnClickListener(this::onCancelClicked);
        // The lambda captures both pickers, so their values are read when the button is pressed,
        // not when it is wired.
        confirmButton.setOnClickListener(view -> this.onConfirmClicked(hourPicker, minutePicker, view));
    }
}
