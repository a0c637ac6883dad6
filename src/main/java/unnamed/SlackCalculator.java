/*
 * Computes bounds for a node's offset in a graph of runs by recursive walks. computeLatestStart
 * keeps the smallest offset it reaches and computeEarliestStart the largest. Each walk follows
 * dependents in other runs, adding the dependent's margin, and crosses a node's own run by its
 * length to the run's other end. A node in a HelperRun stops the walk and returns the offset
 * unchanged.
 */
package unnamed;

import java.util.ArrayList;

public final class SlackCalculator {
    public NodeRun container;
    public ArrayList runs;

    public static long computeLatestStart(GraphNode node, long offset) {
        NodeRun run = node.run;
        ArrayList dependents = node.dependents;
        if (run instanceof HelperRun) {
            return offset;
        }
        int size = dependents.size();
        long result = offset;
        for (int i = 0; i < size; i++) {
            GraphDependency dependency = (GraphDependency) dependents.get(i);
            // Dependents in the same run are skipped. The run is crossed only through the
            // end-to-start step below.
            if ((dependency instanceof GraphNode) && ((GraphNode) dependency).run != run) {
                GraphNode target = (GraphNode) dependency;
                result = Math.min(result, computeLatestStart(target, target.margin + offset));
            }
        }
        GraphNode end = run.end;
        GraphNode start = run.start;
        if (node == end) {
            // With offset 100, run length 30 and start margin 5, shifted is 70. The result is then
            // at most 65, and at most whatever the walk from start reaches.
            long shifted = offset - run.length();
            return Math.min(Math.min(result, computeLatestStart(start, shifted)), shifted - start.margin);
        }
        return result;
    }

    public static long computeEarliestStart(GraphNode node, long offset) {
        NodeRun run = node.run;
        ArrayList dependents = node.dependents;
        if (run instanceof HelperRun) {
            return offset;
        }
        int size = dependents.size();
        long result = offset;
        for (int i = 0; i < size; i++) {
            GraphDependency dependency = (GraphDependency) dependents.get(i);
            if ((dependency instanceof GraphNode) && ((GraphNode) dependency).run != run) {
                GraphNode target = (GraphNode) dependency;
                result = Math.max(result, computeEarliestStart(target, target.margin + offset));
            }
        }
        GraphNode start = run.start;
        GraphNode end = run.end;
        if (node == start) {
            // In the mirror case, offset 0, length 30 and end margin 5 give shifted 30 and a
            // result of at least 25.
            long shifted = offset + run.length();
            return Math.max(Math.max(result, computeEarliestStart(end, shifted)), shifted - end.margin);
        }
        return result;
    }
}
