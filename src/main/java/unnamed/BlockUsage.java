/*
 * Declares three enum constants, with ordinals 0 for InMeasureBlock through 2 for NotUsed.
 */
package unnamed;

public enum BlockUsage {
    InMeasureBlock,
    InLayoutBlock,
    NotUsed
}
