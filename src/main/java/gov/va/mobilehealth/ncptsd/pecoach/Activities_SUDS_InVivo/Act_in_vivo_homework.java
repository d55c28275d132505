/*
 * Lists the user's in vivo tasks for one session in two sections: the tasks chosen in the saved
 * summary data, and the rest of the hierarchy. Each row opens a status or exercise screen. Every
 * onResume runs loadTasks and then refreshViews, which rebuilds both lists through populateList;
 * populateList relies on activeSession and sessionNumber being set by then. While a recording is
 * active, only that task's row responds to clicks. On pause, the homework is marked done if any task
 * has a rating today for this session.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import gov.va.mobilehealth.ncptsd.pecoach.R;
import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;

import java.util.ArrayList;

import app.util.PinLockActivity;
import app.util.AppUtils;
import app.util.UserDataHelper;

import model.ActiveHomework;
import model.SelectedTasks;
import model.SudsTask;

/**
 * Shows the selected and the available in vivo tasks of the homework.
 */
public class Act_in_vivo_homework extends PinLockActivity {
    private Toolbar toolbar;
    private LinearLayout selectedLayout;
    private LinearLayout availableLayout;
    private LinearLayout selectedListLayout;
    private LinearLayout availableListLayout;
    private TextView availableTxt;
    private TextView selectedTxt;
    private Button addInVivo;

    /**
     * Taken from the "session_number" extra; it is passed to every child screen, keys the rating
     * checks and picks the header colour.
     */
    private String sessionNumber;
    /**
     * Reloaded from the App's active homework on each loadTasks; null means no recording is in
     * progress, which makes every row clickable.
     */
    private ActiveHomework activeSession;

    private UserDataHelper repository;
    private SelectedTasks selectedTasks;
    /**
     * The full hierarchy minus the selected tasks, rebuilt on every loadTasks and read without a
     * null check by refreshViews.
     */
    private ArrayList<SudsTask> possibleTasks;

    private void openCreateHierarchy(View v) {
        Intent intent = new Intent(getApplicationContext(), Act_create_hierarchy.class);
        intent.putExtra("check", false);
        startActivity(intent);
    }

    private void openStatus(SudsTask task, View v) {
        Intent intent = new Intent(getApplicationContext(), Act_in_vivo_status.class);
        intent.putExtra("session_number",sessionNumber);
        intent.putExtra("suds_task",task);
        startActivity(intent);
    }

    private void openExercise(SudsTask task, View v) {
        Intent intent = new Intent(getApplicationContext(), Act_in_vivo_exercise.class);
        intent.putExtra("session_number",sessionNumber);
        intent.putExtra("suds_task",task);
        startActivity(intent);
    }

    /**
     * Opens the same screen with the same extras as openStatus; it is used for the active task
     * when its start time is -1.
     */
    private void openCompletedStatus(SudsTask task, View v) {
        Intent intent = new Intent(getApplicationContext(), Act_in_vivo_status.class);
        intent.putExtra("session_number",sessionNumber);
        intent.putExtra("suds_task",task);
        startActivity(intent);

    }

    /**
     * Only appends rows, so the caller must clear listLayout first, as refreshViews does;
     * otherwise every resume would duplicate the rows.
     */
    public void populateList(LinearLayout listLayout, ArrayList<SudsTask> tasks){
        listLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 1 px bottom margin leaves a thin gap between consecutive rows.
        params.setMargins(0, 0, 0, 1);
        for (int i = 0; i < tasks.size(); i++) {
            SudsTask task = tasks.get(i);
            LayoutInflater inflater = getLayoutInflater();
            // Inflated without a parent, so its layout params are assigned explicitly before the
            // row is added.
            View taskView = inflater.inflate(R.layout.item_vivo_choice, null);

            LinearLayout layout = (LinearLayout) taskView.findViewById(R.id.item_vivo_choice_layout);
            TextView title = (TextView) taskView.findViewById(R.id.item_vivo_choice_txt_situation);
            ImageView statusIcon = (ImageView) taskView.findViewById(R.id.item_vivo_choice_img_check);
            title.setText(task.getSituation());

            // Stays null for rows that are pseudo-disabled, so those rows get no click handler.
            View.OnClickListener onClick = null;

            //If no active task
            if(activeSession == null) {
                // With no active recording, a check icon and a "done" description mark tasks rated
                // today for this session; every row still opens the status screen.
                if(repository.hasRatingToday(task.getId(),sessionNumber)){
                    AppUtils.setButtonDescription(getApplicationContext(),
                            layout,task.getSituation()+" "+getString(R.string.done));
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.check_icn);
                }
                else {
                    AppUtils.setButtonDescription(getApplicationContext(),
                            layout,task.getSituation());
                    statusIcon.setVisibility(View.INVISIBLE);
                }
                onClick = v -> openStatus(task,v);
            }
            //If active task
            else {
                //Enable only for active SUDS
                if (activeSession.getTask().getId() == task.getId()) {
                    // A start time other than -1 is treated as an ongoing exercise: clock icon,
                    // "ongoing" description, and a tap resumes the exercise screen.
                    if(activeSession.getStartTime() != -1) {
                        statusIcon.setImageResource(R.drawable.orange_clock);
                        statusIcon.setVisibility(View.VISIBLE);
                        AppUtils.setButtonDescription(getApplicationContext(),
                                layout,task.getSituation()+" "+getString(R.string.ongoing));
                        onClick = v -> openExercise(task,v);
                    }
                    else {
                        AppUtils.setButtonDescription(getApplicationContext(),
                                layout,task.getSituation());
                        statusIcon.setVisibility(View.INVISIBLE);
                        onClick = v -> openCompletedStatus(task,v);
                    }
                }
                //Pseudo-disable the rest
                else {
                    // Other tasks stay visible but are greyed out, described as disabled and given
                    // no listener, so nothing runs while another task is active.
                    AppUtils.setDisabledButtonDescription(getApplicationContext(),
                            layout,task.getSituation());
                    title.setTextColor(ContextCompat.getColor(getApplicationContext(),
                            android.R.color.darker_gray));
                    statusIcon.setVisibility(View.INVISIBLE);
                }
            }
            layout.setOnClickListener(onClick);
            taskView.setLayoutParams(params);
            listLayout.addView(taskView);
        }
    }

    /**
     * Must run before refreshViews, because refreshViews reads possibleTasks and selectedTasks as
     * set here.
     */
    public void loadTasks() {
        activeSession = ((App)getApplication()).getActiveHomework();
        selectedTasks = SessionUtils.loadSelectedTasks(getApplicationContext());

        ArrayList<SudsTask> availableTasks = repository.getHierarchy(false);
        //Remove possible selected tasks from complete hierarchy
        if(selectedTasks !=null){
            for(int i=0; i<availableTasks.size();i++){
                SudsTask task = availableTasks.get(i);
                for(int j=0; j<selectedTasks.getTasks().size();j++){
                    SudsTask selectedTask = selectedTasks.getTasks().get(j);
                    if (task.getId()==(selectedTask.getId())) {
                        // After a removal, i-- keeps the index on the element that shifted into
                        // slot i. For example, with [A,B,C] and B selected, B is removed at i=1, i
                        // drops to 0, and the loop's increment checks C at 1; without it, C would
                        // be skipped.
                        availableTasks.remove(i);
                        i--;
                        // The ids match, so no further selected task needs comparing for this
                        // element.
                        break;
                    }
                }
            }
        }
        possibleTasks = availableTasks;
    }

    /**
     * When selectedTasks is null, the selected section is left untouched and only the available
     * section is rebuilt.
     */
    public void refreshViews(){
        if(selectedTasks!=null){
            if(selectedTasks.getTasks().isEmpty()) {
                selectedLayout.setVisibility(View.GONE);
            }
            else {
                selectedLayout.setVisibility(View.VISIBLE);
                selectedListLayout.removeAllViews();
                populateList(selectedListLayout,selectedTasks.getTasks());
            }
        }

        // An empty hierarchy remainder hides the whole available section, header included, instead
        // of showing an empty list.
        if(possibleTasks.isEmpty()) {
            availableLayout.setVisibility(View.GONE);
        }
        else {

            availableLayout.setVisibility(View.VISIBLE);
            availableListLayout.removeAllViews();
            populateList(availableListLayout,possibleTasks);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not return from onCreate, so the setup below still runs even when there
        // are no extras.
        if(getIntent().getExtras()==null) finish();

        //Load intent values
        sessionNumber = getIntent().getStringExtra("session_number");

        //Set Layout
        setContentView(R.layout.act_in_vivo_homework);

        //Get Layout elements
        toolbar = (Toolbar) findViewById(R.id.in_vivo_homework_toolbar);
        selectedLayout = (LinearLayout) findViewById(R.id.in_vivo_homework_layout_selected);
        availableLayout = (LinearLayout) findViewById(R.id.in_vivo_homework_layout_available);
        selectedListLayout = (LinearLayout) findViewById(R.id.in_vivo_homework_layout_selected_layout);
        availableListLayout = (LinearLayout) findViewById(R.id.in_vivo_homework_layout_available_layout);
        selectedTxt = (TextView) findViewById(R.id.in_vivo_homework_txt_selected);
        availableTxt = (TextView) findViewById(R.id.in_vivo_homework_txt_available);
        addInVivo = (Button) findViewById(R.id.in_vivo_homework_btn_add_in_vivo);

        //Set fonts color
        selectedTxt.setTextColor(ContextCompat.getColor(getApplicationContext(),
                SessionUtils.getSessionPhase(getApplicationContext(),sessionNumber)));
        availableTxt.setTextColor(ContextCompat.getColor(getApplicationContext(),
                SessionUtils.getSessionPhase(getApplicationContext(),sessionNumber)));

        // Created here because onResume, which runs after onCreate, uses it through loadTasks and
        // populateList.
        repository = new UserDataHelper(getApplicationContext());

        // Opens the hierarchy creation screen; any tasks added there appear when onResume reloads
        // this screen.
        addInVivo.setOnClickListener(v -> openCreateHierarchy(v));

        //Preparing Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar's up arrow just closes this screen rather than navigating to a parent.
        if (i == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Runs the check before super.onPause so the homework is marked done whenever the user
        // leaves with a rating recorded today.
        if(hasTaskRatedToday()){
            SessionUtils.notifyHomeworkDone(getApplicationContext(),getApplication(),106,sessionNumber);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up ratings, new tasks and recording changes made in the
        // child screens.
        loadTasks();
        refreshViews();
        super.onResume();
    }

    /**
     * Returns true as soon as any selected task, or any task in a freshly read hierarchy, has a
     * rating today for this session. A null selectedTasks skips the first loop.
     */
    public boolean hasTaskRatedToday(){
        boolean ratedToday = false;
        if(selectedTasks!=null){
            for(int i=0; i<selectedTasks.getTasks().size();i++) {
                SudsTask task = selectedTasks.getTasks().get(i);
                if (repository.hasRatingToday(task.getId(),sessionNumber)) {
                    ratedToday = true;
                    break;
                }
            }
        }

        if(!ratedToday){
            // This local list shadows the possibleTasks field and is read fresh from the
            // repository, so selected tasks are not removed from it.
            ArrayList<SudsTask> possibleTasks = repository.getHierarchy(false);
            for (int i = 0; i < possibleTasks.size(); i++) {
                SudsTask task = possibleTasks.get(i);
                if(repository.hasRatingToday(task.getId(),sessionNumber)) {
                    ratedToday = true;
                    break;
                }
            }
        }
        return  ratedToday;
    }
}
