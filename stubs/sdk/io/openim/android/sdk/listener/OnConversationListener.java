package io.openim.android.sdk.listener;

import java.util.List;

import io.openim.android.sdk.models.ConversationInfo;

/**
 * Stand-in for the OpenIM SDK's OnConversationListener: conversation list changes and server
 * sync progress. Implemented by the app's main screens; nothing calls it (see OnConnListener).
 */
public interface OnConversationListener {

    void onConversationChanged(List<ConversationInfo> list);

    void onNewConversation(List<ConversationInfo> list);

    void onSyncServerFailed();

    void onSyncServerFinish();

    void onSyncServerStart();

    void onTotalUnreadMessageCountChanged(int count);
}
