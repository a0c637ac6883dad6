/*
 * Handles three button actions on SaveActivity, chosen by switching_field. A value of 0 asks for
 * delete confirmation in a dialog, and 1 shares the saved audio file through a chooser. Any other
 * value finishes the activity when confirmExit allows it.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.FileProvider;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.SaveActivity;

import java.io.File;

public final class SaveActivityClickListener implements View.OnClickListener {
    public final int switching_field;
    public final SaveActivity activity;

    public SaveActivityClickListener(SaveActivity saveActivity, int i) {
        this.switching_field = i;
        this.activity = saveActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.switching_field;
        final SaveActivity saveActivity = this.activity;
        switch (kind) {
            case 0:
                int deleteCode = SaveActivity.requestCode;
                Resources resources = saveActivity.getResources();
                // Quantity 1 selects the singular plural form and also fills its single format
                // argument.
                String quantityString = resources.getQuantityString(R.plurals.permanently_delete_content, 1, 1);
                quantityString.getClass();
                ResourceHolder dialog = ResourceHolder.create(saveActivity, saveActivity.getString(R.string.delete), quantityString);
                dialog.setNegative(android.R.string.cancel);
                // Confirming runs ActivityDialogAction with code 6. The cancel button has no
                // action attached.
                dialog.setPositive(R.string.delete, new ActivityDialogAction(saveActivity, 6));
                dialog.show();
                break;
            case 1:
                int shareCode = SaveActivity.requestCode;
                Intent intent = new Intent("android.intent.action.SEND");
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
                // shared content URI.
                intent.addFlags(1);
                intent.setType("audio/*");
                String str = saveActivity.path;
                // A null path throws instead of sharing, so the activity must set path before this
                // button is used.
                if (str == null) {
                    Checks.throwUninitialized("path");
                    throw null;
                }
                // The authority is the package name plus .provider, for example
                // com.example.app.provider. It has to match the provider declared for the app.
                intent.putExtra("android.intent.extra.STREAM", FileProvider.d(saveActivity, saveActivity.getApplicationContext().getPackageName() + ".provider", new File(str)));
                saveActivity.startActivity(Intent.createChooser(intent, "Share via"));
                break;
            default:
                int exitCode = SaveActivity.requestCode;
                if (saveActivity.confirmExit()) {
                    saveActivity.finish();
                }
                break;
        }
    }
}
