/*
 * Immutable pair of an EditorWaveFormSurface and a zoom value, both set once in the constructor.
 */
package unnamed;

import com.zensalio.voicerecorder2.ui.views.waveform.EditorWaveFormSurface;

public final class WaveformSurfaceState {
    public final EditorWaveFormSurface surface;
    public final float zoom;

    public WaveformSurfaceState(EditorWaveFormSurface surface, float zoom) {
        this.surface = surface;
        this.zoom = zoom;
    }
}
