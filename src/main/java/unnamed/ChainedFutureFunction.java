/*
 * Casts the input to a ch8 stage and returns what aq2.i builds from stage.a(), an on2 made from
 * the stage with code 8, and hq1.INSTANCE.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class ChainedFutureFunction implements tv {

    @Override
    public final ListenableFuture apply(Object obj) {
        ch8 stage = (ch8) obj;
        return aq2.i(stage.a(), new on2(stage, 8), hq1.INSTANCE);
    }
}
