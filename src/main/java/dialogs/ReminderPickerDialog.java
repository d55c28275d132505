package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.NumberPicker;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Time picker for screen-reader users: an hour and a minute stepper. OK reports the time and
 * closes, Cancel cancels. setup must be called before the dialog is shown.
 */
public class ReminderPickerDialog extends Dialog {

    /**
     * Called with the chosen time when OK is pressed.
     */
    public interface ReminderPickerCallback {
        void onTimePicked(int hourOfDay, int minute);
    }

    private ReminderPickerCallback callback;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public ReminderPickerDialog(Context context) {
        super(context);
    }

    /**
     * @param title         the dialog title
     * @param initialMillis the time shown first; -1 shows the current time
     * @param callback      called with the chosen hour and minute on OK
     */
    public void setup(String title, long initialMillis, ReminderPickerCallback callback) {
        this.callback = callback;
        setTitle(title);
        setContentView(R.layout.dialog_reminder_picker);

        Calendar calendar = Calendar.getInstance();
        if (initialMillis != -1) {
            calendar.setTimeInMillis(initialMillis);
        }

        hourPicker = (NumberPicker) findViewById(R.id.reminder_picker_hour);
        minutePicker = (NumberPicker) findViewById(R.id.reminder_picker_minute);

        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));

        String[] minutes = new String[60];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = String.format(Locale.getDefault(), "%02d", i);
        }
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setDisplayedValues(minutes);
        minutePicker.setValue(calendar.get(Calendar.MINUTE));

        Button okButton = (Button) findViewById(R.id.reminder_picker_btn_ok);
        Button cancelButton = (Button) findViewById(R.id.reminder_picker_btn_cancel);
        okButton.setOnClickListener(view -> onOkClicked());
        cancelButton.setOnClickListener(view -> cancel());
    }

    private void onOkClicked() {
        callback.onTimePicked(hourPicker.getValue(), minutePicker.getValue());
        dismiss();
    }
}
