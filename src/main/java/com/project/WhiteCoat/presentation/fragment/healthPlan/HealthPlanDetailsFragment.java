/*
 * Shows one health plan as a PDF and lets the user save its image to the device gallery. onCreate
 * reads the plan id from the arguments and creates the presenter. onViewCreated asks the presenter
 * for the app services and the plan image, and the presenter answers through isEatWellPresent and
 * onGetHealthPlanImage. The image callback keeps the base64 image, wires the toolbar's right
 * button to save it, and starts downloading the PDF off the main thread. Saving checks storage
 * permission, decodes the base64, then writes through MediaStore on Android Q and later or to a
 * DCIM file before that, and shows a dialog when it succeeds.
 */
package com.project.WhiteCoat.presentation.fragment.healthPlan;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fullstory.instrumentation.InstrumentInjector;
import com.github.barteksc.pdfviewer.PDFView;
import com.krishna.fileloader.FileLoader;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.PermissionConstant;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.health_plan.HealthPlanImageResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.PermissionUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The view half of HealthPlanDetailsContact: only the presenter calls isEatWellPresent and
 * onGetHealthPlanImage.
 */
public class HealthPlanDetailsFragment extends BaseFragmentNew implements HealthPlanDetailsContact.View {

    private static final String TAG = HealthPlanDetailsFragment.class.getSimpleName();
    private static final String ARG_HEALTH_PLAN_ID = "health_plan_id";

    private HealthPlanDetailsPresenter mPresenter;
    /**
     * Set only when the image response arrives, and the save button is wired only after that, so a
     * click always finds a value here.
     */
    private String imageBase64;
    /**
     * Stays 0 when the fragment has no arguments, and that 0 is then sent as the plan id.
     */
    private int healthPlanId;

    @BindView(R.id.pdfView)
    PDFView pdfView;

    @BindView(R.id.loadingView)
    View loadingView;

    @BindView(R.id.tv_set_health_goal)
    TextView tvSetHealthGoal;

    @BindView(R.id.btn_consult)
    TextView btnConsult;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_health_plan_details;
    }

    /**
     * Use this factory: onCreate reads the id back from the same key, and a fragment built without
     * it requests plan 0.
     */
    public static HealthPlanDetailsFragment newInstance(int healthPlanId) {
        Bundle arg = new Bundle();
        arg.putInt(ARG_HEALTH_PLAN_ID, healthPlanId);
        HealthPlanDetailsFragment fragment = new HealthPlanDetailsFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void isEatWellPresent(boolean isEatWellPresent, String eatWellRedirectUrl) {
        // The listener below is attached even when the label is hidden; a missing service arrives
        // here as an empty URL, and the click guard then does nothing.
        tvSetHealthGoal.setVisibility(isEatWellPresent ? View.VISIBLE : View.GONE);
        tvSetHealthGoal.setOnClickListener(v -> {
            if (Utility.isEmpty(eatWellRedirectUrl)) {
                return;
            }
            ProfileInfo memberInfo = MasterDataUtils.getInstance().getProfileInfo();
            // The flag is stored before navigating so the next screen can read it when it starts.
            SharedManager.getInstance().putBoolean("key_is_from_health_plan", true);
            // Passes 17, the same service id the presenter looks for in the services list.
            Navigator.showNutritionistPreConsultNewScreen(requireActivity(), 17,
                                                          memberInfo, eatWellRedirectUrl);
        });
    }

    @Override
    public void onGetHealthPlanImage(HealthPlanImageResponse response) {
        if (response == null) {
            return;
        }
        imageBase64 = response.base64String;
        setButtonRightDrawable(R.drawable.icon_upload_white);
        // Without storage permission a click only asks for it and saves nothing; the user must tap
        // again once permission is granted.
        setOnButtonRightClickListener(v -> {
            if (!checkPermission()) {
                requestPermission();
            } else {
                convertBase64StringToBitmap(imageBase64);
            }
        });
        loadPDF(response.url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            healthPlanId = getArguments().getInt(ARG_HEALTH_PLAN_ID);
        }
        // Created once per fragment, not per view, so a recreated view reuses it and onViewCreated
        // fires both requests again.
        mPresenter = new HealthPlanDetailsPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.onGetAppServices();
        mPresenter.getHealthPlanImage(healthPlanId);
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 13, getString(R.string.moreTab_medicalReports), 0);
    }

    @Override
    public void onDestroyView() {
        // Clear the presenter's requests first so no late response reaches views being torn down;
        // the toolbar's right button is reset as well so it no longer holds this fragment's save
        // action.
        mPresenter.onDispose();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        setButtonRightDrawable(0);
        setOnButtonRightClickListener(null);
        super.onDestroyView();
    }

    private boolean checkPermission() {
        return PermissionUtils.hasPermissions(getContext(), PermissionConstant.STORAGE);
    }

    private void requestPermission() {
        // The two branches differ only in the request code and in how the activity is obtained.
        if (PermissionUtils.checkShowRequestPermissionRationale((Activity) getContext(), PermissionConstant.STORAGE)) {
            PermissionUtils.grantPermissions((Activity) getContext(), 1028,
                                             PermissionConstant.STORAGE);
        } else {
            PermissionUtils.grantPermissions(getActivity(), 1, PermissionConstant.STORAGE);
        }
    }

    private void convertBase64StringToBitmap(String base64str) {
        // Base64.decode throws IllegalArgumentException on malformed input, and nothing here
        // catches it.
        byte[] decodedBytes = Base64.decode(base64str, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        saveImageCompat(bitmap);
    }

    private void saveImageCompat(Bitmap bitmapImage) {
        // From Q onward the image goes through MediaStore, which shows the dialog straight away
        // when a URI comes back; the older path shows it from the media scanner callback instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (saveImageApi30(bitmapImage) != null) {
                showSuccessPrompt();
            }
        } else {
            saveImage(bitmapImage);
        }
    }

    private Uri saveImageApi30(Bitmap bitmap) {
        ContentResolver resolver = requireContext().getApplicationContext().getContentResolver();
        // The UUID display name avoids name clashes, RELATIVE_PATH puts the file under DCIM, and
        // PNG is lossless, so the quality of 100 has no effect.
        Uri imageCollection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, UUID.randomUUID().toString() + ".png");
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        try {
            // Any failure to insert, open or write is caught and returns null, so the caller shows
            // no dialog.
            Uri uri = resolver.insert(imageCollection, contentValues);
            try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    return null;
                }
            }
            return uri;
        } catch (Exception e) {
            return null;
        }
    }

    private void saveImage(Bitmap finalBitmap) {
        // mkdirs does nothing when DCIM already exists, and its result is not checked.
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        File myDir = new File(root);
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        // Gives 0 to 9999, so 4821 names the file "Image-4821.jpg"; an existing file with the same
        // name is deleted first, so the new image replaces it.
        n = generator.nextInt(n);
        String fileName = "Image-" + n + ".jpg";
        File file = new File(myDir, fileName);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; a failed compress or write returns without a dialog.
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return;
            }
            out.flush();
            out.close();
        } catch (Exception e) {
            return;
        }
        // The scan adds the file to the gallery, and its callback runs on a scanner thread, which
        // is why showSuccessPrompt posts to the UI thread.
        MediaScannerConnection.scanFile(requireActivity(), new String[]{ file.toString() }, null, (path, uri) -> showSuccessPrompt());
    }

    private void showSuccessPrompt() {
        // The scanner callback may come after the fragment is detached, and requireActivity would
        // throw then.
        if (getActivity() == null) {
            return;
        }
        requireActivity().runOnUiThread(() -> {
            new DialogOK(getContext(), false, null, getContext().getString(R.string.lbl_success_saved_photo)).show();
        });
    }

    /**
     * Download on the io scheduler and render on the main thread. A download error is logged and
     * turned into a null file, so the stream still ends in onNext. The loading view is shown at
     * subscribe time and hidden on a null file, on first render, on a PDF error, or on a stream
     * error.
     */
    private void loadPDF(String url) {
        Observable.just(url)
            .subscribeOn(Schedulers.io())
            .map(s -> {
                File file = null;
                try {
                    file = FileLoader.with(getContext()).load(s).asFile().getBody();
                } catch (Exception e) {
                    InstrumentInjector.log_e(TAG, "Error", e);
                }
                return file;
            })
            .doOnSubscribe(() -> loadingView.setVisibility(View.VISIBLE))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SubscriberImpl<File>() {
                @Override
                public void onNext(File file) {
                    if (file == null) {
                        loadingView.setVisibility(View.GONE);
                        return;
                    }
                    pdfView.fromFile(file)
                        .onRender((nbPages, pageWidth, pageHeight) -> {
                            // Hides the spinner only once a page has been drawn, not when loading
                            // starts.
                            loadingView.setVisibility(View.GONE);
                        })
                        .onError(t -> {
                            InstrumentInjector.log_e(TAG, "Error", t);
                            loadingView.setVisibility(View.GONE);
                        })
                        .load();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    loadingView.setVisibility(View.GONE);
                }
            });
    }

    @OnClick(R.id.btn_consult)
    public void onConsultClick() {
        ProfileInfo memberInfo = MasterDataUtils.getInstance().getProfileInfo();
        // Opens the pre-consult screen for type 1 with the current member profile.
        Navigator.showPreConsultNewScreen(requireActivity(), 1, memberInfo, null,
                                          false);
    }
}
