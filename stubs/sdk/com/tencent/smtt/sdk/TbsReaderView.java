package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 SDK's TbsReaderView. The app never creates a reader view; it only
 * implements the reader's callback interface (PreViewActivity), so that is all this holds.
 */
public class TbsReaderView {

    public interface ReaderCallback {

        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
