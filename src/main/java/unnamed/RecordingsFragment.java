package unnamed;

import android.app.ActivityManager;
import android.content.Context;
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
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.services.PlaybackService;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.zensalio.voicerecorder2.ui.views.TipsView;

import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * Lists recordings, wiring the list, its controller and the playback-service connection to the
 * view lifecycle.
 */
public final class RecordingsFragment extends Fragment {
    /**
     * Resolved lazily through getViewModel, so the view model is not looked up until first use.
     */
    public final BidiHolder viewModelLazy = new BidiHolder(ClassReferences.get(RecordingsViewModel.class),
            new ViewModelParamProducer(this, 0), new ViewModelParamProducer(this, 2),
            new ViewModelParamProducer(this, 1));
    public final ActivityResultLauncher activityLauncher;
    public RecordingsAdapter adapter;
    public MainActivity activity;
    public ItemRecordingBinding binding;
    public RecordingSession recordingsController;
    public RecordingHolder audioServiceConnection;
    public MainViewModel model;
    public final ToolbarMenuProvider menuProvider;
    public final ServiceStateConsumer serviceConnectionObserver = new ServiceStateConsumer(this, 0);
    /**
     * Static so the list position outlives this fragment instance. Written in onStop, it may be
     * null when no layout manager was set.
     */
    public static Parcelable savedLayoutState;

    public RecordingsFragment() {
        // AndroidX only accepts result registration before the fragment is created, so this must
        // stay in the constructor.
        ActivityResultLauncher registerForActivityResult = registerForActivityResult(new IntentContract(5),
                new MultiTypeListener(this, 2));
        // getClass() here and below is a null check: it throws NullPointerException on a null
        // reference.
        registerForActivityResult.getClass();
        this.activityLauncher = registerForActivityResult;
        menuProvider = new ToolbarMenuProvider(this, 1);
    }

    public final RecordingsViewModel getViewModel() {
        return (RecordingsViewModel) viewModelLazy.getValue();
    }

    /**
     * Consumes any pending action first, then starts the intent. With a null intent, only the
     * pending action is handled.
     */
    public final void launchIntent(Intent intent) {
        MainViewModel viewModel = this.model;
        if (viewModel == null) {
            Checks.throwUninitialized("model");
            // Unreachable if the call above throws; otherwise this still stops execution before a
            // null model is used.
            throw null;
        }
        ActionArgs actionArgs = viewModel.pendingAction;
        if (actionArgs != null) {
            int i = actionArgs.actionId;
            // Cleared before the launch, so a later call cannot run the same action again.
            viewModel.pendingAction = null;
            Context context = viewModel.appContext;
            PremiumStatus premiumStatus = PremiumStatus.companion.forContext(context);
            ArrayFactory.launch(CoroutineScopes.of(IoDispatcher.instance), null, null, new WithContextLambda(premiumStatus, i,
                    null, 0), 3);
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = (MainActivity) getActivity();
        View inflate = inflater.inflate(R.layout.fragment_main, container, false);
        // i always holds the id of the view being looked up, so the failure message below can name
        // the one that is missing.
        int i = R.id.animated_image;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewFinder.find(R.id.animated_image, inflate);
        if (appCompatImageView != null) {
            i = R.id.no_records;
            LinearLayout linearLayout = (LinearLayout) ViewFinder.find(R.id.no_records, inflate);
            if (linearLayout != null) {
                i = R.id.no_records_text;
                TextView textView = (TextView) ViewFinder.find(R.id.no_records_text, inflate);
                if (textView != null) {
                    i = R.id.no_results_search_term;
                    TextView textView2 = (TextView) ViewFinder.find(R.id.no_results_search_term, inflate);
                    if (textView2 != null) {
                        i = R.id.no_results_text;
                        LinearLayout linearLayout2 = (LinearLayout) ViewFinder.find(R.id.no_results_text, inflate);
                        if (linearLayout2 != null) {
                            i = R.id.recording_loading_in_progress;
                            LinearLayout linearLayout3 = (LinearLayout) ViewFinder.find(R.id.recording_loading_in_progress, inflate);
                            if (linearLayout3 != null) {
                                i = R.id.recycler_view;
                                RecyclerView recyclerView = (RecyclerView) ViewFinder.find(R.id.recycler_view, inflate);
                                if (recyclerView != null) {
                                    i = R.id.tips_view;
                                    TipsView tipsView = (TipsView) ViewFinder.find(R.id.tips_view, inflate);
                                    if (tipsView != null) {
                                        // The layout's root must be a FrameLayout, or this cast
                                        // throws.
                                        FrameLayout frameLayout = (FrameLayout) inflate;
                                        this.binding = new ItemRecordingBinding(frameLayout, appCompatImageView,
                                                linearLayout, textView, textView2, linearLayout2, linearLayout3,
                                                recyclerView, tipsView, 2);
                                        Object result = RecordingSession.shared;
                                        MainActivity mainActivity = this.activity;
                                        mainActivity.getClass();
                                        Context linearLayoutManager = RecorderAccess.themedContext(mainActivity);
                                        ItemRecordingBinding itemRecordingBinding = this.binding;
                                        if (itemRecordingBinding == null) {
                                            Checks.throwUninitialized("binding");
                                            throw null;
                                        }
                                        itemRecordingBinding.getClass();
                                        RecordingSession var = new RecordingSession();
                                        var.context = linearLayoutManager;
                                        var.binding = itemRecordingBinding;
                                        Context applicationContext = linearLayoutManager.getApplicationContext();
                                        applicationContext.getClass();
                                        // The shared repository receives the application context,
                                        // not the activity.
                                        var.repository = RecordingRepository.sharedLock.obtain(
                                                applicationContext);
                                        this.recordingsController = var;
                                        ItemRecordingBinding viewBinding = this.binding;
                                        if (viewBinding == null) {
                                            Checks.throwUninitialized("binding");
                                            throw null;
                                        }
                                        RecyclerView listView = ((RecyclerView) viewBinding.recyclerView);
                                        // Fixed size lets the list skip re-measuring itself when
                                        // the adapter changes.
                                        listView.setHasFixedSize(true);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager();
                                        // Four rows are prefetched and twelve off-screen rows are
                                        // cached, which cuts rebinding while scrolling.
                                        layoutManager.setInitialPrefetchItemCount(4);
                                        listView.setLayoutManager(layoutManager);
                                        listView.setItemViewCacheSize(12);
                                        // A null animator turns off add, remove and change
                                        // animations.
                                        listView.setItemAnimator(null);
                                        MainActivity mainActivity2 = this.activity;
                                        mainActivity2.getClass();
                                        listView.h(new ListDecoration(mainActivity2, 1));
                                        RecordingsAdapter onBackInvokedCallback =
                                                new RecordingsAdapter(this);
                                        this.adapter = onBackInvokedCallback;
                                        listView.setAdapter(onBackInvokedCallback);
                                        // 0 is View.VISIBLE.
                                        listView.setVisibility(0);
                                        FrameLayout root = (FrameLayout) binding.root;
                                        root.getClass();
                                        InsetsHandler insetsHandler = new InsetsHandler(14);
                                        WeakHashMap weakHashMap = ViewCompatRegistry.viewMap;
                                        ViewInsets.setListener(root, insetsHandler);
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the eight required views is absent from the layout.
        ErrorReporter.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        return null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        RecordingHolder connection = this.audioServiceConnection;
        if (connection == null) {
            Checks.throwUninitialized("audioServiceConnection");
            throw null;
        }
        Context context = requireContext();
        context.getClass();
        // Binds only while a bind is pending and PlaybackService is already running. If it is not
        // running, the flag stays set and the check repeats on the next onStart.
        if (connection.bindPending) {
            ActivityManager activityManager = (ActivityManager)
                    context.getSystemService("activity");
            // Integer.MAX_VALUE puts no limit on the number of services returned.
            Iterator lastWorkWritten = activityManager.getRunningServices(Integer.MAX_VALUE)
                    .iterator();
            while (lastWorkWritten.hasNext()) {
                ActivityManager.RunningServiceInfo privateVolume =
                        (ActivityManager.RunningServiceInfo) lastWorkWritten.next();
                if (PlaybackService.class.getName().equals(privateVolume.service.getClassName())) {
                    connection.connection = connection.bind(context);
                    // Cleared only after binding, so a service found running binds once.
                    connection.bindPending = false;
                    return;
                }
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        ItemRecordingBinding viewBinding = this.binding;
        if (viewBinding == null) {
            Checks.throwUninitialized("binding");
            throw null;
        }
        // The layout manager's state is saved here so the scroll position can be restored when the
        // view is rebuilt.
        RecyclerView.LayoutManager var = ((RecyclerView) viewBinding.recyclerView).getLayoutManager();
        savedLayoutState = var != null ? var.onSaveInstanceState() : null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        view.getClass();
        super.onViewCreated(view, savedInstanceState);
        ComponentActivity activity = requireActivity();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        viewLifecycleOwner.getClass();
        // Tied to the view lifecycle, so the menu shows only while the view is resumed and is
        // removed when it is destroyed.
        activity.addMenuProvider(this.menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED);
        // The provider uses the activity's store, so MainViewModel is shared with the activity
        // rather than scoped to this fragment.
        ViewModelStoreOwner var = requireActivity();
        var.getClass();
        ViewModelStore provider = var.getViewModelStore();
        ViewModelFactory factoryPromise = ViewModelDefaults.defaultFactory(var);
        ViewModelExtras extras = ViewModelDefaults.defaultExtras(var);
        provider.getClass();
        factoryPromise.getClass();
        extras.getClass();
        SnackbarQueue cloneableLookup =
                new SnackbarQueue(provider, factoryPromise, extras);
        ClassReference arrowActionRenderer = ClassReferences.get(MainViewModel.class);
        String modelClass = arrowActionRenderer.qualifiedName();
        // qualifiedName is null for local and anonymous classes, which cannot be used as view
        // models.
        if (modelClass != null) {
            this.model = (MainViewModel) cloneableLookup
                    .obtain(arrowActionRenderer, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + modelClass);
            RecordingHolder newInstance = RecordingHolder.provider.getInstance();
            this.audioServiceConnection = newInstance;
            ((LiveValue) newInstance.connectionState).observe(getViewLifecycleOwner(), this.serviceConnectionObserver);
            // Setting the trigger makes the recordings view model reload the list.
            getViewModel().refreshTrigger.setValue(null);
            LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
            viewLifecycleOwner2.getClass();
            // Both collectors run in the view lifecycle scope and are cancelled when the view is
            // destroyed.
            ArrayFactory.launch(AnimationSpecs.lifecycleScope(viewLifecycleOwner2), null, null,
                    new LifecycleCollector(this, null, this, 0), 3);
            LifecycleOwner viewLifecycleOwner3 = getViewLifecycleOwner();
            viewLifecycleOwner3.getClass();
            ArrayFactory.launch(AnimationSpecs.lifecycleScope(viewLifecycleOwner3), null, null,
                    new LifecycleCollector(this, null, this, 1), 3);
            ItemRecordingBinding transcriptionJob = this.binding;
            if (transcriptionJob == null) {
                Checks.throwUninitialized("binding");
                throw null;
            }
            View recycler = (RecyclerView) transcriptionJob.recyclerView;
            // Report the first full draw once the list is laid out, otherwise wait for its layout.
            if (recycler.isLaidOut() && !recycler.isLayoutRequested()) {
                if (Build.VERSION.SDK_INT >= 29) {
                    ComponentActivity hostActivity = getActivity();
                    if (hostActivity != null) {
                        hostActivity.reportFullyDrawn();
                    }
                }
            } else {
                recycler.addOnLayoutChangeListener(new FirstLayoutListener(this, 1));
            }
            LiveSource pair = getViewModel().updateTrigger;
            LifecycleOwner viewLifecycleOwner4 = getViewLifecycleOwner();
            viewLifecycleOwner4.getClass();
            pair.observe(viewLifecycleOwner4, new FunctionObserver(1, new ActionDispatcher(this, 16)));
            getViewModel().updateServiceState();
        } else {
            Logger2.reject("Local and anonymous classes can not be ViewModels");
        }
    }
}
