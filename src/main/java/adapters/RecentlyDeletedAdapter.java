package adapters;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.DeletedRecord;
import com.zensalio.voicerecorder2.ui.RecentlyDeletedActivity;
import com.zensalio.voicerecorder2.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Recently Deleted list: a header row, then
 * one row per trashed recording with its preview player. It keeps the RecentlyDeletedActivity in
 * activity and the MediaPlayer in mediaPlayer; a record's expanded flag marks the playing row. Selection changes are reported to the activity's handler
 * with what 1.
 */
public final class RecentlyDeletedAdapter extends RecyclerView.Adapter {
    public Object activity;
    public List items = new ArrayList();
    public Object mediaPlayer;
    public final Handler handler;
    public boolean selectionMode;

    /**
     * The items list, the activity and the player in mediaPlayer must all be assigned before
     * the list is shown.
     */
    public RecentlyDeletedAdapter(RecentlyDeletedActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /** The list is kept, not copied: the activity removes restored and deleted records from it. */
    public void setRecords(ArrayList<DeletedRecord> records) {
        this.items = records;
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Playing rows are marked pendingStop so their next bind removes progress callbacks. The
     * player is stopped before release, and mediaPlayer is nulled so later binds see no player.
     */
    public void stopPlayback() {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            DeletedRecord deletedRecord = (DeletedRecord) it.next();
            if (deletedRecord.expanded) {
                deletedRecord.expanded = false;
                deletedRecord.pendingStop = true;
            }
        }
        MediaPlayer mediaPlayer = (MediaPlayer) this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            ((MediaPlayer) this.mediaPlayer).release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public final int getItemCount() {
        // One header row at position 0.
        return this.items.size() + 1;
    }

    /** View type 1 only for the header at position 0. */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecentlyDeletedActivity recentlyDeletedActivity = (RecentlyDeletedActivity) this.activity;
        if (holder instanceof PlayerViewHolder) {
            PlayerViewHolder playerViewHolder = (PlayerViewHolder) holder;
            TextView daysView = playerViewHolder.daysView;
            // Minus one because position 0 is the header.
            DeletedRecord deletedRecord = (DeletedRecord) this.items.get(position - 1);
            holder.itemView.setActivated(deletedRecord.selected);
            playerViewHolder.nameView.setText(deletedRecord.getDisplayName());
            playerViewHolder.detailsView.setText(deletedRecord.getRecordedDateTime() + " \u2022 ");
            // Duration is in milliseconds. For example, 125000 gives "02:05 ". Minutes are
            // not capped, so 3700000 gives "61:40 ".
            playerViewHolder.timeView.setText(deletedRecord.getDurationText());
            long sizeBytes = deletedRecord.getSizeBytes();
            // Sizes up to 1024 KB print as KB, below 1048576 KB as MB and above that as
            // GB. For example, 5242880 bytes is 5120 KB, which prints "5.0 MB".
            int sizeKb = (int) (sizeBytes / 1024);
            playerViewHolder.sizeView.setText((sizeKb <= 1024 || sizeKb >= 1048576) ? sizeKb <= 1024 ? String.format("%d KB", sizeKb) : String.format("%.1f GB", sizeKb / 1048576.0f) : String.format("%.1f MB", sizeKb / 1024.0f));
            // Records are kept for 30 days after deletion. The label turns red at 3 days or fewer.
            daysView.setTextColor(recentlyDeletedActivity.getColor(deletedRecord.isExpiringSoon() ? R.color.circleRedColor : Utils.getThemeResourceId(recentlyDeletedActivity, R.attr.colorOnSurfaceVariant)));
            daysView.setText(deletedRecord.getRemainingTimeText());
            playerViewHolder.playerContainer.setVisibility(deletedRecord.expanded ? View.VISIBLE : View.GONE);
            // If the row is still marked playing but the player was already released, the
            // flags are reset so the block below drops its progress updates.
            if (deletedRecord.expanded) {
                if (((MediaPlayer) this.mediaPlayer) == null) {
                    deletedRecord.expanded = false;
                    deletedRecord.pendingStop = true;
                } else {
                    MediaPlayer mediaPlayer = (MediaPlayer) playerViewHolder.adapter.mediaPlayer;
                    if (mediaPlayer != null) {
                        playerViewHolder.seekBar.setMax(mediaPlayer.getDuration());
                        playerViewHolder.updateProgress();
                    }
                }
            }
            // pendingStop is consumed by exactly one bind, then cleared.
            if (deletedRecord.pendingStop) {
                playerViewHolder.handler.removeCallbacks(playerViewHolder.progressUpdater);
                deletedRecord.pendingStop = false;
            }
            // Listeners capture this bind's position, so every rebind replaces them.
            playerViewHolder.itemView.setOnClickListener(new RecordClickListener(this, deletedRecord, position));
            playerViewHolder.playButton.setOnClickListener(v -> togglePlayback(playerViewHolder));
            playerViewHolder.itemView.setOnLongClickListener(new RecordLongClickListener(this, deletedRecord, position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Inflation goes through the activity's inflater so rows pick up the activity
        // theme.
        LayoutInflater inflater = (LayoutInflater) ((RecentlyDeletedActivity) this.activity)
                .getSystemService("layout_inflater");
        RecyclerView.ViewHolder created;
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.layout_recently_deleted_header, group, false);
            created = new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_recently_deleted_item, group, false);
            created = new PlayerViewHolder(this, view);
        }
        return created;
    }

    /** Toggles playback. The progress view is refreshed after either branch so it shows the new state. */
    void togglePlayback(PlayerViewHolder playerViewHolder) {
        if (((MediaPlayer) this.mediaPlayer).isPlaying()) {
            ((MediaPlayer) this.mediaPlayer).pause();
        }
        else {
            ((MediaPlayer) this.mediaPlayer).start();
        }
        playerViewHolder.updateProgress();
    }

    /** Starts the preview of a row, stopping any other; nothing plays when the file can't be played. */
    void startPreview(DeletedRecord record) {
        stopPlayback();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(record.getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            mediaPlayer.release();
            notifyDataSetChanged();
            return;
        }
        this.mediaPlayer = mediaPlayer;
        record.expanded = true;
        notifyDataSetChanged();
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    /** A trashed recording's row, with the preview player that shows while it plays. */
    public static final class PlayerViewHolder extends RecyclerView.ViewHolder {
        public final RecentlyDeletedAdapter adapter;
        public final TextView nameView;
        public final TextView detailsView;
        public final TextView timeView;
        public final TextView sizeView;
        public final TextView daysView;
        public final View playerContainer;
        public final SeekBar seekBar;
        public final ImageButton playButton;
        public final Handler handler = new Handler(Looper.getMainLooper());
        public final Runnable progressUpdater = this::updateProgress;

        public PlayerViewHolder(RecentlyDeletedAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            nameView = view.findViewById(R.id.name);
            detailsView = view.findViewById(R.id.details);
            timeView = view.findViewById(R.id.time);
            sizeView = view.findViewById(R.id.size);
            daysView = view.findViewById(R.id.days);
            playerContainer = view.findViewById(R.id.player_container);
            seekBar = view.findViewById(R.id.seek_bar);
            playButton = view.findViewById(R.id.play_button);
        }

        /** Shows the player's position and state; repeats every 100 ms while it plays. */
        public void updateProgress() {
            handler.removeCallbacks(progressUpdater);
            MediaPlayer mediaPlayer = (MediaPlayer) adapter.mediaPlayer;
            if (mediaPlayer == null) {
                return;
            }
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            playButton.setImageResource(mediaPlayer.isPlaying() ? R.drawable.pause : R.drawable.play);
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(progressUpdater, 100);
            }
        }
    }

    /**
     * A tap on a row: in selection mode it toggles the row's selection, otherwise it starts or
     * stops the row's preview.
     */
    public static final class RecordClickListener implements View.OnClickListener {
        public final RecentlyDeletedAdapter adapter;
        public final DeletedRecord record;
        public final int position;

        public RecordClickListener(RecentlyDeletedAdapter adapter, DeletedRecord record, int position) {
            this.adapter = adapter;
            this.record = record;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (adapter.selectionMode) {
                record.selected = !record.selected;
                adapter.notifyItemChanged(position);
                adapter.handler.sendEmptyMessage(1);
            } else if (record.expanded) {
                adapter.stopPlayback();
                adapter.notifyDataSetChanged();
            } else {
                adapter.startPreview(record);
            }
        }
    }

    /** A long press selects the row; the activity then starts selection mode. */
    public static final class RecordLongClickListener implements View.OnLongClickListener {
        public final RecentlyDeletedAdapter adapter;
        public final DeletedRecord record;
        public final int position;

        public RecordLongClickListener(RecentlyDeletedAdapter adapter, DeletedRecord record, int position) {
            this.adapter = adapter;
            this.record = record;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            record.selected = true;
            adapter.notifyItemChanged(position);
            adapter.handler.sendEmptyMessage(1);
            return true;
        }
    }
}
