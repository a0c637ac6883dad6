/*
 * Lists the two bounds of a range, Min first and then Max.
 */
package unnamed;

public enum RangeBound {
    Min,
    Max;

    RangeBound() {
    }
}
