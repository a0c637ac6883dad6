package com.zensalio.voicerecorder2.ui.main;

/** The record service's state as the record screen shows it. */
public final class RecordUpdate {
    public final int state;
    public final String fileName;
    public final boolean paused;

    public RecordUpdate(int state, String fileName, boolean paused) {
        this.state = state;
        this.fileName = fileName;
        this.paused = paused;
    }
}
