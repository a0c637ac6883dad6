/*
 * Animation listener whose end action depends on type: type 0 re-enables the lock screen keyboard
 * and clears the typed input, any other type hides the target view. Start and repeat events do
 * nothing beyond a null check for type 0.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.LockScreenActivity;

public final class LockScreenAnimationListener implements Animation.AnimationListener {
	public final int type;
	public final KeyEvent.Callback target;

	public LockScreenAnimationListener(KeyEvent.Callback callback, int type) {
		this.type = type;
		target = callback;
	}

	private void skipAnimation(Animation animation) {
	}

	private void skipAnimationEvent(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		int i = type;
		KeyEvent.Callback callback = target;
		switch (i) {
			case 0:
				animation.getClass();
				final LockScreenActivity lockScreenActivity = (LockScreenActivity) callback;
				lockScreenActivity.findViewById(R.id.keyboard).setEnabled(true);
				// Input is reset before updateInputDisplay so the display shows the cleared value.
				lockScreenActivity.input = "";
				lockScreenActivity.updateInputDisplay();
				return;
			default:
				((View) callback).setVisibility(8);
				return;
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		switch (type) {
			case 0:
				animation.getClass();
				return;
			default:
				return;
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		switch (type) {
			case 0:
				animation.getClass();
				return;
			default:
				return;
		}
	}
}
