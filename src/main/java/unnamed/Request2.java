/*
 * Builds an ih5 from the url, the given value, the converter and zy4.RAW, turns it into a key
 * through xl4.b, and passes that key and the stored type to the object held by sl4.b.a.
 */
package unnamed;

public class Request2 {
    public final String url;
    public final Class type;
    public final ii3 converter;

    public Request2(String url, Class type, ii3 converter) {
        this.url = url;
        this.type = type;
        this.converter = converter;
    }

    public final Object execute(ci0 value) {
        ih5 serialization = ih5.a(this.url, value, this.converter, zy4.RAW, null);
        dv0 key = xl4.b.a(serialization);
        return ((ce5) sl4.b.a.get()).a(key, this.type);
    }
}
