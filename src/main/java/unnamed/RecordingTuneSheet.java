/*
 * Bottom sheet dialog fragment that lists device effect options from a string array in a
 * RecyclerView. onCreate reads the silence-skip flag from the arguments, and onCreateView, which
 * the fragment lifecycle calls afterwards, uses it to choose the initially selected option. The
 * view is bound by checking for the drag handle, list and tab layout. The root layout and list are
 * kept in binding, and the adapter is given a MultiTypeListener that holds this fragment.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.voicerecorder2.R;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.tabs.TabLayout;

import java.util.Collection;

public final class RecordingTuneSheet extends BaseDialogFragment {
    public RecordingEventHandler sheetState;
    public OptionsAdapter adapter;
    public MultiTypeHolder binding;
    public boolean silenceSkipEnabled;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, or without the key, the flag is false.
        this.silenceSkipEnabled = bundle != null ? bundle.getBoolean("silence_skip_enabled") : false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_recording_tune_sheet, container, false);

        // i always holds the ID of the view being looked up, so the error below can name the first
        // one that is missing.
        int i = R.id.handle;
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) ViewFinder.findChildViewById(R.id.handle, inflate);

        if (bottomSheetDragHandleView != null) {
            i = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.recycler_view, inflate);
            if (recyclerView != null) {
                i = R.id.tabLayout;
                TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(R.id.tabLayout, inflate);
                if (tabLayout != null) {

                    // The holder keeps the root layout in first and the list in second; the tab
                    // layout and drag handle are only checked for presence.
                    MultiTypeHolder multiTypeHolder = new MultiTypeHolder(21, (ConstraintLayout) inflate, recyclerView, false);
                    this.binding = multiTypeHolder;
                    // The selection index is 0 when silence skipping is on and 1 when it is off.
                    int selected = !this.silenceSkipEnabled ? 1 : 0;
                    Context context = requireContext();
                    String[] stringArray = context.getResources().getStringArray(R.array.deviceEffects);
                    // The first entry is skipped.
                    String[] effects = (String[]) ((Collection) ArraySlices.drop(1, stringArray)).toArray(new String[0]);
                    this.adapter = new OptionsAdapter(effects, selected, new MultiTypeListener(this, 29));
                    MultiTypeHolder multiTypeHolder2 = this.binding;
                    // throw null ends the branch whatever throwUninitialized does, so the code
                    // below always sees a non-null binding.
                    if (multiTypeHolder2 == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ((RecyclerView) multiTypeHolder2.second).setLayoutManager(new LinearLayoutManager(getContext()));
                    MultiTypeHolder multiTypeHolder3 = this.binding;
                    if (multiTypeHolder3 == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    RecyclerView recyclerView2 = (RecyclerView) multiTypeHolder3.second;
                    OptionsAdapter optionsAdapter = this.adapter;
                    if (optionsAdapter == null) {
                        Checks.throwUninitialized("mAdapter");
                        throw null;
                    }
                    recyclerView2.setAdapter(optionsAdapter);
                    MultiTypeHolder multiTypeHolder4 = this.binding;
                    if (multiTypeHolder4 == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    ConstraintLayout constraintLayout = (ConstraintLayout) multiTypeHolder4.first;

                    return constraintLayout;
                }
            }
        }
        // Reached when any lookup returns null. raise receives the resource name of ID i, and null
        // is returned after it.
        BindingErrors.raise("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        return null;
    }
}
