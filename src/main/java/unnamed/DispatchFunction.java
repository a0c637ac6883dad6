/*
 * Single Function whose behaviour is chosen by the integer kind fixed at construction. Each case
 * casts its argument to the type that case expects and either returns a computed value or returns
 * Unit.a after a side effect. The cases cover wrapping strings, logging DataStore corruption and
 * returning fallbacks, searching a view tree for a tagged owner, formatting map entries, and
 * serializing or cleaning flashcard sets. Any throwable raised inside the switch, including
 * checked JSON exceptions, leaves the method unwrapped through rethrow.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.zensalio.voicerecorder2.model.Record;
import com.sollatra.transclib.TranscriptionSegment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DispatchFunction implements Function {
    /**
     * Kinds 0 through 28 have branches; any other value reaches default and returns Unit.a. An
     * argument of the wrong type for the selected kind fails with ClassCastException.
     */
    public final int kind;

    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    /**
     * The registry argument is ignored; this constructor always selects kind 13.
     */
    public DispatchFunction(CallbackRegistry registry) {
        this.kind = 13;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            Unit unit = Unit.a;
            switch (this.kind) {
                case 0:
                    String it = (String) obj;
                    return new TextItem(it);
                case 1:
                    CorruptionError exception = (CorruptionError) obj;
                    Log.w("PreferenceDataStore", "CorruptionException in sessions DataStore: categories", exception);
                    // A corrupt sessions store is logged as a warning and replaced with an empty
                    // value instead of propagating the error.
                    return SharedUtils.emptyValue();
                case 2:
                    Context context = (Context) obj;
                    return SharedDispatchers.listOf(EmptySet.a(context, "com.zensalio.voicerecorder2.VOICE_RECORDER_KEY", SetBuilder.of("CATEGORY_JSON")));
                case 3:
                    return unit;
                case 4:
                    DetachableNode modifierLocalNode = (DetachableNode) obj;
                    modifierLocalNode.active = false;
                    Invalidator.invalidate(modifierLocalNode);
                    return Boolean.FALSE;
                case 5:
                    ComposeUiNode it2 = (ComposeUiNode) obj;
                    NodeChain nodeChain = it2 instanceof NodeChain ? (NodeChain) it2 : null;
                    // Only NodeChain instances are checked; a node of any other type, or a
                    // NodeChain with Q clear, passes and returns Unit.a.
                    if (nodeChain != null && nodeChain.Q) {
                        Check.fail("Apply is called on deactivated node " + it2);
                    }
                    return unit;
                case 6:
                    // Returns true for anything that is not a DeferredLambda, including null,
                    // because instanceof is false for null.
                    return !(((Value) obj) instanceof DeferredLambda);
                case 7:
                    LocalValues locals = (LocalValues) obj;
                    LocalKey key = ViewLocals.view;
                    View view = ((HostView) SharedUtils.read(locals, key)).view;
                    Object owner = null;
                    // walks up the view tree until a view carries the tag
                    while (view != null) {
                        Object tag = view.getTag(ViewIds.view_tree_view_model_store_owner);
                        if (tag != null) {
                            owner = tag;
                            break;
                        }
                        ViewParent parent = ViewUtils.parentOf(view);
                        if (parent instanceof View) {
                            view = (View) parent;
                        } else {
                            view = null;
                        }
                    }
                    return owner;
                case 8:
                    EffectScope scope = (EffectScope) obj;
                    ItemGroups groups = (ItemGroups) scope.state;
                    ArrayList items = groups.items;
                    Set keys = groups.keys;
                    // Both effects share the same items list and keys set from the scope state,
                    // and are registered under the before and after keys respectively.
                    StartEffect startEffect = new StartEffect(scope, null, items, keys);
                    scope.on(JobKey.beforeKey, startEffect);
                    EndEffect endEffect = new EndEffect(scope, null, items, keys);
                    scope.on(EmptyValue.afterKey, endEffect);
                    return unit;
                case 9:
                    AbstractByteString button = (AbstractByteString) obj;
                    return button.value.toString();
                case 10:
                    ContextEntry element = (ContextEntry) obj;
                    return element instanceof JobEntry ? (JobEntry) element : null;
                case 11:
                    Map.Entry entry = (Map.Entry) obj;
                    String entryKey = (String) entry.getKey();
                    Object value = entry.getValue();
                    StringBuilder builder = StringUtils.builder(entryKey, " : ");
                    // Only Object[] values are expanded, so an array of x and y formats as "[x,
                    // y]". Primitive arrays such as int[] are not Object[] and are appended as
                    // they are.
                    if (value instanceof Object[]) {
                        value = Arrays.toString((Object[]) value);
                    }
                    return builder.append(value).toString();
                case 12:
                    Record record = (Record) obj;
                    return record.label;
                case 13:
                    OperationList list = (OperationList) obj;
                    list.merging = false;
                    list.operations.add(new Operation(2, null));
                    return unit;
                case 14:
                    Callbacks.release((ResultCallback) obj);
                    return unit;
                case 15:
                    return SharedDispatchers.convert(obj);
                case 16:
                    EffectScope scope2 = (EffectScope) obj;
                    ((ConstructorTarget) scope2.state).getClass();
                    scope2.owner.events.post(EventTypes.update, new UpdateEvent(3, null, 3));
                    return unit;
                case 17:
                    return unit;
                case 18:
                    float size = Sizes.base;
                    return unit;
                case 19:
                    return Boolean.TRUE;
                case 20:
                    Extras extras = (Extras) obj;
                    Object stored = extras.get(PlaybackViewModel.recordKey);
                    return new PlaybackViewModel((Record) stored);
                case 21:
                    CorruptionError exception2 = (CorruptionError) obj;
                    Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", exception2);
                    // As in case 1, session-config corruption is logged and replaced with a
                    // default config.
                    return EmptyValue.defaultConfig;
                case 22:
                    return unit;
                case 23:
                    return unit;
                case 24:
                    // Both the enter and exit transitions use a tween whose first argument is 200;
                    // only the enter tween gets Easing.a.
                    return new TransitionPair(Transitions.enter(AnimationSpecs.tween(200, 2, Easing.a), 2), Transitions.exit(AnimationSpecs.tween(200, 6, null), 2));
                case 25:
                    TranscriptionSegment segment = (TranscriptionSegment) obj;
                    return segment.text;
                case 26:
                    return CharUtils.parse((String) obj);
                case 27:
                    ParsedResult collection = (ParsedResult) obj;
                    // Produces {"cards":[{"id":…,"front":…,"back":…},…]} in list order. An empty
                    // card list still yields {"cards":[]}.
                    JSONArray jSONArray = new JSONArray();
                    Iterator it3 = ((List) collection.cards).iterator();
                    while (it3.hasNext()) {
                        Flashcard card = (Flashcard) it3.next();
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("id", card.id);
                        jSONObject.put("front", card.front);
                        jSONObject.put("back", card.back);
                        jSONArray.put(jSONObject);
                    }
                    String jSONObject2 = new JSONObject().put("cards", jSONArray).toString();
                    return jSONObject2;
                case 28:
                    ParsedResult source = (ParsedResult) obj;
                    // skips blank cards, cards whose sides match and repeated fronts
                    LinkedHashSet linkedHashSet = new LinkedHashSet();
                    ArrayList arrayList = new ArrayList();
                    Iterator it4 = ((Iterable) source.cards).iterator();
                    while (it4.hasNext()) {
                        Flashcard card2 = (Flashcard) it4.next();
                        String trim = StringSearch.trim(card2.front).toString();
                        String trim2 = StringSearch.trim(card2.back).toString();
                        Flashcard cleaned = null;
                        // Both trimmed sides must be non-empty; a card whose front is only spaces
                        // is dropped.
                        if (trim.length() != 0 && trim2.length() != 0) {
                            Locale locale = Locale.ROOT;
                            String lowerCase = trim.toLowerCase(locale);
                            String lowerCase2 = trim2.toLowerCase(locale);
                            // Comparison uses Locale.ROOT lowercase, so a card with "Cat" on the
                            // front and "cat" on the back is dropped.
                            if (!lowerCase.equals(lowerCase2)) {
                                String lowerCase3 = trim.toLowerCase(locale);
                                // A front is recorded only after passing the checks above, so a
                                // dropped blank or same-sided card does not block a later card
                                // with that front. Of the fronts "Cat" and "cat ", only the first
                                // survives.
                                if (linkedHashSet.add(lowerCase3)) {
                                    cleaned = new Flashcard(card2.id, trim, trim2);
                                }
                            }
                        }
                        if (cleaned != null) {
                            arrayList.add(cleaned);
                        }
                    }
                    // At most 16 cleaned cards are kept in the returned ParsedResult.
                    return new ParsedResult(CollectionUtils.take(arrayList, 16));
                default:
                    return unit;
            }
        } catch (Throwable th) {
            // Every throwable from the switch is passed on as it is, without a wrapper.
            throw rethrow(th);
        }
    }

    // rethrows checked exceptions from the JSON calls without wrapping them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates with its own
        // type. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
