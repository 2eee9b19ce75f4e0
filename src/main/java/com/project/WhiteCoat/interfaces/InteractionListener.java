package com.project.WhiteCoat.interfaces;

import android.view.View;

/**
 * Lets a fragment hand a user action back to its host activity.
 */
public interface InteractionListener {

    void onFragmentInteraction(View view, int action);
}
