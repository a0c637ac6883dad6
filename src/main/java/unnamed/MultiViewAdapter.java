/*
 * Backs a RecyclerView as either a realtime transcription list or a theme picker. The constructor
 * prepares the theme picker for kind 2 and the transcription list for any other kind, while the
 * other methods use transcription logic for kind 0 and theme logic for any other kind. In
 * transcription mode the segments in items are followed by zero, one or two status rows chosen by
 * the RealtimeState ordinal, and the count, id, view type, create and bind methods must agree on
 * that layout. Callers change the public fields directly; nothing here calls a notify method, so
 * whoever changes them must refresh the list.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.DeletedRecord;
import com.zensalio.voicerecorder2.ui.RecentlyDeletedActivity;
import com.google.android.material.button.MaterialButton;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * One adapter class for three lists, picked by {@code kind}: 0 realtime transcription,
 * 1 recently deleted recordings (moved to adapters.RecentlyDeletedAdapter), 2 theme picker.
 */
public final class MultiViewAdapter extends RecyclerView.Adapter {
    /**
     * Each kind gives the loose fields their own meaning: kind 0 keeps a RealtimeState in state
     * and a detected-language String in context. Kind 2 keeps a Context in context and an AppTheme in
     * selection. Every cast below depends on this.
     */
    public final int kind;
    /**
     * Starts as IDLE in transcription mode and stays null in theme mode; its ordinal decides how
     * many status rows follow the segments.
     */
    public Object state;
    /**
     * In theme mode the AppTheme shown as chosen, starting at RED; bind compares it by themeRes,
     * not by identity.
     */
    public Object selection;
    /**
     * Segments in transcription mode, where positions at or beyond its size are status rows, and
     * the AppTheme entries in theme mode.
     */
    public List items;
    /**
     * Left null by the constructor in transcription mode; while null, the waiting row's first text
     * view stays INVISIBLE.
     */
    public Object context;
    /**
     * Theme mode reads it once from PremiumStatus in the constructor, so later status changes show
     * only after this field is updated; transcription mode leaves it false unless set.
     */
    public boolean proEnabled;

    public MultiViewAdapter(Context context, int i10) {
        this.kind = i10;
        switch (i10) {
            case 2:
                this.context = context;
                this.state = null;
                this.items = jt0.G0(AppTheme.entries);
                this.proEnabled = ((Boolean) PremiumStatus.Companion.getInstance(context).store.proState.getValue()).booleanValue();
                this.selection = AppTheme.RED;
                return;
            default:
                this.state = RealtimeState.IDLE;
                this.selection = new ArrayList();
                this.items = n22.a;
                // Only transcription mode has stable ids: segments use their position and status
                // rows the fixed ids -2 and -1, so the waiting row keeps id -1 whether it sits at
                // size or at size + 1.
                setHasStableIds(true);
                return;
        }
    }

    @Override
    public final int getItemCount() {
        // In kind 0, state ordinal 0 shows segments only, ordinal 1 adds one trailing row and
        // ordinal 2 adds two. For example, 5 segments at ordinal 2 give 7 rows.
        int i10 = this.kind;
        Object obj = this.items;
        switch (i10) {
            case 0:
                int size = ((List) obj).size();
                int ordinal = ((RealtimeState) this.state).ordinal();
                if (ordinal == 1) {
                    return size + 1;
                }
                if (ordinal != 0) {
                    if (ordinal == 2) {
                        return size + 2;
                    }
                    // Any ordinal other than 0, 1 or 2 goes to ErrorReporter.unreachable; the 0
                    // after it is returned only if that call returns.
                    ErrorReporter.unreachable();
                    return 0;
                }
                return size;
            // Theme mode has no status rows, so there is one row per entry in items.
            default:
                return ((List) obj).size();
        }
    }

    @Override
    public long getItemId(int i10) {
        int i11 = this.kind;
        Object obj = this.items;
        switch (i11) {
            case 0:
                // With 5 segments at ordinal 2, positions 0 to 4 keep their own index, position 5
                // (the transcribing row) gets -2 and position 6 (the waiting row) gets -1; at
                // ordinal 1, position 5 is the waiting row with -1.
                int ordinal = ((RealtimeState) this.state).ordinal();
                if (ordinal != 0) {
                    if (ordinal == 2) {
                        if (i10 == ((List) obj).size()) {
                            return -2L;
                        }
                        int size = ((List) obj).size();
                        if (i10 == size + 1) {
                            return -1L;
                        }
                    } else if (ordinal != 1) {
                        ErrorReporter.unreachable();
                        return 0L;
                    } else if (i10 == ((List) obj).size()) {
                        return -1L;
                    }
                }
                return i10;
            // Theme mode never enables stable ids, so the base id is used.
            default:
                return super.getItemId(i10);
        }
    }

    /**
     * Kind 0 view types are 0 segment, 1 waiting and 2 transcribing, matching onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int i10) {
        int i11 = this.kind;
        Object obj = this.state;
        switch (i11) {
            case 0:
                int ordinal = ((RealtimeState) obj).ordinal();
                if (ordinal != 0) {
                    Object obj2 = this.items;
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            ErrorReporter.unreachable();
                            return 0;
                        } else if (i10 == ((List) obj2).size()) {
                            return 2;
                        } else {
                            if (!(i10 == ((List) obj2).size() + 1)) {
                                return 0;
                            }
                            return 1;
                        }
                    }
                    // At ordinal 1 only the waiting row follows the segments, so position size is
                    // type 1 and every earlier position is type 0.
                    return !(i10 == ((List) obj2).size()) ? 0 : 1;
                }
                return 0;
            // Theme rows all share the single view type the base class returns.
            default:
                return super.getItemViewType(i10);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i10) {
        int i11 = this.kind;
        Object obj = this.items;
        switch (i11) {
            case 0:
                holder.getClass();
                // Binding goes by holder class, not by position; segment rows can index items
                // directly because status rows always come after every segment.
                if (holder instanceof TranscriptionSegmentHolder) {
                    TranscriptionSegment2 segment = (TranscriptionSegment2) ((List) obj).get(i10);
                    TranscriptionSegmentHolder transcriptionSegmentHolder = (TranscriptionSegmentHolder) holder;
                    segment.getClass();
                    // The tag icon is INVISIBLE (4) rather than GONE for untagged segments, so it
                    // keeps its layout space.
                    ResourceHolder resourceHolder = transcriptionSegmentHolder.binding;
                    ((ImageView) resourceHolder.secondary).setVisibility(segment.tagged ? 0 : 4);
                    ((TextView) resourceHolder.tertiary).setText(segment.text);
                    ((TextView) resourceHolder.extra).setText(segment.time);
                    return;
                } else if (holder instanceof BindingViewHolder) {
                    BindingViewHolder bindingViewHolder = (BindingViewHolder) holder;
                    RecordingSession layoutRealtimeTranscribingViewBinding = bindingViewHolder.binding;
                    LinearLayout linearLayout = (LinearLayout) layoutRealtimeTranscribingViewBinding.root;
                    Context context = Objects.requireNonNull(linearLayout.getContext());
                    // Each bind creates two new drawables, one per line, sets them as backgrounds
                    // and only then starts them.
                    CenterGradientDrawable centerGradientDrawable = new CenterGradientDrawable(context);
                    LinearLayout linearLayout2 = (LinearLayout) layoutRealtimeTranscribingViewBinding.root;
                    Context context2 = Objects.requireNonNull(linearLayout2.getContext());
                    CenterGradientDrawable centerGradientDrawable2 = new CenterGradientDrawable(context2);
                    ((View) layoutRealtimeTranscribingViewBinding.line1).setBackground(centerGradientDrawable);
                    ((View) layoutRealtimeTranscribingViewBinding.line2).setBackground(centerGradientDrawable2);
                    CenterGradientDrawable.start(centerGradientDrawable);
                    CenterGradientDrawable.start(centerGradientDrawable2);
                    return;
                } else if (holder instanceof WaitingViewHolder) {
                    WaitingViewHolder waitingViewHolder = (WaitingViewHolder) holder;
                    // A true proEnabled hides the second text view; the first shows only when a
                    // detected language is held in context.
                    boolean z2 = this.proEnabled;
                    String str = (String) this.context;
                    InputMethodBinding inputMethodBinding = waitingViewHolder.binding;
                    TextView textView = (TextView) inputMethodBinding.second;
                    TextView textView2 = (TextView) inputMethodBinding.first;
                    textView.setVisibility(z2 ? 4 : 0);
                    textView2.setVisibility(str == null ? 4 : 0);
                    // The detected-language string resource is formatted with the language and
                    // written into the first view; when the language is null, that view is hidden
                    // without its text being reset.
                    if (str != null) {
                        Context context3 = ((LinearLayout) inputMethodBinding.root).getContext();
                        String text = context3.getString(R.string.transcription_detected_language_text);
                        text.getClass();
                        FormatUtils.setFormattedText(new Object[]{str}, 1, text, textView2);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            default:
                holder.getClass();
                if (holder instanceof ThemeHolder) {
                    AppTheme appTheme = (AppTheme) ((List) obj).get(i10);
                    ThemeHolder themeHolder = (ThemeHolder) holder;
                    appTheme.getClass();
                    MultiViewAdapter multiViewAdapter = themeHolder.adapter;
                    // Both colors are resolved in the context zc6.m returns for this row's
                    // themeRes, not in the adapter's own context.
                    Context context4 = zc6.m(appTheme.themeRes, (Context) multiViewAdapter.context);
                    int l10 = ThemeFileUtils.resolveColor(com.bytedance.R.attr.colorPrimary, context4);
                    int l11 = ThemeFileUtils.resolveColor(R.attr.colorOnPrimary, context4);
                    ResourceHolder resourceHolder2 = themeHolder.binding;
                    MaterialButton materialButton = (MaterialButton) resourceHolder2.secondary;
                    ImageView imageView = (ImageView) resourceHolder2.extra;
                    ImageView imageView2 = (ImageView) resourceHolder2.tertiary;
                    // A new listener, given this row's adapter and holder, replaces the previous
                    // one on each bind.
                    materialButton.setOnClickListener(new ClickRouter(7, multiViewAdapter, themeHolder));
                    ((MaterialButton) resourceHolder2.secondary).setBackgroundColor(l10);
                    imageView2.setImageTintList(ColorStateList.valueOf(l11));
                    // The check mark is VISIBLE (0) when the chosen theme has the same themeRes
                    // and GONE (8) otherwise, so only one row shows it if no two entries share a
                    // themeRes.
                    imageView2.setVisibility(((AppTheme) multiViewAdapter.selection).themeRes == appTheme.themeRes ? 0 : 8);
                    // The pro badge is GONE for RED and BLUE, and for every theme once proEnabled
                    // is true; elsewhere it shows, tinted with the row's primary color.
                    imageView.setVisibility((appTheme == AppTheme.RED || appTheme == AppTheme.BLUE || multiViewAdapter.proEnabled) ? 8 : 0);
                    imageView.setImageTintList(ColorStateList.valueOf(l10));
                    return;
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i10) {
        int i11 = this.kind;
        RecyclerView.ViewHolder holder = null;
        switch (i11) {
            case 0: {
                group.getClass();
                // Rows are inflated with attachToRoot false because RecyclerView attaches item
                // views itself; passing the parent still gives them its layout params.
                LayoutInflater inflater = LayoutInflater.from(group.getContext());
                // View type 1 builds the waiting row, 2 the transcribing row, and any other value,
                // including 0, a segment row.
                if (i10 != 1) {
                    if (i10 != 2) {
                        View view = inflater.inflate(R.layout.layout_realtime_transcription_segment, group, false);
                        // missingId always names the view about to be looked up, so when a lookup
                        // returns null the error message names the view that is absent.
                        int missingId = R.id.transcription_tag;
                        ImageView tagView = (ImageView) ViewLookup.findChild(R.id.transcription_tag, view);
                        if (tagView != null) {
                            missingId = R.id.transcription_text;
                            TextView textView = (TextView) ViewLookup.findChild(R.id.transcription_text, view);
                            if (textView != null) {
                                missingId = R.id.transcription_time;
                                TextView timeView = (TextView) ViewLookup.findChild(R.id.transcription_time, view);
                                if (timeView != null) {
                                    LinearLayout layout = (LinearLayout) view;
                                    ResourceHolder resourceHolder = new ResourceHolder(layout, tagView, textView, timeView, 18);
                                    return new TranscriptionSegmentHolder(resourceHolder);
                                }
                            }
                        }
                        // When a required child is absent, ErrorReporter.fail gets the resource
                        // name of the id that failed; control then reaches the final return of
                        // holder, which is still null.
                        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
                    } else {
                        View view = inflater.inflate(R.layout.layout_realtime_transcribing_view, group, false);
                        int missingId = com.bytedance.R.id.line1;
                        View line1 = ViewLookup.findChild(com.bytedance.R.id.line1, view);
                        if (line1 != null) {
                            missingId = R.id.line2;
                            View line2 = ViewLookup.findChild(R.id.line2, view);
                            if (line2 != null) {
                                Object sessionDefault = RecordingSession.DEFAULT;
                                LinearLayout layout = (LinearLayout) view;
                                // The transcribing binding keeps the root and both line views,
                                // which bind later decorates.
                                RecordingSession session = new RecordingSession(layout, line1, line2);
                                return new BindingViewHolder(session);
                            }
                        }
                        ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
                    }
                } else {
                    View view = inflater.inflate(R.layout.layout_realtime_waiting_view, group, false);
                    int missingId = R.id.sourceLanguage;
                    TextView sourceLanguageView = (TextView) ViewLookup.findChild(R.id.sourceLanguage, view);
                    if (sourceLanguageView != null) {
                        missingId = R.id.waitingText;
                        TextView waitingTextView = (TextView) ViewLookup.findChild(R.id.waitingText, view);
                        if (waitingTextView != null) {
                            LinearLayout layout = (LinearLayout) view;
                            InputMethodBinding inputMethodBinding = new InputMethodBinding(26, layout, sourceLanguageView, waitingTextView);
                            return new WaitingViewHolder(inputMethodBinding);
                        }
                    }
                    ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
                }
                return holder;
            }
            default: {
                group.getClass();
                View view = LayoutInflater.from(group.getContext())
                        .inflate(R.layout.layout_theme_pick_item, group, false);
                // The theme row needs its button, check mark and pro badge, and any missing one
                // fails the same way as the transcription rows.
                int missingId = R.id.background;
                MaterialButton button = (MaterialButton) ViewLookup.findChild(R.id.background, view);
                if (button != null) {
                    ConstraintLayout layout = (ConstraintLayout) view;
                    missingId = R.id.check_theme;
                    ImageView checkView = (ImageView) ViewLookup.findChild(R.id.check_theme, view);
                    if (checkView != null) {
                        missingId = R.id.requires_pro;
                        ImageView requiresProView = (ImageView) ViewLookup.findChild(R.id.requires_pro, view);
                        if (requiresProView != null) {
                            ResourceHolder resourceHolder = new ResourceHolder(layout, button, checkView, requiresProView, 19);
                            // The holder keeps this adapter so bind can read context, selection
                            // and proEnabled through it.
                            return new ThemeHolder(this, resourceHolder);
                        }
                    }
                }
                ErrorReporter.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
                return holder;
            }
        }
    }

}
