/*
 * Pairs a view and a presenter: the presenter loads and submits one MentalHealthPhqfResponse, and
 * the view receives either the loaded response or a signal that the submit is done.
 */
package com.project.WhiteCoat.presentation.fragment.mental_health_services;

import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.MentalHealthPhqfResponse;

public interface MentalHealthPhqfContact {
  interface View extends BaseView {
    void onGetPHQFSuccess(MentalHealthPhqfResponse response);
    void onSubmitSuccess();
  }

  interface Presenter {
    void getPHQF();

    void submitPHQF(MentalHealthPhqfResponse response);
  }
}
