package io.openim.android.sdk.listener;

import java.util.List;

import io.openim.android.sdk.models.Message;
import io.openim.android.sdk.models.ReadReceiptInfo;
import io.openim.android.sdk.models.RevokedInfo;

/**
 * Stand-in for the OpenIM SDK's OnAdvanceMsgListener: new messages, read receipts and recalls.
 * Implemented by the app's main screens; nothing calls it (see OnConnListener).
 */
public interface OnAdvanceMsgListener {

    void onRecvNewMessage(Message msg);

    void onRecvC2CReadReceipt(List<ReadReceiptInfo> list);

    void onRecvGroupMessageReadReceipt(List<ReadReceiptInfo> list);

    void onRecvMessageRevoked(String msgId);

    void onRecvMessageRevokedV2(RevokedInfo info);
}
