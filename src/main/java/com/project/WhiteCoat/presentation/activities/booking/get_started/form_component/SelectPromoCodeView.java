package com.project.WhiteCoat.presentation.activities.booking.get_started.form_component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.utils.Utility;

/**
 * Booking form section for an upfront promo code (Vietnamese and Indonesian users): a code field
 * with an apply/remove action, the applied code, and "skip" to book without a code. The form may
 * go on once a code is applied or the section was skipped.
 */
public class SelectPromoCodeView extends FrameLayout {

    public interface onSelectPromoCodeViewListener {
        void onApplyPromoCode(String promoCode);

        void onRemovePromoCode(String promoCode);

        /**
         * The user skipped the promo code.
         */
        void onNext();

        void onBenefitProfileDetail();
    }

    private onSelectPromoCodeViewListener listener;
    private EditText edtPromoCode;
    private TextView tvApply;
    private TextView tvApplied;
    private TextView tvInfo;
    private TextView tvError;
    private TextView tvSkip;
    private LinearLayout llPromoEdit;
    private LinearLayout llPromoApplied;

    private String appliedPromoCode;
    private boolean isApplyButtonRemove = false;
    private boolean isSkipped = false;

    public SelectPromoCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_promo_code_view, this, false);
        addView(view);
        edtPromoCode = view.findViewById(R.id.edt_promo_code);
        tvApply = view.findViewById(R.id.tv_promo_apply);
        tvApplied = view.findViewById(R.id.tv_promo_applied);
        tvInfo = view.findViewById(R.id.tv_promo_info);
        tvError = view.findViewById(R.id.tv_promo_error);
        tvSkip = view.findViewById(R.id.tv_promo_skip);
        llPromoEdit = view.findViewById(R.id.ll_promo_edit);
        llPromoApplied = view.findViewById(R.id.ll_promo_applied);

        tvApply.setOnClickListener(v -> onApplyClick());
        tvSkip.setOnClickListener(v -> {
            isSkipped = true;
            tvError.setVisibility(GONE);
            if (listener != null) listener.onNext();
        });
        tvInfo.setOnClickListener(v -> {
            if (listener != null) listener.onBenefitProfileDetail();
        });
    }

    public void setListener(onSelectPromoCodeViewListener listener) {
        this.listener = listener;
    }

    /**
     * In remove state the action releases the applied code; otherwise it applies the typed code,
     * and an empty field only shows the error.
     */
    private void onApplyClick() {
        if (isApplyButtonRemove) {
            if (listener != null) listener.onRemovePromoCode(appliedPromoCode);
            return;
        }
        String promoCode = edtPromoCode.getText().toString().trim();
        if (promoCode.isEmpty()) {
            tvError.setVisibility(VISIBLE);
            return;
        }
        tvError.setVisibility(GONE);
        if (listener != null) listener.onApplyPromoCode(promoCode);
    }

    /**
     * Shows a code already applied to the patient, or an empty section when there is none.
     */
    public void onSetupPromoCode(Context context, PromoCode promoCode, int consultType, boolean isInit) {
        String code = promoCode == null ? null : (Utility.isNotEmpty(promoCode.promoCode) ? promoCode.promoCode : promoCode.name);
        if (Utility.isNotEmpty(code)) {
            setAppliedPromoCodeSuccess(code);
            setTextFieldEnabled(false);
            onChangeApplyButton(true);
        } else {
            clearView();
        }
    }

    public void setAppliedPromoCodeSuccess(String promoCode) {
        appliedPromoCode = promoCode;
        isSkipped = false;
        edtPromoCode.setText(promoCode);
        tvApplied.setText(getContext().getString(R.string.applied_promo_code) + ": " + promoCode);
        llPromoApplied.setVisibility(VISIBLE);
        tvError.setVisibility(GONE);
    }

    /**
     * The code was refused.
     */
    public void setPromoCodeNull() {
        appliedPromoCode = null;
        llPromoApplied.setVisibility(GONE);
        tvError.setVisibility(VISIBLE);
        setTextFieldEnabled(true);
        onChangeApplyButton(false);
    }

    public void setInfoVisible() {
        tvInfo.setVisibility(VISIBLE);
    }

    /**
     * true turns the action into "remove".
     */
    public void onChangeApplyButton(boolean isApplied) {
        isApplyButtonRemove = isApplied;
        tvApply.setText(isApplied ? R.string.remove : R.string.apply);
    }

    public void setTextFieldEnabled(boolean isEnabled) {
        edtPromoCode.setEnabled(isEnabled);
    }

    public void clearPromoCode() {
        appliedPromoCode = null;
        edtPromoCode.setText("");
        llPromoApplied.setVisibility(GONE);
        tvError.setVisibility(GONE);
    }

    /**
     * Back to an empty, editable section that was not skipped.
     */
    public void clearView() {
        clearPromoCode();
        isSkipped = false;
        tvInfo.setVisibility(GONE);
        setTextFieldEnabled(true);
        onChangeApplyButton(false);
    }

    /**
     * An inactive section is dimmed and takes no input.
     */
    public void onChangeActiveState(boolean isActive) {
        setAlpha(isActive ? 1.0f : 0.2f);
        setEnabled(isActive);
        tvApply.setEnabled(isActive);
        tvSkip.setEnabled(isActive);
        tvInfo.setEnabled(isActive);
        edtPromoCode.setEnabled(isActive && !isApplyButtonRemove);
    }

    public void onChangeEditState(boolean isEditable) {
        llPromoEdit.setVisibility(isEditable || isApplyButtonRemove ? VISIBLE : GONE);
        edtPromoCode.setEnabled(isEditable);
        tvSkip.setVisibility(isEditable ? VISIBLE : GONE);
    }

    public void onChangeDetailsState(boolean isShowDetails) {
        tvInfo.setVisibility(isShowDetails ? VISIBLE : GONE);
    }

    public boolean isSkippedPromoCodeLayout() {
        return isSkipped;
    }

    public boolean isPromoCodeExist() {
        return Utility.isNotEmpty(appliedPromoCode);
    }
}
