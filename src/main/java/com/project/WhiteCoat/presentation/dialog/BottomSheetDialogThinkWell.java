package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.project.WhiteCoat.R;

/**
 * Bottom sheet promoting Think Well, with a "do not show again" box (R.id.cb_do_not_show), a
 * close button (R.id.iv_ImgClose), the access button (R.id.btn_access_think_well) and a way back
 * (R.id.tv_back_to_white_coat). Its views exist as soon as it is built; the caller wires them.
 */
public class BottomSheetDialogThinkWell extends BottomSheetDialog {

    public BottomSheetDialogThinkWell(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.bottom_sheet_think_well);
    }
}
