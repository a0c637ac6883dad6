/*
 * Interface with no members of its own that only extends BaseMarker.
 */
package unnamed;

public interface MarkerInterface extends BaseMarker {
}
