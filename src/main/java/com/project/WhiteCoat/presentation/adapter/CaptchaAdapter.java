/*
 * Shows numeric captcha options of which at most one is checked. curPosition holds the checked
 * index. A click toggles its option, tells the listener, and redraws every row so that only
 * curPosition stays checked. Locking clears the choice and disables all rows until unlocked.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

import java.util.List;

public class CaptchaAdapter extends RecyclerView.Adapter<CaptchaAdapter.ViewHolder> {

    private List<Integer> datas;
    Context context;
    private OnSelectClickListener listener;
    /**
     * Index of the checked option, or -1 for none. setPosition changes it without redrawing, so
     * the change shows on the next bind.
     */
    private int curPosition = -1;
    /**
     * While true, every option is grey, unclickable and keeps its checked state untouched.
     */
    private boolean isLock;

    public CaptchaAdapter(Context context, List<Integer> datas) {
        this.context = context;
        this.datas = datas;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ctvOption)
        CheckedTextView ctvOption;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void onBindView(final int position) {
            // The empty-string prefix turns the Integer into its text.
            ctvOption.setText("" + datas.get(position));
            // Tapping the checked option unselects it; any other tap makes that option the only
            // selection. notifyDataSetChanged then rebinds every row to uncheck the rest.
            ctvOption.setOnClickListener(v -> {
                if (ctvOption.isChecked()) {
                    listener.unSelect(position);
                    curPosition = -1;
                } else {
                    listener.select(position);
                    curPosition = position;
                }
                notifyDataSetChanged();
            });

            if (isLock) {
                ctvOption.setEnabled(false);
                ctvOption.setBackgroundResource(R.drawable.bg_rounded_gray10_5dp);
                ctvOption.setTextColor(Color.WHITE);
            } else {
                ctvOption.setEnabled(true);
                ctvOption.setBackgroundResource(R.drawable.selector_rounded_chaptcha_option);
                ctvOption.setTextColor(context.getResources().getColorStateList(R.color.selector_segment_text));
                ctvOption.setChecked(curPosition == position);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_captcha_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBindView(position);
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setPosition(int position) {
        this.curPosition = position;
    }

    /**
     * Resets the choice and redraws all rows in the new lock state.
     */
    public void setLockStatus(boolean lock) {
        this.curPosition = -1;
        isLock = lock;
        notifyDataSetChanged();
    }

    public boolean isLock() {
        return isLock;
    }

    public interface OnSelectClickListener {
        void select(int index);

        void unSelect(int index);
    }

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        this.listener = listener;
    }
}
