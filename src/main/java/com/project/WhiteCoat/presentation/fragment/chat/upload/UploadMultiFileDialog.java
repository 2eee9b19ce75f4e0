/*
 * Lets the user gather several files and send them as one chat upload. The host adds files through
 * addNewFile, even before the view exists. Each add or delete calls refresh, which hands the
 * adapter a copy of the list and enables confirm only when the list is not empty. Buttons reach
 * the host through getCallback: "upload more" asks for another file, confirm dismisses the dialog
 * and passes a copy of the list, and back discards everything.
 */
package com.project.WhiteCoat.presentation.fragment.chat.upload;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.FullDialogFragment;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the files chosen for one chat upload. Files are added one by one (after each single-file
 * preview); "upload more" asks the host for another file, and confirm hands the whole list over.
 * The host is the parent fragment, or else the activity, implementing Callback.
 */
public class UploadMultiFileDialog extends FullDialogFragment implements FileSelectionAdapter.Callback {

    private static final String IS_EATWELL_KEY = "is_eatwell";

    public interface Callback {
        void onConfirm(List<FileItem> fileItemList);

        void uploadMore();
    }

    /**
     * This class owns the only live list; the adapter and the confirm callback each receive their
     * own copy.
     */
    private final List<FileItem> fileItems = new ArrayList<>();
    private FileSelectionAdapter adapter;
    private PrimaryButtonNew btnConfirm;
    private TextView btnUploadMore;
    private boolean isEatwell;

    public static UploadMultiFileDialog newInstance(boolean isEatwell) {
        Bundle args = new Bundle(1);
        args.putBoolean(IS_EATWELL_KEY, isEatwell);
        UploadMultiFileDialog dialog = new UploadMultiFileDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isEatwell = requireArguments().getBoolean(IS_EATWELL_KEY, false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upload_multi_file, container, false);
        // Back press and outside taps do not close the dialog, so it ends only through the back
        // icon or confirm.
        setCancelable(false);
        ImageView imvBack = view.findViewById(R.id.imv_back);
        RecyclerView rcvFiles = view.findViewById(R.id.rcv_files);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        btnUploadMore = view.findViewById(R.id.btn_upload_more);

        adapter = new FileSelectionAdapter(this, isEatwell);
        rcvFiles.setAdapter(adapter);
        if (isEatwell) {
            btnConfirm.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.eatwell_theme_color)));
        }

        imvBack.setOnClickListener(v -> {
            // The chosen files are dropped before dismissing, so nothing is handed to the host.
            fileItems.clear();
            dismiss();
        });
        btnUploadMore.setOnClickListener(v -> {
            Callback callback = getCallback();
            if (callback != null) {
                callback.uploadMore();
            }
        });
        btnConfirm.setOnClickListener(v -> {
            // A confirm with no files does nothing; refresh also keeps the button disabled in that
            // state.
            if (fileItems.isEmpty()) {
                return;
            }
            // The list is copied, and the host is looked up while the dialog is still attached,
            // before dismiss runs.
            List<FileItem> confirmed = new ArrayList<>(fileItems);
            Callback callback = getCallback();
            dismiss();
            if (callback != null) {
                callback.onConfirm(confirmed);
            }
        });
        refresh();
        return view;
    }

    /**
     * May be called before the dialog's view exists (right after show); the file is kept and shown
     * once the view is created. The same uri is not added twice.
     */
    public void addNewFile(FileItem fileItem) {
        // Files are matched by uri only, so picking the same file again is ignored even when its
        // name or size differs.
        for (FileItem item : fileItems) {
            if (item.getUri().equals(fileItem.getUri())) {
                return;
            }
        }
        fileItems.add(fileItem);
        refresh();
    }

    @Override
    public void onDeleteFile(FileItem item) {
        // Removes the first item equal in all five FileItem fields.
        fileItems.remove(item);
        refresh();
    }

    private void refresh() {
        // Before onCreateView the adapter is null, so files are only stored; the refresh at the
        // end of onCreateView shows them.
        if (adapter == null) {
            return;
        }
        // The adapter gets a new copy each time, so later adds and removes never change a list it
        // already holds.
        adapter.submitList(new ArrayList<>(fileItems));
        btnConfirm.setEnable(!fileItems.isEmpty());
        btnConfirm.setPositiveTheme(!fileItems.isEmpty());
    }

    private Callback getCallback() {
        // The parent fragment wins over the activity. When neither implements Callback, "upload
        // more" does nothing, and confirm only dismisses the dialog.
        if (getParentFragment() instanceof Callback) {
            return (Callback) getParentFragment();
        }
        if (getActivity() instanceof Callback) {
            return (Callback) getActivity();
        }
        return null;
    }
}
