/*
 * Extends y95 with d, which takes an f97 and a gp2 action, and with b. Both take a qv6
 * continuation.
 */
package unnamed;

public interface g97 extends y95 {
    Object d(f97 mediaSourceInfo, gp2 action, qv6 continuation);

    Object b(qv6 continuation);
}
