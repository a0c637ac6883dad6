package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.main.MainActivity;

import java.io.File;

public class MapDetailsFragment extends BaseDialogFragment {
    public Record record;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_map_details, null);
        ((TextView) inflate.findViewById(R.id.name)).setText(FileNames.displayName(this.record.title));
        long length = new File(this.record.path).length();
        ((TextView) inflate.findViewById(R.id.details)).setText(this.record.getInfo() + " | " + ThemeFileUtils.getFileSize(length));
        ((TextView) inflate.findViewById(R.id.locationName)).setText(this.record.getLocationName());
        inflate.findViewById(R.id.play_button).setOnClickListener(new ClickHandler(this, 9));
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Resources resources = getActivity().getResources();
        Configuration configuration = resources.getConfiguration();
        if (MainActivity.isTablet || configuration.screenWidthDp >= 600) {
            getDialog().getWindow().setLayout(ThemeFileUtils.dpToPx(ThemeFileUtils.clampSize(configuration.screenWidthDp)), -1);
        }
    }
}
