package com.mbridge.msdk.video.module;

import android.view.View;

import com.mbridge.msdk.widget.ViewClickListener;

final class PlayClickListener extends ViewClickListener {
    /**
     * Kept so each click can reach outer's this$0, the video view that receives
     * "video_play_click".
     */
    final MBridgeVideoView$8 outer;

    PlayClickListener(MBridgeVideoView$8 parent) {
        super();
        this.outer = parent;
    }

    // Reports the play click event to the enclosing video view
    @Override
    protected final void onViewClicked(View view) {
        MBridgeVideoView.access$44700(this.outer.this$0, "video_play_click");
    }
}
