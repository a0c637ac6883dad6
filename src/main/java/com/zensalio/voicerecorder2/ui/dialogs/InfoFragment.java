/*
 * A bottom sheet showing one Record from the map: its name, subtitle with file size, and place
 * name. The record comes from setRecord before the sheet is shown and is kept across recreation
 * under the "_record" key, which is read in onCreate and written in onSaveInstanceState. Pressing
 * play hands the record back as MapActivity's result and closes both that activity and the sheet.
 * onResume widens the sheet on tablets or wide screens.
 */
package com.zensalio.voicerecorder2.ui.dialogs;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.MapActivity;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.zensalio.voicerecorder2.utils.Utils;

import java.io.File;

import ui.FileUtils;

/** A map marker's details: name, date and length, size, place; play returns it to the caller. */
public class InfoFragment extends BottomSheetDialogFragment {
    public Record record;

    public void setRecord(Record record) {
        this.record = record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved record is only used when setRecord has not already supplied one, so a record
        // set on this instance takes priority over the saved one.
        if (this.record == null && savedInstanceState != null) {
            this.record = savedInstanceState.getParcelable("_record");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.record != null) {
            outState.putParcelable("_record", this.record);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // By this point record must be set, either by setRecord or from the saved state, because
        // every field below reads from it.
        View inflate = inflater.inflate(R.layout.fragment_map_details, null);
        ((TextView) inflate.findViewById(R.id.name)).setText(FileUtils.getDisplayName(this.record.getName()));
        // File.length returns 0 for a missing file, so a deleted recording shows a size of zero
        // instead of failing.
        long length = new File(this.record.getPath()).length();
        ((TextView) inflate.findViewById(R.id.details)).setText(this.record.getSubtitle() + " | " + Utils.formatFileSize(length));
        ((TextView) inflate.findViewById(R.id.locationName)).setText(this.record.getLocationName());
        inflate.findViewById(R.id.play_button).setOnClickListener(v -> onPlayClicked());
        return inflate;
    }

    private void onPlayClicked() {
        // The fragment may already be detached when the click arrives. In that case
        // nothing is returned to the map screen.
        if (isAdded() && getActivity() != null) {
            Record record = this.record;
            if (record != null) {
                // The host activity must be MapActivity for this cast to hold.
                MapActivity mapActivity = (MapActivity) getActivity();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("_record", record);
                // -1 is RESULT_OK. The caller reads the chosen record from the "_record"
                // extra.
                mapActivity.setResult(-1, resultIntent);
                mapActivity.finish();
                // Used instead of dismiss because the host is already finishing and its state may
                // already be saved, when a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Resources resources = getActivity().getResources();
        Configuration configuration = resources.getConfiguration();
        // Wide layouts get a width taken from the scaled screen width, converted from dp to
        // pixels, with height -1 (MATCH_PARENT); narrower phones keep the sheet's default size.
        if (MainActivity.isTablet || configuration.screenWidthDp >= 600) {
            getDialog().getWindow().setLayout(Utils.dpToPx(Utils.getScaledSize(configuration.screenWidthDp)), -1);
        }
    }
}
