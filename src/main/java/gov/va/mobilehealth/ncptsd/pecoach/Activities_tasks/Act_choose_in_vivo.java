/*
 * Lets the user pick in-vivo exercises from the stored hierarchy for the session given by the
 * session_number extra, pre-ticking those already saved for that same session. The list in items
 * comes from UserDataHelper and the earlier choice from SessionUtils; refreshList merges the two
 * before binding the adapter and syncing the save control. Saving writes the ticked items as a
 * SelectedTasks object and reports task 7 as done. Adding a new exercise opens the hierarchy
 * editor and reloads both sources on a successful return.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VivoChoiceAdapter;
import model.SelectedTasks;
import model.SudsTask;
import app.util.AppUtils;
import app.util.UserDataHelper;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo.Act_create_hierarchy;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

public class Act_choose_in_vivo extends androidx.appcompat.app.AppCompatActivity {
    private Button addInVivoButton;
    private RecyclerView inVivoList;
    /**
     * Handed to VivoChoiceAdapter; the selected flags on these items are what updateSaveButton and
     * saveSelection read.
     */
    private ArrayList<SudsTask> items;
    private String sessionNumber;
    /**
     * The last saved choice, applied only when its session number equals sessionNumber.
     */
    private SelectedTasks savedSelection;
    private Toolbar toolbar;
    private TextView saveText;

    private void onSaveClicked(View v) {
        saveSelection();
    }

    /**
     * Opens the hierarchy editor with check set to false; request code 213 is what
     * onActivityResult matches to know a reload is due.
     */
    private void onAddInVivoClicked(View v) {
        Intent intent = new Intent(getApplicationContext(), Act_create_hierarchy.class);
        intent.putExtra("check", false);
        startActivityForResult(intent, 213);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return reloads. The list is rebuilt from storage, so the only ticks
        // re-applied are those in the saved selection.
        if (requestCode == 213 && resultCode == RESULT_OK) {
            items = new UserDataHelper(this).getHierarchy(false);
            savedSelection = SessionUtils.loadSelectedTasks(getApplicationContext());
            refreshList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not stop onCreate, so it returns too; without extras sessionNumber would stay
        // null and refreshList would throw when it calls equals on it.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }

        sessionNumber = getIntent().getStringExtra("session_number");

        setContentView(R.layout.act_choose_in_vivo);
        toolbar = (Toolbar) findViewById(R.id.choose_in_vivo_toolbar);
        inVivoList = (RecyclerView) findViewById(R.id.choose_in_vivo_rview);
        saveText = (TextView) findViewById(R.id.choose_in_vivo_txt_save);
        addInVivoButton = (Button) findViewById(R.id.choose_in_vivo_btn_add_in_vivo);

        items = new UserDataHelper(this).getHierarchy(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        inVivoList.setHasFixedSize(true);
        inVivoList.setLayoutManager(layoutManager);
        addInVivoButton.setOnClickListener(v -> onAddInVivoClicked(v));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        savedSelection = SessionUtils.loadSelectedTasks(getApplicationContext());
        refreshList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The save text acts as the button. With at least one selected item it turns white and gets a
     * click listener; otherwise it greys out, gets the disabled description, and its listener is
     * removed.
     */
    public void updateSaveButton() {
        boolean hasSelectedItem = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                saveText.setTextColor(Color.WHITE);
                saveText.setContentDescription(getString(R.string.save_button));
                saveText.setOnClickListener(v -> onSaveClicked(v));
                hasSelectedItem = true;
                break;
            }
        }

        if (!hasSelectedItem) {
            saveText.setContentDescription(getString(R.string.save_button_disabled));
            saveText.setTextColor(Color.DKGRAY);
            saveText.setOnClickListener(null);
        }
    }

    /**
     * Collects the ticked items in list order. With none, nothing is written or reported, and the
     * screen still closes.
     */
    public void saveSelection() {
        ArrayList<SudsTask> selectedItems = new ArrayList<SudsTask>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                selectedItems.add(items.get(i));
            }
        }

        if (!selectedItems.isEmpty()) {
            SelectedTasks selectedTasks = new SelectedTasks(sessionNumber, selectedItems);
            // The choice is stored first and task 7 is reported done after; both happen only for a
            // non-empty choice.
            AppUtils.saveObject(getApplicationContext(), selectedTasks, AppConstants.invivoHomeworkFolderName);
            SessionUtils.notifyTaskDone(getApplicationContext(), getApplication(), 7);
        }
        finish();
    }

    /**
     * Marks each item whose id matches a saved task, stopping the inner scan at the first match;
     * this method only sets flags and never clears them. Example: saved ids 4 and 9 for session
     * "3" tick those two rows when sessionNumber is "3", but nothing when it is "5".
     */
    public void refreshList() {
        if (savedSelection != null && sessionNumber.equals(savedSelection.getSessionNumber())) {
            for (int i = 0; i < savedSelection.getTasks().size(); i++) {
                SudsTask sudsTask = savedSelection.getTasks().get(i);
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j).getId() == sudsTask.getId()) {
                        items.get(j).setSelected(true);
                        break;
                    }
                }
            }
        }

        // A fresh adapter is bound on every refresh, since items may be a new list after
        // onActivityResult.
        VivoChoiceAdapter adapter = new VivoChoiceAdapter(this, items);
        inVivoList.setAdapter(adapter);
        updateSaveButton();
    }
}
