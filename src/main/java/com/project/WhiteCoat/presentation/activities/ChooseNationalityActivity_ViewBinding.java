/*
 * Looks up the nationality screen's views by id under a source view, stores them in the activity's
 * fields, and routes clicks on the back arrow and Save button to myClick. unbind undoes all of
 * this and may run only once.
 */
package com.project.WhiteCoat.presentation.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

public class ChooseNationalityActivity_ViewBinding implements Unbinder {
    private ChooseNationalityActivity target;

    /**
     * Kept so unbind can detach the click listeners set here.
     */
    private View btnBackView;
    private View btnSaveView;

    @UiThread
    public ChooseNationalityActivity_ViewBinding(ChooseNationalityActivity target) {
        // The single-argument form searches the whole window, starting at its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseNationalityActivity_ViewBinding(ChooseNationalityActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field and method in the error Butter Knife raises when the id
        // is missing from the layout.
        view = Utils.findRequiredView(source, R.id.appBar_btnBack, "field 'btnBack' and method 'myClick'");
        target.btnBack = Utils.castView(view, R.id.appBar_btnBack, "field 'btnBack'", AppCompatImageView.class);
        btnBackView = view;
        // Passes the clicked view to myClick, which tells the two buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.myClick(clickedView);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.appBar_tvTitle, "field 'tvTitle'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        target.rcList = Utils.findRequiredViewAsType(source, R.id.rcList, "field 'rcList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'myClick'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", PrimaryButtonNew.class);
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.myClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseNationalityActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second call fail with the exception above instead of
        // clearing the fields again.
        this.target = null;

        target.btnBack = null;
        target.tvTitle = null;
        target.etSearch = null;
        target.rcList = null;
        target.btnSave = null;

        // The listeners call into the activity, so removing them stops the views from keeping it
        // reachable after unbinding.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
