/*
 * Forwards Android audio focus changes to its AudioFocusManager; each handled change sends command
 * 33 to the manager's player session when one exists and stores a new focus state.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	public final AudioFocusManager focusManager;

	public AudioFocusListener(AudioFocusManager audioFocusManager) {
		focusManager = audioFocusManager;
	}

	@Override
	public final void onAudioFocusChange(int i) {
		AudioFocusManager audioFocusManager = focusManager;
		audioFocusManager.getClass();
		// -3 is a duckable transient loss and -2 a plain transient loss; a duckable loss only sets
		// state 4 unless the current request has type 1, and then it is handled like -2.
		if (i == -3 || i == -2) {
			if (i != -2) {
				FocusRequest request = audioFocusManager.focusRequest;
				if (request == null || request.type != 1) {
					audioFocusManager.setFocusState(4);
					return;
				}
			}
			PlayerSession session = audioFocusManager.session;
			if (session != null) {
				session.commandSender.createCommand(33, 0, 0).send();
			}
			audioFocusManager.setFocusState(3);
		} else if (i != -1) {
			// Any value other than full gain (1) is logged and ignored.
			if (i != 1) {
				StringBuilders.logWarning(i, "Unknown focus change type: ", "AudioFocusManager");
				return;
			}
			audioFocusManager.setFocusState(2);
			PlayerSession session2 = audioFocusManager.session;
			if (session2 != null) {
				session2.commandSender.createCommand(33, 1, 0).send();
			}
		} else {
			PlayerSession session3 = audioFocusManager.session;
			if (session3 != null) {
				session3.commandSender.createCommand(33, -1, 0).send();
			}
			audioFocusManager.abandonFocus();
			audioFocusManager.setFocusState(1);
		}
	}
}
