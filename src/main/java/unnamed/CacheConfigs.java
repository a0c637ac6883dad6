/*
 * Builds shared cache settings once, in a static initializer: a small spec (32 and 16, small
 * mode), a large spec (64 and 64, large mode) and a config (32 and 16). Each build uses a fresh
 * builder, and the builds run in a fixed order. The first build that throws is reported and ends
 * the sequence, so every field from that point on stays null. For example, if the third build
 * throws, SMALL_CACHE_SPEC is set while LARGE_CACHE_SPEC and CACHE_CONFIG are null.
 */
package unnamed;

public abstract class CacheConfigs
{
    public static final CacheSpec LARGE_CACHE_SPEC;
    public static final CacheConfig CACHE_CONFIG;
    public static final CacheSpec SMALL_CACHE_SPEC;
    
    static {
        final SpecMode large = SpecMode.LARGE;
        final Integer size64 = 64;
        final SpecMode small = SpecMode.SMALL;
        final SpecVariant variant = SpecVariant.DEFAULT;
        final Integer size32 = 32;
        // Locals start as null so that each static final field below is definitely assigned on
        // every path, including when a build fails partway.
        CacheSpec smallSpec = null;
        CacheSpec largeSpec = null;
        CacheConfig config = null;
        // A failing build is reported and leaves the remaining values unset.
        build: {
            try {
                final CacheSpecBuilder builder = CacheSpec.builder();
                builder.firstSize = size32;
                builder.secondSize = 16;
                builder.variant = variant;
                builder.mode = small;
                // Only this 32/16 small build is stored, in SMALL_CACHE_SPEC.
                smallSpec = builder.build();
            }
            catch (Exception e) {
                ExceptionUtils.report(e);
                break build;
            }
            try {
                final CacheSpecBuilder builder = CacheSpec.builder();
                builder.firstSize = size32;
                builder.secondSize = size32;
                builder.variant = variant;
                builder.mode = small;
                builder.build();
            }
            catch (Exception e) {
                ExceptionUtils.report(e);
                break build;
            }
            try {
                final CacheSpecBuilder builder = CacheSpec.builder();
                builder.firstSize = size64;
                builder.secondSize = size32;
                builder.variant = variant;
                builder.mode = large;
                builder.build();
            }
            catch (Exception e) {
                ExceptionUtils.report(e);
                break build;
            }
            try {
                final CacheSpecBuilder builder = CacheSpec.builder();
                builder.firstSize = size64;
                builder.secondSize = size64;
                builder.variant = variant;
                builder.mode = large;
                // Only this 64/64 large build is stored, in LARGE_CACHE_SPEC.
                largeSpec = builder.build();
            }
            catch (Exception e) {
                ExceptionUtils.report(e);
                break build;
            }
            try {
                final CacheConfigBuilder builder = CacheConfig.builder();
                // The config sets its sizes through setters, unlike the specs, which assign
                // builder fields directly.
                builder.setFirstSize(32);
                builder.setSecondSize(16);
                builder.variant = Logger3.DEFAULT;
                config = builder.build();
            }
            catch (Exception e) {
                ExceptionUtils.report(e);
                break build;
            }
        }
        // Assigned after the labelled block, so each final field is set exactly once whether the
        // block completes or exits early.
        SMALL_CACHE_SPEC = smallSpec;
        LARGE_CACHE_SPEC = largeSpec;
        CACHE_CONFIG = config;
    }
}
