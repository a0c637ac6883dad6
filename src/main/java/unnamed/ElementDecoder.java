/*
 * Decodes by casting the first argument to Event, pushing it onto the sink's focus state, then
 * adding it to the sink's node set.
 */
package unnamed;

public final class ElementDecoder extends BaseDecoder {
    public static final ElementDecoder INSTANCE = new ElementDecoder(0, 1, 1);

    @Override
    public final void decode(ArgList args, DecodeContext ctx, DecodeScope scope, FragmentBinding2 sink, DecodeOutput out) {
        Event event = (Event) args.get(0);
        ((InputFocusState) sink.focusState).push(event);
        ((ObjectSet) sink.nodes).add(event);
    }

    public ElementDecoder(int first, int second, int third) {
        super(first, second, third);
    }
}
