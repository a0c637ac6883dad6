/*
 * A MessageBuilder that returns the message it holds and whose clone() is a copyBuilder() copy of
 * the builder.
 */
package unnamed;

public final class CloneableNode extends MessageBuilder implements MessageHolder {
    public CloneableNode(ProtoMessage message) {
        super(message);
    }

    @Override
    public final ProtoMessage getMessage() {
        return message;
    }

    @Override
    public final Object clone() {
        return copyBuilder();
    }
}
