/*
 * Holds a client's request template, settings, interceptors, tag, dispatcher and attribute map.
 * copyFrom overwrites this configuration with another's values: scalar fields by reference, the
 * request field by field with a fresh builder for its i part, interceptors through tk7.e, and
 * every attribute key copied across. The event listener lives in the attributes under jv5.a
 * instead of in a field.
 */
package unnamed;

import java.util.List;

public final class ClientConfig {
    public final og7 request;
    public gz2 settings;
    public final sv2 interceptors;
    public Object tag;
    public nu6 dispatcher;
    public final pz0 attributes;

    /**
     * A non-null listener is stored under jv5.a; null removes that key, so no null value is ever
     * stored.
     */
    public final void setEventListener(af7 listener) {
        pz0 attributes = this.attributes;
        if (listener != null) {
            attributes.e(jv5.a, listener);
            return;
        }
        nw key = jv5.a;
        attributes.c().remove(key);
    }

    public final void setSettings(gz2 settings) {
        // getClass acts as a null check and throws before null is assigned.
        settings.getClass();
        this.settings = settings;
    }

    public final void copyFrom(ClientConfig clientConfig) {
        // Throws NullPointerException when given null.
        clientConfig.getClass();
        this.dispatcher = clientConfig.dispatcher;
        this.settings = clientConfig.settings;
        this.tag = clientConfig.tag;
        pz0 otherAttributes = clientConfig.attributes;
        // Runs the listener through setEventListener, so a source without one clears this config's
        // listener.
        setEventListener((af7) otherAttributes.d(jv5.a));
        og7 source = clientConfig.request;
        og7 target = this.request;
        target.getClass();
        source.getClass();
        target.d = source.d;
        String str = source.a;
        str.getClass();
        target.a = str;
        target.d(source.c);
        List list = source.h;
        list.getClass();
        target.h = list;
        target.e = source.e;
        target.f = source.f;
        // target.i gets a new sv2 filled from source.i, and target.j is built around that same new
        // builder.
        sv2 builder = new sv2(1);
        tk7.e(builder, source.i);
        target.i = builder;
        target.j = new yf5(builder, 23);
        String str2 = source.g;
        str2.getClass();
        target.g = str2;
        target.b = source.b;
        List list2 = target.h;
        list2.getClass();
        target.h = list2;
        sv2 interceptors = this.interceptors;
        tk7.e(interceptors, clientConfig.interceptors);
        pz0 attributes = this.attributes;
        // Each key is checked non-null, then its value is copied into this config's attributes.
        for (nw key : (List<nw>) jt0.G0((Iterable) otherAttributes.c().keySet())) {
            key.getClass();
            attributes.e(key, otherAttributes.b(key));
        }
    }

    public ClientConfig() {
        this.request = new og7();
        this.settings = gz2.b;
        this.interceptors = new sv2(0);
        this.tag = g22.a;
        this.dispatcher = wl6.a();
        this.attributes = new pz0();
    }
}
