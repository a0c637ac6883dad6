/*
 * Records named elements in registration order across four parallel lists, where one index
 * describes one element, and uses a set only to reject repeated names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ElementRegistry {
    public final String name;
    public final ArrayList flags;
    public List items;
    public final ArrayList handlers;
    public final ArrayList extras;
    public final ArrayList names;
    public final HashSet nameSet;

    public ElementRegistry(String name) {
        this.name = name;
        this.items = n22.a;
        this.names = new ArrayList();
        this.nameSet = new HashSet();
        this.handlers = new ArrayList();
        this.extras = new ArrayList();
        this.flags = new ArrayList();
    }

    public final void registerElement(String str, aa6 serialDescriptor) {
        str.getClass();
        serialDescriptor.getClass();
        // A repeated name throws IllegalArgumentException before any list changes, so the parallel
        // lists stay the same length; the message includes this registry's name.
        if (!this.nameSet.add(str)) {
            String message = pc8.m("Element with name '", str, "' is already registered in ").append(this.name).toString();
            throw new IllegalArgumentException(message.toString());
        }
        this.names.add(str);
        this.handlers.add(serialDescriptor);
        this.extras.add(n22.a);
        this.flags.add(Boolean.FALSE);
    }
}
