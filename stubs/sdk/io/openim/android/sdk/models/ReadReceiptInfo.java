package io.openim.android.sdk.models;

/**
 * Stand-in for the OpenIM SDK's ReadReceiptInfo model. The app only names it in listener methods and
 * reads none of its fields, so it has no members.
 */
public class ReadReceiptInfo {
}
