/*
 * Full-screen dialog that invites a child by email and phone number. newInstance stores the
 * profile in the arguments, and onViewCreated reads it back, registers on EventBus, and fills in
 * the text and click handlers. The invite button checks both fields and the network. It then
 * encrypts the email and phone, sends the invite, and shows either a success popup or an error
 * dialog. A country picked in CountryPickerActivity comes back as a SelectedCountryEvent carrying
 * this dialog's request code, and it changes the phone country sent with the invite.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.project.WhiteCoat.base.FullDialogFragment;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.activities.CountryPickerActivity;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.AesEncrypt;
import com.project.WhiteCoat.utils.Utility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Full-screen dialog that invites a child profile by email and phone. profileInfo is kept in the
 * fragment arguments, so a recreated dialog shows the same child.
 */
public class DialogChildOver16 extends FullDialogFragment {
    @BindView(R.id.lblTextTurn18)       protected TextView lblTextTurn18;
    @BindView(R.id.lblAlready18)        protected TextView lblAlready18;
    @BindView(R.id.imgCountryFlag)      protected ImageView imgCountryFlag;
    @BindView(R.id.lblCountryCode)      protected TextView lblCountryCode;
    @BindView(R.id.lblInviteLater)      protected TextView tvInviteLater;
    @BindView(R.id.lblInvitetoWhiteCoat) protected TextView lblInvitetoWhiteCoat;
    @BindView(R.id.txtPhone)            protected CustomEditView txtPhone;
    @BindView(R.id.txtEmail)            protected CustomEditView txtEmail;
    @BindView(R.id.already18InfoLayout) protected RelativeLayout already18InfoLayout;
    @BindView(R.id.closeAdult18Layout)  protected RelativeLayout closeAdult18Layout;
    @BindView(R.id.phoneLayout)         protected LinearLayout phoneLayout;
    @BindView(R.id.rl_content)          LinearLayout lnContent;

    /**
     * Request code passed to the country picker. onSelectedCountryEvent uses it to recognise
     * events meant for this dialog.
     */
    private static final int SELECT_COUNTRY_CODE_ACTIVITY = 1012;
    /**
     * Sent with the invite unless a country event replaces it. The flag and dial code shown are
     * not updated until an event arrives.
     */
    private int phoneCountryId = 203;
    private String phoneNumber = "";

    private ProfileInfo profileInfo;
    private Context mContext;

    private static final String ARG_PROFILE = "profile";

    public static DialogChildOver16 newInstance( ProfileInfo profileInfo){
        DialogChildOver16 fragment = new DialogChildOver16();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PROFILE, profileInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_child_over_16, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        // requireArguments() throws when no arguments were set, so the dialog must be created
        // through newInstance.
        profileInfo = (ProfileInfo) requireArguments().getSerializable(ARG_PROFILE);
        // Registering here and unregistering in onDestroyView keeps the EventBus registration
        // paired with the view's lifetime. EventBus rejects a second register of the same
        // subscriber.
        EventBus.getDefault().register(this);
        onUISetup();
        onEventSetup();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void onUISetup(){
        txtEmail.setText("");

        //Invite Layout
        lblTextTurn18.setText(String.format(mContext.getString(R.string.turn_18_), profileInfo.getFullName()));
        lblInvitetoWhiteCoat.setText(R.string.invite_to_whitecoat);

        // Converts the date of birth from the yyyy-MM-dd'T'HH:mm:ss pattern to a date written as d
        // MMMM yyyy, as produced by getDateTurnto18.
        String dueDateString = Utility.getDateTurnto18("yyyy-MM-dd'T'HH:mm:ss", "d MMMM yyyy", profileInfo.getDateOfBirth());
        String firstName = profileInfo.getFullName();
        String he = "he", his = "his";
        // Only a gender starting with F, in any case, switches the pronouns to she and her. Every
        // other value keeps he and his.
        if (profileInfo.getGender().toUpperCase().startsWith("F")) {
            // To Female
            he = "she";
            his = "her";
        }
        // The arguments fill the string resource's placeholders in order: name, date, subject
        // pronoun, possessive, name again, possessive again.
        String strAlreadyContent = mContext.getString(R.string.child_18_prompt, firstName,
                dueDateString, he, his, firstName, his);
        lblAlready18.setText(Utility.getSpannedText(strAlreadyContent));
        already18InfoLayout.setVisibility(View.VISIBLE);


    }

    private void onEventSetup(){
        closeAdult18Layout.setOnClickListener(v -> dismiss());

        tvInviteLater.setOnClickListener(v -> dismiss());

        lblInvitetoWhiteCoat.setOnClickListener(v -> {
            final Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.ani_shake);
            // All three checks run before deciding, so every failing field shakes and shows its
            // hint at once rather than one per tap.
            boolean isEmpty = false, isInvalid = false;

            // Check Email
            if (txtEmail.getText().toString().equals("")) {
                txtEmail.startAnimation(myAnim);
                isEmpty = true;
                txtEmail.setHintTextColor(mContext.getResources().getColor(R.color.red_color));
                txtEmail.setHint(mContext.getResources().getString(R.string.required));
            }

            // The email format is checked only when the field is not empty, so an empty email
            // shows only the required hint.
            if (!Utility.isValidEmail(txtEmail.getText().toString()) && !isEmpty) {
                txtEmail.startAnimation(myAnim);
                txtEmail.setHintTextColor(mContext.getResources().getColor(R.color.red_color));
                txtEmail.setHint(mContext.getResources().getString(R.string.invalid_email));
                isInvalid = true;
            }

            //Check Phone
            if (txtPhone.getText().toString().equals("")) {
                txtPhone.startAnimation(myAnim);
                isEmpty = true;
                txtPhone.setHintTextColor(getResources().getColor(R.color.red_color));
                txtPhone.setHint(getResources().getString(R.string.required));
            }

            if (!isEmpty && !isInvalid) {
                // With no connection, a dialog explains the problem and no request is made.
                if (Utility.isConnectionAvailable(mContext)){
                    processInviteChild();
                }
                else {
                    DialogOK2.DialogBuilder dialog = new DialogOK2.DialogBuilder(mContext);
                    dialog.setTitle(mContext.getString(R.string.internet_connection));
                    dialog.setContent(mContext.getString(R.string.no_internet_connection));
                    dialog.show();
                }
            }
        });

        phoneLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), CountryPickerActivity.class);
            // The picker is started from the activity, so its result does not return to this
            // fragment. The choice arrives instead as a SelectedCountryEvent.
            getActivity().startActivityForResult(intent, SELECT_COUNTRY_CODE_ACTIVITY);
        });
    }

    private void processInviteChild(){
        // The trimmed phone is saved in phoneNumber before both values are encrypted for the
        // request.
        phoneNumber = txtPhone.getText().toString().trim();
        String email = AesEncrypt.encrypt(txtEmail.getText().toString());
        String phone = AesEncrypt.encrypt(phoneNumber);
        NetworkService.inviteChihld(profileInfo.getId(), email, phoneCountryId, phone)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse>(){
                    @Override
                    public void onNext(NetworkResponse response) {
                        // An errorCode of 0 means success. The invitation popup's callback closes
                        // this dialog.
                        if(response.errorCode == 0 ){
                            new DialogInvitationSent(mContext, profileInfo, new PopupCallback() {
                                @Override
                                public void callBackPopup(Object obj, int pos, int subPos, Object obj2) {
                                    dismiss();
                                }
                            }).show();
                        }
                        else {
                            String errorMsg = response.message;
                            boolean isResendInvitation = false;
                            if (errorMsg != null && errorMsg.length() > 0) {
                                // Only this exact server message changes the title to the
                                // resend-invitation text. Any other message uses the alert title.
                                if(errorMsg.equals("Please try again after 1 minute.")){
                                    isResendInvitation = true;
                                }
                            }

                            DialogOK2.DialogBuilder dlg = new DialogOK2.DialogBuilder(mContext, response.errorCode);
                            dlg.setTitle(isResendInvitation
                                    ? mContext.getString(R.string.resend_invitation)
                                    : mContext.getString(R.string.alert));
                            dlg.setContent(response.message);
                            dlg.show();
                        }
                    }
                });
    }

    @Subscribe
    public void onSelectedCountryEvent(SelectedCountryEvent event) {
        // Other screens post the same event type with their own request codes, so only this
        // dialog's code updates its phone country.
        if (event.requestCode == SELECT_COUNTRY_CODE_ACTIVITY) {
            phoneCountryId = event.country.id;
            updatePhoneCountryInfo(event.country, imgCountryFlag, lblCountryCode);
        }
    }

    private void updatePhoneCountryInfo(Country mCountry, ImageView flag, TextView codeText) {
        int resId = Utility.getCountryFlag(getContext(), mCountry.iso);
        String dial = mCountry.dial;

        // A resource id of 0 means no flag was found. The image is cleared so an earlier country's
        // flag does not stay on screen.
        if (resId != 0){
            flag.setImageResource(resId);
        }
        else {
            flag.setImageBitmap(null);
        }

        codeText.setText("+" + dial);
    }
}
