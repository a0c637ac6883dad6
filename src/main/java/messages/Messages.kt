package messages

import android.app.Activity
import android.widget.Toast

/** Shows a short message to the user. */
fun Activity.showMessage(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
