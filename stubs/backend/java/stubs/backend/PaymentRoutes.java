/*
 * Part of the stand-in backend (see StubBackend): the endpoints of the medication, delivery, addresses, cards and payment screens.
 */
package stubs.backend;

final class PaymentRoutes {

    private PaymentRoutes() {
    }

    static void register(StubBackend backend) {
    }
}
