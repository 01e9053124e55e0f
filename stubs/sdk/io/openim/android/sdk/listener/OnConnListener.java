package io.openim.android.sdk.listener;

/**
 * Stand-in for the OpenIM SDK's OnConnListener: the state of the connection to the IM server.
 * The app registers nothing with the IM service (its login hook is empty), so no stand-in
 * calls these; the interface is here for the screens that implement it.
 */
public interface OnConnListener {

    void onConnectFailed(long code, String error);

    void onConnectSuccess();

    void onConnecting();

    void onKickedOffline();

    void onUserTokenExpired();
}
