// Stand-in for the Nokia Sound API's Sound, which no registry serves. The phone's tone player is
// a device: this keeps the tune's data, its gain and whether it is playing, and makes no audio.
package com.nokia.mid.sound;

public class Sound {
    public final byte[] data;
    public int gain;
    public boolean playing;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loops) {
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
