/*
 * Dispatches clicks on a kind number fixed at construction, and treats the stored target as a
 * different type for each kind. The kinds cover dialog buttons, opening the subscriptions screen
 * from three preference types, cancelling a dialog on a tap outside it, a store link, a date
 * picker mode toggle, navigation menu items, text formatting in a note editor, quick audio
 * presets, collapsing a toolbar action view and a generic handler. A target of the wrong type for
 * its kind is only found at click time, as a ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Message;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.DrawablesValidatorActivity;
import com.zensalio.voicerecorder2.ui.NoteActivity;
import com.zensalio.voicerecorder2.ui.iap.SubscriptionsActivity;
import com.zensalio.voicerecorder2.ui.settings.preferences.AudioFormatPreference;
import com.zensalio.voicerecorder2.ui.settings.preferences.BecomeProPreference;
import com.zensalio.voicerecorder2.ui.settings.preferences.ProSwitchPreference;
import com.zensalio.voicerecorder2.ui.settings.preferences.QuickSettingsPreference;
import com.google.android.material.internal.NavigationMenuItemView;

import java.util.Objects;

public final class ClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 through 12 have their own cases, and 13 or any other value
     * falls to the ClickHandler branch.
     */
    public final int kind;
    public final Object target;

    /**
     * The kind is set to 13, which has no case of its own, so clicks reach the default branch and
     * call handleClick.
     */
    public ClickListener(ClickHandler target) {
        this.kind = 13;
        Objects.requireNonNull(target);
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        MenuItemData menuItem = null;
        // Kind 7 uses both of these and kind 12 reuses menuItem; performed starts true and is only
        // ever cleared.
        boolean performed = true;
        Message toSend = null;
        switch (kind) {
            case 0:
                ((ClickAction) target).perform();
                return;
            case 1:
                DialogButtonController controller = (DialogButtonController) target;
                Message firstMessage;
                Message secondMessage;
                Message thirdMessage;
                // The clicked view is matched against the first, second and third button in that
                // order, and a matching button with no stored message sends nothing.
                if (view != controller.firstButton || (firstMessage = controller.firstButtonMessage) == null) {
                    if (view != controller.secondButton || (secondMessage = controller.secondButtonMessage) == null) {
                        if (view == controller.thirdButton && (thirdMessage = controller.thirdButtonMessage) != null) {
                            toSend = Message.obtain(thirdMessage);
                        }
                    } else {
                        toSend = Message.obtain(secondMessage);
                    }
                } else {
                    toSend = Message.obtain(firstMessage);
                }
                // A copy is sent because the queue recycles a message once it is handled, and the
                // stored original has to stay usable for later clicks.
                if (toSend != null) {
                    toSend.sendToTarget();
                }
                // Posted on every click, even when no button matched, with what 1 and the dialog
                // as obj.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                return;
            case 2:
                // Kinds 2, 3 and 10 all open SubscriptionsActivity, starting from a preference
                // context, a fragment's activity and a preference context respectively.
                Context context = ((AudioFormatPreference) target).context;
                context.startActivity(new Intent(context, (Class<?>) SubscriptionsActivity.class));
                return;
            case 3:
                androidx.fragment.app.n fragment = ((BecomeProPreference) target).host.fragment;
                Intent intent = new Intent(fragment.getActivity(), (Class<?>) SubscriptionsActivity.class);
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached to an activity.
                fragment.requireActivity().startActivity(intent);
                return;
            case 4:
                OutsideTouchDialog dialog = (OutsideTouchDialog) target;
                // Nothing happens unless the dialog is both cancelable and showing.
                if (dialog.cancelable && dialog.isShowing()) {
                    // The theme attribute is read once and cached in the dialog, and it defaults
                    // to true when the theme does not set it.
                    if (!dialog.cancelOnTouchOutsideSet) {
                        TypedArray attributes = dialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        dialog.cancelOnTouchOutside = attributes.getBoolean(0, true);
                        // The TypedArray goes back to the system pool here and must not be read
                        // after this.
                        attributes.recycle();
                        dialog.cancelOnTouchOutsideSet = true;
                    }
                    if (dialog.cancelOnTouchOutside) {
                        dialog.cancel();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                DrawablesValidatorActivity drawablesValidatorActivity = (DrawablesValidatorActivity) target;
                // Any failure to start the view intent, such as no app that can handle it, shows a
                // short toast instead of crashing.
                try {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + drawablesValidatorActivity.getPackageName());
                    drawablesValidatorActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
                    return;
                } catch (Exception e) {
                    Toast.makeText(drawablesValidatorActivity.getApplicationContext(), "Can't open Google Play", 0).show();
                    return;
                }
            case 6:
                com.google.android.material.datepicker.k picker = (com.google.android.material.datepicker.k) target;
                int mode = picker.g;
                // Mode 2 switches to 1 and mode 1 switches to 2; any other mode is left unchanged,
                // but m is still called with the current view.
                if (mode == 2) {
                    picker.l(1);
                } else if (mode == 1) {
                    picker.l(2);
                }
                picker.m(picker.getView());
                return;
            case 7:
                // The clicked view itself is cast here, so kind 7 only works on a
                // NavigationMenuItemView.
                NavigationMenuItemView itemView = (NavigationMenuItemView) view;
                NavigationPresenter presenter = (NavigationPresenter) target;
                NavigationAdapter adapter = presenter.adapter;
                // Adapter updates are held off while the menu acts on the item, and they are
                // turned back on below once the item has been handled.
                if (adapter != null) {
                    adapter.updateSuspended = true;
                }
                MenuItemData itemData = itemView.getItemData();
                // performed stays true only if the menu accepted the action and the item is
                // checkable, so a handled item that is not checkable leaves the menu view as it
                // was.
                if (!presenter.menu.performItemAction(itemData, presenter, 0)) {
                    performed = false;
                } else if (itemData != null) {
                    menuItem = itemData;
                }
                if (menuItem != null && menuItem.isCheckable() && performed) {
                    presenter.adapter.setCheckedItem(itemData);
                } else {
                    performed = false;
                }
                NavigationAdapter adapterToResume = presenter.adapter;
                if (adapterToResume != null) {
                    adapterToResume.updateSuspended = false;
                }
                if (performed) {
                    presenter.updateMenuView();
                    return;
                }
                return;
            case 8:
                NoteActivity noteActivity = (NoteActivity) target;
                SpanHelper spanHelper = noteActivity.spanHelper;
                int selectionStart = noteActivity.editor.getSelectionStart();
                int selectionEnd = noteActivity.editor.getSelectionEnd();
                // An empty selection, where start equals end, does nothing, so formatting is never
                // applied at a bare caret.
                if (selectionStart != selectionEnd) {
                    switch (view.getId()) {
                        case R.id.bold_button:
                            NoteActivity.toggleStyle(noteActivity, 1, selectionStart, selectionEnd);
                            break;
                        case R.id.font_button:
                            Spanned editableText = noteActivity.editor.getEditableText();
                            spanHelper.getClass();
                            AbsoluteSizeSpan[] sizeSpans = (AbsoluteSizeSpan[]) editableText.getSpans(selectionStart, selectionEnd, AbsoluteSizeSpan.class);
                            // With no size span in the selection the current size is taken as 16,
                            // and when there are several spans only the first one found counts.
                            int size = sizeSpans.length == 0 ? 16 : sizeSpans[0].getSize();
                            int currentIndex = 0;
                            // Keeps the last index whose size matches; a size that matches none
                            // leaves index 0, so fontSizes[1] comes next.
                            for (int index = 0; index < noteActivity.fontSizes.length; index++) {
                                if (noteActivity.fontSizes[index] == size) {
                                    currentIndex = index;
                                }
                            }
                            // Steps forward and wraps around: with sizes {12, 16, 20} and a
                            // current size of 20, index 2 becomes 3, wraps to 0, and 12 is
                            // applied.
                            int nextIndex = currentIndex + 1;
                            if (nextIndex >= noteActivity.fontSizes.length) {
                                nextIndex = 0;
                            }
                            // Existing size spans are removed first so the selection keeps a
                            // single size span; flag 34 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so
                            // text typed at either edge also takes the new size.
                            SpanHelper.removeSpans(noteActivity.editor.getEditableText(), selectionStart, selectionEnd, AbsoluteSizeSpan.class);
                            noteActivity.editor.getEditableText().setSpan(new AbsoluteSizeSpan(noteActivity.fontSizes[nextIndex], true), selectionStart, selectionEnd, 34);
                            break;
                        case R.id.italic_button:
                            NoteActivity.toggleStyle(noteActivity, 2, selectionStart, selectionEnd);
                            break;
                        case R.id.strike_button:
                            NoteActivity.toggleSpan(noteActivity, new StrikethroughSpan(), selectionStart, selectionEnd);
                            break;
                        case R.id.underline_button:
                            NoteActivity.toggleSpan(noteActivity, new UnderlineSpan(), selectionStart, selectionEnd);
                            break;
                    }
                    // Runs for any view id, including ids this switch does not handle, whenever
                    // the selection is not empty.
                    noteActivity.updateFormatting(selectionStart, selectionEnd);
                    return;
                }
                return;
            case 9:
                ((Preference) target).y(view);
                return;
            case 10:
                Context preferenceContext = ((ProSwitchPreference) target).context;
                preferenceContext.startActivity(new Intent(preferenceContext, (Class<?>) SubscriptionsActivity.class));
                return;
            case 11:
                QuickSettingsPreference quickSettingsPreference = (QuickSettingsPreference) target;
                // The view tag must be a String that holds an integer, or the click throws; the
                // value is stored even when no listener is set.
                quickSettingsPreference.selectedPreset = Integer.parseInt((String) view.getTag());
                PresetListener listener = quickSettingsPreference.presetListener;
                if (listener != null) {
                    AudioSettings settings = listener.settings;
                    int preset = quickSettingsPreference.selectedPreset;
                    // Presets 1, 2 and 3 all select format "4" and differ only in the bitrate
                    // string passed to N: "192", "128" and "64". Any other value changes no
                    // settings.
                    if (preset == 1) {
                        AudioFormatPreference formatPreference = settings.formatPreference;
                        formatPreference.getClass();
                        formatPreference.selectFormat("4");
                        ListPreference bitratePreference = settings.bitratePreference;
                        bitratePreference.getClass();
                        bitratePreference.N("192");
                        settings.applyChanges();
                    } else if (preset == 2) {
                        AudioFormatPreference formatPreference = settings.formatPreference;
                        formatPreference.getClass();
                        formatPreference.selectFormat("4");
                        ListPreference bitratePreference = settings.bitratePreference;
                        bitratePreference.getClass();
                        bitratePreference.N("128");
                        settings.applyChanges();
                    } else if (preset == 3) {
                        AudioFormatPreference formatPreference = settings.formatPreference;
                        formatPreference.getClass();
                        formatPreference.selectFormat("4");
                        ListPreference bitratePreference = settings.bitratePreference;
                        bitratePreference.getClass();
                        bitratePreference.N("64");
                        settings.applyChanges();
                    }
                }
                // Runs for every tag value, whether or not a listener is set.
                quickSettingsPreference.refreshPresets();
                return;
            case 12:
                // Collapses the action view that is currently expanded, if the presenter read from
                // M exists and holds one; otherwise the click is ignored.
                ExpandedItemPresenter expandedPresenter = ((Toolbar) target).M;
                if (expandedPresenter != null) {
                    menuItem = expandedPresenter.expandedItem;
                }
                if (menuItem != null) {
                    menuItem.collapseActionView();
                    return;
                }
                return;
            default:
                ((ClickHandler) target).handleClick();
                return;
        }
    }

    /**
     * kind picks the branch in onClick, and obj must have the type that branch casts to; neither
     * is checked here.
     */
    public ClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
