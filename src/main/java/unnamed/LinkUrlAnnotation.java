/*
 * Link annotation whose target is a url string plus optional styles; equality and hash use both
 * fields, while toString shows only the url.
 */
package unnamed;

public final class LinkUrlAnnotation extends LinkAnnotation {
    public final String url;
    public final LinkStyles styles;

    public LinkUrlAnnotation(String url, LinkStyles styles) {
        this.url = url;
        this.styles = styles;
    }

    @Override
    public final LinkStyles getStyles() {
        return styles;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LinkUrlAnnotation)) return false;

        LinkUrlAnnotation that = (LinkUrlAnnotation) other;
        return Checks.areEqual(url, that.url) && Checks.areEqual(styles, that.styles);
    }

    @Override
    public final int hashCode() {
        // url must be non-null or this throws NullPointerException, and null styles count as 0.
        // For url hash h and null styles, the result is 31h times 31, that is 961h.
        int result = url.hashCode();
        return ((31 * result) + (styles != null ? styles.hashCode() : 0)) * 31;
    }

    @Override
    public final String toString() {
        return FloatMath.concat("LinkAnnotation.Url(url=", url, ")");
    }
}
