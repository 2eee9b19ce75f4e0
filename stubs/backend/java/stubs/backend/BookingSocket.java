/*
 * Part of the stand-in backend (see StubBackend): the booking websocket of the app's server, which
 * SocketManager opens at whitecoat.websocketurl ("/ws/GetHttp?booking_id=...&member_id=...").
 * okhttp's MockWebServer answers the handshake on its own localhost port. Each open socket is kept
 * under its booking id, and every change of that booking's status in the store is pushed to it as
 * the message SocketData reads: {"room_id", "event_name", "event_action", "event_data": the booking}.
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

final class BookingSocket {
    static final String PATH = "/ws/GetHttp";

    private final MockWebServer server = new MockWebServer();
    private final Map<WebSocket, String> open = Collections.synchronizedMap(new LinkedHashMap<>());

    BookingSocket(StubBackend backend) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                String bookingId = url == null ? null : url.queryParameter("booking_id");
                backend.log(request.getMethod(), url == null ? "" : url.encodedPath().substring(1),
                        url == null ? "" : url.encodedQuery());
                if (url == null || !PATH.equals(url.encodedPath()) || bookingId == null || bookingId.isEmpty()) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        open.put(webSocket, bookingId);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        open.remove(webSocket);
                        webSocket.close(code, reason);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        open.remove(webSocket);
                    }
                });
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    String url() {
        return "ws://127.0.0.1:" + server.getPort() + PATH;
    }

    /** Sends the booking (as GetBookingDetail gives it) to every socket open for it. */
    void push(JsonObject detail) {
        String bookingId = StubBackend.text(detail, "id");
        JsonObject message = new JsonObject();
        message.addProperty("room_id", bookingId);
        message.addProperty("event_name", "updateBooking");
        message.addProperty("event_action", "");
        message.add("event_data", detail);
        List<WebSocket> sockets;
        synchronized (open) {
            sockets = new ArrayList<>(open.keySet());
        }
        for (WebSocket socket : sockets) {
            if (bookingId.equals(open.get(socket))) {
                socket.send(message.toString());
            }
        }
    }

    void stop() throws IOException {
        server.shutdown();
    }
}
