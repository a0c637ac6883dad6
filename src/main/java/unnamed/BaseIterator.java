/*
 * Abstract base type that is both an Iterator and a CollectionMarker.
 */
package unnamed;

import java.util.Iterator;

public abstract class BaseIterator implements Iterator, CollectionMarker {
}
