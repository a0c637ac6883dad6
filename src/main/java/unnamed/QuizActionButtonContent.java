/*
 * Composable button label for a quiz. It shows the finish label on the last question and the
 * next-question label otherwise, in the type scale's label style with a strong font weight.
 */
package unnamed;

import com.zensalio.voicerecorder2.R;

public final class QuizActionButtonContent implements Composable3 {
	public final int index;
    public final int count;

    public QuizActionButtonContent(int index, int count) {
		this.index = index;
		this.count = count;
	}

    @Override
    public final Object invoke(Object o, Object o2, Object o3) {
        ButtonContentScope button = (ButtonContentScope) o;
        Composer composer = (Composer) o2;
        int bits = ((Integer) o3).intValue();
        button.getClass();
        // When composer.N returns false, the body is skipped and composer.Q is called instead, so
        // no text is emitted this time.
        if (composer.N(bits & 1, (bits & 17) != 16)) {
            String text2;
            int lastIndex = count - 1;
            // Example: count 5 gives lastIndex 4, so index 4 shows the finish label and indices 0
            // to 3 show the next label.
            if (index == lastIndex) {
                composer.V(-1191523692);
                text2 = ResourceText.loadString(R.string.quiz_action_finish_quiz, composer);
            } else {
                composer.V(-1191521962);
                text2 = ResourceText.loadString(R.string.quiz_action_next_question, composer);
            }
            composer.p(false);
            TextComposables.showText(text2, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, TextStyles.copyStyle(((TypeScale) composer.j(TypeScaleLocals.localTypeScale)).labelStyle, 0L, 0L, FontWeights.strong, null, 0L, 0L, null, 16777211), composer, 0, 0, 131070);
        } else {
            composer.Q();
        }
        return Unit.INSTANCE;
    }
}
