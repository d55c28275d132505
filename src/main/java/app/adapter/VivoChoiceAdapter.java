package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_tasks.Act_choose_in_vivo;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.util.ArrayList;

import app.util.AppUtils;

import model.SudsTask;

/**
 * Adapter class which is responsible for displaying and manipulating SUDS list.
 */
public class VivoChoiceAdapter extends RecyclerView.Adapter<VivoChoiceAdapter.VivoChoiceViewHolder> {

    private Act_choose_in_vivo activity;
    private ArrayList<SudsTask> items;

    /**
     * Initialise a new {@code Adapter}.
     *
     * @param activity   {@code Act_choose_in_vivo} which uses this adapter.
     * @param items List with the situations which are going to be managed.
     */
    public VivoChoiceAdapter(Act_choose_in_vivo activity, ArrayList<SudsTask> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Called when a view created by this adapter has been clicked.
     *
     * @param item Situation whose selection is toggled.
     * @param view A single list item view.
     */
    private void onItemClick(SudsTask item, VivoChoiceViewHolder holder, View view) {
        // Selection lives on the item itself, so it survives recycling and is read back in
        // onBindViewHolder.
        item.setSelected(!item.isSelected());

        if (item.isSelected()) {
            AppUtils.setButtonDescription(activity, holder.layout, item.getSituation() + " " + activity.getString(R.string.selected));
            // Announced because toggling does not move focus, so the new state would otherwise go
            // unspoken.
            holder.layout.announceForAccessibility(item.getSituation() + " " + activity.getString(R.string.selected));
            // Updated directly rather than through notifyItemChanged, so no rebind happens.
            holder.checkIcon.setVisibility(View.VISIBLE);

        } else {
            AppUtils.setButtonDescription(activity, holder.layout, item.getSituation());
            holder.layout.announceForAccessibility(item.getSituation());
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }

        // The activity re-checks the selection to enable or disable saving.
        activity.updateSaveButton();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VivoChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vivo_choice, parent, false);
        return new VivoChoiceViewHolder(view);
    }



    @Override
    public void onBindViewHolder(VivoChoiceViewHolder holderSession, int position) {
        final SudsTask item = items.get(position);

        holderSession.situationText.setText(item.getSituation());
        holderSession.sudsText.setText(Integer.toString(item.getSuds()));

        if (item.isSelected()) {
            // The bound description includes the SUDS value, but after a toggle the description
            // omits it until the next bind.
            AppUtils.setButtonDescription(activity, holderSession.layout, item.getSituation() + " " + activity.getString(R.string.suds) + " " + Integer.toString(item.getSuds()) + " " + activity.getString(R.string.selected));
            holderSession.checkIcon.setVisibility(View.VISIBLE);
        } else {
            AppUtils.setButtonDescription(activity, holderSession.layout, item.getSituation() + " " + activity.getString(R.string.suds) + " " + Integer.toString(item.getSuds()));
            holderSession.checkIcon.setVisibility(View.INVISIBLE);
        }

        // The holder is captured so the click updates the same row views it was bound to.
        holderSession.layout.setOnClickListener(v -> onItemClick(item, holderSession, v));
    }


    /**
     * Provide a reference to the situation views for each data item
     */
    public static class VivoChoiceViewHolder extends RecyclerView.ViewHolder {

        protected LinearLayout layout;
        protected TextView situationText;
        protected TextView sudsText;
        protected ImageView checkIcon;

        public VivoChoiceViewHolder(View v) {
            super(v);
            layout = (LinearLayout) v.findViewById(R.id.item_vivo_choice_layout);
            situationText = (TextView) v.findViewById(R.id.item_vivo_choice_txt_situation);
            sudsText = (TextView) v.findViewById(R.id.item_vivo_choice_txt_suds);
            checkIcon = (ImageView) v.findViewById(R.id.item_vivo_choice_img_check);
        }
    }
}
