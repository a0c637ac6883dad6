package com.zensalio.voicerecorder2.ui.player;

/** What a player sheet chose: kind 0 the repeat mode, kind 1 the playback speed. */
public final class PlayerSheetCallback {
    public final PlayerFragment owner;
    public final int kind;

    public PlayerSheetCallback(PlayerFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void onSelected(float value) {
        if (kind == 1) {
            owner.getViewModel().setSpeed(value);
        } else {
            owner.getViewModel().setRepeatMode((int) value);
        }
    }
}
