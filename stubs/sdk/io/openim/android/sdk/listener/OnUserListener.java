package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.UserInfo;

/**
 * Stand-in for the OpenIM SDK's OnUserListener: changes to the signed-in user's profile.
 * Implemented by the app's main screens; nothing calls it (see OnConnListener).
 */
public interface OnUserListener {

    void onSelfInfoUpdated(UserInfo info);
}
