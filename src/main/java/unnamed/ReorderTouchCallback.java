/*
 * Handles drag reordering for two adapter kinds, chosen by mode. Mode 0 serves a CategoryAdapter,
 * where only positions from rangeStart to rangeEnd move; any other value serves a ReorderAdapter,
 * where every row moves. onMove swaps rows in the adapter's items list and notifies the adapter.
 * In mode 0, onMoved makes the same swap in the repository's category list, renumbers it and
 * launches a task over the repository.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.voicerecorder2.model.Category;
import com.zensalio.voicerecorder2.ui.main.MainActivity;

import java.util.Collections;
import java.util.List;

public final class ReorderTouchCallback extends TouchCallback {
    public final RecyclerView.Adapter owner;
    public final int mode;

    public ReorderTouchCallback(RecyclerView.Adapter owner, int mode) {
        super(0);
        this.mode = mode;
        this.owner = owner;
    }

    private void onSelectedInternal(RecyclerView.ViewHolder viewHolder) {
    }

    private void onMovedInternal(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder2, int i2) {
    }

    @Override
    public void clearView(RecyclerView.ViewHolder viewHolder) {
        switch (mode) {
            case 0 -> viewHolder.getClass();
            default -> {
            }
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return switch (mode) {
            case 0 -> {
                recyclerView.getClass();
                viewHolder.getClass();
                int pos = viewHolder.getAdapterPosition();
                // Rows outside the range get 0, so they cannot be dragged; rows inside get a fixed
                // flag value.
                yield pos < ((CategoryAdapter) owner).rangeStart || pos > ((CategoryAdapter) owner).rangeEnd ? 0 : 51;
            }

            default -> {
                viewHolder.getAdapterPosition();
                yield 51;
            }
        };
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) { switch (mode) {
        case 0 -> {
            recyclerView.getClass();
            viewHolder.getClass();
            int fromPos = viewHolder.getAdapterPosition();
            int toPos = viewHolder2.getAdapterPosition();
            List items = ((CategoryAdapter) owner).items;
            // Both ends must lie in the range: with rangeStart 1 and rangeEnd 4, moving row 2 to 5
            // returns false and nothing is swapped.
            if (fromPos >= ((CategoryAdapter) owner).rangeStart && toPos >= ((CategoryAdapter) owner).rangeStart && toPos <= ((CategoryAdapter) owner).rangeEnd && fromPos <= ((CategoryAdapter) owner).rangeEnd) {
                Collections.swap(items, fromPos, toPos);
                ((CategoryAdapter) owner).notifyItemMoved(fromPos, toPos);
                return true;
            } else {
                return false;
            }

        }
        default -> {
            int fromPos2 = viewHolder.getAdapterPosition();
            int toPos2 = viewHolder2.getAdapterPosition();
            List items2 = ((ReorderAdapter) owner).items;
            // There is no range check here, so any two positions are swapped.
            Collections.swap(items2, fromPos2, toPos2);
            ((ReorderAdapter) owner).notifyItemMoved(fromPos2, toPos2);
            return true;
        }
    }

    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder2, int i2) {
        switch (mode) {
            case 0 -> {
                recyclerView.getClass();
                viewHolder.getClass();
                MainActivity activity = ((CategoryAdapter) this.owner).activity;
                RecordingRepository repository = RecordingRepository.Companion.getInstance(activity);
                List categoryList = repository.categories;
                // Adapter positions are offset by one from the category list.
                Collections.swap(categoryList, i - 1, i2 - 1);
                // Each category's position is rewritten to its list index: moving adapter row 2 to
                // 3 swaps entries 1 and 2, and they are renumbered 1 and 2 in the new order.
                int size = categoryList.size();
                for (int index = 0; index < size; index++) {
                    ((Category) categoryList.get(index)).position = index;
                }
                // The task runs on the IO dispatcher, off the UI thread, with the repository as
                // its argument.
                BuildersKt.launch(CoroutineScopes.create(IoDispatcher.INSTANCE), null, null, new SuspendTaskLambda(repository, null, 2), 3);
            }

            default -> {
            }
        }
    }
}
