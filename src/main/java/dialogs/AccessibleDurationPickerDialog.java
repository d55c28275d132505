package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.NumberPicker;

import gov.va.mobilehealth.ncptsd.pecoach.R;

/**
 * Duration picker for screen-reader users: an hours and a minutes stepper. OK reports the
 * duration in minutes and closes, Cancel cancels. setup must be called before the dialog is
 * shown.
 */
public class AccessibleDurationPickerDialog extends Dialog {

    /**
     * Called with the chosen duration when OK is pressed.
     */
    public interface AccessibleDurationPickerCallback {
        void onDurationPicked(int minutes);
    }

    private AccessibleDurationPickerCallback callback;
    private NumberPicker hoursPicker;
    private NumberPicker minutesPicker;

    public AccessibleDurationPickerDialog(Context context) {
        super(context);
    }

    /**
     * @param title    the dialog title
     * @param minutes  the duration shown first, in minutes; -1 shows 0 hours 0 minutes
     * @param callback called with the chosen duration in minutes on OK
     */
    public void setup(String title, int minutes, AccessibleDurationPickerCallback callback) {
        this.callback = callback;
        setTitle(title);
        setContentView(R.layout.dialog_accessible_duration_picker);

        hoursPicker = (NumberPicker) findViewById(R.id.accessible_duration_picker_hours);
        minutesPicker = (NumberPicker) findViewById(R.id.accessible_duration_picker_minutes);

        hoursPicker.setMinValue(0);
        hoursPicker.setMaxValue(23);
        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(59);
        if (minutes != -1) {
            hoursPicker.setValue(minutes / 60);
            minutesPicker.setValue(minutes % 60);
        }

        Button okButton = (Button) findViewById(R.id.accessible_duration_picker_btn_ok);
        Button cancelButton = (Button) findViewById(R.id.accessible_duration_picker_btn_cancel);
        okButton.setOnClickListener(view -> onOkClicked());
        cancelButton.setOnClickListener(view -> cancel());
    }

    private void onOkClicked() {
        callback.onDurationPicked(hoursPicker.getValue() * 60 + minutesPicker.getValue());
        dismiss();
    }
}
