package com.project.WhiteCoat.eventbus.event;

/**
 * Posted to reload the doctor list.
 */
public class OnRefreshDoctorListFragment {
}
