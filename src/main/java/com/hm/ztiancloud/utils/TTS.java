/*
 * Contract for a text-to-speech player's lifecycle, playback and callback.
 */
package com.hm.ztiancloud.utils;

public interface TTS {
    void init();

    void playText(String text);

    boolean isPlaying();

    void stopSpeak();

    void destroy();

    void setCallback(ICallBack callback);

}
