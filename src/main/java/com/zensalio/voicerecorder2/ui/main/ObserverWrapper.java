package com.zensalio.voicerecorder2.ui.main;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * Hands a LiveData's non-null values to a function. An Event is handed on once only, so a view
 * observing again (the screen shown anew) does not act on it a second time.
 */
public final class ObserverWrapper implements Observer<Object> {
    public final int kind;
    public final Function1<Object, ?> function;

    public ObserverWrapper(int kind, Function1<Object, ?> function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        if (value instanceof Event) {
            Event event = (Event) value;
            if (event.handled) return;
            event.handled = true;
            value = event.content;
        }
        if (value != null) this.function.invoke(value);
    }

    public static final class Event {
        public final Object content;
        public boolean handled;

        public Event(Object content) {
            this.content = content;
        }
    }
}
