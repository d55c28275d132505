/*
 * Opens with no UI, cancels the notification posted under ID 180, and finishes at once.
 */
package gov.va.mobilehealth.ncptsd.pecoach.CC;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DummyNotifActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 180 must match the ID used when the notification was posted.
        manager.cancel(180);
        finish();
    }
}
