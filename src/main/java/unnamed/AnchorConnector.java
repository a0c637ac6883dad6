/*
 * Places a widget along one axis at a position taken from its parent. resolve makes this anchor
 * depend on the parent's start or end anchor on the chosen axis, and makes the widget's own start
 * and end anchors depend on it. update then sets the position as a percentage of the parent
 * anchor's position, and apply copies that position into the widget's x or y. reset clears the
 * anchor so the steps can run again.
 */
package unnamed;

public final class AnchorConnector extends ConnectorBase {
    public AnchorConnector(WidgetBase widget) { super(widget); }

    @Override
    public final boolean isDependent() { return false; }

    @Override
    public final void update(Pass pass) {
        // Nothing happens until the anchor is resolved, or when it is marked invalid.
        if (this.anchor.resolved) {
            Anchor anchor = this.anchor;
            if (anchor.invalid) {
                return;
            }

            // resolve adds exactly one parent anchor to this anchor's targets; link adds to other
            // anchors' targets, not this one's, so index 0 is that parent anchor.
            Anchor target = (Anchor) anchor.targets.get(0);
            // Adding 0.5F before the int cast rounds non-negative results to the nearest int: 301
            // * 0.25 gives 75.75 and then 75, while 302 * 0.25 gives 76.0 and then 76.
            this.anchor.link((int) (target.position * ((ConnectionParams) this.widget).percent + 0.5F));
        }
    }

    @Override
    public final void resolve() {
        ConnectionParams params = (ConnectionParams)this.widget;
        int startType = params.startAnchor;
        int endType = params.endAnchor;
        int orientation = params.orientation;
        Anchor anchor = this.anchor;
        // Orientation 1 uses the horizontal runs and, in apply, x; every other value uses the
        // vertical runs and y.
        if (orientation == 1) {
            if (startType != -1) {
                anchor.targets.add(this.widget.parent.horizontalRun.anchor);
                this.widget.parent.horizontalRun.anchor.dependents.add(anchor);
                // A start anchor is a positive offset from the parent's start, and an end anchor
                // is stored negated against the parent's end point.
                anchor.offset = startType;
            } else if (endType != -1) {
                anchor.targets.add(this.widget.parent.horizontalRun.endPoint);
                this.widget.parent.horizontalRun.endPoint.dependents.add(anchor);
                anchor.offset = -endType;
            } else {
                // With neither start nor end set, the anchor is pinned and tied to the parent's
                // end point with no offset set here.
                anchor.pinned = true;
                anchor.targets.add(this.widget.parent.horizontalRun.endPoint);
                this.widget.parent.horizontalRun.endPoint.dependents.add(anchor);
            }

            // The widget's own start and end anchors on this axis now depend on this anchor, so
            // they follow its position.
            this.link(this.widget.horizontalRun.anchor);
            this.link(this.widget.horizontalRun.endPoint);
        } else {
            if (startType != -1) {
                anchor.targets.add(this.widget.parent.verticalRun.anchor);
                this.widget.parent.verticalRun.anchor.dependents.add(anchor);
                anchor.offset = startType;
            } else if (endType != -1) {
                anchor.targets.add(this.widget.parent.verticalRun.endPoint);
                this.widget.parent.verticalRun.endPoint.dependents.add(anchor);
                anchor.offset = -endType;
            } else {
                anchor.pinned = true;
                anchor.targets.add(this.widget.parent.verticalRun.endPoint);
                this.widget.parent.verticalRun.endPoint.dependents.add(anchor);
            }

            this.link(this.widget.verticalRun.anchor);
            this.link(this.widget.verticalRun.endPoint);
        }

    }

    @Override
    public final void apply() {
        int orientation = ((ConnectionParams)this.widget).orientation;
        Anchor anchor = this.anchor;
        if (orientation == 1) {
            this.widget.x = anchor.position;
        } else {
            this.widget.y = anchor.position;
        }

    }

    @Override
    public final void reset() {
        this.anchor.clear();
    }

    /**
     * Makes target depend on this anchor both ways: target joins this anchor's dependents, and
     * this anchor joins target's targets.
     */
    public final void link(Anchor target) {
        Anchor own = this.anchor;
        own.dependents.add(target);
        target.targets.add(own);
    }
}
