/*
 * Static helpers for on-device transcription and its AI features. getSelectedModel picks an
 * installed model pack by key, and getModelPath and getInsufficientMemoryReason take those same
 * keys to build the model file path and to check free memory. normalizeSegments and cleanSegments
 * tidy transcriber segments in place, and the rest keeps a per-installation id in private
 * preferences and reports analytics-storage consent. The class holds no state of its own.
 */
package ai;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import analytics.AnalyticsManager;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;
import com.sollatra.transclib.TranscriptionSegment;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.Objects;

public final class AiUtils {
    private static final String PREFS = "ai_utils";
    private static final String KEY_RANDOM_ID = "random_id";

    private AiUtils() {
    }

    /**
     * Whether the AI features on transcriptions are offered: the transcript's bullet summary, on
     * Firebase AI (a stand-in here, see README).
     */
    public static boolean isAvailable() {
        return true;
    }

    public static boolean isConsentGiven() {
        return AnalyticsManager.getInstance().isGranted(ConsentType.ANALYTICS_STORAGE);
    }

    /**
     * A random id made on first use and kept for this installation.
     */
    public static synchronized String getApiKey(Context context) {
        // Private preferences under the name in PREFS; the method is synchronized, so concurrent
        // first calls in one process share one id instead of each writing their own.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_RANDOM_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_RANDOM_ID, id).apply();
        }
        return id;
    }

    public static String getModelPath(Context context, String name) {
        if (name == null) {
            return null;
        }
        // A key without an installed pack gives null before any name is mapped.
        AssetPackLocation modelInfo = AssetPackManagerFactory.getInstance(context.getApplicationContext()).getPackLocation(name);
        if (modelInfo == null) {
            return null;
        }
        Objects.requireNonNull(name);
        // Maps each known pack key to its model file name inside the pack's assets directory.
        switch (name) {
            case "asset_model_tiny":
                name = "model_tiny.bin";
                break;
            case "asset_model_base":
                name = "model_base.bin";
                break;
            case "asset_model_small":
                name = "model_small.bin";
                break;
            case "asset_model_tiny_en":
                name = "model_tiny_en.bin";
                break;
            case "asset_model_base_en":
                name = "model_base_en.bin";
                break;
            case "asset_model_small_en":
                name = "model_small_en.bin";
                break;
            default:
                name = "";
                break;
        }
        return modelInfo.assetsPath() + "/" + name;
    }

    /**
     * Null when there is memory enough to transcribe the file with this model: the model's
     * overhead plus twice the audio size in MB, with a 20% margin. Else the available and the
     * required memory.
     */
    public static String getInsufficientMemoryReason(Context context, File audioFile, String modelName) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // availMem is in bytes; integer division truncates to whole MB.
        long availableMb = memoryInfo.availMem / 1048576L;
        boolean baseModel = modelName.equals("asset_model_base") || modelName.equals("asset_model_base_en");
        // model overhead plus twice the audio size in MB, with a 20% margin
        long requiredMb = (long) (((baseModel ? 240L : 150L) + audioFile.length() * 2L / 1048576L) * 1.2F);
        String shortage = null;
        // Equal amounts count as a shortage, so with 408 MB available and 408 MB required the text
        // is "408MB (required: 408MB)".
        if (requiredMb >= availableMb) {
            shortage = String.format("%dMB (required: %dMB)", Long.valueOf(availableMb), Long.valueOf(requiredMb));
        }
        return shortage;
    }

    // Returns the key of the first installed model, preferring the larger ones.
    public static String getSelectedModel(Context context) {
        // Checked in this order: small_en, small, base, base_en, tiny, tiny_en; null when no pack
        // is installed.
        AssetPackManager repository = AssetPackManagerFactory.getInstance(context.getApplicationContext());
        if (repository.getPackLocation("asset_model_small_en") != null) {
            return "asset_model_small_en";
        }
        if (repository.getPackLocation("asset_model_small") != null) {
            return "asset_model_small";
        }
        if (repository.getPackLocation("asset_model_base") != null) {
            return "asset_model_base";
        }
        if (repository.getPackLocation("asset_model_base_en") != null) {
            return "asset_model_base_en";
        }
        if (repository.getPackLocation("asset_model_tiny") != null) {
            return "asset_model_tiny";
        }
        return repository.getPackLocation("asset_model_tiny_en") != null ? "asset_model_tiny_en" : null;
    }

    /**
     * True when str starts and ends with a matching pair: [ ], ( ), " [" with ], [ with "] ", " *"
     * with *, or < >. For example "[Music]" and " [BLANK_AUDIO]" match. str must be non-null.
     */
    public static boolean isBracketed(String str){
        if(!str.startsWith("[")||!str.endsWith("]")){
            if(!str.startsWith("(")||!str.endsWith(")")){
                if(!str.startsWith(" [")||!str.endsWith("]")){
                    if(!str.startsWith("[")||!str.endsWith("] ")){
                        if(!str.startsWith(" *")||!str.endsWith("*")){
                            return str.startsWith("<")&&str.endsWith(">");
                        }
                        return true;
                    }
                    return true;
                }
                return true;
            }
            return true;
        }
        return true;
    }

    // Joins a segment with the following one when the next continues the sentence closely in time.
    public static void normalizeSegments(List<TranscriptionSegment> list){
        if (list.isEmpty()) {
            new ArrayList();
            return;
        }
       ArrayList arrayList = new ArrayList();
        // Characters after which a segment counts as a finished sentence: the ASCII period,
        // question and exclamation marks plus five more given by code.
        HashSet hashSet = new HashSet(Arrays.asList('.', '?', '!', (char) 12290, (char) 65311, (char) 65281, (char) 1748, (char) 1567));
        Iterator<TranscriptionSegment> it = list.iterator();
        TranscriptionSegment transcriptionSegment = it.next();
        // Only one leading space is stripped, from the first segment of the first run.
        if (transcriptionSegment.text.startsWith(" ")) {
            transcriptionSegment.text = transcriptionSegment.text.substring(1);
        }

        while (it.hasNext()) {
            TranscriptionSegment next = it.next();
            boolean startsWithSpace = next.text.startsWith(" ");
            String trimmed = transcriptionSegment.text.trim();
            // An empty or all-blank current text maps to a space, which is not in the set, so it
            // never ends a sentence.
            boolean endsSentence = hashSet.contains(Character.valueOf(trimmed.isEmpty() ? ' ' : trimmed.charAt(trimmed.length() - 1)));
            long gap = next.getStartTimeMs() - transcriptionSegment.getEndTimeMs();
            long duration = transcriptionSegment.getEndTimeMs() - transcriptionSegment.getStartTimeMs();
            // A new run starts unless the next text begins with a space, the current run does not
            // end a sentence, the gap is under 1 s and the run is under 8 s. The duration is
            // measured on the growing run, so runs stop growing once they reach 8 s. Example:
            // "Hello" 0–2000 ms and " world" 2300–3500 ms merge into "Hello world" ending at 3500.
            // A following " Bye." starting at 5000 ms has a 1500 ms gap, so it starts a new run
            // without its leading space.
            if (!startsWithSpace || endsSentence || gap >= 1000 || duration >= 8000) {
                arrayList.add(transcriptionSegment);
                if (next.text.startsWith(" ")) {
                    next.text = next.text.substring(1);
                }
                transcriptionSegment = next;
            } else {
                // The next segment's text keeps its leading space as the word separator, and the
                // first segment of the run is modified in place.
                transcriptionSegment.text += next.text;
                transcriptionSegment.endTime = next.endTime;
            }
        }
        arrayList.add(transcriptionSegment);
        // The list now holds the merged runs.
        list.clear();
        list.addAll(arrayList);
    }

    public static void cleanSegments(List<TranscriptionSegment> list) {
        Iterator<TranscriptionSegment> it = list.iterator();
        while (it.hasNext()) {
            // Iterator removal drops bracketed segments in place, such as "[Music]", so the list
            // must support remove.
            if (isBracketed(it.next().text)) {
                it.remove();
            }
        }
    }
}
