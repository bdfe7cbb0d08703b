/*
 * Declares the package-private controls that a media-play component implements: playback with
 * seeking, talk, audio, recording, capture, PTZ and cloud direction commands.
 */
package com.mm.android.lcxw.mediaplay;

import com.mm.uc.IWindowListener;

interface MediaPlayInterface {

    void play(int index);
    void replay();
    void stop(int from);
    void seek(int second);

    void startTalk();
    void stopTalk();
    boolean openAudio();
    boolean closeAudio();
    boolean startRecord();
    void stopRecord();

    boolean isTalking();
    boolean isRecord();
    String capture();
    void setCanSeekChanged(boolean b);
    void rundissmissBysecond();
    void sendCloudOrder(IWindowListener.Direction direction, boolean enable);

    boolean openPTZ();

    boolean closePTZ();
}
