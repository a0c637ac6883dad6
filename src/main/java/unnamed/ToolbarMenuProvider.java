/*
 * Menu handler whose behaviour switches on menuType. Type 1 treats the fragment as a
 * RecordingsFragment and handles deleting and renaming the selected category. Any other value
 * treats it as a PlayerFragment: it toggles the flag and share items by source type and adds
 * bookmarks at the slider position. Each branch casts the fragment, so it must be of the class
 * matching menuType.
 */
package unnamed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Category;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.zensalio.voicerecorder2.ui.views.CustomSlider;
import com.sollatra.transclib.TranscriptionSegment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Merged toolbar menus: 1 the recordings list's category actions, any other the player. (The
 * editor's, 0, is app.processing.ToolbarMenuProvider.)
 */
public final class ToolbarMenuProvider implements MenuHandler {
    public final androidx.fragment.app.Fragment fragment;
    public final int menuType;

    public ToolbarMenuProvider(androidx.fragment.app.Fragment fragment, int menuType) {
        this.menuType = menuType;
        this.fragment = fragment;
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        int menuType = this.menuType;
        boolean visible = true;
        androidx.fragment.app.Fragment fragment = this.fragment;
        menu.getClass();
        switch (menuType) {
            case 1:
                return;
            default:
                // For an AUDIO source, flag is shown and share hidden; for any other source type
                // it is the reverse. Items absent from the menu are skipped.
                SourceType sourceType = ((SourceState) ((PlayerFragment) fragment).getPlayerViewModel().seekBarState.state.getValue()).sourceType;
                SourceType sourceType2 = SourceType.AUDIO;
                MenuItem menuItemFindItem4 = menu.findItem(R.id.flag);
                if (menuItemFindItem4 != null) {
                    menuItemFindItem4.setVisible(sourceType == sourceType2);
                }
                MenuItem menuItemFindItem5 = menu.findItem(R.id.share);
                if (menuItemFindItem5 != null) {
                    if (sourceType == sourceType2) {
                        visible = false;
                    }
                    menuItemFindItem5.setVisible(visible);
                    return;
                }
                return;
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        int menuType = this.menuType;
        androidx.fragment.app.Fragment fragment = this.fragment;
        switch (menuType) {
            case 1:
                RecordingsFragment recordingsFragment = (RecordingsFragment) fragment;
                item.getClass();
                // The list's search and sort are in ui.main.ToolbarMenuProvider; the category
                // actions stay here until the category screen joins.
                switch (item.getItemId()) {
                    case R.id.action_delete_category:
                        RecordingsViewModel recordingsViewModel = recordingsFragment.getViewModel();
                        // Deletion is refused with a message while the store's summary count is
                        // above zero. Otherwise a dialog is built from the category name and the
                        // delete alert text, with the delete button wired to
                        // ConfirmDeleteListener. Either way the item counts as handled.
                        if (recordingsViewModel.recordingStore.getSummary().count > 0) {
                            recordingsViewModel.messageChannel.show("Make sure the category is empty before deletion.");
                        } else {
                            ResourceHolder deleteDialog = ResourceHolder.createDeleteDialog(recordingsFragment.requireContext(), ((Category) recordingsFragment.getViewModel().selectedCategory.state.getValue()).name, recordingsFragment.getString(R.string.delete_allert));
                            deleteDialog.showMessage(android.R.string.cancel);
                            deleteDialog.setButton(R.string.delete, new ConfirmDeleteListener(recordingsFragment, 3));
                            deleteDialog.showDialog();
                        }
                        return true;
                    case R.id.action_rename_category:
                        Category category = (Category) recordingsFragment.getViewModel().selectedCategory.state.getValue();
                        // requireNonNull throws if the selected category has no name, before the
                        // launcher is called.
                        recordingsFragment.activityLauncher.launch(new CategoryData(Objects.requireNonNull(category.name), category.color, category.icon), null);
                        return true;
                    default:
                        return false;
                }
            default:
                PlayerFragment playerFragment = (PlayerFragment) fragment;
                item.getClass();
                switch (item.getItemId()) {
                    case R.id.flag:
                        FragmentBinding fragmentBinding = playerFragment.binding;
                        // A null binding means the view is not set up; throwUninitializedProperty
                        // reports it, and the throw null line is never reached.
                        if (fragmentBinding == null) {
                            Checks.throwUninitializedProperty("binding");
                            throw null;
                        }
                        // The slider value is divided by 100, passed through clampFloat, then
                        // divided by 10 to give the bookmark position compared below.
                        float position = TextAppender.clampFloat(((CustomSlider) fragmentBinding.slider).getValue() / 100.0f) / 10.0f;
                        Record currentRecord = playerFragment.getPlayerViewModel().getRecord();
                        // Without a loaded record, the item is still reported as handled and
                        // nothing is added.
                        if (currentRecord == null) {
                            return true;
                        }
                        currentRecord.getClass();
                        ArrayList bookmarks = currentRecord.bookmarks;
                        boolean nearBookmark = false;
                        int index = 0;
                        while (index < bookmarks.size()) {
                            float bookmarkPosition = ((Bookmark) bookmarks.get(index)).position;
                            // A bookmark within 4.0 on either side blocks a new one. For example,
                            // at position 12.0 an existing bookmark at 10.0 matches, since 12.0
                            // lies between 6.0 and 14.0.
                            if (position >= bookmarkPosition - 4.0f && position <= bookmarkPosition + 4.0f) {
                                nearBookmark = true;
                                break;
                            }
                            index++;
                        }
                        // A bookmark close to this position already exists.
                        if (nearBookmark) {
                            return true;
                        }
                        ResourceHolder bookmarkDialog = ResourceHolder.createDialogFromResource(playerFragment.getActivity(), R.string.add_bookmark);
                        bookmarkDialog.showEditDialog(0, 250, playerFragment.getString(R.string.optional), "");
                        EditText editText = (EditText) bookmarkDialog.extra;
                        if (editText != null) {
                            // Input type 1 is InputType.TYPE_CLASS_TEXT, plain text entry.
                            editText.setInputType(1);
                        }
                        bookmarkDialog.showMessage(android.R.string.cancel);
                        // The position is captured as a value now, so moving the slider while the
                        // dialog is open does not change where the bookmark goes.
                        bookmarkDialog.setPositiveButton(new FloatArgumentCallback(playerFragment, position, 3));
                        bookmarkDialog.showDialog();
                        return true;
                    default:
                        // Any other item is reported as not handled.
                        return false;
                }
        }
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        int menuType = this.menuType;
        menu.getClass();
        inflater.getClass();
        switch (menuType) {
            default:
                // Every menuType, type 1 included, inflates the player menu here.
                inflater.inflate(R.menu.player_fragment, menu);
                return;
        }
    }
}
