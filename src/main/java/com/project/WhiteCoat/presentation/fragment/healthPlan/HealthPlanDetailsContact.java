package com.project.WhiteCoat.presentation.fragment.healthPlan;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.response.health_plan.HealthPlanImageResponse;

/**
 * Contract for the health plan details screen and its presenter.
 */
public interface HealthPlanDetailsContact {
    interface View extends BaseView {
        /**
         * Tells whether the Eat Well service (id 17) is offered, with its redirect URL ("" when
         * it is not).
         */
        void isEatWellPresent(boolean isEatWellPresent, String eatWellRedirectUrl);

        /**
         * Receives the plan's image and PDF; may be null.
         */
        void onGetHealthPlanImage(HealthPlanImageResponse response);
    }

    interface Presenter extends BasePresenter {
        void onGetAppServices();

        void getHealthPlanImage(int healthPlanId);
    }
}
