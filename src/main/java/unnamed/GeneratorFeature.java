package unnamed;

/**
 * Capabilities a generator may have, each mapped to its own bit.
 */
public enum GeneratorFeature implements JacksonFeature {
    CAN_WRITE_BINARY_NATIVELY,
    CAN_WRITE_FORMATTED_NUMBERS;

    /**
     * Each constant's bit is 1 << ordinal, so the first is 1 and the second 2. Reordering the
     * constants changes the masks.
     */
    public final int bitMask = 1 << ordinal();

    GeneratorFeature() {}

    @Override
    public final boolean enabledByDefault() {
        return false;
    }

    @Override
    public final int getMask() {
        return bitMask;
    }
}
