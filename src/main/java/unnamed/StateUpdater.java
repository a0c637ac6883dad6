/*
 * One callback type that updates a dm4 state according to kind: kinds 0 to 11 each have a case,
 * and any other kind takes the default. Most branches write a transformed argument with setValue.
 * Kinds 8 and 10 instead call a function held in the state and leave the state unchanged. Every
 * branch but kind 8 returns the unit bi7.a.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class StateUpdater implements so2 {
    public final int kind;
    public final dm4 state;

    @Override
    public final Object invoke(Object obj) {
        int i = kind;
        bi7 unit = bi7.a;
        dm4 mutableState = this.state;
        switch (i) {
            // Kinds 0, 1 and 7 and the default branch all do the same thing: store the argument as
            // an ll3.
            case 0:
                mutableState.setValue((ll3) obj);
                return unit;
            case 1:
                mutableState.setValue((ll3) obj);
                return unit;
            case 2:
                dz6 selection = (dz6) obj;
                // Kind 2 stores selection.b when c is true and selection.a otherwise.
                if (selection.c) {
                    obj = selection.b;
                } else {
                    obj = selection.a;
                }
                mutableState.setValue(obj);
                return unit;
            case 3:
                List list = (List) obj;
                // Kind 3 writes the list only when a state is present.
                if (mutableState != null) {
                    mutableState.setValue(list);
                }
                return unit;
            case 4:
                // Kind 4 unboxes and reboxes, so a null argument throws here.
                mutableState.setValue(Boolean.valueOf(((Boolean) obj).booleanValue()));
                return unit;
            case 5:
                RecordingSection section = (RecordingSection) obj;
                section.getClass();
                RecordingSection audio = RecordingSection.AUDIO;
                boolean isTranscription = false;
                // Kind 5 never adds AUDIO or TRANSCRIPTION. Any other section is passed with the
                // current collection to jt0.x0, and only when it is not already contained, so
                // repeated calls don't insert it twice.
                if (true != (section == audio)) {
                    RecordingSection transcription = RecordingSection.TRANSCRIPTION;
                    if (true == (section == transcription)) {
                        isTranscription = true;
                    }
                    if (true != isTranscription && (!((List) mutableState.getValue()).contains(section))) {
                        mutableState.setValue(jt0.x0((Collection) mutableState.getValue(), section));
                    }
                }
                return unit;
            case 6:
                RecordingSection removed = (RecordingSection) obj;
                removed.getClass();
                Iterable<Object> iterable = (Iterable) mutableState.getValue();
                Collection arrayList = new ArrayList();
                // Kind 6 drops every occurrence of the section, compared by identity. A new list
                // is stored even when nothing matched.
                for (Object item : iterable) {
                    if (((RecordingSection) item) != removed) {
                        arrayList.add(item);
                    }
                }
                mutableState.setValue((List) arrayList);
                return unit;
            case 7:
                mutableState.setValue((ll3) obj);
                return unit;
            case 8:
                // Kind 8 treats the state as a function: it applies it to the Float and returns
                // the result converted to Float, leaving the state unchanged.
                Float mapped = Float.valueOf(((Number) ((so2) mutableState.getValue()).invoke(Float.valueOf(((Float) obj).floatValue()))).floatValue());
                mapped.floatValue();
                return mapped;
            case 9:
                ll3 coordinates = (ll3) obj;
                coordinates.getClass();
                // Kind 9 stores the upper 32 bits of h(); for example, (10L << 32) | 20 stores 10.
                mutableState.setValue(Integer.valueOf((int) (coordinates.h() >> 32)));
                return unit;
            case 10:
                Payload payload = (Payload) obj;
                ((so2) mutableState.getValue()).invoke(payload);
                return unit;
            case 11:
                // Kind 11 stores the string as given.
                mutableState.setValue((String) obj);
                return unit;
            default:
                mutableState.setValue((ll3) obj);
                return unit;
        }
    }

    public StateUpdater(dm4 state, int kind) {
        this.kind = kind;
        this.state = state;
    }
}
