/*
 * Shows a full-screen dialog that asks the user to invite the person in a given profile to the
 * app, by collecting an email address and a phone number. The profile comes from the fragment
 * arguments and fills the prompt texts. The invite button checks both fields, then encrypts them
 * and sends them with the profile id and the chosen country id to NetworkService.inviteChihld. A
 * success shows DialogInvitationSent, and any other result shows DialogOK2. Country choice runs in
 * two steps: tapping the phone row starts CountryPickerActivity with request code 1012, and the
 * choice comes back as a SelectedCountryEvent on EventBus, which this fragment listens to only
 * between onViewCreated and onDestroyView.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.AnimationListener;
import com.project.WhiteCoat.base.FullDialogFragment;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.activities.CountryPickerActivity;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.AesEncrypt;
import com.project.WhiteCoat.utils.Utility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewDialogChildOver16 extends FullDialogFragment {


    @BindView(R.id.txtEmail)
    protected CustomEditView txtEmail;

    @BindView(R.id.txtPhone)
    protected CustomEditView txtPhone;

    @BindView(R.id.tv_email_required)
    TextView tvRequiredEmail;
    @BindView(R.id.view_mobile)
    View mViewMobileDivider;
    @BindView(R.id.tv_phone_required)
    TextView tvPhoneRequired;
    @BindView(R.id.email_divider)
    View mViewEmailDivider;

    @BindView(R.id.rl_content)
    LinearLayout lnContent;

    private static final String ARG_PROFILE = "profile";

    /**
     * The profile is kept in the fragment arguments, so a recreated dialog shows the same child.
     * onUISetup and processInviteChild read it, so callers must pass a non-null profile.
     */
    public static NewDialogChildOver16 newInstance(ProfileInfo profileInfo) {
        NewDialogChildOver16 dialog = new NewDialogChildOver16();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PROFILE, profileInfo);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Sent as the country id of the phone number; it keeps this starting value until a
     * SelectedCountryEvent with request code 1012 replaces it.
     */
    private int phoneCountryId = 203;
    /**
     * Overwritten with the trimmed phone text in processInviteChild just before it is encrypted.
     */
    private String phoneNumber = "";

    @BindView(R.id.imgCountryFlag)
    protected ImageView imgCountryFlag;
    @BindView(R.id.lblCountryCode)
    protected TextView lblCountryCode;

    @BindView(R.id.lblAlready18)
    protected TextView lblAlready18;

    @BindView(R.id.already18InfoLayout)
    protected RelativeLayout already18InfoLayout;

    @BindView(R.id.lblInvitetoWhiteCoat)
    protected PrimaryButtonNew lblInvitetoWhiteCoat;

    @BindView(R.id.closeAdult18Layout)
    protected RelativeLayout closeAdult18Layout;

    @BindView(R.id.phoneLayout)
    protected LinearLayout phoneLayout;

    @BindView(R.id.lblTextTurn18)
    protected TextView lblTextTurn18;

    @BindView(R.id.lblInviteLater)
    protected TextView tvInviteLater;

    private ProfileInfo profileInfo;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_child_over16, container, false);
        // Binding must happen here, because onViewCreated and the click handlers use these bound
        // views.
        ButterKnife.bind(this, view);

        // A transparent window background means only the inflated layout's own content is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, metrics);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The context is cached for later string and resource lookups, including inside network
        // callbacks.
        mContext = getContext();
        // The profile must be read before onUISetup, which dereferences it straight away.
        profileInfo = (ProfileInfo) requireArguments().getSerializable(ARG_PROFILE);
        // Registration is paired with the unregister in onDestroyView, so country events stop
        // reaching the bound views once the view is gone.
        EventBus.getDefault().register(this);

        onUISetup();
        onEventSetup();

        // The content slides in from the bottom, and the reverse animation in onEventSetup plays
        // it out again.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.ani_bottom_to_top);
        lnContent.startAnimation(anim);
        lnContent.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroyView() {
        // Unregistering before super keeps event delivery from overlapping with view teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    private void onUISetup() {

        // Only the email field is cleared here, and the phone field keeps whatever the layout
        // gives it.
        txtEmail.setText("");

        String childName = profileInfo.getFullName();

        // The turn_18_ string takes the profile's full name as its single format argument.
        lblTextTurn18.setText(String.format(mContext.getString(R.string.turn_18_), childName));

        lblInvitetoWhiteCoat.setText(R.string.invite_to_whitecoat);

        // Parses the date of birth with the input pattern and prints the date returned by
        // Utility.getDateTurnto18 with "d MMMM yyyy", giving text such as "7 April 2031".
        String dob = Utility.getDateTurnto18("yyyy-MM-dd'T'HH:mm:ss", "d MMMM yyyy", profileInfo.getDateOfBirth());
        String childFullName = profileInfo.getFullName();
        String gender = profileInfo.getGender();

        gender.toUpperCase().startsWith("F");

        // child_18_prompt_ takes the name first and the date second, and Utility.getSpannedText
        // turns the result into styled text.
        lblAlready18.setText(Utility.getSpannedText(mContext.getString(R.string.child_18_prompt_, childFullName, dob)));

        already18InfoLayout.setVisibility(View.VISIBLE);
    }

    private void onEventSetup() {

        // The info layout plays a slide-out animation and dismisses only when it ends, while the
        // close and invite-later views dismiss at once.
        already18InfoLayout.setOnClickListener(v -> {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.ani_top_to_bottom);
            anim.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    dismiss();
                }
            });
            lnContent.startAnimation(anim);
        });

        closeAdult18Layout.setOnClickListener(v -> {
            dismiss();
        });

        tvInviteLater.setOnClickListener(v -> {
            dismiss();
        });

        // The email and phone checks both run on each tap, so both fields can show an error at the
        // same time, and nothing is sent while hasError is true.
        lblInvitetoWhiteCoat.setOnClickListener(v -> {
            final Animation animShake = AnimationUtils.loadAnimation(mContext, R.anim.ani_shake);
            boolean hasError = false;
            // An empty email and an invalid email are mutually exclusive cases, and each gets its
            // own message in the same red error style.
            if (txtEmail.getText().toString().equals("")) {
                hasError = true;
                txtEmail.startAnimation(animShake);
                tvRequiredEmail.setText(mContext.getResources().getString(R.string.required));
                tvRequiredEmail.setTextColor(mContext.getResources().getColor(R.color.red_color));
                mViewEmailDivider.setBackground(getResources().getDrawable(R.color.red_color));
                txtEmail.setIconLeft(true);
            } else if (!Utility.isValidEmail(txtEmail.getText().toString()) && hasError == false) {
                hasError = true;
                txtEmail.startAnimation(animShake);
                tvRequiredEmail.setText(mContext.getResources().getString(R.string.invalid_email));
                tvRequiredEmail.setTextColor(mContext.getResources().getColor(R.color.red_color));
                mViewEmailDivider.setBackground(getResources().getDrawable(R.color.red_color));
                txtEmail.setIconLeft(true);
            }

            // The phone is checked only for being empty, not for its format.
            if (txtPhone.getText().toString().equals("")) {
                hasError = true;
                txtPhone.startAnimation(animShake);
                tvPhoneRequired.setText(mContext.getResources().getString(R.string.required));
                tvPhoneRequired.setTextColor(mContext.getResources().getColor(R.color.red_color));
                mViewMobileDivider.setBackground(getResources().getDrawable(R.color.red_color));
                txtPhone.setIconLeft(true);
            }

            // Sending also needs a connection, and without one the user sees a DialogOK2 notice
            // and no request is made.
            if (!hasError) {
                if (Utility.isConnectionAvailable(mContext)) {
                    processInviteChild();
                } else {
                    DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(mContext);
                    builder.setTitle(mContext.getString(R.string.internet_connection));
                    builder.setContent(mContext.getString(R.string.no_internet_connection));
                    builder.show();
                }
            }
        });
        // The host activity starts the picker, and onSelectedCountryEvent accepts only results
        // carrying the same code, 1012.
        phoneLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), CountryPickerActivity.class);
            getActivity().startActivityForResult(intent, 1012);
        });
    }

    private void processInviteChild() {

        // The phone is trimmed before encryption, but the email is encrypted exactly as typed.
        phoneNumber = txtPhone.getText().toString().trim();

        String emailInput = AesEncrypt.encrypt(txtEmail.getText().toString());
        String phoneEncript = AesEncrypt.encrypt(phoneNumber);
        // The loading indicator turns on at subscribe. It is turned off both on terminate and on
        // unsubscribe, so it is hidden after success, error or cancellation, even if false is
        // posted twice.
        NetworkService.inviteChihld(profileInfo.getId(), emailInput, phoneCountryId, phoneEncript)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse networkResponse) {
                        // An errorCode of 0 means success. The invitation-sent popup's callback
                        // then dismisses this dialog, so it stays open behind the popup until that
                        // callback runs.
                        if (networkResponse.errorCode == 0) {
                            new DialogInvitationSent(mContext, profileInfo, new PopupCallback() {
                                @Override
                                public void callBackPopup(Object temp, int dialogType, int requestCode, Object extra) {
                                    dismiss();
                                }
                            }).show();
                        } else {

                            String message = networkResponse.message;
                            // Only an exact match with this message switches the title to
                            // resend_invitation, and any other non-success response gets the
                            // generic alert title.
                            boolean isRetry = message != null && message.length() > 0
                                    && message.equals("Please try again after 1 minute.");
                            // The error code is passed to the builder along with the server's
                            // message, which is shown as the content.
                            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(mContext, networkResponse.errorCode);
                            builder.setTitle(isRetry ? mContext.getString(R.string.resend_invitation) : mContext.getString(R.string.alert));
                            builder.setContent(networkResponse.message);
                            builder.show();
                        }
                    }
                });
    }


    @Subscribe
    public void onSelectedCountryEvent(SelectedCountryEvent event) {
        // Events with other request codes come from pickers started elsewhere and are ignored
        // here.
        if (event.requestCode == 1012) {
            phoneCountryId = event.country.id;
            updatePhoneCountryInfo(event.country, imgCountryFlag, lblCountryCode);
        }
    }

    private void updatePhoneCountryInfo(Country country,
                                        ImageView imvCountryFlag, TextView txtCountryCode) {

        // A result of 0 means no flag drawable matches the ISO code, so the image is cleared
        // rather than left showing the previous country.
        int resFlag = Utility.getCountryFlag(getContext(), country.iso);

        String dial = country.dial;
        if (resFlag != 0) {
            imvCountryFlag.setImageResource(resFlag);
        } else {
            imvCountryFlag.setImageBitmap(null);
        }
        // The dial code is shown with a plus sign, so a dial of "65" appears as "+65".
        txtCountryCode.setText("+" + dial);

    }


}
