/*
 * Binds one vital-sign model into an icon, a title, a value and a unit for a FlexibleAdapter list.
 * The model is a mutable holder that is filled through setters, and each bind reads its current
 * fields. isAddFile selects which of the model's two icons is shown. Equality and the hash use
 * only the title resource and the value text.
 */
package com.project.WhiteCoat.presentation.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;
import java.util.Objects;

/**
 * One vital-sign tile of a lab result, e.g. blood pressure "120/80 mmHg" or heart rate "72 BPM".
 * On the add-file screen the blue icon is used.
 */
public class BPPulseItem extends AbstractFlexibleItem<BPPulseItem.ViewHolder> {
    private final BPPulseModel model;
    private final boolean isAddFile;

    public BPPulseItem(BPPulseModel model, boolean isAddFile) {
        this.model = model;
        this.isAddFile = isAddFile;
    }

    @Override
    public boolean equals(Object o) {
        // The unit, the icons and isAddFile play no part. Two tiles with the same title id and
        // value "72" are equal even when their units differ.
        if (o instanceof BPPulseItem) {
            BPPulseModel other = ((BPPulseItem) o).model;
            // The title is an int resource id, so == compares ids; Objects.equals treats two null
            // values as equal.
            return other.title == model.title && Objects.equals(other.value, model.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps equal items' hashes equal.
        return Objects.hash(model.title, model.value);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_bp_pulse;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.ivIcon.setImageResource(isAddFile ? model.imageIdBlue : model.imageId);
        // setText(int) looks the title up as a string resource, so title, and unit below, must
        // hold real string resource ids before binding.
        holder.tvTitle.setText(model.title);
        // The value is plain text; null shows an empty field.
        holder.tvValue.setText(model.value);
        holder.tvUnit.setText(model.unit);
    }

    static class ViewHolder extends FlexibleViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvValue;
        TextView tvUnit;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ivIcon = view.findViewById(R.id.item_bp_pulse_ivIcon);
            tvTitle = view.findViewById(R.id.item_bp_pulse_tvTitle);
            tvValue = view.findViewById(R.id.item_bp_pulse_tvValue);
            tvUnit = view.findViewById(R.id.item_bp_pulse_tvUnit);
        }
    }

    /**
     * Title and unit are string resources, the icons drawable resources.
     */
    public static class BPPulseModel {
        /**
         * Each field stays 0 until its setter is called.
         */
        @StringRes
        private int title;
        private String value;
        @StringRes
        private int unit;
        @DrawableRes
        private int imageId;
        @DrawableRes
        private int imageIdBlue;

        public void setTitle(@StringRes int title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setUnit(@StringRes int unit) {
            this.unit = unit;
        }

        public void setImageId(@DrawableRes int imageId) {
            this.imageId = imageId;
        }

        public void setImageIdBlue(@DrawableRes int imageIdBlue) {
            this.imageIdBlue = imageIdBlue;
        }
    }
}
