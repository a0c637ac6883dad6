/*
 * Builds and runs the recordings toolbar menu. onCreateMenu inflates it and wires up search, and
 * onPrepareMenu shows the category edits only for a category that is not the default one.
 * onMenuItemSelected handles rename and sort, and each change of the search text sets the view
 * model query and redraws the list. While the drawer handler is in the player state, no menu is
 * added.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuProvider;

import app.dialog.CategoryResult;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Category;

import java.util.Objects;

/**
 * The recordings screen's toolbar (menu type 1 of the app's toolbar menus): search, sort and
 * editing the selected category.
 */
public final class ToolbarMenuProvider implements MenuProvider, SearchView.OnQueryTextListener {
    public final RecordingsFragment fragment;
    public final int menuType;

    public ToolbarMenuProvider(RecordingsFragment fragment, int menuType) {
        this.menuType = menuType;
        this.fragment = fragment;
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        boolean visible = true;
        Category category = fragment.getViewModel().getSelectedCategory().getValue();
        // The default category can be neither renamed nor deleted, so both items are hidden for
        // it.
        if (category.isDefault) {
            visible = false;
        }
        MenuItem deleteCategoryItem = menu.findItem(R.id.action_delete_category);
        // findItem gives null when onCreateMenu added nothing, as in the player state.
        if (deleteCategoryItem != null) {
            deleteCategoryItem.setVisible(visible);
        }
        MenuItem renameCategoryItem = menu.findItem(R.id.action_rename_category);
        if (renameCategoryItem != null) {
            renameCategoryItem.setVisible(visible);
            return;
        }
        return;
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rename_category:
                Category category = fragment.getViewModel().getSelectedCategory().getValue();
                // requireNonNull throws if the category has no name, before anything is launched.
                fragment.activityLauncher.launch(new CategoryResult(Objects.requireNonNull(category.getName()), category.color, category.getEndPosition()));
                return true;
            case R.id.action_sort:
                new SortRecordsAction(fragment).show();
                return true;
            default:
                // Returning false lets other menu providers handle the item.
                return false;
        }
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        MainActivity mainActivity = this.fragment.activity;
        Objects.requireNonNull(mainActivity);
        // In the player state the toolbar gets none of these items.
        if (mainActivity.getDrawerHandler().state == MainDispatcher.PLAYER) {
            return;
        }
        inflater.inflate(R.menu.main_fragment, menu);
        MenuItem searchItem = menu.findItem(R.id.button_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Closing the search resets the filter through SearchExpandListener.
        searchItem.setOnActionExpandListener(new SearchExpandListener(this.fragment, searchView));
        Objects.requireNonNull(searchView);
        searchView.setOnQueryTextListener(this);
        return;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to SearchView's default handling, since filtering
        // already happens as the text changes.
        return false;
    }

    /** Each change of the text filters the list again. */
    @Override
    public final boolean onQueryTextChange(String query) {
        fragment.getViewModel().setQuery(query);
        fragment.showRecords();
        return true;
    }
}
