/*
 * A DialogFragment that shows one note passed in through newInstance. The note travels in the
 * fragment arguments. onCreateView inflates the layout, onViewCreated renders the note and wires
 * the close button, and onStart widens the window. Because the note is kept in the arguments
 * rather than in a field, it survives the system recreating the fragment.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.utils.Utility;

/**
 * The pharmacy's note about a booking, shown as HTML with tappable links. The close button
 * closes it.
 */
public class DialogBphPharmacyNote extends DialogFragment {

    private static final String ARG_NOTE = "note";

    /**
     * Use this instead of the constructor, so the note is stored in the arguments. A null note is
     * accepted and shows as empty text.
     */
    public static DialogBphPharmacyNote newInstance(String note) {
        DialogBphPharmacyNote dialog = new DialogBphPharmacyNote();
        Bundle args = new Bundle();
        args.putString(ARG_NOTE, note);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bph_pharmacy_note, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String note = getArguments() != null ? getArguments().getString(ARG_NOTE) : null;
        TextView tvContent = view.findViewById(R.id.content);
        // A null note becomes an empty string, so Utility.getSpannedText is never called with
        // null.
        tvContent.setText(note == null ? "" : Utility.getSpannedText(note));
        // Without LinkMovementMethod, links in the spanned text would be drawn but would not
        // respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        ImageView btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        // The window is adjusted in onStart, when the dialog's window exists. The transparent
        // background lets the layout's own shape show, and MATCH_PARENT widens the dialog to full
        // width.
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
