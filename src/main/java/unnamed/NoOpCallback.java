package unnamed;

public final class NoOpCallback extends SharedHelpers {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
    }

    @Override
    public final void onUpdate() {
    }
}
