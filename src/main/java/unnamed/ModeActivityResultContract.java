/*
 * Builds launch intents and reads results for several activity flows, with the int mode fixed at
 * construction choosing the branch in each of the three overridden methods. a turns the caller's
 * input object into an Intent. b can return a ready result without a launch, but only for the
 * permission modes 0 and 1, and defers to the superclass for all other modes. c converts the
 * returned result code and intent into that mode's output type. Each method casts its input to the
 * type its mode expects, so the same mode must drive all three calls.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.CategoryActivity;
import com.zensalio.voicerecorder2.ui.LockScreenActivity;
import com.zensalio.voicerecorder2.ui.SaveActivity;
import com.zensalio.voicerecorder2.ui.editor.MergeActivity;
import com.zensalio.voicerecorder2.ui.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Activity result contracts of the app; {@code mode} selects which contract this instance implements.
 */
public final class ModeActivityResultContract extends y6 {
    /**
     * Set once in the constructor and read by every method, so the input given to a and the value
     * read back from c must both fit the types of this one mode.
     */
    public final int mode;
    
    public ModeActivityResultContract(final int mode) {
        super();
        this.mode = mode;
    }
    
    /**
     * Creates the launch intent for input o. o is cast without a check, so a value of the wrong
     * type for the current mode throws ClassCastException.
     */
    @Override
    public final Intent a(final Context context, final Object o) {
        switch (mode) {
            case 8: {
                final String str = (String) o;
                final Intent intent = new Intent(context, LockScreenActivity.class);
                intent.putExtra("_PASSWORD", str);
                return intent;
            }
            case 7: {
                // Opens a picker for openable audio documents. Flag 1 grants read access to the
                // returned URIs, and ALLOW_MULTIPLE lets c receive several picks through ClipData.
                final Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
                intent2.addCategory("android.intent.category.OPENABLE");
                intent2.addFlags(1);
                intent2.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                intent2.putExtra("android.content.extra.SHOW_ADVANCED", true);
                intent2.putExtra("android.content.extra.SHOW_FILESIZE", true);
                intent2.putExtra("android.content.extra.FANCY", true);
                intent2.setType("audio/*");
                return Intent.createChooser(intent2, "Select files to import");
            }
            case 6: {
                IntentSenderRequest intentSenderRequest = (IntentSenderRequest) o;
                // Wraps the request for the androidx intent-sender flow. First, any activity
                // options bundle is moved from the fill-in intent onto this outer intent.
                final Intent intent3 = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST");
                final Intent intent4 = intentSenderRequest.getFillInIntent();
                if (intent4 != null) {
                    final Bundle bundleExtra = intent4.getBundleExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
                    if (bundleExtra != null) {
                        // Move the options bundle onto the launching intent
                        intent3.putExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE", bundleExtra);
                        // After the move the options travel only on the outer intent, not also
                        // inside the fill-in intent.
                        intent4.removeExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
                        // When the fragment flag is set, the request is rebuilt with a null
                        // fill-in intent. This keeps the sender, flags mask and flag values but
                        // drops the fill-in extras.
                        if (intent4.getBooleanExtra("androidx.fragment.extra.ACTIVITY_OPTIONS_BUNDLE", false)) {
                            final IntentSender intentSender = intentSenderRequest.getIntentSender();
                            intentSenderRequest = new IntentSenderRequest(intentSender, null, intentSenderRequest.getFlagsMask(), intentSenderRequest.getFlagsValues());
                        }
                    }
                }
                intent3.putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", intentSenderRequest);
                if (androidx.fragment.app.y.K(2)) {
                    Log.v("FragmentManager", "CreateIntent created the following intent: " + intent3);
                }
                return intent3;
            }
            case 5: {
                final CategoryData categoryData = (CategoryData) o;
                final Intent intent5 = new Intent(context, CategoryActivity.class);
                intent5.setFlags(1140850688);
                // A null input is allowed and opens the category screen with no name, color or
                // icon extras.
                if (categoryData != null) {
                    intent5.putExtra("_full_name", categoryData.fullName);
                    intent5.putExtra("_color", categoryData.color);
                    intent5.putExtra("_icon", categoryData.icon);
                }
                return intent5;
            }
            case 3: {
                // Same wrapping as mode 6, but without moving the options bundle and without
                // logging.
                final Intent intent7 = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST");
                intent7.putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", (IntentSenderRequest) o);
                return intent7;
            }
            case 0: {
                final String[] strArray = (String[]) o;
                // Mode 0 asks for every permission in the array within a single request intent.
                final Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", strArray);
                return putExtra;
            }
            case 1: {
                final String str2 = (String) o;
                // Mode 1 wraps its single permission in a one-element array under the same action
                // and extra as mode 0.
                final Intent putExtra2 = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", new String[] { str2 });
                return putExtra2;
            }
            case 2: {
                // Mode 2 launches the caller's intent unchanged.
                final Intent intent9 = (Intent) o;
                return intent9;
            }
            case 11: {
                // Passes the path and uuid to the save screen. c later reads that screen's answer
                // back as a ResultInfo.
                final SaveRequest saveRequest = (SaveRequest) o;
                final Intent intent10 = new Intent(context, SaveActivity.class);
                intent10.putExtra("_path", saveRequest.path);
                intent10.putExtra("_uuid", saveRequest.uuid);
                return intent10;
            }
            case 10: {
                // The list goes in as a parcelable array list, so its elements must be Parcelable.
                final ArrayList list = (ArrayList) o;
                final Intent intent11 = new Intent(context, MergeActivity.class);
                intent11.putParcelableArrayListExtra("_recordings", list);
                return intent11;
            }
            default: {
                // Any other mode, such as 4 or 9, opens the settings screen.
                return new Intent(context, SettingsActivity.class);
            }
        }
    }
    
    /**
     * Returns a precomputed ConsentContext for modes 0 and 1 only when every requested permission
     * passes the pv.s check, and null otherwise. All other modes defer to the superclass.
     */
    @Override
    public ConsentContext b(final Context context, final Object o) {
        final int mode = this.mode;
        ConsentContext consentContext = null;
        switch (mode) {
            default: {
                return super.b(context, o);
            }
            case 1: {
                final String str = (String) o;
                // A zero from pv.s yields a TRUE result. Any other value leaves consentContext
                // null.
                if (pv.s(context, str) == 0) {
                    consentContext = new ConsentContext(Boolean.TRUE, 6);
                    return consentContext;
                }
                return consentContext;
            }
            case 0: {
                final String[] permissions = (String[]) o;
                // An empty array returns an empty result at once, without checking anything.
                if (permissions.length == 0) {
                    consentContext = new ConsentContext(EmptyCollections.EMPTY, 6);
                    return consentContext;
                }
                final String[] array = permissions;
                for (int length = array.length, i = 0; i < length; ++i) {
                    // One permission with a non-zero pv.s value returns null for the whole
                    // request, so no partial result is ever built.
                    if (pv.s(context, array[i]) != 0) {
                        return consentContext;
                    }
                }
                // All permissions are already granted
                final int capacity = MapUtils.mapCapacity(permissions.length);
                // The capacity is never below 16. The LinkedHashMap keeps the permissions in
                // request order, and a duplicate name only overwrites its own true entry, so ["A",
                // "A"] gives one entry.
                final LinkedHashMap<String, Boolean> grantedMap = new LinkedHashMap<String, Boolean>(capacity < 16 ? 16 : capacity);
                for (final String obj : permissions) {
                    grantedMap.put(obj, true);
                }
                return new ConsentContext(grantedMap, 6);
            }
        }
    }
    
    /**
     * Maps the result code and returned intent to the mode's output. Every success branch tests
     * for -1, the platform's OK result code.
     */
    @Override
    public final Object c(final int resultCode, final Intent intent) {
        final int mode = this.mode;
        switch (mode) {
            case 11: {
                // Any non-OK code counts as cancelled. An OK result with action ACTION_DELETE
                // means deleted. Otherwise the result is saved with the selected category, which
                // is null if the intent or extra is missing.
                if (resultCode != -1) {
                    return new ResultInfo(ResultCode.CANCELLED);
                }
                if (EqualityUtils.areEqual((intent != null) ? intent.getAction() : null, "ACTION_DELETE")) {
                    return new ResultInfo(ResultCode.DELETED);
                }
                return new ResultInfo(ResultCode.SAVED, (intent != null) ? intent.getStringExtra("_selected_category") : null);
            }
            case 10: {
                // Modes 10 and 8 report only whether the result was OK.
                return resultCode == -1;
            }
            case 8: {
                return resultCode == -1;
            }
            case 7: {
                // A non-OK result gives null. An OK result with no URIs gives an empty list
                // instead.
                if (resultCode != -1) {
                    return null;
                }
                // Multi-select results arrive as ClipData, and each item adds its URI. Without
                // ClipData, the single data URI is used when present.
                final List uris = new ArrayList();
                if (intent != null && intent.getClipData() != null) {
                    final ClipData clipData = intent.getClipData();
                    final int itemCount = clipData.getItemCount();
                    for (int i = 0; i < itemCount; ++i) {
                        final ClipData clipData2 = intent.getClipData();
                        final Uri uri = clipData2.getItemAt(i).getUri();
                        uris.add(uri);
                    }
                }
                else {
                    final Object data;
                    if (intent != null) {
                        data = intent.getData();
                    }
                    else {
                        data = null;
                    }
                    if (data != null) {
                        final Uri data2 = intent.getData();
                        uris.add(data2);
                    }
                }
                return uris;
            }
            case 6: {
                // Modes 6, 3 and 2 hand back the code and intent unchanged inside an
                // ActivityResult.
                return new ActivityResult(resultCode, intent);
            }
            case 5: {
                if (resultCode != -1 || intent == null) {
                    return null;
                }
                // A missing _full_name throws NullPointerException through requireNonNull. A
                // missing color defaults to 5 and a missing icon to 1.
                return new CategoryData(Objects.requireNonNull(intent.getStringExtra("_full_name")), intent.getIntExtra("_color", 5), intent.getIntExtra("_icon", 1));
            }
            case 3: {
                return new ActivityResult(resultCode, intent);
            }
            case 2: {
                return new ActivityResult(resultCode, intent);
            }
            default: {
                // Any other mode, such as 4 or 9, ignores the result code. It returns the
                // FLAG_THEME_CHANGED extra, or false when there is no intent.
                return intent != null ? intent.getBooleanExtra("FLAG_THEME_CHANGED", false) : false;
            }
            case 1: {
                // Becomes true as soon as any grant result equals 0. A null array counts as empty,
                // so [-1, 0] gives true and [] gives false.
                boolean granted = false;
                if (intent != null) {
                    if (resultCode == -1) {
                        int[] intArrayExtra;
                        if ((intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")) == null) {
                            intArrayExtra = new int[0];
                        }
                        final int[] grantResults = intArrayExtra;
                        int length;
                        int j = 0;
                        while (true) {
                            length = grantResults.length;
                            granted = false;
                            if (j >= length) {
                                break;
                            }
                            if (grantResults[j] == 0) {
                                granted = true;
                                break;
                            }
                            ++j;
                        }
                    }
                }
                return granted;
            }
            case 0: {
                // Zips the returned permission names with their grant results, where 0 means
                // granted. The shorter array bounds the pairs, so names [A, B] with results [0]
                // give only A=true. A missing results array or names array gives EMPTY.
                if (resultCode == -1 && intent != null) {
                    final String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
                    final int[] intArrayExtra2 = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
                    if (intArrayExtra2 != null) {
                        if (stringArrayExtra == null) {
                            return EmptyCollections.EMPTY;
                        }
                        final int[] array = intArrayExtra2;
                        final List list = new ArrayList(array.length);
                        for (int k = 0; k < array.length; ++k) {
                            list.add((array[k] == 0) ? Boolean.TRUE : Boolean.FALSE);
                        }
                        // Pair each permission with its grant result
                        final List permissions = CollectionUtils.toList(stringArrayExtra);
                        final Iterator iterator = permissions.iterator();
                        final Iterator iterator2 = list.iterator();
                        // The capacity is the smaller of the two sizes, which is the number of
                        // pairs the zip can produce.
                        final List list2 = new ArrayList(Math.min(CollectionSizes.sizeOrDefault(permissions, 10), CollectionSizes.sizeOrDefault(list, 10)));
                        while (iterator.hasNext() && iterator2.hasNext()) {
                            final Object next = iterator.next();
                            final Object next2 = iterator2.next();
                            list2.add(new Pair2(next, next2));
                        }
                        return MapUtils.toMap(list2);
                    }
                }
                return EmptyCollections.EMPTY;
            }
        }
    }
}
