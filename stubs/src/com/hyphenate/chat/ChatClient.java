// Stand-in for the Hyphenate customer-service chat client (its server can't be had): login and
// logout succeed, answering the callback on the main thread. disconnect() is what the chat server does
// when it drops the client (e.g. Error.USER_LOGIN_ANOTHER_DEVICE when the account signs in elsewhere).
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class ChatClient {
    private static final ChatClient instance = new ChatClient();
    private final List<ConnectionListener> listeners = new ArrayList<>();

    public static ChatClient getInstance() {
        return instance;
    }

    public void addConnectionListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void login(String userName, String password, Callback callback) {
        succeed(callback);
    }

    public void disconnect(final int errorcode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener listener : new ArrayList<>(listeners)) {
                    listener.onDisconnected(errorcode);
                }
            }
        });
    }

    public void logout(boolean unbindToken, Callback callback) {
        succeed(callback);
    }

    private void succeed(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorcode);
    }
}
