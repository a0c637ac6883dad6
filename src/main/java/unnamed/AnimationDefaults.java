/*
 * Holds a fixed animation duration constant of 200, assigned in the static initializer.
 */
package unnamed;

public abstract class AnimationDefaults {
    public static final float DEFAULT_ANIMATION_DURATION;

    static {
        Spacings.of(16.0f, 8.0f);
        DEFAULT_ANIMATION_DURATION = 200.0f;
    }
}
