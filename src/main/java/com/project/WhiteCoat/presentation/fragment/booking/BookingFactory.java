package com.project.WhiteCoat.presentation.fragment.booking;

/**
 * Gives MainActivity the home booking screen of the booking layer.
 */
public class BookingFactory {

    public static BookingFragment getFragment() {
        return new BookingSingFragment();
    }
}
