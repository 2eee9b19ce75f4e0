package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.project.WhiteCoat.R;

/**
 * Bottom sheet listing the payment methods (R.id.llPaypal, R.id.llAcme) and a close button
 * (R.id.iv_ImgClose). Its views exist as soon as it is built; the caller wires their clicks.
 */
public class BottomSheetDialogSelectPaymentMethod extends BottomSheetDialog {

    public BottomSheetDialogSelectPaymentMethod(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.bottom_sheet_select_payment_method);
    }
}
