package com.project.WhiteCoat.presentation.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.TransitionType;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.interfaces.BackPressInterceptor;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the screens whose view is the layout getFragmentLayoutId() names, bound with ButterKnife
 * before onViewCreated (subclasses may build their view themselves instead). Requests added to
 * subscription are cancelled in onDestroy; a new view gets a new subscription if the old one was
 * cancelled. The app-bar, tab and navigation calls go to the host: a
 * BaseContainerActivity's app bar, or MainActivity's menu bar and fragment stacks. A call the host
 * has no counterpart for does nothing.
 */
public abstract class BaseFragmentNew extends Fragment implements BackPressInterceptor {

    protected CompositeSubscription subscription = new CompositeSubscription();

    protected abstract int getFragmentLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subscription cancelled with an earlier view is replaced, so requests of the new view run.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = new CompositeSubscription();
        }
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Nothing is consumed by default, so the host handles the press.
     */
    @Override
    public boolean onBackPressedIntercept() {
        return false;
    }

    public FragmentActivity getBaseActivity() {
        return getActivity();
    }

    private BaseContainerActivity getContainerActivity() {
        return getActivity() instanceof BaseContainerActivity ? (BaseContainerActivity) getActivity() : null;
    }

    private MainActivity getMainActivity() {
        return getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
    }

    public ProfileInfo getProfileInfo2() {
        return MasterDataUtils.getInstance().getProfileInfo();
    }

    //region App bar
    public void setToolbarTitle(String title) {
        if (getContainerActivity() != null) {
            getContainerActivity().setToolbarTitle(title);
        } else if (getMainActivity() != null) {
            getMainActivity().setMenuBarTitle(title);
        }
    }

    public void setButtonLeftDrawable(int resId) {
        if (getContainerActivity() != null) {
            getContainerActivity().setButtonLeftDrawable(resId);
        }
    }

    public void setButtonLeftColor(int colorRes) {
        if (getContainerActivity() != null) {
            getContainerActivity().setButtonLeftColor(colorRes);
        }
    }

    public void setButtonRightDrawable(int resId) {
        if (getContainerActivity() != null) {
            getContainerActivity().setButtonRightDrawable(resId);
        } else if (getMainActivity() != null) {
            getMainActivity().setButtonRightDrawable(resId);
        }
    }

    public void setOnButtonRightClickListener(View.OnClickListener listener) {
        if (getContainerActivity() != null) {
            getContainerActivity().setOnButtonRightClickListener(listener);
        } else if (getMainActivity() != null) {
            getMainActivity().setOnButtonRightClickListener(listener);
        }
    }

    public void setAppBarColor(int colorRes) {
        if (getContainerActivity() != null) {
            getContainerActivity().setAppBarColor(colorRes);
        }
    }

    public void onShowAppbar() {
        if (getContainerActivity() != null) {
            getContainerActivity().onShowAppbar();
        }
    }

    public void onHideAppbar() {
        if (getContainerActivity() != null) {
            getContainerActivity().onHideAppBar();
        }
    }

    public void onShowAppbarAndChangeBgColorWhite() {
        if (getContainerActivity() != null) {
            getContainerActivity().onShowAppbarAndChangeBgColorWhite();
        } else if (getMainActivity() != null) {
            getMainActivity().setMenuBarBackground(true);
        }
    }

    public void hideDivider() {
        if (getContainerActivity() != null) {
            getContainerActivity().hideDivider();
        }
    }
    //endregion

    //region MainActivity menu bar and tabs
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

    public void setTabVisibility(boolean isShow) {
        if (getMainActivity() != null) {
            getMainActivity().setTabVisibility(isShow);
        }
    }

    public void setHideIntroText() {
        if (getMainActivity() != null) {
            getMainActivity().setHideIntroText();
        }
    }

    public void setCurrentLayer(String layer) {
        if (getMainActivity() != null) {
            getMainActivity().setCurrentLayer(layer);
        }
    }
    //endregion

    //region Navigation
    /**
     * In MainActivity the fragment goes on the stack of the layer shown now (callers switch layers
     * with setCurrentLayer first); in other hosts it is pushed on the activity's back stack.
     */
    public void pushFragment(String layer, Fragment fragment, String name, int pushType,
                             boolean isPushStack, boolean isReplace) {
        if (getMainActivity() != null) {
            getMainActivity().pushFragment(fragment, name, pushType, isPushStack, isReplace);
        } else if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).pushFragment(fragment);
        }
    }

    /**
     * In MainActivity the fragment goes on the stack of the layer shown now, named after its class;
     * in other hosts it is pushed on the activity's back stack with the transition.
     */
    public void pushFragment(Fragment fragment, TransitionType transitionType) {
        if (getMainActivity() != null) {
            getMainActivity().pushFragment(fragment, fragment.getClass().getSimpleName(), 0, true, false);
        } else if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).pushFragment(fragment, transitionType);
        }
    }

    /**
     * Closes the shown fragment of the class with this simple name: MainActivity pops its top
     * fragment; other hosts pop their back stack down to and including that fragment's entry.
     */
    public void removeFragment(String fragmentName) {
        if (getActivity() == null) return;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.isAdded() && fragment.getClass().getSimpleName().equals(fragmentName)) {
                if (getMainActivity() != null) {
                    getMainActivity().popupFragment();
                } else {
                    fragmentManager.popBackStack(fragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                return;
            }
        }
    }

    public void popupFragment() {
        if (getMainActivity() != null) {
            getMainActivity().popupFragment();
        } else if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).popFragment();
        }
    }

    /**
     * In other hosts the back stack goes back to its first screen.
     */
    public void popupAllFragments() {
        if (getMainActivity() != null) {
            getMainActivity().popupAllFragments();
        } else if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(1).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    public void setLoginUI() {
        if (getMainActivity() != null) {
            getMainActivity().showBottomSheetDialog();
        } else if (getActivity() != null) {
            Navigator.showLoginScreen(getActivity());
        }
    }
    //endregion

    //region Loading, messages, keyboard
    /**
     * A BaseActivityNew host shows its own loader; MainActivity shows it on LoadingEvent.
     */
    public void toggleLoading(boolean isLoading) {
        if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).toggleLoading(isLoading);
        } else {
            EventBus.getDefault().post(new LoadingEvent(isLoading));
        }
    }

    public void onLoading(boolean isLoading) {
        toggleLoading(isLoading);
    }

    public void onToggleLoading(boolean isLoading) {
        toggleLoading(isLoading);
    }

    public void showMessage(String title, String message) {
        if (getMainActivity() != null) {
            getMainActivity().showMessage(title, message);
        } else if (getContext() != null) {
            new DialogOK(getContext(), title, message).show();
        }
    }

    public void onShowDialogOK(String title, String message) {
        showMessage(title, message);
    }

    public void onShowDialogOK(String title, String message, int statusCode) {
        if (getContext() == null) return;
        DialogOK2.showDialog(getContext(), title, message, statusCode);
    }

    public void showKeyboard(View view) {
        if (view == null || getContext() == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(View view) {
        if (view == null || getContext() == null) return;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    //endregion

    // Defaults for screens that implement PopupCallback / JsonCallback and pass on what they
    // don't handle themselves.
    public void callBackPopup(Object data, int popupID, int resultCode, Object extra) {
    }

    public void callbackJson(Object result, int processID, int option, View view) {
    }

    /**
     * Shows the request's error message, when there is one, in an alert.
     */
    public void jsonError(String message, int processID) {
        if (message != null && !message.isEmpty() && isAdded()) {
            showMessage(getString(R.string.alert), message);
        }
    }
}
