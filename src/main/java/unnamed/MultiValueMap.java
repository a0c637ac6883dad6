package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface MultiValueMap {
    Map asMap();

    Set keySet();

    int size();

    boolean remove(Object key, Object value);

    Collection get(Object key);

    void clear();

    Collection values();
}
