/*
 * Immutable holder of an owner and six animated hosts; the owner and database reference accessors
 * both read from the owner given at construction.
 */
package unnamed;

public final class OwnerState extends OwnerBase {

    public final OwnerImpl owner;
    public final AnimatedHost first;
    public final AnimatedHost second;
    public final AnimatedHost third;
    public final AnimatedHost fourth;
    public final AnimatedHost fifth;
    public final AnimatedHost sixth;

    public OwnerState(
        OwnerImpl owner,
        AnimatedHost first,
        AnimatedHost second,
        AnimatedHost third,
        AnimatedHost fourth,
        AnimatedHost fifth,
        AnimatedHost sixth
    ) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public DatabaseRef getDatabaseRef() {
        // Read on every call, so it returns whatever the owner's databaseRef field holds at that
        // moment.
        return this.owner.databaseRef;
    }

    @Override
    public Owner getOwner() {
        return this.owner;
    }
}
