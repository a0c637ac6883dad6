/*
 * Serves two unrelated sets of views through one class, chosen by which constructor runs: the
 * first fills the seven screen fields and nulls the eight row fields, and the second does the
 * reverse. kind is stored as passed and is never compared with the constructor used, so callers
 * must pass a matching value.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.view.View;

/**
 * The views of the recordings screen: kind 2 is fragment_main, kind 5 a row of
 * layout_recording_item. Each field holds the view of its id; fields of the other kind stay null.
 */
public final class ItemRecordingBinding {
    public final int kind;
    /**
     * Set by both constructors, so it is the one field that is meaningful for either kind.
     */
    public final View root;
    // kind 2
    public final View animatedImage;
    public final View noRecords;
    public final View noRecordsText;
    public final View noResultsSearchTerm;
    public final View noResultsText;
    public final View loadingView;
    public final View recyclerView;
    // kind 5
    public final View circleBox;
    public final View details;
    public final View equalizer;
    public final View hasBookmarks;
    public final View heart;
    public final View name;
    public final View time;
    public final View verticalMenu;

    /**
     * Both constructors take only Views plus a trailing int, so Java tells them apart by argument
     * count alone: nine here, ten for the row constructor.
     */
    public ItemRecordingBinding(View root, View animatedImage, View noRecords, View noRecordsText, View noResultsSearchTerm,
                                View noResultsText, View loadingView, View recyclerView, int kind) {
        this.kind = kind;
        this.root = root;
        this.animatedImage = animatedImage;
        this.noRecords = noRecords;
        this.noRecordsText = noRecordsText;
        this.noResultsSearchTerm = noResultsSearchTerm;
        this.noResultsText = noResultsText;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        // Java requires each final field to be assigned in every constructor, hence the explicit
        // nulls for the row fields here and for the screen fields below.
        this.circleBox = null;
        this.details = null;
        this.equalizer = null;
        this.hasBookmarks = null;
        this.heart = null;
        this.name = null;
        this.time = null;
        this.verticalMenu = null;
    }

    public ItemRecordingBinding(View root, View circleBox, View details, View equalizer, View hasBookmarks, View heart,
                                View name, View time, View verticalMenu, int kind) {
        this.kind = kind;
        this.root = root;
        this.circleBox = circleBox;
        this.details = details;
        this.equalizer = equalizer;
        this.hasBookmarks = hasBookmarks;
        this.heart = heart;
        this.name = name;
        this.time = time;
        this.verticalMenu = verticalMenu;
        this.animatedImage = null;
        this.noRecords = null;
        this.noRecordsText = null;
        this.noResultsSearchTerm = null;
        this.noResultsText = null;
        this.loadingView = null;
        this.recyclerView = null;
    }
}
