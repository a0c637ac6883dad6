/*
 * Holds a value type, a BigInteger amount, a range and a boxed count that can be null. The getters
 * return the stored fields, and getType returns the ValueType as a ValueTypeSpec.
 */
package unnamed;

import java.math.BigInteger;

public final class TypedBigIntegerValue extends TypedValue {
    public final ValueType type;
    public final  BigInteger amount;

    public final ValueRange range;
    public final Integer count;

    public TypedBigIntegerValue(
            ValueType type,
            BigInteger amount,
            ValueRange range, Integer count) {
        this.type = type;
        this.amount = amount;
        this.range = range;
        this.count = count;
    }


    @Override
    public final Integer getCount() {
        return count;
    }

    @Override
    public final ValueTypeSpec getType() {
        return type;
    }

    @Override
    public final ValueRange getRange() {
        return range;
    }
}
