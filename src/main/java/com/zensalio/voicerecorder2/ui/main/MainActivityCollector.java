/*
 * Routes each value emitted by a view-model flow according to the kind fixed at construction,
 * acting on the activity captured alongside it. The selection kind keeps one action mode alive
 * while the list is non-empty and closes it when the list empties. The message kind resolves text
 * from a literal, a plural or a string resource. Any kind other than 1 to 3 falls to the
 * side-effect branch. Every branch returns Unit.INSTANCE at once, so emission never suspends.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zensalio.voicerecorder2.R;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import java.util.Objects;

/**
 * Collects the main view model's flows for MainActivity: kind 1 the screen state, kind 2 the
 * selected recordings (the list's action mode), kind 3 the messages shown in a snackbar, kind 4 the
 * side effects (the recording milestone's rate dialog).
 */
public final class MainActivityCollector implements FlowCollector<Object> {
    public final int kind;
    public final MainActivity activity;

    @Override
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 1:
                MainDispatcher switchState = (MainDispatcher) obj;
                // NOT_INITIALIZED is skipped, so the drawer handler only switches to a real state.
                if (switchState != MainDispatcher.NOT_INITIALIZED) {
                    mainActivity.getDrawerBackHandler().switchState(switchState);
                }
                return Unit.INSTANCE;
            case 2:
                List list = (List) obj;
                // Move is offered only when at least one folder exists in the records view model.
                boolean hasFolders = !mainActivity.getRecordsViewModel().getFolders().isEmpty();
                DrawerBackHandler drawerBackHandler = mainActivity.getDrawerBackHandler();
                int size = list.size();
                boolean hasSelection = size > 0;
                boolean singleSelected = size == 1;
                boolean multipleSelected = size >= 2;
                if (hasSelection) {
                    // The action mode is started only on the first non-empty selection; later
                    // emissions reuse it and just refresh the title and menu.
                    if (drawerBackHandler.actionMode == null) {
                        drawerBackHandler.actionMode = drawerBackHandler.activity.startActionMode(drawerBackHandler.backCallback);
                    }
                    // Each requireNonNull call throws if startActionMode returned null.
                    Objects.requireNonNull(drawerBackHandler.actionMode);
                    // For three selected items the title reads "3", rename is hidden and merge is
                    // shown; for one item rename is shown and merge is hidden.
                    drawerBackHandler.actionMode.setTitle(String.valueOf(size));
                    Objects.requireNonNull(drawerBackHandler.actionMode);
                    drawerBackHandler.actionMode.getMenu().findItem(R.id.rename).setVisible(singleSelected);
                    Objects.requireNonNull(drawerBackHandler.actionMode);
                    drawerBackHandler.actionMode.getMenu().findItem(R.id.action_merge).setVisible(multipleSelected);
                    Objects.requireNonNull(drawerBackHandler.actionMode);
                    drawerBackHandler.actionMode.getMenu().findItem(R.id.action_move_item).setVisible(hasFolders);
                } else {
                    // An empty selection ends the action mode.
                    drawerBackHandler.finishActionMode();
                }
                return Unit.INSTANCE;
            case 3:
                SnackbarMessage message = (SnackbarMessage) obj;
                View view = mainActivity.findViewById(R.id.coordinator_layout);
                // A null message shows nothing.
                if (message != null) {
                    String text = message.text;
                    // Literal text wins; otherwise a plural id other than -1 is used, and only
                    // then messageId.
                    if (text == null) {
                        if (message.pluralId != -1) {
                            // quantityCount is passed both to pick the plural form and as its
                            // format argument, so a count of 5 gives the plural text filled with
                            // 5.
                            text = mainActivity.getResources().getQuantityString(message.pluralId, message.quantityCount, message.quantityCount);
                        } else {
                            text = mainActivity.getString(message.messageId);
                        }
                        Objects.requireNonNull(text);
                    }
                    Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
                }
                return Unit.INSTANCE;
            default:
                Object sideEffect = obj;
                if (sideEffect instanceof ShowFavoritesFeedback) {
                    RateDialogFragment dialog = new RateDialogFragment();
                    dialog.show(mainActivity.getSupportFragmentManager(), dialog.getTag());
                    // The milestone event is logged after the rate dialog is shown; side effects
                    // of any other type are ignored.
                    FirebaseAnalytics.getInstance(mainActivity).logEvent("recording_milestone_10", null);
                }
                return Unit.INSTANCE;
        }
    }

    public MainActivityCollector(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }
}
