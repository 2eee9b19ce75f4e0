package com.project.WhiteCoat.presentation.fragment;

/**
 * The forgot-password screen MainActivity opens from its log-in sheet. It is the screen of
 * ForgetPasswordFragment (email field, reset request, confirmation), under the name MainActivity
 * uses.
 */
public class ForgetPasswordFragment2 extends ForgetPasswordFragment {
}
