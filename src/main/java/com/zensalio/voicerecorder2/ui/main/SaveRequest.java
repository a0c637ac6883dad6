package com.zensalio.voicerecorder2.ui.main;

import app.recording.RecordingSavedPayload;

/** A recording the service saved; the save screen opens for it unless it was discarded. */
public final class SaveRequest {
    public final RecordingSavedPayload payload;
    public final boolean showSaveDialog;

    public SaveRequest(String path, String uuid, boolean showSaveDialog) {
        this.payload = new RecordingSavedPayload(path, uuid);
        this.showSaveDialog = showSaveDialog;
    }
}
