package app.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_settings.Act_show_insert_pin;
import gov.va.mobilehealth.ncptsd.pecoach.CC.App;

import java.util.concurrent.TimeUnit;

/**
 * Super class for activities that may need a lock screen. Checks if a lock screen should be
 * shown before allowing user to access contents of the activity.
 */
public abstract class PinLockActivity extends AppCompatActivity {

    /**
     * These flags are static, so every activity that extends this class shares one lock state.
     */
    public static boolean lockPending = false;
    public static boolean leavingApp = false;
    public static boolean windowFocused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        // The PIN check runs before super.onStart, so it is queued before the screen becomes
        // visible.
        checkPinOnStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The delay lets the next activity in the app gain window focus first, so moving between
        // screens does not mark a lock.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lockAfterStop();
            }
        }, 500L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;
        // After the back button, the lost focus is treated as still focused, so the back
        // navigation does not trigger a lock.
        if (leavingApp && !hasFocus) {
            leavingApp = false;
            windowFocused = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        leavingApp = true;
        ((App) getApplication()).setTimestamp(System.currentTimeMillis());
        super.onBackPressed();
    }

    /**
     * Determine if the PIN screen should be presented. If the app was marked for lock, show it
     * shortly if the app has been in the background long enough.
     */
    private void checkPinOnStart() {
        if (lockPending) {
            // The flag is cleared before the checks, so one pending lock is used up at most once.
            lockPending = false;
            if (UiHelper.hasPin(getApplicationContext())) {
                long lastOpenTimestamp = ((App) getApplication()).getTimestamp();
                long currentTimestamp = System.currentTimeMillis();
                long diffTimestamp = currentTimestamp - lastOpenTimestamp;
                diffTimestamp = TimeUnit.MILLISECONDS.toSeconds(diffTimestamp);
                //app has been closed long enough
                if (diffTimestamp >= 60) {
                    // The PIN screen is started after a short delay, so it opens on top of the
                    // activity that is starting.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Context myApp = getApplicationContext();
                            Intent intent = new Intent(myApp, Act_show_insert_pin.class);
                            startActivity(intent);
                        }
                    }, 400L);
                }
            }
        }
    }

    /**
     * If user has put the app in the background, set to show a lock screen when user returns.
     */
    private void lockAfterStop() {
        markForLock();
    }

    /**
     * Sets flag informing the app to show a lock screen.
     */
    public void markForLock() {
        if (getApplicationContext() != null) {
            KeyguardManager km = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            boolean phoneIsLocked = km.inKeyguardRestrictedInputMode();
            // No lock is marked while the device keyguard is showing or while a window of the app
            // still has focus.
            if (!windowFocused && !phoneIsLocked) {
                lockPending = true;
                ((App) getApplication()).setTimestamp(System.currentTimeMillis());
            }
        }
    }

}
