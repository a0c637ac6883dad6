/*
 * Encodes an assignments holder by adding its assignments list under the single "assignments"
 * field; the cast to AssignmentsHolderImpl makes any other holder type throw ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class AssignmentsEncoder implements Encoder {

    public static final AssignmentsEncoder INSTANCE = new AssignmentsEncoder();

    public static final FieldDescriptor ASSIGNMENTS_KEY = FieldDescriptor.of("assignments");

    @Override
    public void encode(Object obj, Object dataEncoderContext) throws IOException {
        AssignmentsHolder holder = (AssignmentsHolder) obj;

        EncoderContext context = (EncoderContext) dataEncoderContext;
        List assignments = ((AssignmentsHolderImpl) holder).assignments;
        context.add(ASSIGNMENTS_KEY, assignments);
    }
}
