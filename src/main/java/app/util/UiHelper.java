/*
 * Formatting, focus and keyboard helpers for the app's screens. Several methods turn millisecond
 * spans into minute and second text. Focus restoration posts sendFocusEvents on the view's own
 * handler after a delay. setupTouchToHideKeyboard walks a view tree and attaches a listener that
 * hides the soft keyboard when a non-text view is touched. populateHtmlList fills a LinearLayout
 * from a JSON array of HTML strings.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * User interface helper class
 */
public class UiHelper {

    /**
     * The 450 ms delay gives the dialog time to finish closing before focus moves. The view's own
     * handler runs sendFocusEvents on the UI thread.
     */
    public static void focusViewDelayed(View view) {
        Runnable runnable = () -> sendFocusEvents(view);

        view.postDelayed(runnable, 450);
    }

    /**
     * For example, a 125000 ms gap gives 2 minutes and 5 seconds, shown as "-02:05". The minute
     * count is total minutes and does not wrap at an hour.
     */
    public static String formatNegativeTime(long timeInMillis, long currentTimeMillis) {
        long remainingMillis = timeInMillis - currentTimeMillis;
        StringBuffer timeRemaining = new StringBuffer();
        long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis);
        long seconds = (remainingMillis / 1000) % 60;
        timeRemaining.append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));
        timeRemaining.insert(0, '-');
        return timeRemaining.toString();
    }

    /**
     * Calendar months count from 0, so the date is fixed at 1 February 2000. Two calendars from
     * here therefore differ only in hour and minute.
     */
    public static Calendar calendarForTime(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, 1);
        calendar.set(Calendar.YEAR, 2000);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Returns today at 01:01:01.001 local time.
     */
    public static Calendar defaultTimeCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 1);
        calendar.set(Calendar.MILLISECOND, 1);
        return calendar;
    }

    /**
     * The modulo drops whole hours. For example, 3725000 ms leaves 125000, giving "02 minutes 05
     * seconds" plus the remained string. With zero minutes, the text starts with a space. The
     * singular word is used only for exactly 1.
     */
    public static String formatRemainingText(Context context, long targetTimeMillis, long currentTimeMillis) {
        long millis = (targetTimeMillis - currentTimeMillis) % 3600000;
        long minutes = millis / 60000;
        long seconds = (millis % 60000) / 1000;
        String minutesStr = String.format("%02d", minutes);
        String secondsStr = String.format("%02d", seconds);

        StringBuilder stringBuilder = new StringBuilder();
        if (minutes > 0) {
            stringBuilder.append(minutes == 1 ? minutesStr + " " + context.getString(R.string.minute) : minutesStr + " " + context.getString(R.string.minutes));
        }

        stringBuilder.append(" ").append(seconds == 1 ? secondsStr + " " + context.getString(R.string.second) : secondsStr + " " + context.getString(R.string.seconds))
                .append(" ").append(context.getString(R.string.remained));

        return stringBuilder.toString();
    }

    /**
     * Unlike the text formatters, minutes do not wrap at an hour, so 3725000 ms gives "62:05".
     */
    public static String formatMinutesSeconds(long millis) {
        StringBuffer stringBuffer = new StringBuffer();
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = millis / 1000 % 60;
        stringBuffer.append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));
        return stringBuffer.toString();
    }

    /**
     * Same arithmetic as formatRemainingText without the trailing remained word, so hours are
     * dropped here too.
     */
    public static String formatDurationText(Context context, long durationMillis) {
        long millis = durationMillis % 3600000;
        long minutes = millis / 60000;
        long seconds = (millis % 60000) / 1000;
        String minutesStr = String.format("%02d", minutes);
        String secondsStr = String.format("%02d", seconds);

        StringBuilder stringBuilder = new StringBuilder();
        if (minutes > 0) {
            stringBuilder.append(minutes == 1 ? minutesStr + " " + context.getString(R.string.minute) : minutesStr + " " + context.getString(R.string.minutes));
        }

        stringBuilder.append(" ").append(seconds == 1 ? secondsStr + " " + context.getString(R.string.second) : secondsStr + " " + context.getString(R.string.seconds));

        return stringBuilder.toString();
    }

    /**
     * Checks only that a pin entry exists, not its value.
     */
    public static boolean hasPin(Context context) {
        return AppUtils.getPreferences(context).getString("pin", null) != null;
    }

    public static void hideKeyboard(Context context, View view) {
        Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The instanceof test also covers a null service, so nothing is called then.
        if (systemService instanceof InputMethodManager) {
            InputMethodManager inputMethodManager = (InputMethodManager) systemService;
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True only when accessibility is on and touch exploration is active. showTimePicker uses this
     * to choose the accessible picker.
     */
    public static boolean isAccessibilityActive(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        boolean isAccessibilityEnabled = accessibilityManager.isEnabled();
        boolean isExploreByTouchEnabled = accessibilityManager.isTouchExplorationEnabled();

        return isAccessibilityEnabled && isExploreByTouchEnabled;
    }

    private static void sendFocusEvents(final View view) {
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        view.requestFocus();
    }

    /**
     * The context is taken from the activity, then from the touched view, then from the view the
     * listener was set on. The view to take the window token from comes from the activity's
     * current focus, then the touched view, then the listener's own view. Returning false leaves
     * the touch unconsumed, so normal handling continues.
     */
    private static boolean onTouchHideKeyboard(Activity activity, final View currentView, final View v, MotionEvent event) {
        final Context context;
        if (activity != null) {
            context = activity;
        } else if (v != null && (v.getContext() != null)) {
            context = v.getContext();
        } else {
            context = currentView.getContext();
        }
        View currentFocus = activity != null && activity.getCurrentFocus() != null ? activity.getCurrentFocus() :
                (v != null) ? v : currentView;
        if (context != null && currentFocus != null) {
            hideKeyboard(context, currentFocus);
        }
        return false;
    }

    public static void announceForAccessibility(Activity activity, String text) {
        activity.getWindow().getDecorView().announceForAccessibility(text);
    }

    public static void setTitleWithHeading(Activity activity, String sessionNumber) {
        activity.setTitle(sessionNumber + " " + activity.getString(R.string.heading));
    }

    /**
     * fontSize and padding are dimension resource ids, and textColor is a color resource id. Old
     * views are removed only after the JSON parses, so bad input leaves the layout unchanged and
     * only prints the stack trace.
     */
    public static void populateHtmlList(Context context, LinearLayout linearLayout, String htmlContent, int fontSize, int padding, int textColor) {
        try {
            JSONArray listItems = new JSONArray(htmlContent);
            linearLayout.removeAllViews();
            int paddingPx = context.getResources().getDimensionPixelOffset(padding);
            float textSize = context.getResources().getDimensionPixelSize(fontSize);
            for (int i = 0; i < listItems.length(); i++) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT)
                );
                // Only the first item gets top padding and only the last gets bottom padding, so
                // the items read as one padded block.
                if (i == 0) {
                    textView.setPadding(paddingPx, paddingPx, paddingPx, 0);
                } else if (i + 1 == listItems.length()) {
                    textView.setPadding(paddingPx, 0, paddingPx, paddingPx);
                } else {
                    textView.setPadding(paddingPx, 0, paddingPx, 0);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setTextColor(ContextCompat.getColor(context, textColor));
                textView.setText(Html.fromHtml(listItems.getString(i)));
                linearLayout.addView(textView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recurses through the whole tree. Every view except an EditText, ViewGroups included, gets
     * the hide-keyboard listener, which replaces any touch listener it already had. EditText views
     * are skipped so touching a field does not close its keyboard.
     */
    public static void setupTouchToHideKeyboard(Activity activity, View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> onTouchHideKeyboard(activity, view, v, event));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupTouchToHideKeyboard(activity, innerView);
            }
        }
    }
}
