/*
 * Copies numbers into a float array in iteration order, narrowing each with floatValue.
 */
package arrays;

import java.util.Collection;

/** Conversions of waveform amplitude lists. */
public final class AmplitudeArrays {
    private AmplitudeArrays() {
    }

    public static float[] fromList(Collection<? extends Number> list) {
        float[] out = new float[list.size()];
        int i = 0;
        for (Number n : list) out[i++] = n.floatValue();
        return out;
    }
}
