package com.project.WhiteCoat.presentation.fragment.select_doctor;

import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;

import java.util.List;

/**
 * Contract between a doctor list screen and the presenter that pages through the doctor list of
 * one specialisation.
 */
public interface SelectDoctorContact {

    interface View extends BaseView {
        /**
         * The first page; it replaces the list shown.
         */
        void onLoadedDoctor(List<DoctorInfo> doctorInfoList);

        /**
         * A further page, added below the list shown.
         */
        void onInsertDoctor(List<DoctorInfo> doctorInfoList);

        void onShowRefresh(boolean isSwipe);

        /**
         * Whether the "consult the next available doctor" choice is offered.
         */
        void onShowNextAvailableDoctor(boolean isShow);

        String getSpecialisationId();
    }

    interface Presenter {
        void initSubscription();

        void onLoadDoctorListV3(boolean isSwipe);

        void onLoadDoctor(boolean isSwipe);

        void onLoadNextDoctor();
    }
}
