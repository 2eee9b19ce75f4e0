package com.project.WhiteCoat.module;

import com.neovisionaries.ws.client.WebSocketAdapter;

/**
 * Base for the listeners SocketManager attaches to its websocket; every callback is a no-op until
 * overridden.
 */
public class SocketListener extends WebSocketAdapter {
}
