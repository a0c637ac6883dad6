package onboarding

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.welcome.WelcomeActivity

/** The first page of the welcome flow: what the app does; its button goes on to the next screen. */
class WelcomeFragment : Fragment(R.layout.fragment_welcome) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.continue_button)!!.setOnClickListener { (requireActivity() as WelcomeActivity).showNextScreen() }
    }
}
