/*
 * Shows a booking's memo and its attached files: arguments are read in onViewCreated each time the
 * view is made, the memo text and file list are filled from the BookingInfo, and a file tap pushes
 * a preview onto the fragment's layer. onResume sets the app bar only when the fragment has no
 * parent fragment.
 */
package com.project.WhiteCoat.presentation.fragment.memo_document;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.databinding.MemoAttachedFilesBinding;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.adapter.FileItemAdapter;
import com.project.WhiteCoat.presentation.fragment.FilePreviewFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.response.MemoAttachedFile;
import com.project.WhiteCoat.utils.Utility;

import java.util.List;

/**
 * The doctor's memo of a consultation (arguments LAYER_NAME, BOOKING_INFO, TYPE), with the files
 * attached to it; a tapped file opens in the file preview.
 */
public class MemoDocumentFragment extends BaseFragmentNew {

    private BookingInfo bookingInfo;
    private String layerId;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.frag_memo_document;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here rather than in onCreate, so each new view uses the current arguments.
        if (getArguments() != null) {
            layerId = getArguments().getString("LAYER_NAME");
            bookingInfo = (BookingInfo) getArguments().getSerializable("BOOKING_INFO");
        }
        TextView tvMemo = view.findViewById(R.id.tv_memo);
        MemoAttachedFilesBinding filesBinding = MemoAttachedFilesBinding.bind(view.findViewById(R.id.cns_attached_file));
        // Without a booking the file panel is hidden and the memo keeps the layout's own text.
        if (bookingInfo == null) {
            filesBinding.getRoot().setVisibility(View.GONE);
            return;
        }
        String memo = bookingInfo.getMemo();
        // A null or empty memo shows as blank; otherwise the memo's markup is rendered as styled
        // text.
        tvMemo.setText(TextUtils.isEmpty(memo) ? "" : Utility.getSpannedText(memo));

        List<MemoAttachedFile> files = bookingInfo.getMemoAttachedFile();
        if (Utility.isNotEmpty(files)) {
            filesBinding.getRoot().setVisibility(View.VISIBLE);
            filesBinding.tvAttachedFileTitle.setText(R.string.attached_files);
            FileItemAdapter adapter = new FileItemAdapter(requireContext(), files);
            // A missing layer id is passed as an empty string; the preview's tag is its class
            // name.
            adapter.setListener(file -> pushFragment(layerId == null ? "" : layerId,
                    FilePreviewFragment.newInstance(file.getName(), file.getPath()),
                    FilePreviewFragment.class.getName(), 0, true, false));
            // A layout manager already set, for example in the layout, is kept; one is added only
            // when none exists.
            if (filesBinding.rcvAttachedFile.getLayoutManager() == null) {
                filesBinding.rcvAttachedFile.setLayoutManager(new LinearLayoutManager(requireContext()));
            }
            filesBinding.rcvAttachedFile.setAdapter(adapter);
        } else {
            // A booking with no files hides the panel.
            filesBinding.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // As a screen of its own (not a tab of the consultation detail) it sets the app bar.
        if (getParentFragment() == null) {
            setMenuVisibility(true, 1, getString(R.string.memo), 0);
            setTabVisibility(false);
        }
    }
}
