package com.project.WhiteCoat.interfaces;

/**
 * Implemented by a fragment that wants the first say on the back button.
 */
public interface BackPressInterceptor {

    /**
     * Returns true when the fragment has handled the press, so the host does nothing more.
     */
    boolean onBackPressedIntercept();
}
