package pool;

/**
 * Kind of a record entry (Record.type). Nothing in the build sets one yet; it is compared by
 * identity only.
 */
public final class Buffer {
}
