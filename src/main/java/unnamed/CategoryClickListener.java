/*
 * Handles clicks on a category editing screen, with the role of each listener instance fixed by
 * its kind. Kind 0 maps an icon view's id to an icon number and passes it to the activity's
 * selectIcon. Kind 1 maps a color view's id to a color number for selectColor. Any other kind acts
 * as the save action: it reads the typed name and the activity's selectedColor and selectedIcon
 * fields, returns them as the activity result, logs an analytics event and closes the screen. The
 * values in those two fields at the moment of the save click are the ones returned.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.CategoryActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class CategoryClickListener implements View.OnClickListener {
    
        /**
         * Chooses the role of this listener: 0 handles icon views, 1 handles color views, and any
         * other value handles the save action.
         */
        public final int kind;
        public final CategoryActivity activity;
    
        /**
         * The index argument becomes the kind, so the same class serves every icon view, every
         * color view and the save button.
         */
        public CategoryClickListener(CategoryActivity categoryActivity, int index) {
        this.kind = index;
        this.activity = categoryActivity;
    }

        @Override
    public final void onClick(View clicked) {
        switch (this.kind) {
            case 0:
                int groupId = CategoryActivity.editMode;
                // Maps the clicked view's id to a fixed icon number; for example, the folder view
                // selects 12 and the tag_default view selects 1. A view id not listed here does
                // nothing.
                switch (clicked.getId()) {
                    case R.id.bulletin:
                        this.activity.selectIcon(7);
                        return;
                    case R.id.cactus:
                        this.activity.selectIcon(11);
                        return;
                    case R.id.folder:
                        this.activity.selectIcon(12);
                        return;
                    case R.id.group:
                        this.activity.selectIcon(3);
                        return;
                    case R.id.guitar:
                        this.activity.selectIcon(5);
                        return;
                    // This id comes from a different library's resource class than the other ids
                    // in this switch.
                    case com.bytedance.R.id.home:
                        this.activity.selectIcon(16);
                        return;
                    case R.id.microphone:
                        this.activity.selectIcon(13);
                        return;
                    case R.id.music:
                        this.activity.selectIcon(8);
                        return;
                    case R.id.nature:
                        this.activity.selectIcon(15);
                        return;
                    case R.id.pet:
                        this.activity.selectIcon(14);
                        return;
                    case R.id.phone:
                        this.activity.selectIcon(4);
                        return;
                    case R.id.phone_chat:
                        this.activity.selectIcon(17);
                        return;
                    case R.id.school:
                        this.activity.selectIcon(9);
                        return;
                    case R.id.shopping_bag:
                        this.activity.selectIcon(18);
                        return;
                    case R.id.tag_default:
                        this.activity.selectIcon(1);
                        return;
                    case R.id.tag_heart:
                        this.activity.selectIcon(2);
                        return;
                    case R.id.trash:
                        this.activity.selectIcon(10);
                        return;
                    case R.id.work:
                        this.activity.selectIcon(6);
                        return;
                    default:
                        return;
                }
            case 1:
                int groupId2 = CategoryActivity.editMode;
                // Maps the clicked color view's id to a fixed color number; for example, red
                // selects 3 and teal selects 9. Unlisted ids are ignored.
                switch (clicked.getId()) {
                    case R.id.blue:
                        this.activity.selectColor(5);
                        return;
                    case R.id.green:
                        this.activity.selectColor(8);
                        return;
                    case R.id.indigo:
                        this.activity.selectColor(6);
                        return;
                    case R.id.lime:
                        this.activity.selectColor(7);
                        return;
                    case R.id.orange:
                        this.activity.selectColor(1);
                        return;
                    case R.id.pink:
                        this.activity.selectColor(4);
                        return;
                    case R.id.red:
                        this.activity.selectColor(3);
                        return;
                    case R.id.teal:
                        this.activity.selectColor(9);
                        return;
                    default:
                        return;
                }
            default:
                int groupId3 = CategoryActivity.editMode;
                // Builds the result intent with the name field's text under "_full_name" and the
                // current color and icon selections, and sets it as the result. -1 is
                // Activity.RESULT_OK.
                Intent intent = new Intent();
                View recordingNameField = this.activity.findViewById(R.id.recording_name);
                // getClass() throws NullPointerException here if the layout has no recording_name
                // view, before the cast to EditText is attempted.
                recordingNameField.getClass();
                intent.putExtra("_full_name", ((EditText) recordingNameField).getText().toString());
                intent.putExtra("_color", this.activity.selectedColor);
                intent.putExtra("_icon", this.activity.selectedIcon);
                this.activity.setResult(-1, intent);
                // Logs a "create_category" analytics event after the result is set and before the
                // activity finishes.
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this.activity);
                firebaseAnalytics.a(null, "create_category");
                this.activity.finish();
                return;
        }
    }
}
