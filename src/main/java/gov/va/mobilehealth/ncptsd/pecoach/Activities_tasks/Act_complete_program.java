/*
 * Shows the program-complete screen with a done button that closes it.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks;

import android.os.Bundle;
import android.view.View;

import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

public class Act_complete_program extends androidx.appcompat.app.AppCompatActivity {
    private void onDoneClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complete_program);
        findViewById(R.id.complete_program_btn_done).setOnClickListener(v -> onDoneClicked(v));
    }

    /**
     * Task 12 is reported done whenever the screen pauses, including when done finishes it.
     */
    @Override
    protected void onPause() {
        SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 12);
        super.onPause();
    }
}
