/*
 * Keeps view models under keys in insertion order. clear empties the store before calling clear on
 * each model in the map r14.Z returned for it. toString shows the simple class name, the hex
 * identity hash and the keys.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ViewModelStore {
    public final LinkedHashMap store = new LinkedHashMap();

    public final void clear() {
        LinkedHashMap linkedHashMap = this.store;
        Map map = r14.Z(linkedHashMap);
        linkedHashMap.clear();
        for (ViewModelBase viewModelBase : (Collection<ViewModelBase>) map.values()) {
            viewModelBase.clear();
        }
    }

    @Override
    public final String toString() {
        String g = ClassInfo.of(ViewModelStore.class).getSimpleName();
        // Falls back to the plain class name when no simple name is reported.
        if (g == null) {
            g = "ViewModelStore";
        }
        int hashCode = hashCode();
        RadixChecks.checkRadix(16);
        String hex = Integer.toString(hashCode, 16);
        hex.getClass();
        return g + '@' + hex + "(keys=" + jt0.L0((Iterable) this.store.keySet()) + ')';
    }
}
