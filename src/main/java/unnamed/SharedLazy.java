/*
 * A single LazyHandle built by Lazies.lazy from a DefaultFactory with argument 3, held on the
 * interface and shared by all implementors.
 */
package unnamed;

public interface SharedLazy {
   LazyHandle shared = Lazies.lazy(new DefaultFactory(3));
}
