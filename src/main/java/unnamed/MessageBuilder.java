/*
 * Builds a GeneratedMessage by editing a working instance made from an immutable default instance.
 * buildPartial freezes the working instance in place through its registry schema and returns it.
 * ensureMutable undoes that by copying the frozen contents into a fresh mutable instance, so edits
 * after a build must go through it. build adds an initialization check and throws
 * UninitializedMessageException if the check fails.
 */
package unnamed;

public abstract class MessageBuilder implements Cloneable {
    public final GeneratedMessage defaultInstance;
    public GeneratedMessage instance;

    public MessageBuilder(GeneratedMessage generatedMessage) {
        this.defaultInstance = generatedMessage;
        // The default instance must already be frozen; a mutable one is reported through
        // Logger2.fail before any working instance is made.
        if (generatedMessage.isMutable()) {
            Logger2.fail("Default instance must be immutable.");
            throw null;
        }
        this.instance = generatedMessage.newMutableInstance();
    }

    public final GeneratedMessage build() {
        GeneratedMessage result = buildPartial();
        result.getClass();
        if (GeneratedMessage.isInitialized(result, true)) {
            return result;
        }
        throw new UninitializedMessageException();
    }

    public final GeneratedMessage buildPartial() {
        // A frozen instance is returned as it is, so repeated buildPartial calls return the same
        // object without running makeImmutable again.
        if (!this.instance.isMutable()) {
            return this.instance;
        }
        GeneratedMessage generatedMessage = this.instance;
        generatedMessage.getClass();
        SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
        schemaRegistry.getClass();
        schemaRegistry.schemaFor(generatedMessage.getClass()).makeImmutable(generatedMessage);
        // Once the instance is marked immutable, the next ensureMutable call copies it instead of
        // editing the message it returned.
        generatedMessage.markImmutable();
        return this.instance;
    }

    public final void ensureMutable() {
        if (this.instance.isMutable()) {
            return;
        }
        // Copies the current contents into a fresh mutable instance.
        GeneratedMessage copy = this.defaultInstance.newMutableInstance();
        GeneratedMessage generatedMessage = this.instance;
        SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
        schemaRegistry.getClass();
        schemaRegistry.schemaFor(copy.getClass()).mergeFrom(copy, generatedMessage);
        this.instance = copy;
    }

    @Override
    public final Object clone() {
        // runMethod(5) on the default instance provides a new builder; buildPartial also freezes
        // this builder's instance, so both builders hold the same immutable object until one of
        // them copies it through ensureMutable.
        MessageBuilder messageBuilder = (MessageBuilder) this.defaultInstance.runMethod(5);
        messageBuilder.instance = buildPartial();
        return messageBuilder;
    }
}
