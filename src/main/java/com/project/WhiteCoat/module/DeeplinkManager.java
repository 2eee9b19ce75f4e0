package com.project.WhiteCoat.module;

import android.content.Context;
import android.text.TextUtils;

import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.utils.MasterDataUtils;

import java.util.List;

/**
 * Holds the value of a deep link that arrived before the app could act on it (for example while
 * nobody was signed in), until MainActivity handles it. "tbtc_open_site" and "tbtc_open_app" open
 * Think Well pages; any other value is a consult profile activation code, which
 * addProfileByDeeplink adds to the signed-in member. The value lives for the process only.
 */
public class DeeplinkManager {

    private static final String VALUE_TBTC_OPEN_SITE = "tbtc_open_site";
    private static final String VALUE_TBTC_OPEN_APP = "tbtc_open_app";

    private static DeeplinkManager instance;

    private String pendingDeepLinkValue;

    private DeeplinkManager() {
    }

    public static synchronized DeeplinkManager getInstance() {
        if (instance == null) {
            instance = new DeeplinkManager();
        }
        return instance;
    }

    public interface OnAddProfileListener {
        /**
         * The profile was added. response.data lists the ids of the added consult profiles and
         * response.message is the server's confirmation text; code is the activation code used.
         */
        void onProfileAdded(NetworkResponse<List<String>> response, String code);
    }

    public synchronized String getPendingDeepLinkValue() {
        return pendingDeepLinkValue;
    }

    /**
     * null clears the pending value.
     */
    public synchronized void setPendingDeepLinkValue(String pendingDeepLinkValue) {
        this.pendingDeepLinkValue = pendingDeepLinkValue;
    }

    /**
     * When a member is signed in and the pending value is an activation code, sends it to the
     * server. The pending value is cleared once the server has answered, so a code is tried only
     * once; the listener hears only of success (errorCode 0). A network failure keeps the code for
     * the next call.
     */
    public void addProfileByDeeplink(Context context, OnAddProfileListener listener) {
        final String code = getPendingDeepLinkValue();
        if (TextUtils.isEmpty(code) || VALUE_TBTC_OPEN_SITE.equals(code) || VALUE_TBTC_OPEN_APP.equals(code)) {
            return;
        }
        if (MasterDataUtils.getInstance().isNotLoggedIn()) {
            return;
        }
        NetworkService.addConsultProfile(code).subscribe(new SubscriberImpl<NetworkResponse<List<String>>>() {
            @Override
            public void onNext(NetworkResponse<List<String>> response) {
                synchronized (DeeplinkManager.this) {
                    if (code.equals(pendingDeepLinkValue)) {
                        pendingDeepLinkValue = null;
                    }
                }
                if (response != null && response.errorCode == 0 && listener != null) {
                    listener.onProfileAdded(response, code);
                }
            }
        });
    }
}
