/*
 * Mutable holder of layout-constraint settings that build() hands whole to a ConstraintParams. The
 * no-arg constructor seeds defaults, while copyFrom loads every field from an existing
 * ConstraintParams so it can be edited and rebuilt. Overrides are keyed by ConstraintOverride.key,
 * so later entries for a key replace earlier ones, and clear() drops only those overrides.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class ConstraintBuilder {
    public int width;
    public int height;
    public int baseline;
    public int centerX;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int maxWidth;
    public int maxHeight;
    public boolean horizontalVisible;
    public boolean verticalVisible;
    public ImmutableSeq leftConstraints;
    public ImmutableSeq rightConstraints;
    public ImmutableSeq topConstraints;
    public int leftMargin;
    public ImmutableSeq bottomConstraints;
    public ImmutableSeq startConstraints;
    public int startMargin;
    public int endMargin;
    public int bottomMargin;
    public ImmutableSeq centerConstraints;
    public ModeSettings mode;
    public boolean wrapContent;
    public ImmutableSeq endConstraints;
    public int gap;
    public boolean enabled;
    public ImmutableSeq wrapConstraints;
    public int priority;
    public boolean locked;
    public boolean fixed;
    public boolean frozen;
    public boolean hidden;
    public HashMap overrides;
    public HashSet tags;

    public ConstraintBuilder() {
        // Bounds and max sizes start at Integer.MAX_VALUE rather than 0, and endMargin and
        // bottomMargin below do too, while leftMargin and startMargin start at 0.
        this.left = Integer.MAX_VALUE;
        this.top = Integer.MAX_VALUE;
        this.right = Integer.MAX_VALUE;
        this.bottom = Integer.MAX_VALUE;
        this.maxWidth = Integer.MAX_VALUE;
        this.maxHeight = Integer.MAX_VALUE;
        this.horizontalVisible = true;
        this.verticalVisible = true;
        SeqCursor emptyCursor = ImmutableSeq.EMPTY_CURSOR;
        ArraySeq empty = ArraySeq.EMPTY;
        this.leftConstraints = empty;
        this.rightConstraints = empty;
        this.topConstraints = empty;
        this.leftMargin = 0;
        this.bottomConstraints = empty;
        this.startConstraints = empty;
        this.startMargin = 0;
        this.endMargin = Integer.MAX_VALUE;
        this.bottomMargin = Integer.MAX_VALUE;
        this.centerConstraints = empty;
        this.mode = ModeSettings.DEFAULT;
        this.wrapContent = false;
        this.endConstraints = empty;
        this.gap = 0;
        this.enabled = true;
        this.wrapConstraints = empty;
        this.priority = 0;
        this.locked = false;
        this.fixed = false;
        this.frozen = false;
        this.hidden = false;
        // Each builder gets its own map and set, so two builders made this way never share
        // overrides or tags.
        this.overrides = new HashMap();
        this.tags = new HashSet();
    }

    // leaves every field at its default value
    public ConstraintBuilder(int i) {
    }

    /**
     * Normalizes each string through StringConstants.normalizeTag and collects the results in
     * input order, so an empty array yields a sequence built from no elements.
     */
    public static ArraySeq parseTags(String[] strArr) {
        SeqBuilder builder = ImmutableSeq.builder();
        for (String obj : strArr) {
            // getClass() throws NullPointerException on a null element before normalizing, so a
            // single null aborts the whole parse.
            obj.getClass();
            builder.add(StringConstants.normalizeTag(obj));
        }
        return builder.build();
    }

    /**
     * The map is keyed by constraint.key, so adding a second override with the same key replaces
     * the first.
     */
    public void addConstraint(ConstraintOverride constraint) {
        this.overrides.put(constraint.key, constraint);
    }

    public ConstraintParams build() {
        return new ConstraintParams(this);
    }

    /**
     * Empties only the override map, leaving the tags and every other field untouched, and returns
     * this so calls can be chained.
     */
    public ConstraintBuilder clear() {
        this.overrides.clear();
        return this;
    }

    /**
     * Sequences and mode are taken by reference, but tags and overrides are copied into new
     * collections, so adding to them here never changes other's collections.
     */
    public final void copyFrom(ConstraintParams other) {
        this.left = other.left;
        this.top = other.top;
        this.right = other.right;
        this.bottom = other.bottom;
        this.width = other.width;
        this.height = other.height;
        this.baseline = other.baseline;
        this.centerX = other.centerX;
        this.maxWidth = other.maxWidth;
        this.maxHeight = other.maxHeight;
        this.horizontalVisible = other.horizontalVisible;
        this.verticalVisible = other.verticalVisible;
        this.rightConstraints = other.rightConstraints;
        this.leftConstraints = other.leftConstraints;
        this.topConstraints = other.topConstraints;
        this.leftMargin = other.leftMargin;
        this.bottomConstraints = other.bottomConstraints;
        this.startMargin = other.startMargin;
        this.startConstraints = other.startConstraints;
        this.endMargin = other.endMargin;
        this.bottomMargin = other.bottomMargin;
        this.centerConstraints = other.centerConstraints;
        this.mode = other.mode;
        this.wrapContent = other.wrapContent;
        this.endConstraints = other.endConstraints;
        this.gap = other.gap;
        this.enabled = other.enabled;
        this.wrapConstraints = other.wrapConstraints;
        this.priority = other.priority;
        this.locked = other.locked;
        this.fixed = other.fixed;
        this.frozen = other.frozen;
        this.hidden = other.hidden;
        this.tags = new HashSet(other.tags);
        this.overrides = new HashMap(other.overrides);
    }
}
