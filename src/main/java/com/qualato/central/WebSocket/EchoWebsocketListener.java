/*
 * A WebSocket listener whose callbacks all do nothing, so any socket using it silently ignores
 * opening, messages and failures.
 */
package com.qualato.central.WebSocket;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class EchoWebsocketListener extends WebSocketListener {
    private final int NORMAL_CLOSURE_STATUS = 1000;

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
    }
}
