/*
 * Holds one header value with its parameters and a quality taken from its first parameter named q.
 * Equality and hashing use value and params only; quality is derived from params, so equal objects
 * share it too.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class HeaderValue {
    public final double quality;
    public final String value;
    public final List params;

    public HeaderValue(String string, List parameters) {
        // getClass throws NullPointerException on a null argument before any field is set.
        string.getClass();
        parameters.getClass();
        this.value = string;
        this.params = parameters;
        Iterator qualities = parameters.iterator();
        HeaderParam qualityValue;
        // Find the "q" parameter, if present.
        do {
            if (!qualities.hasNext()) {
                qualityValue = null;
                break;
            }
            qualityValue = (HeaderParam) qualities.next();
        } while (!Checks.areEqual(qualityValue.name, "q"));
        // Quality stays 1.0 unless q has a value that parses to a number from 0 to 1: q=0.5 gives
        // 0.5, while q=2 or q=abc gives 1.0.
        double quality = 1.0;
        if (qualityValue != null && qualityValue.value != null) {
            Double d = NumberParser.toDoubleOrNull(qualityValue.value);
            if (d != null && 0.0 <= d && d <= 1.0) {
                quality = d;
            }
        }
        this.quality = quality;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof HeaderValue)) {
            return false;
        }
        object = (HeaderValue)object;
        if (!Checks.areEqual(this.value, ((HeaderValue)object).value)) {
            return false;
        }
        return Checks.areEqual(this.params, ((HeaderValue)object).params);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode() * 31 + this.params.hashCode();
    }

    @Override
    public String toString() {
        return "HeaderValue(value=" + this.value + ", params=" + this.params + ')';
    }
}
