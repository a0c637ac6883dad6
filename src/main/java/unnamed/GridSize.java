/*
 * Immutable row and column count with value equality.
 */
package unnamed;

public final class GridSize {
    public final int rowCount;
    public final int columnCount;

    public GridSize(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GridSize)) {
            return false;
        }
        GridSize other = (GridSize) o;
        return this.rowCount == other.rowCount && this.columnCount == other.columnCount;
    }

    @Override
    public final int hashCode() {
        // Computes 31 * rowCount + columnCount, so 2 rows and 3 columns hash to 65. Equal sizes
        // always hash alike, since equals compares the same two fields.
        return Integer.hashCode(this.columnCount) + (Integer.hashCode(this.rowCount) * 31);
    }

    @Override
    public final String toString() {
        // The text starts with "CollectionInfo(rowCount=" and is followed by the column count.
        return FormatUtils.concat(this.rowCount, "CollectionInfo(rowCount=", ", columnCount=", this.columnCount, ")");
    }
}
