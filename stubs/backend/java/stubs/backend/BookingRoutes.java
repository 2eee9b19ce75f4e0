/*
 * Part of the stand-in backend (see StubBackend): the endpoints of the booking: doctors, consult profiles, draft bookings, pre-consult, time slots, promo codes screens.
 */
package stubs.backend;

final class BookingRoutes {

    private BookingRoutes() {
    }

    static void register(StubBackend backend) {
    }
}
