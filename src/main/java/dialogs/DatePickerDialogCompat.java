package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.NumberPicker;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Date picker for screen-reader users: a month and a day stepper (no year; with a minimum date,
 * a month before the minimum's lies in the year after it). OK reports the date
 * and closes, Cancel cancels. setup must be called before the dialog is shown.
 */
public class DatePickerDialogCompat extends Dialog {

    /**
     * Called with the chosen date when OK is pressed; month0 counts from 0 (January).
     */
    public interface DatePickerCallback {
        void onDateSet(int month0, int day);
    }

    private DatePickerCallback callback;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    /**
     * The year of the minimum date, or the current one: it decides the length of February.
     */
    private final Calendar yearCalendar = Calendar.getInstance();
    private int minMonth = -1;
    private int minDay = 1;

    public DatePickerDialogCompat(Context context) {
        super(context);
    }

    /**
     * @param title         the dialog title
     * @param month0        the month shown first, from 0 (January)
     * @param day           the day of the month shown first
     * @param minDateMillis the earliest date that can be chosen (the year after it can be chosen
     *                      too); -1 for none
     * @param callback      called with the chosen month and day on OK
     */
    public void setup(String title, int month0, int day, long minDateMillis, DatePickerCallback callback) {
        this.callback = callback;
        setTitle(title);
        setContentView(R.layout.dialog_date_picker_compat);

        if (minDateMillis != -1) {
            yearCalendar.setTimeInMillis(minDateMillis);
            minMonth = yearCalendar.get(Calendar.MONTH);
            minDay = yearCalendar.get(Calendar.DAY_OF_MONTH);
        }

        monthPicker = (NumberPicker) findViewById(R.id.date_picker_compat_month);
        dayPicker = (NumberPicker) findViewById(R.id.date_picker_compat_day);

        // The pickers show the twelve months from the minimum date's on, running into the next
        // year (values above 11), and no day before the minimum date.
        int firstMonth = Math.max(minMonth, 0);
        String[] months = DateFormatSymbols.getInstance().getMonths();
        String[] shown = new String[12];
        for (int i = 0; i < 12; i++) {
            shown[i] = months[(firstMonth + i) % 12];
        }
        monthPicker.setMinValue(firstMonth);
        monthPicker.setMaxValue(firstMonth + 11);
        monthPicker.setDisplayedValues(shown);
        monthPicker.setValue(month0 < firstMonth ? month0 + 12 : month0);
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());

        updateDays();
        dayPicker.setValue(day);

        Button okButton = (Button) findViewById(R.id.date_picker_compat_btn_ok);
        Button cancelButton = (Button) findViewById(R.id.date_picker_compat_btn_cancel);
        okButton.setOnClickListener(view -> onOkClicked());
        cancelButton.setOnClickListener(view -> cancel());
    }

    /**
     * Fits the day stepper to the chosen month.
     */
    private void updateDays() {
        Calendar month = (Calendar) yearCalendar.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.MONTH, monthPicker.getValue());
        // The minimum goes to 1 first, so that it never lies above a shorter month's last day.
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setMinValue(monthPicker.getValue() == minMonth ? minDay : 1);
    }

    private void onOkClicked() {
        callback.onDateSet(monthPicker.getValue() % 12, dayPicker.getValue());
        dismiss();
    }
}
