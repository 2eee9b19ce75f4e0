package com.project.WhiteCoat.presentation.fragment;

/**
 * The profile tab MainActivity opens from a notification (arguments LAYER_NAME and PUSH_TYPE). It
 * is the tab's screen, MoreFragment, under the name that caller uses.
 */
public class ProfileFragment extends MoreFragment {
}
