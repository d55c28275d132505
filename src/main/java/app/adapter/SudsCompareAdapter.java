package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

import model.SudsTask;

/**
 * Lists situations with their starting and final SUDS for side by side comparison.
 */
public class SudsCompareAdapter extends RecyclerView.Adapter<SudsCompareAdapter.SudsCompareViewHolder> {

    private Activity activity;
    private ArrayList<SudsTask> items;

    public SudsCompareAdapter(Activity activity, ArrayList<SudsTask> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SudsCompareViewHolder holderTask, int position) {
        final SudsTask item = items.get(position);

        holderTask.situationText.setText(item.getSituation());
        holderTask.startSudsText.setText(Integer.toString(item.getSuds()));

        // A final SUDS of -1 means it has not been set yet, shown as a dash.
        if (item.getFinalSuds() == -1) {
            holderTask.finalSudsText.setText(" - ");
        } else {
            holderTask.finalSudsText.setText(Integer.toString(item.getFinalSuds()));
        }

        // One description for the whole row, so a screen reader reads situation, start and final
        // together instead of three separate texts.
        StringBuilder content = new StringBuilder(item.getSituation())
                .append(" ")
                .append(activity.getString(R.string.start_suds) + " " + Integer.toString(item.getSuds()))
                .append(" ")
                .append(item.getFinalSuds() == -1 ? activity.getString(R.string.final_suds_not_set) :
                        activity.getString(R.string.final_suds) + " " + Integer.toString(item.getFinalSuds()));
        holderTask.layout.setContentDescription(content.toString());
    }

    @Override
    public SudsCompareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compare_suds, parent, false);
        return new SudsCompareViewHolder(view);
    }

    /**
     * Provide a reference to the SUDS views for each data item
     */
    public static class SudsCompareViewHolder extends RecyclerView.ViewHolder {

        protected LinearLayout layout;
        protected TextView situationText;
        protected TextView startSudsText;
        protected TextView finalSudsText;

        public SudsCompareViewHolder(View v) {
            super(v);

            layout = (LinearLayout) v.findViewById(R.id.item_compare_suds_layout);
            situationText = (TextView) v.findViewById(R.id.item_compare_suds_txt_situation);
            startSudsText = (TextView) v.findViewById(R.id.item_compare_suds_txt_start_suds);
            finalSudsText = (TextView) v.findViewById(R.id.item_compare_suds_txt_final_suds);
        }
    }
}
