/*
 * Implements TypeEvaluator for Matrix endpoints, and evaluate returns null for any fraction.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class MatrixEvaluator implements TypeEvaluator {
    @Override // android.animation.TypeEvaluator
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        // A start or end value that is not a Matrix makes these casts throw ClassCastException.
        Matrix matrix = (Matrix) startValue;
        Matrix matrix2 = (Matrix) endValue;
        return null;
    }
}
