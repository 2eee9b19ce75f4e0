/*
 * Shows questionnaire questions in a RecyclerView, each row giving the question text and its
 * choices as equal-width checkable options. Picks are kept in two places: select maps a row
 * position string to the chosen choice id for drawing check marks, and the stored response gets
 * that choice written into the matching detail. setResponse must be given a non-null response
 * whose details line up with items by position before any option is tapped, because the click
 * handler indexes into it. After each pick every row is redrawn, and the listener, if set,
 * receives the response.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.MentalHealthPhqfResponse;
import com.project.WhiteCoat.utils.CloneObjectUtils;

import java.util.HashMap;
import java.util.List;

public class MentalHealthPhqfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final Context mContext;
    List<MentalHealthPhqfResponse.Details> items;
    private OnAdaterClickListener listener;
    private MentalHealthPhqfResponse response;
    /**
     * Keys are row positions as strings, for example "0" for the first row; values are choice ids.
     */
    private HashMap<String,String> select;
    public MentalHealthPhqfAdapter(Context context, List<MentalHealthPhqfResponse.Details> items) {
        this.items = items;
        this.mContext = context;
        select = new HashMap<String,String>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new Holder(inflater.inflate(R.layout.item_per_mental_health_phqf, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).onBind(items.get(position), holder.getLayoutPosition());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnClickListener(OnAdaterClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null response is ignored and any earlier one stays. Otherwise the CloneObjectUtils result
     * is stored, and each detail's choices list in it is emptied, so it later holds only the
     * answers picked.
     */
    public void setResponse(MentalHealthPhqfResponse response) {
        if (response == null) return;
        this.response = CloneObjectUtils.cloneObject(response);
        for(int i=0;i < this.response.getDetails().size(); i++){
            this.response.getDetails().get(i).getChoices().clear();
        }
    }
    public MentalHealthPhqfResponse getResponse() {
        return this.response;
    }

    public interface OnAdaterClickListener {
        void onClick(MentalHealthPhqfResponse response);
    }




    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSubject)
        TextView tvSubject;

        @BindView(R.id.layoutView)
        LinearLayout layoutView;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void onBind(final MentalHealthPhqfResponse.Details details,final int position) {
            tvSubject.setText(details.getQuestionName());
            if(details.getChoices()!=null){
                // Rows are reused, so clearing first stops a rebind from appending a second set of
                // options.
                layoutView.removeAllViews();
                for (MentalHealthPhqfResponse.Details.Choices choice: details.getChoices()){
                    getOptionView(choice,position);
                }
            }
        }

        private void getOptionView(final MentalHealthPhqfResponse.Details.Choices choice,final int position) {
            View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_per_mental_health_phqf_option, null);
            CheckedTextView ctvOption = (CheckedTextView) view.findViewById(R.id.ctvOption);
            // Width 0 with weight 1 splits the row evenly; with four choices, each gets a quarter
            // of the width.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.weight = 1;
            layoutView.addView(view,llp);

            ctvOption.setText(choice.getName());
            // An option is checked only when its id equals the id stored for this row, so at most
            // one option per row shows as checked; for example, choice "c2" on row 1 is checked
            // when select["1"] is "c2".
            ctvOption.setChecked(choice.getId().equals(select.get(""+position)));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cuts the detail's choices list down to the picked choice and also sets it as
                    // the detail's choice, replacing any earlier answer for this row.
                    response.getDetails().get(position).getChoices().clear();
                    response.getDetails().get(position).getChoices().add(choice);
                    response.getDetails().get(position).setChoice(choice);
                    select.put(""+position,choice.getId());
                    // Rebinding every row updates the check marks and unchecks the option picked
                    // before.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onClick(response);
                    }
                }
            });

        }
    }
}
