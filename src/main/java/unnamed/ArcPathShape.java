/*
 * Appends an elliptical arc to a Path in the shape's own coordinates. apply maps the path back
 * through the inverted matrix held in the inherited scratch matrix, adds the arc inside the stored
 * rectangle, then reapplies the matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcPathShape extends PathShape {
	public final float bottom;
	public float endAngle;
	public final float left;
	public final float right;
	public float startAngle;
	public final float top;
	public static final RectF bounds = new RectF();
	
	public ArcPathShape(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	@Override
	public final void apply(Matrix matrix, Path path) {
		Matrix inverse = this.scratchMatrix;
		matrix.invert(inverse);
		path.transform(inverse);
		float left = this.left;
		float top = this.top;
		float right = this.right;
		float bottom = this.bottom;
		RectF bounds = ArcPathShape.bounds;
		bounds.set(left, top, right, bottom);
		// endAngle is passed as the sweep angle, and forceMoveTo false joins the arc to the
		// current point with a line.
		path.arcTo(bounds, this.startAngle, this.endAngle, false);
		path.transform(matrix);
	}
}
