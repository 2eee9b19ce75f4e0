/*
 * Turns a phone-call link from the page into a list of numbers and decides how the view dials
 * them: one number is dialled at once, while two or more open a picker dialog. The dialog's rows
 * are counted, bound and clicked through this presenter by position. The parsed list is the state
 * these calls share, so the dialog works only after onReceiveUrlPhoneCall has filled it. After
 * onDestroy the calls that would dial do nothing.
 */
package com.project.WhiteCoat.presentation.fragment.tbtc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A single number from the page is dialled at once; several are offered in the emergency call
 * dialog, and the one picked is dialled.
 */
public class ThinkWellPresenter implements ThinkWellContract.Presenter {

    private ThinkWellContract.View view;
    /**
     * Replaced as a whole on each received link; the dialog's row positions index into it.
     */
    private final List<String> phoneNumbers = new ArrayList<>();

    public ThinkWellPresenter(ThinkWellContract.View view) {
        this.view = view;
    }

    @Override
    public void onReceiveUrlPhoneCall(String phoneNumbers) {
        // Cleared first so numbers from an earlier link never linger; a link with no usable
        // numbers leaves the list empty, and then nothing is dialled or shown.
        this.phoneNumbers.clear();
        this.phoneNumbers.addAll(parsePhoneNumbers(phoneNumbers));
        if (view == null || this.phoneNumbers.isEmpty()) {
            return;
        }
        // Example: "999" gives one entry, which is dialled at once; "995,999" gives two, which the
        // dialog lists.
        if (this.phoneNumbers.size() == 1) {
            view.dialSelectedPhoneNumber(this.phoneNumbers.get(0));
        } else {
            view.showEmergencyPhoneCallDialog();
        }
    }

    /**
     * "995,%20999, " gives ["995", "999"]: decoded, split at commas, trimmed, empty parts dropped.
     */
    static List<String> parsePhoneNumbers(String text) {
        List<String> numbers = new ArrayList<>();
        if (text == null) {
            return numbers;
        }
        // Decoding comes before splitting, so an encoded comma (%2C) also separates numbers.
        for (String part : Uri.decode(text).split(",")) {
            String number = part.trim();
            if (!number.isEmpty()) {
                numbers.add(number);
            }
        }
        return numbers;
    }

    @Override
    public int getPhoneNumbersCount() {
        return phoneNumbers.size();
    }

    @Override
    public void onBindPhoneNumberAtPosition(int position, ThinkWellContract.Presenter.ItemView itemView) {
        // A position outside the list binds nothing rather than throwing.
        if (position >= 0 && position < phoneNumbers.size()) {
            itemView.bindItem(phoneNumbers.get(position));
        }
    }

    @Override
    public void onPhoneNumberClicked(int position) {
        if (view != null && position >= 0 && position < phoneNumbers.size()) {
            view.dialSelectedPhoneNumber(phoneNumbers.get(position));
        }
    }

    @Override
    public void onDestroy() {
        // Later link, click and dial calls check for the view and stop here.
        view = null;
    }
}
