/*
 * Part of the stand-in backend (see StubBackend): the endpoints of the plans, notifications, account, profile, PIN and OTP screens.
 */
package stubs.backend;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubBackend backend) {
    }
}
