package app.processing;

import android.view.View;

/**
 * Long clicks on the selection's step buttons move the bound a whole second: 0 the start later,
 * 1 the start earlier, 2 the end later, 3 the end earlier.
 */
public final class EditorLongClickListener implements View.OnLongClickListener {
    private final AudioEditorFragment fragment;
    private final int kind;

    public EditorLongClickListener(AudioEditorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        int step = 10 * EditorClickListener.STEP_MS;
        switch (kind) {
            case 0:
                fragment.adjustStart(step);
                break;
            case 1:
                fragment.adjustStart(-step);
                break;
            case 2:
                fragment.adjustEnd(step);
                break;
            default:
                fragment.adjustEnd(-step);
        }
        return true;
    }
}
