/*
 * Gathers unrelated static Android helpers and an instance-based UTF-8 codec. The three codec
 * methods, decodeUtf8, encodeUtf8 and validateUtf8Prefix, branch on the strategy field fixed in
 * the constructor: 0 walks the byte array with plain indexing, and any other value uses
 * UnsafeMemory reads and writes or the platform UTF-8 charset. partialUtf8Check serves the
 * validator's non-zero branch when a multi-byte sequence is cut off at the range end. The static
 * helpers cover a selection-handle composable, ad error text, split APK names, a tiled Base64
 * background, multimap merging, window argument checks, the clipboard, view-tree lookup,
 * transcript joining, device checks and credential conversion. None of the static helpers reads or
 * writes strategy.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzajg;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthCredential;
import com.google.firebase.auth.GithubAuthCredential;
import com.google.firebase.auth.GoogleAuthCredential;
import com.google.firebase.auth.PlayGamesAuthCredential;
import com.google.firebase.auth.TwitterAuthCredential;
import com.google.firebase.auth.zzc;
import com.sollatra.transclib.TranscriptionSegment;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppUtils {
    /**
     * Selects the codec branch in the three UTF-8 methods: 0 picks the array-indexing path and
     * every other value picks the UnsafeMemory or Charset path. Being final, it keeps one instance
     * on one path for its lifetime.
     */
    public final int strategy;

    public AppUtils(int i){
        this.strategy=i;
    }
    /**
     * Composes one selection handle. z picks the start handle when true and the end handle when
     * false, and the body follows the composer's restart-group protocol so the call can be skipped
     * or run again on its own.
     */
    public static final void drawWithPointerInput(
            final boolean z,
            final Direction direction,
            final LayoutResult layoutResult,
            ComposeContext composer,
            final int i) {
        int offsetIndex;
        composer.startRestartGroup(-1344558920);
        int i2;
        // i carries the caller's change flags for the three parameters; where the caller left a
        // parameter's bits clear, the composer compares the value itself and the result is folded
        // into i2.
        if ((i & 6) == 0) {
            i2 = (composer.changedBoolean(z) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= composer.changedInt(direction.ordinal()) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= composer.changedObject(layoutResult) ? 256 : 128;
        }
        // When no parameter changed and the composer allows skipping, the else branch skips the
        // whole group and the remembered objects are kept.
        if (composer.shouldExecute(i2 & 1, (i2 & 147) != 146)) {
            boolean changedInstance = composer.changedInstance(layoutResult);
            // The three rememberedValue reads take the composer's slots in call order, so they
            // must stay in this order, each followed by its updateRememberedValue when the value
            // is rebuilt.
            Object rememberedValue = composer.rememberedValue();
            SlotMarker obj = ComposeSlots.empty;
            // The drag callbacks are rebuilt when z changed, when layoutResult is a different
            // instance, or on first composition while the slot still holds the empty marker.
            if (((i2 & 14) == 4) | changedInstance || rememberedValue == obj) {
                rememberedValue = new SelectionDragCallbacks(layoutResult, z);
                composer.updateRememberedValue(rememberedValue);
            }
            HandleDragObserver dragObserver = (HandleDragObserver) rememberedValue;
            boolean changedObject = composer.changedObject(layoutResult) | ((i2 & 14) == 4);
            Object rememberedValue2 = composer.rememberedValue();
            if (changedObject || rememberedValue2 == obj) {
                rememberedValue2 = new SelectionHandleState(layoutResult, z);
                composer.updateRememberedValue(rememberedValue2);
            }
            HandleOffsetProvider offsetProvider = (HandleOffsetProvider) rememberedValue2;
            boolean isReversed = Pair4.isReversed(layoutResult.getSelection().packed);
            long j = 0;
            // The selection range packs its start in the high 32 bits and its end in the low 32 bits.
            if (z) {
                // For packed = (3L << 32) | 7, the start handle reads index 3 and the end handle
                // reads index 7.
                offsetIndex = (int) (layoutResult.getSelection().packed >> 32);
            } else {
                offsetIndex = (int) (layoutResult.getSelection().packed & 4294967295L);
            }
            Bounds bounds = layoutResult.bounds;
            LayoutSnapshot snapshot;
            float offset;
            // Without bounds or a layout snapshot the offset falls back to 0.0f, so the handle is
            // still drawn.
            if (bounds != null && (snapshot = bounds.getSnapshot()) != null) {
                offset = TextLayouts.getOffset(snapshot.layout, offsetIndex);
            } else {
                offset = 0.0f;
            }
            boolean changedObject2 = composer.changedObject(dragObserver);
            Object rememberedValue3 = composer.rememberedValue();
            // The pointer handler wraps the drag observer and is rebuilt only when that observer
            // object changes.
            if (changedObject2 || rememberedValue3 == obj) {
                rememberedValue3 = new PointerHandlerAdapter(dragObserver, 1);
                composer.updateRememberedValue(rememberedValue3);
            }
            PointerInputEventHandler handler = (PointerInputEventHandler) rememberedValue3;
            CoroutineScopes.drawSelection(offsetProvider, z, direction, isReversed, j, offset,
                    PointerInputs.create(Scope2.DEFAULT, dragObserver, handler), composer, (i2 << 3) & 1008);
        } else {
            composer.skipToGroupEnd();
        }
        // DrawCallback receives the same four arguments, so the restart scope can call this
        // function again with them; the null check covers a composer that returns no scope.
        RestartScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.callback = new DrawCallback(z, direction, layoutResult, i);
        }
    }

    public static String describeAdError(ads_mobile_sdk.i01 adError){
        // getClass() throws NullPointerException for a null error before any branch runs.
        adError.getClass();
        // Code 1 is tested before any subtype, so an error reporting code 1 is described as
        // internal whatever its class.
        if(adError.a()==1||(adError instanceof ads_mobile_sdk.t01)){
            return "Internal error.";
        }
        if(adError instanceof ads_mobile_sdk.s01){
            // The message combines the HTTP error's fields c, d and e.
            ads_mobile_sdk.s01 httpError=(ads_mobile_sdk.s01)adError;
            return "WebView HTTP error "+httpError.c+": "+httpError.d+" on url: "+httpError.e;
        }
        if(adError instanceof ads_mobile_sdk.u01){
            return "The system WebView required for this operation was terminated.";
        }
        if(adError instanceof ads_mobile_sdk.m01){
            return ((ads_mobile_sdk.m01)adError).c;
        }
        if(adError instanceof ads_mobile_sdk.j01){
            ads_mobile_sdk.j01 loadError=(ads_mobile_sdk.j01)adError;
            // Falls back to c.toString() when e is null, so this branch yields text in either
            // case.
            String message=loadError.e;
            if(message==null){
                return loadError.c.toString();
            }
            return message;
        }
        if(adError instanceof ads_mobile_sdk.l01){
            return ((ads_mobile_sdk.l01)adError).c.toString();
        }
        if(adError instanceof ads_mobile_sdk.k01){
            return adError.toString();
        }
        if(adError instanceof ads_mobile_sdk.p01){
            return ((ads_mobile_sdk.p01)adError).c;
        }
        if(adError instanceof ads_mobile_sdk.n01){
            return ((ads_mobile_sdk.n01)adError).c;
        }
        if(adError instanceof ads_mobile_sdk.r01){
            return ((ads_mobile_sdk.r01)adError).c;
        }
        if(adError instanceof ads_mobile_sdk.o01){
            return ((ads_mobile_sdk.o01)adError).c;
        }
        // Reached when the error matches none of the listed subtypes.
        ErrorReporter.unreachable();
        return null;
    }

    // Maps a split APK file name to its split id: "" for the base master, "config.*" for base configs.
    public static String splitConfigName(File file){
        // A trailing _ plus digits before .apk is stripped first. For example base-master_2.apk
        // becomes base-master and maps to the empty string, base-xhdpi.apk maps to config.xhdpi,
        // feature-master.apk becomes feature.config.master and then feature, and feature-xhdpi.apk
        // maps to feature.config.xhdpi.
        if(file.getName().endsWith(".apk")){
            String name=file.getName().replaceFirst("(_\\d+)?\\.apk","");
            if(!name.equals("base-master")&&!name.equals("base-main")){
                if(name.startsWith("base-")){
                    return name.replace("base-","config.");
                }
                return name.replace("-",".config.").replace(".config.master","").replace(".config.main","");
            }
            return "";
        }
        // Files without the .apk suffix are logged and yield null, so callers must tell null apart
        // from the empty base name.
        Logger2.warn("Non-apk found in splits directory.");
        return null;
    }

    public static void setBase64Background(Context context, View view, String str) {
        // Click and focus are turned off before any early return, so even an empty string leaves
        // the view non-interactive.
        view.setClickable(false);
        view.setFocusable(false);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The application context is preferred, and the given context is the fallback when it is
        // null.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            applicationContext = context;
        }
        Resources resources = applicationContext.getResources();
        if (resources == null) {
            return;
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null) {
            return;
        }
        byte[] decoded;
        try {
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, and the
            // catch leaves the background unchanged.
            decoded = Base64.decode(str, 0);
            decoded.getClass();
        } catch (IllegalArgumentException e) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
        // Setting the target density scales the bitmap for the display's dpi, and REPEAT on both
        // axes tiles it across the view instead of stretching it.
        bitmapDrawable.setTargetDensity(displayMetrics.densityDpi);
        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        bitmapDrawable.setTileModeXY(tileMode, tileMode);
        view.setBackground(bitmapDrawable);
    }

    public static final void mergeInto(MultiMap multiMap,MultiMap multiMap2){
        // Both getClass() calls throw NullPointerException for a null map. Each key of multiMap2
        // has its list appended under the same key in multiMap, in the order its entrySet yields
        // them.
        multiMap.getClass();
        multiMap2.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) multiMap2.entrySet()) {
            multiMap.appendAll((String) entry.getKey(), (Iterable) (List) entry.getValue());
        }
    }

    public static final void checkWindowArgs(int i,int i2){
        // Returns silently only when both values are positive; otherwise an error is logged and
        // the method still returns normally.
        if(i > 0){
            if(i2 > 0){
                return;
            }
        }
        // Equal invalid values, such as 0 and 0, get the single-value size message; different
        // ones, such as 0 and 5, get a message built from both.
        if (i != i2) {
            Logger2.error(FormatUtils.format(i, "Both size ", " and step ", i2, " must be greater than zero."));
        } else {
            Logger2.error(Messages.sizeMessage(i, "size ", " must be greater than zero."));
        }
    }


    /**
     * Looks up the clipboard service by name and replaces the primary clip with a plain-text clip
     * that has an empty label.
     */
    public static void copyToClipboard(Context context,String str){
        ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("", str));
        // The toast is shown only up to API 32; from API 33 the system shows its own confirmation
        // when content is copied.
        if(Build.VERSION.SDK_INT<=32){
            Toast.makeText(context,"Copied to clipboard",0).show();
        }
    }
    public static final SavedStateOwner findSavedStateOwner(View view) {
        Object obj;
        // Throws NullPointerException for a null view; the loop then walks from the view toward
        // the root.
        view.getClass();
        ViewParent parentView;
        SavedStateOwner savedStateOwner = null;
        while (view != null) {
            // The nearest view whose tag holds a SavedStateOwner wins, so an owner set on a child
            // hides one set on an ancestor.
            obj = view.getTag(ViewTreeIds.view_tree_saved_state_registry_owner);
            savedStateOwner = obj instanceof SavedStateOwner ? (SavedStateOwner) obj : null;
            if (savedStateOwner != null) {
                return savedStateOwner;
            }
            parentView = ViewHelper.getParentView(view);
            // The walk ends when the parent is not a View, and null is returned.
            if (parentView instanceof View) {
                view = (View) parentView;
            } else {
                view = null;
            }
        }
        return null;
    }
    public static String joinSegmentText(List<TranscriptionSegment> list){
        StringBuilder sb = new StringBuilder();
        // Each segment's text is followed by two newlines, including the last, so segments a and b
        // give a, two newlines, b, two newlines; an empty list gives an empty string.
        for (TranscriptionSegment transcriptionSegment : list) {
            sb.append(transcriptionSegment.text);
            sb.append("\n\n");
        }
        return sb.toString();
    }



    public static boolean isAtLeastAndroid12(){
        // API level 31 is Android 12.
        return Build.VERSION.SDK_INT>=31;
    }

    public static boolean hasEnoughMemory(Context context) {
        // The memory query runs before the version check, so it happens on every call.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
        // totalMem is in bytes and 1048576 bytes make one MiB. A device with 4294967296 bytes
        // reports 4096 MiB and passes, 3000 MiB is the lowest total accepted, and devices below
        // API 31 always fail.
        return Build.VERSION.SDK_INT >= 31 && memoryInfo.totalMem / 1048576 >= 3000;
    }

    // Computes the state for a multi-byte sequence cut off after i2 continuation bytes.
    public static int partialUtf8Check(long address,byte[] bytes,int i,int i2){
        // i is the lead byte and i2 counts the bytes present after it. address points at the first
        // of those, so one or two bytes are handed to the Utf8Utils state builders.
        if(i2!=0) {
            if (i2 == 1) {
                return Utf8Utils.twoByteState(i, UnsafeMemory.getByte(address, bytes));
            }
            if (i2 == 2) {
                return Utf8Utils.threeByteState(i, UnsafeMemory.getByte(address, bytes), UnsafeMemory.getByte(address + 1, bytes));
            }
            // Callers pass i2 from 0 to 2; any other count is treated as impossible.
            throw new AssertionError();
        }else {
            AppUtils unsafeProcessor=Utf8Utils.IMPLEMENTATION;
            // With no bytes after the lead, a lead above -12 (0xF4) can never start valid UTF-8,
            // so -1 marks it malformed; otherwise the lead itself is the state, for example -30
            // (0xE2) is returned as -30.
            if(i > -12) {
                return -1;
            }
            return i;
        }
    }

    public static zzajg toProtoCredential(AuthCredential authCredential, String str) {
        // A null credential fails here before any type test.
        Preconditions.checkNotNull(authCredential);
        // Each known credential type becomes one zzajg tagged with its provider id string, and str
        // goes in the seventh argument for every type.
        if (authCredential instanceof GoogleAuthCredential) {
            GoogleAuthCredential googleAuthCredential = (GoogleAuthCredential) authCredential;
            Preconditions.checkNotNull(googleAuthCredential);
            return new zzajg(googleAuthCredential.f, googleAuthCredential.g, "google.com", null, null, null, str, null, null);
        } else if (authCredential instanceof FacebookAuthCredential) {
            FacebookAuthCredential facebookAuthCredential = (FacebookAuthCredential) authCredential;
            Preconditions.checkNotNull(facebookAuthCredential);
            return new zzajg(null, facebookAuthCredential.f, "facebook.com", null, null, null, str, null, null);
        } else if (authCredential instanceof TwitterAuthCredential) {
            TwitterAuthCredential twitterAuthCredential = (TwitterAuthCredential) authCredential;
            Preconditions.checkNotNull(twitterAuthCredential);
            // Besides zzc, only the Twitter credential fills the fifth argument, with its g field.
            return new zzajg(null, twitterAuthCredential.f, "twitter.com", null, twitterAuthCredential.g, null, str, null, null);
        } else if (authCredential instanceof GithubAuthCredential) {
            GithubAuthCredential githubAuthCredential = (GithubAuthCredential) authCredential;
            Preconditions.checkNotNull(githubAuthCredential);
            return new zzajg(null, githubAuthCredential.f, "github.com", null, null, null, str, null, null);
        } else if (authCredential instanceof PlayGamesAuthCredential) {
            PlayGamesAuthCredential playGamesAuthCredential = (PlayGamesAuthCredential) authCredential;
            Preconditions.checkNotNull(playGamesAuthCredential);
            // Play Games passes its f field in the sixth argument and leaves the first two empty.
            return new zzajg(null, null, "playgames.google.com", null, null, playGamesAuthCredential.f, str, null, null);
        } else if (authCredential instanceof zzc) {
            zzc zzcVar = (zzc) authCredential;
            Preconditions.checkNotNull(zzcVar);
            zzajg zzajgVar = zzcVar.i;
            // A zzc that already carries a zzajg in i is returned as is, and str is not applied to
            // it.
            if (zzajgVar != null) {
                return zzajgVar;
            }
            return new zzajg(zzcVar.g, zzcVar.h, zzcVar.f, null, zzcVar.k, null, str, zzcVar.j, zzcVar.l);
        } else {
            // Any other credential type is logged and null is returned.
            Logger2.warn("Unsupported credential type.");
            return null;
        }
    }

    // Decodes UTF-8 bytes; strategy 0 walks the array by hand, any other strategy uses the charset.
    public final String decodeUtf8(int index, int size, byte[] bytes) throws Utf8Exception {
        // The strategy is read on every call; both branches decode bytes[index, index + size).
        switch(this.strategy){
            case 0:
                // OR-ing index, size and the bytes left after the range is negative when any of
                // them is, so one test checks all three bounds. For index 2, size 5 and a 6-byte
                // array, the last term is -1, so the call reports and returns null.
                if ((index | size | bytes.length - index - size) >= 0) {
                    int limit = index + size;
                    // size chars always suffice: one, two or three bytes give one char, and four
                    // bytes give two.
                    char[] chars = new char[size];
                    int count = 0;
                    // The leading ASCII run is copied directly before the general loop starts.
                    while (index < limit) {
                        byte b = bytes[index];
                        if (b < 0) {
                            break;
                        }
                        index++;
                        chars[count] = (char) b;
                        count++;
                    }
                    while (index < limit) {
                        int next = index + 1;
                        byte b = bytes[index];
                        // An ASCII run inside the loop is copied in a tight inner loop up to the
                        // next non-ASCII byte.
                        if (b >= 0) {
                            int position = count + 1;
                            chars[count] = (char) b;
                            while (next < limit) {
                                byte b1 = bytes[next];
                                if (b1 < 0) {
                                    break;
                                }
                                next++;
                                chars[position] = (char) b1;
                                position++;
                            }
                            count = position;
                            index = next;
                            continue;
                        }
                        // Leads below -32 (0xE0) take two bytes. The b < -62 test rejects the
                        // overlong leads 0xC0 and 0xC1, and also a stray continuation byte, since
                        // those are all below -62.
                        if (b < -32) {
                            if (next >= limit) {
                                throw Utf8Exception.malformed();
                            }
                            index += 2;
                            byte b1 = bytes[next];
                            int position = count + 1;
                            if (b < -62 || UtfChecks.isNotContinuation(b1)) {
                                throw Utf8Exception.malformed();
                            }
                            // For C3 A9 this gives 0x29 | 0x03 << 6 = 0xE9.
                            chars[count] = (char) (b1 & 0x3f | (b & 0x1f) << 6);
                            count = position;
                            continue;
                        }
                        // Leads below -16 (0xF0) take three bytes. E0 needs a second byte of at
                        // least A0 to rule out overlong forms, and ED needs one below A0 to rule
                        // out UTF-16 surrogates.
                        if (b < -16) {
                            if (next >= limit - 1) {
                                throw Utf8Exception.malformed();
                            }
                            int third = index + 2;
                            byte b1 = bytes[next];
                            index += 3;
                            byte b2 = bytes[third];
                            int position = count + 1;
                            if (UtfChecks.isNotContinuation(b1) || b == -32 && b1 < -96 || b == -19 && b1 >= -96 || UtfChecks.isNotContinuation(b2)) {
                                throw Utf8Exception.malformed();
                            }
                            // For E2 82 AC this gives 0x02 << 6 | 0x2 << 12 | 0x2C = 0x20AC.
                            chars[count] = (char) ((b1 & 0x3f) << 6 | (b & 0xf) << 12 | b2 & 0x3f);
                            count = position;
                            continue;
                        }
                        // The remaining leads start four-byte sequences, which need three more
                        // bytes in range.
                        if (next >= limit - 2) {
                            throw Utf8Exception.malformed();
                        }
                        byte b1 = bytes[next];
                        int fourth = index + 3;
                        byte b2 = bytes[index + 2];
                        index += 4;
                        byte b3 = bytes[fourth];
                        int lowPosition = count + 1;
                        // The shift test accepts F0 only with a second byte from 90 to BF, F1 to
                        // F3 with any continuation byte, and F4 only with 80 to 8F; it rejects
                        // leads F5 and above. For F4 the shifted lead adds 2^30, so b1 + 112 must
                        // stay negative.
                        if (UtfChecks.isNotContinuation(b1) || b1 + 112 + (b << 28) >> 30 != 0 || UtfChecks.isNotContinuation(b2) || UtfChecks.isNotContinuation(b3)) {
                            throw Utf8Exception.malformed();
                        }
                        int codePoint = (b1 & 0x3f) << 12 | (b & 7) << 18 | (b2 & 0x3f) << 6 | b3 & 0x3f;
                        // Split the supplementary code point into a surrogate pair.
                        chars[count] = (char) ((codePoint >>> 10) + 55232);
                        // 55232 is 0xD800 minus (0x10000 >> 10), so the high char needs no
                        // separate subtraction. U+1F600 gives 0x7D + 0xD7C0 = 0xD83D and 0x200 +
                        // 0xDC00 = 0xDE00.
                        chars[lowPosition] = (char) ((codePoint & 0x3ff) + 56320);
                        count += 2;
                    }
                    // count is below size whenever multi-byte sequences were merged into fewer
                    // chars.
                    return new String(chars, 0, count);
                }
                ErrorReporter.report("buffer length=%d, index=%d, size=%d", new Object[]{Integer.valueOf(bytes.length), Integer.valueOf(index), Integer.valueOf(size)});
                return null;
            default:
                {
                    Charset charset;
                    String decoded = new String(bytes, index, size, charset = TextEncodings.UTF_8);
                    // 65533 is U+FFFD, which the charset puts in place of malformed input.
                    // Re-encoding and comparing with the source slice separates an inserted
                    // replacement from a real EF BF BD in the data, which round-trips and passes.
                    if (decoded.indexOf(65533) >= 0 && !Arrays.equals(decoded.getBytes(charset), Arrays.copyOfRange(bytes, index, size + index))) {
                        throw Utf8Exception.malformed();
                    }
                    return decoded;
                }
        }
    }

    // Encodes str as UTF-8 into bytes starting at offset; returns the end position.
    public final int encodeUtf8(String str, byte[] bytes, int offset, int size) {
        // Both branches return the index just past the last byte written, so the number of bytes
        // written is the result minus offset.
        switch (strategy){
            case 0:
                {
                    int length = str.length();
                    int limit = size + offset;
                    int index;
                    // ASCII chars are stored one byte each until the first non-ASCII char or the
                    // end of room.
                    for (index = 0; index < length; index++) {
                        int position = index + offset;
                        if (position >= limit) {
                            break;
                        }
                        char c = str.charAt(index);
                        if (c >= '\u0080') {
                            break;
                        }
                        bytes[position] = (byte) c;
                    }
                    int position;
                    // If the whole string was ASCII and fit, the result is offset + length and the
                    // general loop is not entered.
                    if (index == length) {
                        position = offset + length;
                    } else {
                        position = offset + index;
                        for (; index < length; index++) {
                            char c = str.charAt(index);
                            if (c < '\u0080' && position < limit) {
                                bytes[position] = (byte) c;
                                position++;
                            } else if (c < '\u0800' && position <= limit - 2) {
                                int second = position + 1;
                                // Casting to byte keeps the low eight bits, so 0x3c0 leaves 0xC0
                                // as the lead prefix; 0xE9 becomes C3 A9.
                                bytes[position] = (byte) (c >>> 6 | 0x3c0);
                                position += 2;
                                bytes[second] = (byte) (c & 0x3f | 0x80);
                            } else {
                                // This branch is taken for a surrogate char, or when fewer than
                                // three bytes of room remain for a BMP char.
                                if (c >= '\ud800' && '\udfff' >= c || position > limit - 3) {
                                    // A valid high-low pair needs four bytes. It is written as one
                                    // code point, and setting index to nextIndex skips the low
                                    // char.
                                    if (position <= limit - 4) {
                                        int nextIndex = index + 1;
                                        if (nextIndex != str.length()) {
                                            char low = str.charAt(nextIndex);
                                            if (Character.isSurrogatePair(c, low)) {
                                                int codePoint = Character.toCodePoint(c, low);
                                                // U+1F600 is written as F0 9F 98 80.
                                                bytes[position] = (byte) (codePoint >>> 18 | 0xf0);
                                                bytes[position + 1] = (byte) (codePoint >>> 12 & 0x3f | 0x80);
                                                int fourth = position + 3;
                                                bytes[position + 2] = (byte) (codePoint >>> 6 & 0x3f | 0x80);
                                                position += 4;
                                                bytes[fourth] = (byte) (codePoint & 0x3f | 0x80);
                                                index = nextIndex;
                                                continue;
                                            }
                                            index = nextIndex;
                                        }
                                        throw new SurrogatePairException(--index, length);
                                    }
                                    // A surrogate without its partner throws
                                    // SurrogatePairException; a char that only lacks room is
                                    // passed to ErrorUtils.reportIllegalSurrogate, and 0 is
                                    // returned.
                                    if ('\ud800' <= c && c <= '\udfff') {
                                        int nextIndex = index + 1;
                                        if (nextIndex == str.length() || !Character.isSurrogatePair(c, str.charAt(nextIndex))) {
                                            throw new SurrogatePairException(index, length);
                                        }
                                    }
                                    ErrorUtils.reportIllegalSurrogate(c, position);
                                    return 0;
                                }
                                // The three-byte form of 0x20AC is E2 82 AC.
                                bytes[position] = (byte) (c >>> 12 | 0x1e0);
                                int third = position + 2;
                                bytes[position + 1] = (byte) (c >>> 6 & 0x3f | 0x80);
                                position += 3;
                                bytes[third] = (byte) (c & 0x3f | 0x80);
                            }
                        }
                    }
                    return position;
                }
            default:
                {
                    // Positions are longs because they go to UnsafeMemory.putByte.
                    long position = offset;
                    long limit = size + position;
                    int length = str.length();
                    // Throws ArrayIndexOutOfBoundsException up front when the string has more
                    // chars than size or the range would pass the array end; the message names the
                    // string's last char.
                    if (length > size || bytes.length - size < offset) {
                        throw new ArrayIndexOutOfBoundsException("Failed writing " + str.charAt(--length) + " at index "
                                + (offset + size));
                    }
                    int index = 0;
                    while (index < length) {
                        char c = str.charAt(index);
                        if (c >= '\u0080') {
                            break;
                        }
                        UnsafeMemory.putByte(bytes, position, (byte) c);
                        index++;
                        position += 1L;
                    }
                    if (index != length) {
                        for (; index < length; index++) {
                            char c = str.charAt(index);
                            if (c < '\u0080' && position < limit) {
                                UnsafeMemory.putByte(bytes, position, (byte) c);
                                position += 1L;
                            } else {
                                int current;
                                if (c < '\u0800' && position <= limit - 2L) {
                                    // current holds the loop index so each path can restore it
                                    // before the loop's own increment.
                                    current = index;
                                    long second = position + 1L;
                                    UnsafeMemory.putByte(bytes, position, (byte) (c >>> 6 | 0x3c0));
                                    position += 2L;
                                    UnsafeMemory.putByte(bytes, second, (byte) (c & 0x3f | 0x80));
                                } else {
                                    current = index;
                                    if (c >= '\ud800' && '\udfff' >= c || position > limit - 3L) {
                                        if (position <= limit - 4L) {
                                            // After a pair is written, index stays on the low
                                            // char, and the increment that follows continue moves
                                            // past it.
                                            index = current + 1;
                                            if (index != length) {
                                                char low = str.charAt(index);
                                                if (Character.isSurrogatePair(c, low)) {
                                                    int codePoint = Character.toCodePoint(c, low);
                                                    UnsafeMemory.putByte(bytes, position, (byte) (codePoint >>> 18 | 0xf0));
                                                    UnsafeMemory.putByte(bytes, position + 1L, (byte) (codePoint >>> 12 & 0x3f | 0x80));
                                                    long fourth = position + 3L;
                                                    UnsafeMemory.putByte(bytes, position + 2L, (byte) (codePoint >>> 6 & 0x3f | 0x80));
                                                    position += 4L;
                                                    UnsafeMemory.putByte(bytes, fourth, (byte) (codePoint & 0x3f | 0x80));
                                                    continue;
                                                }
                                            } else {
                                                index = current;
                                            }
                                            throw new SurrogatePairException(--index, length);
                                        }
                                        if ('\ud800' <= c && c <= '\udfff') {
                                            int nextIndex = current + 1;
                                            if (nextIndex == length || !Character.isSurrogatePair(c, str.charAt(nextIndex))) {
                                                throw new SurrogatePairException(current, length);
                                            }
                                        }
                                        // Unlike strategy 0, a char without room here throws
                                        // ArrayIndexOutOfBoundsException instead of returning 0.
                                        throw new ArrayIndexOutOfBoundsException("Failed writing " + c
                                                + " at index " + position);
                                    }
                                    UnsafeMemory.putByte(bytes, position, (byte) (c >>> 12 | 0x1e0));
                                    long third = position + 2L;
                                    UnsafeMemory.putByte(bytes, position + 1L, (byte) (c >>> 6 & 0x3f | 0x80));
                                    position += 3L;
                                    UnsafeMemory.putByte(bytes, third, (byte) (c & 0x3f | 0x80));
                                }
                                index = current;
                            }
                        }
                    }
                    return (int) position;
                }
        }
    }

    // Returns 0 when bytes[index, limit) is complete UTF-8, -1 when malformed, else the state of a cut-off sequence.
    public final int validateUtf8Prefix(int index, int limit, byte[] bytes) {
        // Continuation bytes are the values -128 to -65, so in both branches a following byte
        // above -65 marks the input malformed.
        int malformed = -1;
        switch(this.strategy){
            case 0:
                // The leading ASCII run is skipped before any lead byte is examined.
                for (; index < limit && bytes[index] >= 0; index++) {}
                if (index < limit) {
                    while (index < limit) {
                        int next = index + 1;
                        byte b = bytes[index];
                        if (b < 0) {
                            if (b < -32) {
                                if (next >= limit) {
                                    // A two-byte lead at the last position is returned as the
                                    // state, for example -62 for a lone C2.
                                    return b;
                                }
                                if (b < -62) {
                                    return malformed;
                                }
                                index += 2;
                                if (bytes[next] > -65) {
                                    return malformed;
                                }
                            } else if (b < -16) {
                                if (next >= limit - 1) {
                                    // Cut-off three- and four-byte sequences are handed to
                                    // Utf8Utils.incompleteState with the position after the lead.
                                    return Utf8Utils.incompleteState(next, limit, bytes);
                                }
                                int third = index + 2;
                                byte b1 = bytes[next];
                                if (b1 > -65 || b == -32 && b1 < -96 || b == -19 && b1 >= -96) {
                                    return malformed;
                                }
                                index += 3;
                                if (bytes[third] > -65) {
                                    return malformed;
                                }
                            } else {
                                if (next >= limit - 2) {
                                    return Utf8Utils.incompleteState(next, limit, bytes);
                                }
                                int third = index + 2;
                                int b1 = bytes[next];
                                if (b1 > -65) {
                                    return malformed;
                                }
                                b1 += 112;
                                // This is the same four-byte shift test as in decodeUtf8, applied
                                // to the second byte.
                                if (b1 + (b << 28) >> 30 != 0) {
                                    return malformed;
                                }
                                int fourth = index + 3;
                                if (bytes[third] > -65) {
                                    return malformed;
                                }
                                index += 4;
                                if (bytes[fourth] > -65) {
                                    return malformed;
                                }
                            }
                        } else {
                            index = next;
                        }
                    }
                }
                // Reaching the end with no open sequence gives 0.
                return 0;
            default:
                // This is the same OR bounds check as in decodeUtf8; on failure the values are
                // reported and the method still returns 0.
                if ((index | limit | bytes.length - limit) >= 0) {
                    long start = index;
                    int remaining = (int) (limit - start);
                    int skipped;
                    // Ranges under 16 bytes skip the fast scan. From 16 up, the byte-wise run up
                    // to the next multiple of 8, at most 8 bytes, always fits in range.
                    if (remaining >= 16) {
                        // Skip the leading ASCII run, eight bytes at a time once aligned.
                        int unaligned = 8 - ((int) start & 7);
                        skipped = 0;
                        long address = start;
                        scan: while (true) {
                            if (skipped >= unaligned) {
                                while (true) {
                                    int nextSkipped = skipped + 8;
                                    if (nextSkipped > remaining) {
                                        break;
                                    }
                                    long wordOffset = UnsafeMemory.arrayBaseOffset + address;
                                    // The mask tests the top bit of all eight bytes at once, so a
                                    // non-zero result means the word holds a non-ASCII byte and
                                    // the scan falls back to single bytes.
                                    if ((UnsafeMemory.accessor.getLong(wordOffset, bytes) & 0x8080808080808080L) != 0L) {
                                        break;
                                    }
                                    address += 8L;
                                    skipped = nextSkipped;
                                }
                                while (skipped < remaining) {
                                    long nextAddress = address + 1L;
                                    if (UnsafeMemory.getByte(address, bytes) < 0) {
                                        break scan;
                                    }
                                    skipped++;
                                    address = nextAddress;
                                }
                                // If the tail ends without a non-ASCII byte, the whole range is
                                // ASCII and skipped equals remaining.
                                skipped = remaining;
                                break;
                            }
                            long nextAddress = address + 1L;
                            if (UnsafeMemory.getByte(address, bytes) < 0) {
                                break;
                            }
                            skipped++;
                            address = nextAddress;
                        }
                    } else {
                        skipped = 0;
                    }
                    // left counts unchecked bytes. When a lead is found, address has already moved
                    // past it, but left still includes it.
                    int left = remaining - skipped;
                    long address = start + skipped;
                    while (true) {
                        byte b = 0;
                        while (left > 0) {
                            long nextAddress = address + 1L;
                            b = UnsafeMemory.getByte(address, bytes);
                            if (b < 0) {
                                address = nextAddress;
                                break;
                            }
                            left--;
                            address = nextAddress;
                        }
                        if (left == 0) {
                            break;
                        }
                        // after is the number of bytes that follow the lead inside the range.
                        int after = left - 1;
                        if (b < -32) {
                            if (after == 0) {
                                return b;
                            }
                            left -= 2;
                            if (b >= -62) {
                                long nextAddress = address + 1L;
                                if (UnsafeMemory.getByte(address, bytes) > -65) {
                                    return malformed;
                                }
                                address = nextAddress;
                                continue;
                            }
                            return malformed;
                        }
                        if (b < -16) {
                            if (after < 2) {
                                // Cut-off sequences go to partialUtf8Check, with address at the
                                // first byte after the lead and after as the number of bytes
                                // present.
                                return partialUtf8Check(address, bytes, b, after);
                            }
                            left -= 3;
                            long nextAddress = address + 1L;
                            byte b1 = UnsafeMemory.getByte(address, bytes);
                            if (b1 <= -65 && (b != -32 || b1 >= -96) && (b != -19 || b1 < -96)) {
                                address += 2L;
                                if (UnsafeMemory.getByte(nextAddress, bytes) > -65) {
                                    return malformed;
                                }
                                continue;
                            }
                            return malformed;
                        }
                        if (after < 3) {
                            return partialUtf8Check(address, bytes, b, after);
                        }
                        left -= 4;
                        long nextAddress = address + 1L;
                        int b1 = UnsafeMemory.getByte(address, bytes);
                        if (b1 > -65) {
                            return malformed;
                        }
                        b1 += 112;
                        // This is the same four-byte shift test as in the array branch.
                        if (b1 + (b << 28) >> 30 != 0) {
                            return malformed;
                        }
                        long thirdAddress = address + 2L;
                        if (UnsafeMemory.getByte(nextAddress, bytes) > -65) {
                            return malformed;
                        }
                        address += 3L;
                        if (UnsafeMemory.getByte(thirdAddress, bytes) > -65) {
                            return malformed;
                        }
                    }
                } else {
                    ErrorReporter.report("Array length=%d, index=%d, limit=%d", new Object[]{Integer.valueOf(bytes.length), Integer.valueOf(index), Integer.valueOf(limit)});
                }
                return 0;
        }
    }

}
