package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.BlacklistInfo;
import io.openim.android.sdk.models.FriendApplicationInfo;
import io.openim.android.sdk.models.FriendInfo;

/**
 * Stand-in for the OpenIM SDK's OnFriendshipListener: friend requests, friends and the blacklist.
 * Implemented by the app's main screens; nothing calls it (see OnConnListener).
 */
public interface OnFriendshipListener {

    void onFriendApplicationAdded(FriendApplicationInfo info);

    void onFriendApplicationDeleted(FriendApplicationInfo info);

    void onFriendApplicationAccepted(FriendApplicationInfo info);

    void onFriendApplicationRejected(FriendApplicationInfo info);

    void onFriendAdded(FriendInfo info);

    void onFriendDeleted(FriendInfo info);

    void onFriendInfoChanged(FriendInfo info);

    void onBlacklistAdded(BlacklistInfo info);

    void onBlacklistDeleted(BlacklistInfo info);
}
