/*
 * Abstract base whose two constructors both pass zero up to IntArgBase and discard the int
 * argument.
 */
package unnamed;

public abstract class AbstractIntBase extends IntArgBase {
    public AbstractIntBase() {
        super(0);
    }

    public AbstractIntBase(int i) {
        super(0);
    }
}
