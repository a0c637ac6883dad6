/*
 * Handles the search item opening and closing. On close it empties both the search field and the
 * view model query before the list is shown again.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

/** The search field of the recordings screen: closing it shows the whole list again. */
public final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    public final RecordingsFragment fragment;
    public final SearchView searchView;

    public SearchExpandListener(RecordingsFragment fragment, SearchView searchView) {
        this.fragment = fragment;
        this.searchView = searchView;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the item expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Passing false sets the text without submitting it.
        searchView.setQuery("", false);
        fragment.getViewModel().setQuery("");
        fragment.showRecords();
        // Returning true lets the collapse go ahead.
        return true;
    }
}
