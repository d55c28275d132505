/*
 * Hosts the assessment flow in one fragment container. onCreate picks the first page from the
 * task_id extra, and later pages arrive through showFragment. The toolbar and heading title follow
 * the tag of the fragment currently in the container, so every tag doubles as a visible title and
 * callers of showFragment must pass readable text. The up button does not leave directly but asks
 * for confirmation through showExitDialog.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.assessments.ui.AssessmentIntroFragment;
import app.util.AppUtils;
import app.util.PinLockActivity;
import app.util.UiHelper;

import gov.va.mobilehealth.ncptsd.pecoach.R;

public class Act_assessments extends PinLockActivity {
    private Toolbar toolbar;
    private FrameLayout container;
    /**
     * Read from the task_id extra, -1 when absent; 2 and 110 open the intro under the pcl_5 title,
     * and any other value, -1 included, gets the phq_9 title.
     */
    private int taskId;
    private String sessionNumber;

    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private static void onExitCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Built on the shared message dialog: Exit dismisses and then finishes the activity, while
     * Cancel only dismisses and leaves the user on the current page.
     */
    public void showExitDialog() {
        AppUtils.createMessageDialogBuilder(this, getString(R.string.exiting_lose_data_inserted))
                .setPositiveButton(R.string.exit, (dialog, which) -> onExitConfirmed(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onExitCancelled(dialog, which))
                .create()
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() == null) {
            finish();
        }

        taskId = getIntent().getIntExtra("task_id", -1);
        sessionNumber = getIntent().getStringExtra("session_number");

        setContentView(R.layout.act_assessments);
        toolbar = (Toolbar) findViewById(R.id.assessments_toolbar);
        container = (FrameLayout) findViewById(R.id.assessments_container);
        // Every later push or pop on the back stack retitles the toolbar and heading from the tag
        // of the fragment now in the container.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The current page is the fragment shown in the container (getFragments() holds
                // only the added ones, not one per back-stack entry); a null fragment or null tag
                // leaves the title unchanged.
                Fragment fragment = getSupportFragmentManager().findFragmentById(container.getId());
                if (fragment != null) {
                    String tag = fragment.getTag();
                    if (tag != null) {
                        UiHelper.setTitleWithHeading(Act_assessments.this, tag);
                        getSupportActionBar().setTitle(tag);
                        // The window-state-changed event makes screen readers announce the new
                        // title.
                        getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                    }
                }
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // A fresh start adds the intro page without a back-stack entry, so popping back from later
        // pages returns to it. The title is set by hand here because the back-stack listener does
        // not fire for a transaction that leaves the back stack unchanged.
        if (savedInstanceState == null) {
            if (taskId == 2 || taskId == 110) {
                getSupportFragmentManager().beginTransaction().replace(container.getId(), AssessmentIntroFragment.newInstance(taskId, sessionNumber), getString(R.string.pcl_5)).commitAllowingStateLoss();
                UiHelper.setTitleWithHeading(this, getString(R.string.pcl_5));
                getSupportActionBar().setTitle(getString(R.string.pcl_5));
            } else {
                getSupportFragmentManager().beginTransaction().replace(container.getId(), AssessmentIntroFragment.newInstance(taskId, sessionNumber), getString(R.string.phq_9)).commitAllowingStateLoss();
                UiHelper.setTitleWithHeading(this, getString(R.string.phq_9));
                getSupportActionBar().setTitle(getString(R.string.phq_9));
            }
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(container.getId());
            if (fragment != null) {
                String tag = fragment.getTag();
                if (tag != null) {
                    UiHelper.setTitleWithHeading(this, tag);
                    getSupportActionBar().setTitle(tag);
                    getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up shows the exit warning dialog instead of finishing, and returning true stops the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            showExitDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each page replaces the current one and is pushed on the back stack under a null name, so
     * back pops one page at a time with the pop animations. The back-stack listener then sets the
     * title from the tag.
     */
    public void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(container.getId(), fragment, tag).addToBackStack(null).commit();
    }
}
