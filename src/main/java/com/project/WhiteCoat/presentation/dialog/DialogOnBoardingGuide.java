/*
 * Shows the onboarding guides one page at a time in a full-width dialog fragment. newInstance
 * stores the GuideResponse as JSON in the arguments. onViewCreated parses that JSON into the
 * guides list, wires the buttons and shows the first page. The page field is the only paging
 * state. Next increments it and redraws through showPage, and it is not saved, so a recreated
 * fragment starts again at the first page.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.guide.GuideResponse;
import com.project.WhiteCoat.remote.response.guide.Guides;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks through the app guides one page at a time (each guide's content, as HTML). Next moves on
 * and becomes Done on the last page; Done and close end the guide.
 */
public class DialogOnBoardingGuide extends DialogFragment {

    /**
     * The argument key shared by newInstance, which writes the JSON, and onViewCreated, which
     * reads it.
     */
    private static final String ARG_GUIDE = "guide";

    private final List<Guides> guides = new ArrayList<>();
    /**
     * A zero-based index into guides. Next only moves it forward, so it stays within the list
     * bounds.
     */
    private int page = 0;

    private TextView tvContent;
    private TextView tvPage;
    private TextView btnNext;

    public static DialogOnBoardingGuide newInstance(GuideResponse guideResponse) {
        DialogOnBoardingGuide dialog = new DialogOnBoardingGuide();
        Bundle args = new Bundle();
        // The response is serialized with the shared Gson parser, because a Bundle cannot hold the
        // object itself.
        args.putString(ARG_GUIDE, GsonUtils.getInstance().getParser().toJson(guideResponse));
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_on_boarding_guide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments or no stored JSON, the response is null and the guide list stays
        // empty.
        String json = getArguments() != null ? getArguments().getString(ARG_GUIDE) : null;
        GuideResponse response = json == null ? null : GsonUtils.getInstance().getParser().fromJson(json, GuideResponse.class);
        // Clearing first stops a second view creation from appending the same guides again.
        guides.clear();
        if (response != null && response.getGuides() != null) {
            for (Guides guide : response.getGuides()) {
                // Null entries are dropped, so showPage can read each guide's content without a
                // null check.
                if (guide != null) guides.add(guide);
            }
        }

        tvContent = view.findViewById(R.id.content);
        tvPage = view.findViewById(R.id.tvIndex);
        btnNext = view.findViewById(R.id.btnNext);
        ImageView btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(v -> dismiss());
        btnNext.setOnClickListener(v -> {
            // With 3 guides, Next moves page from 0 to 1 to 2. On page 2 the test 2 < 2 fails, so
            // the press closes the dialog. With an empty list the test 0 < -1 also fails, so Next
            // closes it at once.
            if (page < guides.size() - 1) {
                page++;
                showPage();
            } else {
                dismiss();
            }
        });
        showPage();
    }

    private void showPage() {
        // With no guides there is nothing to index, so the texts are blanked and the button reads
        // Done.
        if (guides.isEmpty()) {
            tvContent.setText("");
            tvPage.setText("");
            btnNext.setText(R.string.done);
            return;
        }
        String content = guides.get(page).getContent();
        tvContent.setText(content == null ? "" : Utility.getSpannedText(content));
        // Shows a one-based position. For example, page 1 of 3 guides reads "2/3".
        tvPage.setText((page + 1) + "/" + guides.size());
        btnNext.setText(page < guides.size() - 1 ? R.string.next : R.string.done);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, when the dialog and its window exist. Making the window full width and
        // transparent lets the layout's own background show.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
