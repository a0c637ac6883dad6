/*
 * Bundles many unrelated one-argument functions behind one Function type and picks the body by the
 * id fixed at construction: ids 0 to 28 each have their own case, and any other id falls to the
 * default. The bodies refresh a view, list text-processing activities, fill a rotation keyframe
 * table, parse, write and clean quizzes, set up a preferences store and its migration, and rebuild
 * saved text-styling values from lists. Callers pass the argument as Object and must pass the type
 * the chosen case casts to, or a ClassCastException follows. Any Throwable from a case leaves
 * invoke unchanged and undeclared through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.sollatra.transclib.TranscriptionSegment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IndexedFunction implements Function {

    /**
     * The only state of an instance; it is final, so one instance runs the same case on every
     * call.
     */
    public final int id;

    /**
     * The first argument is not stored, so this behaves like the one-argument constructor.
     */
    public IndexedFunction(Object obj, int id) {
        this.id = id;
    }

    public IndexedFunction(int id) {
        this.id = id;
    }

    /**
     * Ids that act only by side effect return Unit.INSTANCE, and id 11 throws instead of
     * returning.
     */
    @Override
    public final Object invoke(Object obj) {
        try {
            Unit unit = Unit.INSTANCE;
            switch (this.id) {
                case 0: {
                    RefreshableView view = (RefreshableView) obj;
                    // A detached view is not refreshed, but Unit is still returned, so the caller
                    // cannot tell whether refresh ran.
                    if (view.isAttachedToWindow()) {
                        view.refresh();
                    }
                    return unit;
                }
                case 1: {
                    // Text-processing activities this app may launch: its own, or exported ones it holds the permission for.
                    Context context = (Context) obj;
                    // The query asks for activities that accept PROCESS_TEXT on plain text, with
                    // flags 0 meaning no extra match filter.
                    List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(new Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain"), 0);
                    // Sized to the full query result because the filter can only drop entries.
                    ArrayList result = new ArrayList(activities.size());
                    for (Object next : activities) {
                        ResolveInfo resolveInfo = (ResolveInfo) next;
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        // A result of 0 is PERMISSION_GRANTED, and a null permission means the
                        // exported activity needs none; an unexported activity of another package
                        // is always dropped.
                        if (context.getPackageName().equals(activityInfo.packageName) || (activityInfo.exported && (activityInfo.permission == null || context.checkSelfPermission(activityInfo.permission) == 0))) {
                            result.add(next);
                        }
                    }
                    return result;
                }
                case 2: {
                    KeyframesConfig config = (KeyframesConfig) obj;
                    // Describes a 6000 ms cycle of four quarter turns: each 90-degree step is
                    // reached 300 ms after the previous hold ends and is then held for 1200 ms,
                    // e.g. 90 from 300 to 1500 ms, then 180 from 1800 to 3000 ms.
                    config.durationMillis = 6000;
                    // Of these keyframes, only this first one has its easing set here.
                    config.at(300, Float.valueOf(90.0f)).easing = Easings.DEFAULT;
                    config.at(1500, Float.valueOf(90.0f));
                    config.at(1800, Float.valueOf(180.0f));
                    config.at(3000, Float.valueOf(180.0f));
                    config.at(3300, Float.valueOf(270.0f));
                    config.at(4500, Float.valueOf(270.0f));
                    config.at(4800, Float.valueOf(360.0f));
                    config.at(6000, Float.valueOf(360.0f));
                    return unit;
                }
                case 3: {
                    PropertyReceiver receiver = (PropertyReceiver) obj;
                    PropertyValue value = PropertyValue.DEFAULT;
                    PropertyReference[] delegatedProperties = PropertyDelegates.delegatedProperties;
                    PropertyKey key = PropertyKeys.PRIMARY;
                    PropertyReference property = PropertyDelegates.delegatedProperties[1];
                    // getClass() here and in later cases serves as a null check: a null value
                    // throws NullPointerException before it is used.
                    key.getClass();
                    receiver.set(key, value);
                    return unit;
                }
                // Only rejects a null receiver, then returns Unit.
                case 4: {
                    ((ScopeReceiver) obj).getClass();
                    return unit;
                }
                case 5: {
                    // Returns the segment's text and throws NullPointerException if the segment or
                    // its text is null.
                    TranscriptionSegment transcriptionSegment = (TranscriptionSegment) obj;
                    transcriptionSegment.getClass();
                    String text = transcriptionSegment.text;
                    text.getClass();
                    return text;
                }
                case 6: {
                    // Parsing is left to QuizParser, and a null result is rejected.
                    Quiz quiz = QuizParser.parse((String) obj);
                    quiz.getClass();
                    return quiz;
                }
                case 7: {
                    Quiz quiz = (Quiz) obj;
                    quiz.getClass();
                    // Produces
                    // {"questions":[{"question":…,"correctAnswer":…,"wrongAnswers":[…]}]}, keeping
                    // questions and wrong answers in list order.
                    JSONObject json = new JSONObject();
                    JSONArray questionsArray = new JSONArray();
                    for (QuizQuestion question : (List<QuizQuestion>) quiz.questions) {
                        JSONObject questionJson = new JSONObject();
                        questionJson.put("question", question.question);
                        questionJson.put("correctAnswer", question.correctAnswer);
                        JSONArray wrongAnswersArray = new JSONArray();
                        for (String wrongAnswer : (List<String>) question.wrongAnswers) {
                            wrongAnswersArray.put(wrongAnswer);
                        }
                        questionJson.put("wrongAnswers", wrongAnswersArray);
                        questionsArray.put(questionJson);
                    }
                    json.put("questions", questionsArray);
                    String jsonText = json.toString();
                    jsonText.getClass();
                    return jsonText;
                }
                case 8: {
                    // Keeps questions with text, an answer and three distinct wrong answers; at most 16 of them.
                    Iterable questions = (Iterable) ((Quiz) obj).questions;
                    ArrayList validQuestions = new ArrayList();
                    for (QuizQuestion question : (Iterable<QuizQuestion>) questions) {
                        // Every field is trimmed first, so text made only of whitespace counts as
                        // empty, and a kept question stores the trimmed strings.
                        String questionText = StringHelpers.trim(question.question).toString();
                        String correctAnswer = StringHelpers.trim(question.correctAnswer).toString();
                        Iterable wrongAnswers = (Iterable) question.wrongAnswers;
                        ArrayList trimmedAnswers = new ArrayList(CollectionHelpers.collectionSizeOrDefault(wrongAnswers, 10));
                        for (String wrongAnswer : (Iterable<String>) wrongAnswers) {
                            trimmedAnswers.add(StringHelpers.trim(wrongAnswer).toString());
                        }
                        // Empty wrong answers are dropped before counting, so [" ", "a", "b", "c"]
                        // still leaves three.
                        ArrayList nonEmptyAnswers = new ArrayList();
                        Iterator it = trimmedAnswers.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (((String) next).length() > 0) {
                                nonEmptyAnswers.add(next);
                            }
                        }
                        QuizQuestion validQuestion = null;
                        if (questionText.length() != 0 && correctAnswer.length() != 0 && nonEmptyAnswers.size() >= 3) {
                            // Only the first three non-empty wrong answers are kept, and any
                            // further ones are discarded.
                            List chosenAnswers = IterableHelpers.take(nonEmptyAnswers, 3);
                            ArrayList allAnswers = IterableHelpers.plus((Collection) ListFactory.listOf(correctAnswer), (Iterable) chosenAnswers);
                            ArrayList loweredAnswers = new ArrayList(CollectionHelpers.collectionSizeOrDefault(allAnswers, 10));
                            Iterator answerIterator = allAnswers.iterator();
                            while (answerIterator.hasNext()) {
                                // Locale.ROOT makes the lowercasing independent of the device
                                // language.
                                String lowered = ((String) answerIterator.next()).toLowerCase(Locale.ROOT);
                                lowered.getClass();
                                loweredAnswers.add(lowered);
                            }
                            // The correct answer plus three wrong ones make four strings, and the
                            // set has size 4 only when no two match ignoring case; e.g. Paris,
                            // paris, Rome, Oslo gives a set of 3, so the question is dropped.
                            if (IterableHelpers.toSet(loweredAnswers).size() == 4) {
                                validQuestion = new QuizQuestion(questionText, correctAnswer, chosenAnswers);
                            }
                        }
                        if (validQuestion != null) {
                            validQuestions.add(validQuestion);
                        }
                    }
                    // The cap applies after filtering: 20 input questions with 5 invalid keep all
                    // 15, while 30 valid ones keep the first 16.
                    List limited = IterableHelpers.take(validQuestions, 16);
                    // The result is a new Quiz, and the input quiz's list is only read.
                    Quiz quiz = new Quiz();
                    quiz.questions = limited;
                    return quiz;
                }
                case 9: {
                    StoreCorruptionException exception = (StoreCorruptionException) obj;
                    exception.getClass();
                    // A corrupted store is logged at warn level, and PreferencesFactory.empty() is
                    // returned as the value to continue with.
                    Log.w("PreferenceDataStore", "CorruptionException in sessions DataStore: recordings", exception);
                    return PreferencesFactory.empty();
                }
                case 10: {
                    Context context = (Context) obj;
                    context.getClass();
                    // One migration is built from the VOICE_RECORDER_PREFERENCE shared
                    // preferences, and only these sixteen keys are passed to it.
                    return ListFactory.listOf(SharedPreferencesMigrations.create(context, "VOICE_RECORDER_PREFERENCE", ArrayHelpers.toSet(new String[]{"FORMAT_PREFERENCE", "BIT_RATE_PREFERENCE", "PREFIX_PREFERENCE", "USE_SD_CARD", "SECRET_RECORDING", "DROPBOX_PREFERENCE", "AUDIO_SOURCE_PREFERENCE", "ADJUST_GAIN_PREFERENCE", "STEREO_RECORDING_PREF", "SKIP_SILENCE_PREFERENCE", "GAIN_CONTROL", "NOISE_REDUCTION", "ECHO_CANCELER", "INCLUDE_LOCATION", "FILE_NAMING_SCHEME", "SOURCE_LANGUAGE"})));
                }
                case 11: {
                    ((UnsupportedScope) obj).getClass();
                    // This id never yields a result: after the null check it always throws.
                    throw new UnsupportedCallException(0);
                }
                case 12:
                    return new MapHolder((Map) obj);
                case 13:
                    // The argument is returned unchanged.
                    return obj;
                case 14: {
                    obj.getClass();
                    List list = (List) obj;
                    // Each of slots 0 to 3 holds a saved style, or null or Boolean.FALSE for none;
                    // both markers give null, and anything else goes through the style saver's
                    // restore. The four results fill the TextLinkStyles constructor in slot order,
                    // so the list needs at least four entries or get throws.
                    Function restore = (Function) Savers.styleSaver.restore;
                    Object first = list.get(0);
                    StyleSpec style = ObjectChecks.areEqual(first, Boolean.FALSE) || first == null ? null : (StyleSpec) restore.invoke(first);
                    Object second = list.get(1);
                    StyleSpec focusedStyle = ObjectChecks.areEqual(second, Boolean.FALSE) || second == null ? null : (StyleSpec) restore.invoke(second);
                    Object third = list.get(2);
                    StyleSpec hoveredStyle = ObjectChecks.areEqual(third, Boolean.FALSE) || third == null ? null : (StyleSpec) restore.invoke(third);
                    Object fourth = list.get(3);
                    StyleSpec pressedStyle = !ObjectChecks.areEqual(fourth, Boolean.FALSE) && fourth != null ? (StyleSpec) restore.invoke(fourth) : null;
                    return new TextLinkStyles(style, focusedStyle, hoveredStyle, pressedStyle);
                }
                case 15: {
                    obj.getClass();
                    List list = (List) obj;
                    Object savedAnnotations = list.get(1);
                    Saver annotationsSaver = Savers.annotationsSaver;
                    // Slot 1 holds the annotations and slot 0 the text: missing annotations become
                    // null, but a null text is rejected.
                    List annotations = ObjectChecks.areEqual(savedAnnotations, Boolean.FALSE) || savedAnnotations == null ? null : (List) ((Function) annotationsSaver.restore).invoke(savedAnnotations);
                    Object savedText = list.get(0);
                    String text = null;
                    if (savedText != null) {
                        text = (String) savedText;
                    }
                    text.getClass();
                    return new AnnotatedText(annotations, text);
                }
                case 16:
                    obj.getClass();
                    // Integer-backed values are rebuilt straight from the saved int; ids 19, 23,
                    // 25, 26, 28 and the default follow the same pattern.
                    return new DecorationFlags(((Integer) obj).intValue());
                case 17: {
                    obj.getClass();
                    List list = (List) obj;
                    // Any Number subtype is accepted, and both are converted to float in list
                    // order.
                    return new GeometricTransform(((Number) list.get(0)).floatValue(), ((Number) list.get(1)).floatValue());
                }
                case 18: {
                    obj.getClass();
                    List list = (List) obj;
                    Object none = TextIndentValue.NONE;
                    Object first = list.get(0);
                    UnitType[] types = UnitValue.TYPES;
                    Function restore = Savers.unitSaver.restore;
                    ObjectChecks.areEqual(first, Boolean.FALSE);
                    UnitValue firstLine;
                    // Both indent slots are required: a null slot leaves the value null and the
                    // getClass() check below throws. A non-null slot goes through the unit saver,
                    // and only its packed long is kept.
                    if (first != null) {
                        firstLine = (UnitValue) restore.invoke(first);
                    } else {
                        firstLine = null;
                    }
                    firstLine.getClass();
                    long firstValue = firstLine.packedValue;
                    Object second = list.get(1);
                    ObjectChecks.areEqual(second, Boolean.FALSE);
                    UnitValue restLine = null;
                    if (second != null) {
                        restLine = (UnitValue) restore.invoke(second);
                    }
                    restLine.getClass();
                    return new TextIndentValue(firstValue, restLine.packedValue);
                }
                case 19: {
                    Object defaultFamily = FontFamily.DEFAULT;
                    obj.getClass();
                    return new FontFamily(((Integer) obj).intValue());
                }
                case 20:
                    obj.getClass();
                    // Only a boxed Float unboxes here; a Double, for example, throws
                    // ClassCastException.
                    return new BaselineShift(((Float) obj).floatValue());
                case 21: {
                    obj.getClass();
                    List list = (List) obj;
                    Object savedStart = list.get(0);
                    // Both ends are required Integers, and packInts combines start and end into
                    // the single value PackedRange takes.
                    Integer start = savedStart != null ? (Integer) savedStart : null;
                    start.getClass();
                    int startValue = start.intValue();
                    Object savedEnd = list.get(1);
                    Integer end = savedEnd != null ? (Integer) savedEnd : null;
                    end.getClass();
                    return new PackedRange(PackingHelpers.packInts(startValue, end.intValue()));
                }
                case 22: {
                    obj.getClass();
                    List list = (List) obj;
                    Object none = ShadowValue.NONE;
                    Object savedColor = list.get(0);
                    int bitCount = ColorValue.BIT_COUNT;
                    ObjectChecks.areEqual(savedColor, Boolean.FALSE);
                    ColorValue color;
                    // The color slot has three outcomes: null fails at the check below,
                    // Boolean.FALSE gives ColorValue.UNSPECIFIED, and any other value is cast to
                    // Integer and converted by fromArgb.
                    if (savedColor != null) {
                        if (ObjectChecks.areEqual(savedColor, Boolean.FALSE)) {
                            color = new ColorValue(ColorValue.UNSPECIFIED);
                        } else {
                            color = new ColorValue(ColorConversions.fromArgb((Integer) savedColor));
                        }
                    } else {
                        color = null;
                    }
                    color.getClass();
                    long colorValue = color.value;
                    Object savedOffset = list.get(1);
                    TypedSaver offsetSaver = Savers.offsetSaver;
                    ObjectChecks.areEqual(savedOffset, Boolean.FALSE);
                    OffsetValue offset;
                    if (savedOffset != null) {
                        // The offset is required and goes through the offset saver; only its
                        // packed long reaches ShadowValue.
                        offset = (OffsetValue) offsetSaver.restore.invoke(savedOffset);
                    } else {
                        offset = null;
                    }
                    offset.getClass();
                    long offsetValue = offset.packedValue;
                    Object savedBlurRadius = list.get(2);
                    Float blurRadius = null;
                    if (savedBlurRadius != null) {
                        blurRadius = (Float) savedBlurRadius;
                    }
                    // The blur radius is required and must be a boxed Float.
                    blurRadius.getClass();
                    return new ShadowValue(colorValue, offsetValue, blurRadius.floatValue());
                }
                case 23:
                    obj.getClass();
                    return new AlignmentMode(((Integer) obj).intValue());
                case 24: {
                    obj.getClass();
                    List list = (List) obj;
                    Object savedUrl = list.get(0);
                    String url = null;
                    if (savedUrl != null) {
                        url = (String) savedUrl;
                    }
                    // The url is required, while the styles in slot 1 may be null or
                    // Boolean.FALSE, which gives null styles.
                    url.getClass();
                    Object savedStyles = list.get(1);
                    Saver linkStylesSaver = Savers.linkStylesSaver;
                    TextLinkStyles styles = !ObjectChecks.areEqual(savedStyles, Boolean.FALSE) && savedStyles != null ? (TextLinkStyles) ((Function) linkStylesSaver.restore).invoke(savedStyles) : null;
                    return new LinkUrlAnnotation(url, styles);
                }
                case 25:
                    obj.getClass();
                    return new DirectionMode(((Integer) obj).intValue());
                case 26:
                    obj.getClass();
                    return new BreakMode(((Integer) obj).intValue());
                case 27: {
                    obj.getClass();
                    List<Object> list = (List) obj;
                    ArrayList ranges = new ArrayList(list.size());
                    // Every entry must restore to a range: a null or Boolean.FALSE entry becomes
                    // null and then throws, so one missing entry fails the whole list. The output
                    // keeps the input order and size.
                    for (Object savedRange : list) {
                        Saver rangeSaver = Savers.rangeSaver;
                        TextRange2 range;
                        if (ObjectChecks.areEqual(savedRange, Boolean.FALSE) || savedRange == null) {
                            range = null;
                        } else {
                            range = (TextRange2) ((Function) rangeSaver.restore).invoke(savedRange);
                        }
                        range.getClass();
                        ranges.add(range);
                    }
                    return ranges;
                }
                case 28:
                    obj.getClass();
                    return new StyleMode(((Integer) obj).intValue());
                default:
                    obj.getClass();
                    return new SynthesisMode(((Integer) obj).intValue());
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves as the same object; the throw keyword only
            // satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception propagates with its own
        // type and stack trace.
        throw (T) thrown;
    }
}
