/*
 * State object that holds an owner model and six dependencies. Both overrides read only the owner:
 * the spec is the owner's type and the owner is returned as the state's owner. No method in this
 * class reads the six dependencies.
 */
package unnamed;

public final class ViewModelState extends BaseState {
    public final OwnerModel owner;
    public final Dependency firstDependency;
    public final Dependency secondDependency;
    public final Dependency thirdDependency;
    public final Dependency fourthDependency;
    public final Dependency fifthDependency;
    public final Dependency sixthDependency;

    public ViewModelState(OwnerModel owner, Dependency firstDependency, Dependency secondDependency, Dependency thirdDependency, Dependency fourthDependency, Dependency fifthDependency, Dependency sixthDependency) {
        this.owner = owner;
        this.firstDependency = firstDependency;
        this.secondDependency = secondDependency;
        this.thirdDependency = thirdDependency;
        this.fourthDependency = fourthDependency;
        this.fifthDependency = fifthDependency;
        this.sixthDependency = sixthDependency;
    }

    @Override // unnamed.BaseState
    public final Spec getSpec() {
        return this.owner.type;
    }

    @Override // unnamed.BaseState
    public final StateOwner getOwner() {
        return this.owner;
    }
}
