/*
 * Part of the stand-in backend (see StubBackend): the endpoints of the consult status, chat, history, records screens.
 */
package stubs.backend;

final class ConsultRoutes {

    private ConsultRoutes() {
    }

    static void register(StubBackend backend) {
    }
}
