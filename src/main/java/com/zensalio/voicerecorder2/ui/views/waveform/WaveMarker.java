/*
 * Holds a marker's bar slot position, which the recording surface reads and shifts, plus a count.
 */
package com.zensalio.voicerecorder2.ui.views.waveform;

public class WaveMarker {
    int position;
    int count;
    private String label;

    public WaveMarker(int position, int count) {
        this.position = position;
        this.count = count;
        this.label = null;
    }
}
