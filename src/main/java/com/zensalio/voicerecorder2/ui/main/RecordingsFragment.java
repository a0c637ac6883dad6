/*
 * Shows the recordings list in a RecyclerView and switches between it and the empty, no-results
 * and loading views, driven by the activity-scoped RecordingsViewModel. onCreateView inflates the
 * layout, checks that each required view exists, builds the binding and sets up the list and
 * adapter. onViewCreated then adds the toolbar menu, observes the view model's update and refresh
 * triggers, fires the refresh trigger once so the list fills, and restores the scroll position.
 * That position is kept in a static field written in onStop, so it carries over from one fragment
 * instance to the next. A category result from the category screen starts a rename on an IO
 * coroutine.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CategoryResult;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.CategoryActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class RecordingsFragment extends Fragment {
    /**
     * Created in onCreateView; the trigger observers and showRecords use it, so it is null until
     * the view exists.
     */
    public RecordingsAdapter adapter;
    /**
     * Set by the cast in onCreateView; launchIntent starts activities through it.
     */
    public MainActivity activity;
    /**
     * Holds the inflated views; set in onCreateView and read by onStop, onViewCreated and
     * showRecords.
     */
    public ItemRecordingBinding binding;
    /**
     * Assigned in onViewCreated.
     */
    public MainViewModel model;
    /**
     * Added to the activity in onViewCreated, bound to the view's lifecycle.
     */
    public final ToolbarMenuProvider menuProvider = new ToolbarMenuProvider(this, 1);
    /**
     * The category screen, opened to edit the selected category (registered while the fragment is
     * constructed, as AndroidX requires). Its result renames that category on the IO dispatcher.
     */
    public final ActivityResultLauncher<CategoryResult> activityLauncher = registerForActivityResult(
            new CategoryActivity.CategoryContract(), result -> {
                // A null result leaves the selected category unchanged.
                if (result != null) {
                    // Looked up here in the callback, so the coroutine uses this instance and does
                    // not reach the activity itself.
                    RecordingsViewModel viewModel = getViewModel();
                    // The scope is new and not tied to the fragment, so the rename keeps running
                    // even if the fragment's view is destroyed first.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, (scope, continuation) -> RecordingsViewModelKt.renameSelectedCategory(
                                    viewModel, result.getName(), result.getColor(), result.getIcon(), continuation));
                }
            });
    /**
     * Static, so the scroll state outlives this instance: onStop writes it and the next
     * onViewCreated reads it, in this instance or a new one.
     */
    public static Parcelable savedLayoutState;

    /** The activity's view model, shared with MainActivity.getRecordsViewModel. */
    public final RecordingsViewModel getViewModel() {
        // A new provider is made on each call, but it reads the activity's store, so every call
        // returns the same instance.
        return new ViewModelProvider(requireActivity()).get(RecordingsViewModel.class);
    }

    /**
     * A null intent is ignored.
     */
    public final void launchIntent(Intent intent) {
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if the host is not a MainActivity.
        this.activity = (MainActivity) getActivity();
        View inflate = inflater.inflate(R.layout.fragment_main, container, false);
        // i holds the ID of the view being looked up, so the exception below names the one that is
        // missing; if recycler_view is absent, i is R.id.recycler_view.
        int i = R.id.animated_image;
        AppCompatImageView appCompatImageView = (AppCompatImageView) find(R.id.animated_image, inflate);
        if (appCompatImageView != null) {
            i = R.id.no_records;
            LinearLayout linearLayout = (LinearLayout) find(R.id.no_records, inflate);
            if (linearLayout != null) {
                i = R.id.no_records_text;
                TextView textView = (TextView) find(R.id.no_records_text, inflate);
                if (textView != null) {
                    i = R.id.no_results_search_term;
                    TextView textView2 = (TextView) find(R.id.no_results_search_term, inflate);
                    if (textView2 != null) {
                        i = R.id.no_results_text;
                        LinearLayout linearLayout2 = (LinearLayout) find(R.id.no_results_text, inflate);
                        if (linearLayout2 != null) {
                            i = R.id.recording_loading_in_progress;
                            LinearLayout linearLayout3 = (LinearLayout) find(R.id.recording_loading_in_progress, inflate);
                            if (linearLayout3 != null) {
                                i = R.id.recycler_view;
                                RecyclerView recyclerView = (RecyclerView) find(R.id.recycler_view, inflate);
                                if (recyclerView != null) {
                                    {
                                        // The layout's root must be a FrameLayout, or this cast
                                        // fails.
                                        FrameLayout frameLayout = (FrameLayout) inflate;
                                        this.binding = new ItemRecordingBinding(frameLayout, appCompatImageView,
                                                linearLayout, textView, textView2, linearLayout2, linearLayout3,
                                                recyclerView, 2);
                                        ItemRecordingBinding viewBinding = this.binding;
                                        RecyclerView listView = ((RecyclerView) viewBinding.recyclerView);
                                        // The list's own size does not change when the adapter's
                                        // contents change, so updates skip re-measuring the
                                        // RecyclerView.
                                        listView.setHasFixedSize(true);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
                                        layoutManager.setInitialPrefetchItemCount(4);
                                        listView.setLayoutManager(layoutManager);
                                        // Up to 12 off-screen rows stay cached and are reused
                                        // without rebinding.
                                        listView.setItemViewCacheSize(12);
                                        // With no animator, notifyDataSetChanged from the update
                                        // trigger redraws the rows without change animations.
                                        listView.setItemAnimator(null);
                                        // 1 is DividerItemDecoration.VERTICAL, which matches the
                                        // vertical LinearLayoutManager.
                                        listView.addItemDecoration(new DividerItemDecoration(this.activity, 1));
                                        this.adapter = new RecordingsAdapter(this);
                                        listView.setAdapter(this.adapter);
                                        listView.setVisibility(View.VISIBLE);
                                        FrameLayout root = (FrameLayout) binding.root;
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required views is absent from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Returns null when the ID is absent, which onCreateView turns into the missing-view
     * exception.
     */
    private static View find(int id, View root) {
        return root.findViewById(id);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ItemRecordingBinding viewBinding = this.binding;
        RecyclerView.LayoutManager var = ((RecyclerView) viewBinding.recyclerView).getLayoutManager();
        // Null when there is no layout manager, and then onViewCreated skips the restore.
        savedLayoutState = var != null ? var.onSaveInstanceState() : null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The menu shows only while the view is at least RESUMED and is removed when the view is
        // destroyed.
        requireActivity().addMenuProvider(this.menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        // The activity's MainViewModel: the player and the snackbar messages go through it.
        this.model = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // The rows are rebound when the trigger is set, and the list takes the repository's
        // filtered records when the refresh trigger is set.
        getViewModel().updateTrigger.observe(getViewLifecycleOwner(), unit -> adapter.notifyDataSetChanged());
        getViewModel().refreshTrigger.observe(getViewLifecycleOwner(), unit -> showRecords());
        // Setting the trigger makes the list take the loaded records.
        getViewModel().refreshTrigger.setValue(null);
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) binding.recyclerView).getLayoutManager();
        // The saved state is not cleared after use, so each new view gets the last state saved by
        // onStop.
        if (savedLayoutState != null && layoutManager != null) {
            layoutManager.onRestoreInstanceState(savedLayoutState);
        }
        // The layout check runs only once, here, so the report is made only if the list is already
        // laid out when onViewCreated runs.
        View recycler = (RecyclerView) binding.recyclerView;
        // Report the first full draw once the list is laid out.
        if (recycler.isLaidOut() && !recycler.isLayoutRequested() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // getActivity returns a FragmentActivity, which is a ComponentActivity, and it is null
            // when the fragment is detached.
            ComponentActivity hostActivity = getActivity();
            if (hostActivity != null) {
                hostActivity.reportFullyDrawn();
            }
        }
        getViewModel().updateServiceState();
    }

    /** The records of the selected category and search; the empty views when there are none. */
    public final void showRecords() {
        // Filtered by the selected category and the search query in the view model.
        java.util.List records = getViewModel().visibleRecords();
        adapter.setItems(records);
        // Any non-empty query counts as a search.
        boolean searching = !getViewModel().getQuery().isEmpty();
        // No-records shows only when the list is empty, there is no query and loading has
        // finished; with query "abc" and no matches, no-results shows instead with "abc" as the
        // term.
        binding.noRecords.setVisibility(records.isEmpty() && !searching && !getViewModel().recordingStore.isLoading() ? View.VISIBLE : View.GONE);
        binding.noResultsText.setVisibility(records.isEmpty() && searching ? View.VISIBLE : View.GONE);
        ((TextView) binding.noResultsSearchTerm).setText(getViewModel().getQuery());
        // The loading view depends only on the store's state, not on whether records are present.
        binding.loadingView.setVisibility(getViewModel().recordingStore.isLoading() ? View.VISIBLE : View.GONE);
    }
}
