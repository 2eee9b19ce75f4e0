/*
 * Shows a full-screen, cancelable message dialog whose single button is forwarded to a
 * caller-supplied listener. The content string is applied once during construction. The dialog
 * never closes itself on submit, so the listener must dismiss it when needed.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.project.WhiteCoat.R;

public class DialogStartingSoon extends WCDialog implements View.OnClickListener {
    private TextView tvContent;
    private Button btnSubmit;
    private String content;
    public onDialogListener listener;

    public DialogStartingSoon(Context context, String content) {
        super(context);
        // Set before setupUI, which reads it.
        this.content = content;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_layout_startingsoon);
        this.setCancelable(true);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        setupUI();
    }

    private void setupUI(){
        tvContent = findViewById(R.id.tvContent);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        // Null or empty content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)){
            tvContent.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit){
            // Without a listener the button does nothing and the dialog stays open.
            if (listener != null) {
                listener.onSubmit(v);
            }
        }
    }

    /**
     * Receives the tapped button view.
     */
    public interface onDialogListener {
        void onSubmit(View btnSubmit);
    }

    public void setOnDialogListener(onDialogListener listener){
        this.listener = listener;
    }
}
