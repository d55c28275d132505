/*
 * Static helpers shared across screens: moving files and stored recording paths between
 * directories, reading bundled assets, serializing objects to private storage, building
 * accessibility descriptions and simple OK dialogs, and turning timestamps and durations into
 * display text. The migration methods build on each other: migrateDirectory and migrateStoredPaths
 * copy one file at a time through migrateFile and call deleteRecursively on the old directory only
 * when no copy returned null. All preference access goes through one private SharedPreferences
 * file named "preferences", and isFirstTime and setNotFirstTime share its "firsttime" flag. The
 * class holds no fields, so each call stands alone.
 */
package app.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import model.Recording;

public class AppUtils {

    public static boolean isFirstTime(Context context) {
        // The default of true means a fresh install, with no "firsttime" key yet, reads as first
        // time until setNotFirstTime writes false.
        return AppUtils.getPreferences(context).
                getBoolean("firsttime", true);
    }

    public static boolean hasNonNull(JSONObject obj, String name) {
        // has() alone is true for a key holding JSON null, and isNull() is also true for a missing
        // key, so both checks are needed to mean present with a real value.
        return obj.has(name) && !obj.isNull(name);
    }

    // Migrates all files from the old folder to the new folder.
    // The old folder is deleted recursively at the end of this method once every child was moved.
    public static void migrateDirectory(String oldFolder, String newFolder) {
        File currentFolder = new File(oldFolder);
        File[] children = currentFolder.listFiles();
        boolean moved = true;
        if (children != null && children.length > 0) {
            for (File child : children) {
                // The last path segment is the child's bare name, which migrateFile joins back
                // onto both directories. For example, a child ending in "/old/a.m4a" yields
                // "a.m4a".
                String[] split = child.getAbsolutePath().split(File.separator);
                // No .nomedia marker is requested here. A subdirectory child cannot be opened by
                // FileInputStream, so migrateFile returns null for it and the old folder is kept.
                if (migrateFile(oldFolder, newFolder, split[split.length - 1], false) == null) {
                    moved = false;
                }
            }
        }
        // A child that failed to copy keeps the old folder, so nothing that was not migrated is
        // lost.
        if (moved) {
            AppUtils.deleteRecursively(currentFolder);
        }
    }

    // Moves the specified file from the old directory to the new directory.
    // Returns the new path, or null on failure.
    public static String migrateFile(String oldDirPath, String newDirPath, String filename, boolean addNoMediaFile) {
        try {
            File newDir = new File(newDirPath);
            // mkdirs and the .nomedia marker run only when the target directory is missing, so an
            // existing target never gets a marker added later.
            if (!newDir.exists()) {
                newDir.mkdirs();
                if (addNoMediaFile) {
                    File noMediaFile = new File(newDir, ".nomedia");
                    if (!noMediaFile.exists()) {
                        try {
                            noMediaFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            String sep = File.separator;
            String from = oldDirPath + sep + filename;
            String to = newDirPath + sep + filename;

            // The try-with-resources closes both streams before the source is deleted below, so
            // the source is only removed after the copy has been flushed and closed.
            try (InputStream in = new FileInputStream(from);
                 OutputStream out = new FileOutputStream(to)) {
                // Copies in chunks of up to 1024 bytes. read returns -1 only at end of file, and
                // len may be less than the buffer size, so only the first len bytes are written.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1){
                    out.write(buf, 0, len);
                }
                out.flush();
            }

            // Delete the original file
            File f = new File(from);
            // The boolean result of delete is not checked, so the new path is returned as soon as
            // the copy completed.
            f.delete();

            return to;
        }
        catch (FileNotFoundException fnfe1) {
            Log.e(SessionUtils.class.getSimpleName(), "migrateFile: Error creating file streams.", fnfe1);
            return null;
        }
        catch (IOException ioe) {
            Log.e(SessionUtils.class.getSimpleName(), "migrateFile: Error moving file.", ioe);
            return null;
        }
    }

    // Migrates all file paths stored in the database from the old path to the new path.
    // The old folder is deleted recursively at the end of this method once every file was moved.
    public static void migrateStoredPaths(Context context, String oldDir, String newDir) {
        UserDataHelper db = new UserDataHelper(context);
        // Each recording's stored path is rewritten in the database only after its file was
        // copied, so the saved path and the file location change together.
        List<Recording> recordings = db.getRecordings();
        boolean moved = true;
        for (Recording recording : recordings) {
            // Plain substring match: only recordings whose path contains oldDir are touched. If
            // none match, moved stays true and the whole old directory is still deleted below.
            if (recording.getFilePath().contains(oldDir)) {
                String[] split = recording.getFilePath().split(File.separator);
                String from = split[split.length - 1];
                // true asks migrateFile to place a .nomedia marker in the new directory when it
                // has to create it.
                String newPath = migrateFile(oldDir, newDir, from, true);
                if (newPath != null) {
                    recording.setFilePath(newPath);
                    db.replaceRecording(recording);
                } else {
                    moved = false;
                }
            }
        }
        // A failed move keeps the old directory, so those recordings still find their files.
        if (moved) {
            AppUtils.deleteRecursively(new File(oldDir));
        }
    }

    public static String readAssetText(Context context, String assetFilename) {
        String ret = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream json = context.getAssets().open(assetFilename);
            BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;
            // readLine drops line terminators, so the lines are joined with no separator. For
            // example, an asset holding "a", a newline and "b" comes back as "ab".
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
            ret = buf.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null when the asset cannot be opened or read, because both catch blocks only print
        // the stack trace.
        return ret;
    }

    public static void clearColorFilter(ImageView imgview, int color) {
        imgview.setColorFilter(null);
    }

    public static void saveObject(Context c, Object obj2Save, String filename) {
        // A null object writes nothing and leaves any existing file untouched.
        if(obj2Save != null) {
            // MODE_PRIVATE replaces any previous file of that name in the app's internal storage,
            // which is the same place hasInternalFile looks.
            try (FileOutputStream fos = c.openFileOutput(filename, c.MODE_PRIVATE);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                // Standard Java serialization, so obj2Save and everything it references must be
                // Serializable. Otherwise an IOException is thrown, caught and printed.
                oos.writeObject(obj2Save);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setBackgroundResourceKeepPadding(View v, int res) {
        // Setting a background resource can replace the view's padding with the drawable's own
        // padding, so the four values are saved first and restored after.
        int left = v.getPaddingLeft();
        int top = v.getPaddingTop();
        int right = v.getPaddingRight();
        int bottom = v.getPaddingBottom();
        v.setBackgroundResource(res);
        v.setPadding(left, top, right, bottom);
    }

    public static void setNotFirstTime(Context context) {
        SharedPreferences.Editor editor = AppUtils.getPreferencesEditor(context);
        editor.putBoolean("firsttime", false);
        // commit writes synchronously, so a following isFirstTime call already reads false.
        editor.commit();
    }

    public static void setButtonDescription(Context mContext, View v, String text) {
        // The result is the given text followed by the localized button word, joined by a single
        // space.
        v.setContentDescription(text + " " + mContext.getString(R.string.button));
    }

    public static void setDisabledButtonDescription(Context mContext, View v, String text) {
        // Same as setButtonDescription, with the localized disabled word appended after one more
        // space.
        v.setContentDescription(text + " " + mContext.getString(R.string.button)
                + " " + mContext.getString(R.string.disabled));
    }

    public static void setDoubleTapDescription(Context context, View view, String text) {
        view.setContentDescription(text + " " + context.getString(R.string.double_tap_to_change));
    }

    public static void setSwitchDescription(Context mContext, View v, String text, boolean isChecked) {
        // The localized on or off word is picked from isChecked and appended last, so a screen
        // reader reads the label, the control type and then the state.
        String status = isChecked ? mContext.getString(R.string.on) : mContext.getString(R.string.off);
        v.setContentDescription(text
                + " " + mContext.getString(R.string.button)
                + " " + mContext.getString(R.string.is_switch)
                + " " + status);
    }

    public static void showMessageDialog(final Activity context, String message) {
        AlertDialog.Builder builder = createMessageDialogBuilder(context, message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static AlertDialog.Builder createMessageDialogBuilder(final Activity context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // setCancelable(false) stops back presses and outside taps from closing the dialog.
        // Callers that reuse this builder must add their own button or the dialog cannot be
        // closed.
        builder.setMessage(message).setCancelable(false);
        return builder;
    }

    public static void showDialogWithDismissAction(final Activity context, String message, final View viewToFocus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dismiss listener runs however the dialog closes, and it hands viewToFocus to
        // UiHelper.focusViewDelayed so focus lands back on that view afterwards.
        builder.setMessage(message).setCancelable(false).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UiHelper.focusViewDelayed(viewToFocus);
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showDialogAndFinish(final Activity context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setCancelable(false);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity is finished first and the dialog is dismissed next, so the OK
                // button both closes the message and leaves the screen.
                context.finish();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void announceSwitchState(Context context, View switchToUpdate, String text, boolean isChecked) {
        String status = isChecked ? context.getString(R.string.on) : context.getString(R.string.off);
        // Builds the same text as setSwitchDescription but speaks it once as an announcement
        // instead of storing it as the view's description.
        switchToUpdate.announceForAccessibility(text
                + " " + context.getString(R.string.button)
                + " " + context.getString(R.string.is_switch)
                + " " + status);
    }

    public static void hideKeyboard(Activity context, EditText edittext) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The EditText's window token tells the input method which window's keyboard to hide. Flag
        // 0 requests no special hide behavior.
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    public static void setColorFilterTint(ImageView imgview, int color) {
        // SRC_ATOP paints the color only where the image already has pixels, so transparent areas
        // stay transparent.
        imgview.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static int countOccurrences(String string, String substring) {
        int count = 0, lastIdx = 0;
        while (lastIdx != -1) {
            // The search resumes after the end of the last match, so matches never overlap. For
            // example, "aaaa" with "aa" finds index 0 and then index 2, giving 2 rather than 3.
            lastIdx = string.indexOf(substring, lastIdx);
            if(lastIdx != -1){
                count++;
                lastIdx += substring.length();
            }
        }
        return count;
    }

    public static boolean deleteRecursively(File f) {
        // Children are deleted before their directory, because a non-empty directory cannot be
        // deleted. A plain file skips this block and goes straight to delete.
        if (f != null && f.isDirectory() && f.exists()) {
            String[] files = f.list();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Stops at the first child that cannot be deleted and returns false, leaving
                    // the rest of the tree in place.
                    if (!deleteRecursively(new File(f, files[i]))) {
                        return false;
                    }
                }
            }
        }
        return f.delete();
    }

    public static boolean hasInternalFile(Context context, String filename) {
        // getFileStreamPath resolves the name inside the app's private files directory, matching
        // where saveObject writes through openFileOutput.
        File file = context.getFileStreamPath(filename);
        return (file != null) && file.exists();
    }

    public static String formatDate(long millis) {
        // -1 is treated as "no date" and gives null instead of a formatted string.
        if(millis != -1) {
            String format = "MM/dd/yy";
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            // DateFormat accepts a Number here and reads it as epoch milliseconds. The two-digit
            // year pattern gives month/day/year, each zero-padded.
            return sdf.format(millis);
        }
        else {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html){
        Spanned result;
        // The flagged overload exists from API 24 (N) on. FROM_HTML_MODE_LEGACY keeps the same
        // block spacing as the one-argument call used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    public static String formatFullDateTime(long timestamp){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        String
                year = Integer.toString(cal.get(cal.YEAR));

        // "MMMM" yields the full month name in the default locale. The day comes from the Calendar
        // without zero padding, so the result reads as month name, day and four-digit year.
        SimpleDateFormat sdf_month = new SimpleDateFormat("MMMM");
        String
                month = sdf_month.format(cal.getTime()),
                day = Integer.toString(cal.get(cal.DAY_OF_MONTH));

        String out = month + " " + day + " " + year;
        // "hh:mm aa" adds a zero-padded 12-hour clock with an AM/PM marker, both in the device's
        // default time zone.
        out += " at " + new SimpleDateFormat("hh:mm aa").format(timestamp);
        return out;
    }

    public static String formatLongDate(long timestamp){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        String
                year = Integer.toString(cal.get(cal.YEAR));

        SimpleDateFormat sdf_month = new SimpleDateFormat("MMMM");
        String
                month = sdf_month.format(cal.getTime()),
                day = Integer.toString(cal.get(cal.DAY_OF_MONTH));

        String out = month + " " + day + " " + year;
        return out;
    }

    public static String formatDuration(Context context, long totalMinutes) {
        // For example, 125 minutes gives 2 hours and 5 minutes. Under 60 minutes the hour part is
        // left out, but the minute part is always printed, even as 0.
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        StringBuilder sb = new StringBuilder();
        if (hours != 0) {
            sb.append(Long.toString(hours) + " ");
            sb.append(context.getString(
                    hours == 1 ? R.string.hour : R.string.hours));
            sb.append(" ");
        }
        sb.append(Long.toString(minutes) + " ");
        sb.append(context.getString(
                minutes == 1 ? R.string.minute : R.string.minutes));
        return sb.toString();
    }

    // Parses time and converts to string to display
    public static String formatTime(long timestamp) {
        return new SimpleDateFormat("hh:mm aa").format(timestamp);
    }

    public static String getTodayDate() {
        // Formats the current moment as year-month-day in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return sdf.format(date);
    }

    public static int getDrawableId(Activity a, String name) {
        // getIdentifier looks the name up at run time and returns 0 when no drawable of that name
        // exists, so callers should check for 0.
        return a.getResources().getIdentifier(name, "drawable", a.getPackageName());
    }

    public static int getScreenWidth(Context context) {
        // Resource display metrics can leave out areas taken by system bars, so this width may be
        // smaller than getRealScreenWidth.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getRealScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full physical display size, including any space used by
        // system decorations.
        display.getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    public static SharedPreferences getPreferences(Context context) {
        if (context != null) {
            // A null context gives null here, unlike getPreferenceBoolean, which falls back to its
            // default.
            return context.getSharedPreferences("preferences", context.MODE_PRIVATE);
        }
        return null;
    }

    public static boolean getPreferenceBoolean(Context context, String key, boolean defaultVal) {
        if (context != null) {
            return context.getSharedPreferences("preferences", context.MODE_PRIVATE)
                    .getBoolean(key, defaultVal);
        }
        return defaultVal;
    }

    public static SharedPreferences.Editor getPreferencesEditor(Context context) {
        if (context != null) {
            return context.getSharedPreferences("preferences", context.MODE_PRIVATE).edit();
        }
        return null;
    }

    public static String readAssetFully(Context context, String filename) throws IOException {
        InputStream asset = context.getAssets().open(filename);
        int size = asset.available();
        byte[] buffer = new byte[size];
        asset.read(buffer);
        asset.close();
        return new String(buffer);
    }

    // Converts a number of seconds to a clock-formatted string (e.g., "1:30:10" or "30:10")
    public static String formatSecondsAsClock(int secs) {
        long millis = TimeUnit.SECONDS.toMillis(secs);
        // For example, 3725 seconds is 3,725,000 ms: hours = 1, leaving 125,000; minutes = 2,
        // leaving 5,000; seconds = 5, which formats as "1:02:05".
        int hours = (int) (millis / (1000 * 60 * 60));
        millis -= (hours * 60 * 60 * 1000);
        int minutes = (int) millis / (1000 * 60);
        millis -= (minutes * 60 * 1000);
        int seconds = (int) millis / 1000;

        String out;
        // The hour field appears only when it is non-zero and is not zero-padded. Below one hour
        // both fields are padded to two digits, such as "02:05" for 125 seconds.
        if(hours > 0){
            out = String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        else{
            out = String.format("%02d:%02d", minutes, seconds);
        }
        return out;
    }

    // Converts milliseconds to a "[hours] hrs [minutes] min" string; minutes are at least 1
    public static String formatHoursMinutes(long millis, boolean blinkSecond) {
        long totalseconds = TimeUnit.MILLISECONDS.toSeconds(millis);

        long seconds = totalseconds % 60;
        long totalMinutes = totalseconds / 60;
        long minutes = totalMinutes % 60;
        long hours = totalMinutes / 60;
        // Whole days are dropped: 25 hours of input shows as 1 hrs.
        hours = hours % 24;

        // Any span under a full minute, such as 30,000 ms, is shown as 1 min rather than 0. 90,500
        // ms gives 90 seconds, which is 1 minute and prints "0 hrs 1 min".
        if (minutes <= 0) minutes = 1;

        return Long.toString(hours) + " hrs " + Long.toString(minutes) + " min";
    }

    public static String formatMinutesSeconds(long secs) {

        long seconds = secs % 60;
        // Minutes are not wrapped into hours, so 3725 seconds gives "62 min 5 secs".
        long minutes = secs / 60;

        return Long.toString(minutes) + " min " + Long.toString(seconds) + " secs";
    }

    public static String formatMinutesSecondsLong(long secs) {

        long seconds = secs % 60;
        // Same split as formatMinutesSeconds, with the words spelled out. For example, 125 seconds
        // gives "2 minutes 5 seconds".
        long minutes = secs / 60;

        return Long.toString(minutes) + " minutes " + Long.toString(seconds) + " seconds";
    }

    /**
     * Adds FLAG_IMMUTABLE to the given PendingIntent flags, and any flags already set are kept.
     */
    public static int addImmutableFlag(int flag){
        // Bitwise OR is idempotent, so a value that already contains FLAG_IMMUTABLE comes back
        // unchanged.
        flag |=
                PendingIntent.FLAG_IMMUTABLE;

        return flag;
    }

}
