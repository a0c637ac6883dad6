/*
 * Hit-test target for nodes whose kind set has bit 16: it treats every node chain as hittable,
 * forwards the hit test to the chain itself, and decides interception and hit consumption by
 * walking nodes and their delegates. Both walks descend into a delegate node's bit-16 delegates
 * without recursion, keeping a single match as the next node and stacking extra ones, and stop at
 * the first PointerNode that answers true.
 */
package unnamed;

public final class LocalNodeVisitor implements HitTestTarget {
    @Override // unnamed.HitTestTarget
    public final boolean interceptsNode(ModifierNode modifierNode) {
        NodeStack nodeStack = null;
        // Each pass handles one node; the loop ends once the next node it picks up is null.
        while (modifierNode != null) {
            if (modifierNode instanceof PointerNode) {
                if (((PointerNode) modifierNode).interceptsOutOfBounds()) {
                    return true;
                }
            } else if (((modifierNode.kindSet & 16) != 0) && (modifierNode instanceof DelegateNode)) {
                ModifierNode modifierNode2 = ((DelegateNode) modifierNode).delegate;
                int i = 0;
                while (modifierNode2 != null) {
                    if ((modifierNode2.kindSet & 16) != 0) {
                        i++;
                        // For delegates A, B and C where only A and C have bit 16, A first becomes
                        // the next node, then C pushes A and C onto the stack, which is created
                        // lazily with room for 16.
                        if (i == 1) {
                            modifierNode = modifierNode2;
                        } else {
                            if (nodeStack == null) {
                                nodeStack = new NodeStack(new ModifierNode[16]);
                            }
                            if (modifierNode != null) {
                                nodeStack.add(modifierNode);
                                modifierNode = null;
                            }
                            nodeStack.add(modifierNode2);
                        }
                    }
                    modifierNode2 = modifierNode2.child;
                }
                // A single matching delegate is visited directly instead of being stacked
                if (i == 1) {
                    continue;
                }
            }
            // No match or several matches: continue with whatever Finisher.pop yields for the
            // stack, even when no stack was ever created.
            modifierNode = Finisher.pop(nodeStack);
        }
        return false;
    }

    @Override // unnamed.HitTestTarget
    public final int getKindMask() {
        return 16;
    }

    @Override // unnamed.HitTestTarget
    public final void hitTest(NodeChain nodeChain, long j, HitResult hitResult, int i, boolean z) {
        // Hit testing itself is left to the node chain, with the arguments unchanged.
        nodeChain.hitTest(j, hitResult, i, z);
    }

    @Override // unnamed.HitTestTarget
    public final boolean consumesHit(HitResult hitResult, NodeChain nodeChain) {
        LayoutCoordinator coordinator = (LayoutCoordinator) nodeChain.nodes.outer;
        coordinator.getClass();
        // Starts from the outer coordinator's head node for bit 16 and walks only if that node is
        // attached.
        ModifierNode head = coordinator.headNode(NodeKinds.mask(16));
        if (head != null && head.attached) {
            if (!head.node.attached) {
                StateChecks.fail("visitLocalDescendants called on an unattached node");
            }
            ModifierNode node = head.node;
            // The child chain is scanned only when the node's aggregateKindSet has bit 16, and
            // within it only nodes whose own kindSet has it.
            if ((node.aggregateKindSet & 16) != 0) {
                for (; node != null; node = node.child) {
                    if ((node.kindSet & 16) != 0) {
                        ModifierNode current = node;
                        NodeStack nodeStack = null;
                        while (current != null) {
                            if (current instanceof PointerNode) {
                                if (((PointerNode) current).sharesInput()) {
                                    // A sharing PointerNode marks the last entry currently in the
                                    // hit result as the hit depth, then ends the search with true.
                                    hitResult.hitDepth = hitResult.entries.size - 1;
                                    return true;
                                }
                            } else if ((current.kindSet & 16) != 0 && current instanceof DelegateNode) {
                                ModifierNode delegate = ((DelegateNode) current).delegate;
                                int i = 0;
                                for (; delegate != null; delegate = delegate.child) {
                                    if ((delegate.kindSet & 16) != 0) {
                                        if (++i == 1) {
                                            current = delegate;
                                        } else {
                                            if (nodeStack == null) {
                                                nodeStack = new NodeStack(new ModifierNode[16]);
                                            }
                                            if (current != null) {
                                                nodeStack.add(current);
                                                current = null;
                                            }
                                            nodeStack.add(delegate);
                                        }
                                    }
                                }
                                if (i == 1) {
                                    continue;
                                }
                            }
                            current = Finisher.pop(nodeStack);
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override // unnamed.HitTestTarget
    public final boolean canHit(NodeChain nodeChain) {
        return true;
    }
}
