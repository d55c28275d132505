/*
 * Lets the user give a final SUDS rating from 0 to 100 to each situation in the hierarchy, then
 * stores them and opens the comparison screen. onCreate binds the views and creates the
 * UserDataHelper. loadSituations then fetches the hierarchy, and populateSituationRows inflates
 * one row per situation, keeping rowViews in the same order as situations so saveSudsRatings can
 * pair them by index. Each field checks its range when the keyboard's done action fires, and
 * saveSudsRatings checks every field again before storing through setHierarchySudsFinal. If some
 * fields are empty, the user is asked whether to save only the filled ones.
 */
package gov.va.mobilehealth.ncptsd.pecoach.Activities_SUDS_InVivo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;
import app.util.PinLockActivity;
import app.util.UiHelper;
import app.util.UserDataHelper;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

import model.SudsTask;

public class Act_re_rate_invivo extends PinLockActivity
{
    private Toolbar toolbar;
    private TextView saveText;
    private LinearLayout situationContainer;

    private UserDataHelper repository;

    private ArrayList<SudsTask> situations;
    private ArrayList<View> rowViews;


    /**
     * Runs when the user agrees to save with some fields empty; toSave holds only the filled,
     * in-range rows, so only those situations are written before this screen is replaced by the
     * comparison screen.
     */
    private void onConfirmSave(ArrayList<SudsTask> toSave, DialogInterface dialog, int which)
    {
        for(int i = 0; i < toSave.size(); i++)
        {
            if(i < toSave.size())
            {
                repository.setHierarchySudsFinal(toSave.get(i).getId(), toSave.get(i).getSuds());
            }
        }

        startActivity(new Intent(getApplicationContext(), Act_compare_suds.class));
        finish();
    }

    /**
     * Handler for the No button: closing the dialog leaves the user on this screen with their
     * entries kept.
     */
    private static void dismissDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    private void onSaveClicked(View v)
    {
        saveSudsRatings();
    }

    public void loadSituations()
    {
        // load the hierarchy situations
        situations = repository.getHierarchy(true);
        // Needs situations to be set, since one row is built per entry.
        populateSituationRows();
    }

    // inflate the rows and fill in the data
    public void populateSituationRows()
    {
        // A fresh list and an emptied container mean a repeat call rebuilds the rows rather than
        // adding duplicates.
        rowViews = new ArrayList<>();

        situationContainer.removeAllViews();

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = this.getResources().getDimensionPixelOffset(R.dimen.padding_large);
        // Only a bottom margin is set, so rows are spaced by padding_large beneath each one.
        rowParams.setMargins(0, 0, 0, padding);

        for(int i = 0; i < situations.size(); i++)
        {
            View rowView = getLayoutInflater().inflate(R.layout.item_hierarchy_rerate, null);

            TextView situation = rowView.findViewById(R.id.hierarchy_rerate_txt_situation);
            final EditText suds = rowView.findViewById(R.id.hierarchy_rerate_edt_suds);

            situation.setText(situations.get(i).getSituation());
            situation.setContentDescription(getString(R.string.situation) + "   " + situations.get(i).getSituation());

            suds.setContentDescription(getString(R.string.suds) + " " + getString(R.string.for_situation) + "   " + situations.get(i).getSituation());

            // check if already rated
            if(situations.get(i).getFinalSuds() != -1)
            {
                // A final rating of -1 means not yet rated, so such a field starts empty.
                suds.setText(Integer.toString(situations.get(i).getFinalSuds()));
            }

            // The listener needs a fixed copy of i to look up this row's situation when it
            // restores the earlier value.
            final int index = i;
            // set suds validation listener
            suds.setOnEditorActionListener(new EditText.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    // Only the done action on a non-empty field is checked. An entry such as 150
                    // is replaced by the stored final rating, or cleared if that is -1, a dialog
                    // explains the range, and returning true consumes the action.
                    if(actionId == EditorInfo.IME_ACTION_DONE && !suds.getText().toString().isEmpty())
                    {
                        int rating;

                        rating = Integer.parseInt(suds.getText().toString());

                        if(rating < 0 || rating > 100)
                        {
                            //let user know value is out of range
                            suds.setText(situations.get(index).getFinalSuds() != -1 ? Integer.toString(situations.get(index).getFinalSuds()) : "");
                            AppUtils.showDialogWithDismissAction(Act_re_rate_invivo.this, getString(R.string.suds_between_0_100), suds);
                            return true;
                        }
                    }

                    // Returning false lets the default editor action handling go on.
                    return false;
                }
            });

            rowView.setLayoutParams(rowParams);

            situationContainer.addView(rowView);
            rowViews.add(rowView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_re_rate_invivo);

        // initialize ui elements
        toolbar = findViewById(R.id.rerate_invivo_toolbar);
        saveText = findViewById(R.id.rerate_invivo_txt_save);
        situationContainer = findViewById(R.id.rerate_invivo_layout);

        // Set up touch listener for non-text box views to hide keyboard.
        UiHelper.setupTouchToHideKeyboard(this, findViewById(R.id.rerate_invivo_parent));

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // add button listeners
        saveText.setOnClickListener(v -> onSaveClicked(v));

        // The helper must exist before loadSituations, which reads the hierarchy through it.
        repository = new UserDataHelper(this);
        loadSituations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
            {
                this.finish();
                return true;
            }
            default:{}
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    //check if fields are filled and valid, then save and open the comparison
    public void saveSudsRatings()
    {
        // Two flags separate the outcomes: any out-of-range value gives an error dialog and saves
        // nothing, even if other fields are also empty; only when every entered value is in range
        // but some are empty is a partial save offered.
        boolean allFilled = true;
        boolean allCorrect = true;
        // make sure all are filled in
        ArrayList<SudsTask> toSave = new ArrayList<>();
        int rating;

        // loop through each
        for(int i = 0; i < situations.size(); i++)
        {
            // Row i holds situation i, because populateSituationRows added both in the same loop.
            EditText suds = rowViews.get(i).findViewById(R.id.hierarchy_rerate_edt_suds);
            if(!suds.getText().toString().isEmpty())
            {
                rating = Integer.parseInt(suds.getText().toString());

                if(rating <= 100 && rating >= 0)
                {
                    toSave.add(new SudsTask(situations.get(i).getId(), situations.get(i).getSituation(), rating));
                }
                else
                {
                    allCorrect = false;
                }
            }
            else
            {
                allFilled = false;
            }
        }

        if(!allFilled || !allCorrect)
        {
            if(!allCorrect)
            {
                // show suds must be between 0 and 100
                AppUtils.showMessageDialog(this, getString(R.string.some_data_incorrect_sudsbetween_0_100));
            }
            else
            {
                // show warning and ask for confirmation to proceed
                AppUtils.createMessageDialogBuilder(this, getString(R.string.you_no_provided_suds_all_items))
                        .setPositiveButton(R.string.yes, (dialog, which) -> onConfirmSave(toSave, dialog, which))
                        .setNegativeButton(R.string.no, (dialog, which) -> dismissDialog(dialog, which))
                        .create().show();
            }
        }
        else
        {
            //proceed
            for(int i = 0; i < toSave.size(); i++)
            {
                // Every field is filled and in range here, so each situation gets its new final
                // rating.
                repository.setHierarchySudsFinal(toSave.get(i).getId(), toSave.get(i).getSuds());
            }

            // finish removes this screen, so going back from the comparison does not return to the
            // rating form.
            startActivity(new Intent(getApplicationContext(), Act_compare_suds.class));
            finish();
        }
    }
}
