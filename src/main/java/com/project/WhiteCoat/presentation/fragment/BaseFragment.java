/*
 * Gives the app's screens one set of calls that each find the host activity the same way.
 * getHostActivity takes the attached activity, or, when the fragment is not attached, the one a
 * subclass stored with setFragmentActivity in onCreateView. getMainActivity narrows that host to
 * MainActivity or null, and most methods null-check it before forwarding. Navigation, gallery and
 * camera calls fall back to BaseActivityNew's own methods. Log-in and message calls fall back to a
 * plain screen or DialogOK on any host.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.JsonCallback;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.CameraFacing;
import com.project.WhiteCoat.interfaces.OnHomeAddressListener;
import com.project.WhiteCoat.presentation.activities.BaseActivityNew;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.ITrackingServiceKoin;
import com.project.WhiteCoat.tracking.TrackingServiceKoin;
import com.project.WhiteCoat.utils.GoogleAnalytic;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;

/**
 * Base of the screens shown in MainActivity's layers. The navigation, menu-bar and tab calls go to
 * MainActivity; in another host the navigation calls fall back to that activity's back stack and
 * the MainActivity-only calls do nothing. The dialog and server callbacks do nothing by default,
 * except jsonError, which shows a non-empty message.
 */
public class BaseFragment extends Fragment implements PopupCallback, JsonCallback, View.OnClickListener {

    /**
     * Stored copy of the host, used only while getActivity() returns null.
     */
    private FragmentActivity fragmentActivity;
    /**
     * The last lifecycle event a subclass recorded, in String.valueOf form.
     */
    private String currentLifecycleEvent;

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    public FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }

    /**
     * Prefers the live attached activity, so a stale stored host is used only when the fragment is
     * detached.
     */
    private FragmentActivity getHostActivity() {
        return getActivity() != null ? getActivity() : fragmentActivity;
    }

    /**
     * null for any host that is not a MainActivity, which turns most calls below into no-ops
     * there.
     */
    private MainActivity getMainActivity() {
        FragmentActivity activity = getHostActivity();
        return activity instanceof MainActivity ? (MainActivity) activity : null;
    }

    public ITrackingServiceKoin getTrackingService() {
        return TrackingServiceKoin.INSTANCE;
    }

    public void callingGoogleAnalytic(String screenName) {
        GoogleAnalytic.getIntance().callingGoogleAnalytic(screenName);
    }

    public String getCurrentLifecycleEvent() {
        return currentLifecycleEvent;
    }

    public void setCurrentLifecycleEvent(Lifecycle.Event event) {
        // Kept as text, e.g. ON_RESUME becomes "ON_RESUME", and a null event becomes "null".
        currentLifecycleEvent = String.valueOf(event);
    }

    public FragmentManager getSupportFragmentManager() {
        return getHostActivity().getSupportFragmentManager();
    }

    public Animation getAniShake() {
        if (getMainActivity() != null) {
            return getMainActivity().getAniShake();
        }
        // Outside MainActivity the shake animation is loaded anew on each call from
        // R.anim.ani_shake.
        return AnimationUtils.loadAnimation(getHostActivity(), R.anim.ani_shake);
    }

    public ProfileInfo getProfileInfo2() {
        return MasterDataUtils.getInstance().getProfileInfo();
    }

    public void setProfileInfo2(ProfileInfo info) {
        if (getMainActivity() != null) {
            getMainActivity().setProfileInfo2(info);
        }
    }

    public SettingInfo getSettingInfo() {
        if (getMainActivity() != null) {
            return getMainActivity().getSettingInfo();
        }
        // Outside MainActivity the settings are parsed again on each call from the master data
        // string saved under "PROJECT_INFO", then cast to SettingInfo.
        return (SettingInfo) new ParserHelper().parseMasterData(SharedManager.getInstance().getString("PROJECT_INFO"));
    }

    public void getUnreadNotiNumber() {
        if (getMainActivity() != null) {
            getMainActivity().getUnreadNotiNumber();
        }
    }

    public void logoutAccount() {
        if (getMainActivity() != null) {
            getMainActivity().logoutAccount();
        }
    }

    /**
     * MainActivity shows its log-in bottom sheet; any other host opens the log-in screen through
     * Navigator.
     */
    public void setLoginUI() {
        if (getMainActivity() != null) {
            getMainActivity().showBottomSheetDialog();
        } else if (getHostActivity() != null) {
            Navigator.showLoginScreen(getHostActivity());
        }
    }

    /**
     * The session is gone: MainActivity goes back to its log-in state; another host opens the
     * log-in screen.
     */
    public void backToLoginPage() {
        if (getMainActivity() != null) {
            getMainActivity().backToLoginPage();
        } else if (getHostActivity() != null) {
            Navigator.showLoginScreen(getHostActivity());
        }
    }

    /**
     * Hands the member's children to MainActivity, which keeps them for the other screens.
     */
    public void setChildrenProfile(java.util.ArrayList<ProfileInfo> children) {
        if (getMainActivity() != null) {
            getMainActivity().setChildrenProfile(children);
        }
    }

    //region Menu bar and tabs
    public void setMenuVisibility(boolean isVisible, int leftType, String title, int rightType) {
        if (getMainActivity() != null) {
            getMainActivity().setMenuVisibility(isVisible, leftType, title, rightType);
        }
    }

    public void setMenuBarBackground(boolean isWhite) {
        if (getMainActivity() != null) {
            getMainActivity().setMenuBarBackground(isWhite);
        }
    }

    public void setMenuTitle(String title) {
        if (getMainActivity() != null) {
            getMainActivity().setMenuBarTitle(title);
        }
    }

    public void setHideIntroText() {
        if (getMainActivity() != null) {
            getMainActivity().setHideIntroText();
        }
    }

    public void setTab(int tab) {
        if (getMainActivity() != null) {
            getMainActivity().setTab(tab);
        }
    }

    public void setTabVisibility(boolean isShow) {
        if (getMainActivity() != null) {
            getMainActivity().setTabVisibility(isShow);
        }
    }

    public void onShowLocationTooltip(boolean isShow) {
        if (getMainActivity() != null) {
            getMainActivity().onShowLocationTooltip(isShow);
        }
    }

    /**
     * Shows the consult address in the menu bar; a tap on it runs the listener.
     */
    public void setShowUserAddress(String homeAddress, OnHomeAddressListener listener) {
        if (getMainActivity() != null) {
            getMainActivity().onShowUserAddress(homeAddress, listener);
        }
    }

    /**
     * false hides the menu-bar address again and shows the intro text.
     */
    public void setShowUserAddress(boolean isOff) {
        if (getMainActivity() != null) {
            getMainActivity().onShowUserAddress(isOff);
        }
    }
    //endregion

    //region Navigation
    public void setCurrentLayer(String layer) {
        if (getMainActivity() != null) {
            getMainActivity().setCurrentLayer(layer);
        }
    }

    public void setSelectedLayer(String layer) {
        if (getMainActivity() != null) {
            getMainActivity().setSelectedLayer(layer);
        }
    }

    public String getCurrentLayer() {
        return getMainActivity() != null ? getMainActivity().getCurrentLayer() : null;
    }

    public void setFragment(String layer) {
        if (getMainActivity() != null) {
            getMainActivity().setFragment(layer);
        }
    }

    public void pushFragment(Fragment fragment, String name, int pushType, boolean isPushStack, boolean isReplace) {
        if (getMainActivity() != null) {
            // BaseActivityNew's pushFragment takes only the fragment, so the name, push type,
            // stack and replace flags are dropped there.
            getMainActivity().pushFragment(fragment, name, pushType, isPushStack, isReplace);
        } else if (getHostActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getHostActivity()).pushFragment(fragment);
        }
    }

    /**
     * The fragment goes on the stack of the layer shown now; callers switch layers with
     * setCurrentLayer first, and the layer name is not used to pick a stack.
     */
    public void pushFragment(String layer, Fragment fragment, String name, int pushType, boolean isPushStack, boolean isReplace) {
        pushFragment(fragment, name, pushType, isPushStack, isReplace);
    }

    public void pushFragment(Fragment fragment, String name, boolean isPushStack) {
        if (getMainActivity() != null) {
            getMainActivity().pushFragment(fragment, name, isPushStack);
        } else if (getHostActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getHostActivity()).pushFragment(fragment);
        }
    }

    public void popupFragment() {
        if (getMainActivity() != null) {
            // Inside MainActivity the pop goes to MainActivity; in BaseActivityNew it pops that
            // activity's own stack.
            getMainActivity().popupFragment();
        } else if (getHostActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getHostActivity()).popFragment();
        }
    }

    /**
     * In other hosts the back stack goes back to its first screen.
     */
    public void popupAllFragments() {
        if (getMainActivity() != null) {
            getMainActivity().popupAllFragments();
        } else if (getHostActivity() != null) {
            FragmentManager fragmentManager = getHostActivity().getSupportFragmentManager();
            // Pops from the second entry upward, inclusive, leaving only the first. Example:
            // entries A, B, C give count 3, the pop goes back to B inclusive, and A remains. With
            // one entry or none, nothing happens.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(1).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    public void popupAllFragmentsExceptFirst() {
        if (getMainActivity() != null) {
            getMainActivity().popupAllFragmentsExceptFirst();
        } else {
            // Outside MainActivity this is the same as popupAllFragments, which already keeps the
            // first entry.
            popupAllFragments();
        }
    }

    public void onBackPressed() {
        if (getHostActivity() != null) {
            // Runs the host's full back handling, not just a pop of this fragment.
            getHostActivity().onBackPressed();
        }
    }
    //endregion

    //region Camera and gallery
    public void openGallery(PopupCallback photoCallback, int index, boolean isCropImage) {
        if (getMainActivity() != null) {
            getMainActivity().openGallery(photoCallback, index, isCropImage);
        } else if (getHostActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getHostActivity()).openGallery(photoCallback, index);
        }
    }

    public void takePicture(PopupCallback photoCallback, int index, CameraFacing cameraFacing) {
        if (getMainActivity() != null) {
            getMainActivity().takePicture(photoCallback, index, cameraFacing);
        } else if (getHostActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getHostActivity()).takePicture(photoCallback, index, cameraFacing);
        }
    }
    //endregion

    //region Messages and keyboard
    public void showMessage(String title, String message) {
        if (getMainActivity() != null) {
            getMainActivity().showMessage(title, message);
        } else if (getHostActivity() != null) {
            // Outside MainActivity a DialogOK is shown directly on the host.
            new DialogOK(getHostActivity(), title, message).show();
        }
    }

    public void hideKeyboard(View view) {
        // Returns quietly with no view or no host, since the window token and the system service
        // both need them.
        if (view == null || getHostActivity() == null) return;
        InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    //endregion

    @Override
    public void callBackPopup(Object data, int popupID, int resultCode, Object extra) {
    }

    @Override
    public void callbackJson(Object result, int processID, int option, View view) {
    }

    @Override
    public void jsonError(String message, int processID) {
        // isAdded guards getString, which needs an attached context; a null or empty message shows
        // nothing.
        if (message != null && !message.isEmpty() && isAdded()) {
            showMessage(getString(R.string.alert), message);
        }
    }

    /**
     * Does nothing, so a subclass that registers itself as a click listener overrides this to
     * handle its views.
     */
    @Override
    public void onClick(View v) {
    }
}
