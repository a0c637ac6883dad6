/*
 * Single-method callback that receives two vj2 values together in one call.
 */
package unnamed;

public interface PairListener {

    void onPair(vj2 remoteAddress, vj2 remoteKey);
}
