/*
 * Holds a generative model client on Firebase AI's Vertex AI backend, set to the global location.
 * It runs structured generation for a schema and a prompt on the IO dispatcher. Results are
 * reported through start, response and failure callbacks.
 */
package unnamed;

import com.google.firebase.ai.type.GenerativeBackend;
import com.google.firebase.ai.type.Schema;

public final class VertexAiClient {
    public final AiBackendClient model;

    public VertexAiClient() {
        GenerativeBackend vertexAI;
        vertexAI = GenerativeBackend.Companion.vertexAI("global");
        this.model = AiBackendClients.forBackend(vertexAI);
    }

    public final Object generateStructured(Schema schema, String prompt, ResponseCallback onResponse, ResponseCallback onStart, ResponseCallback onFailure, CoroutineContinuation continuation) {
        DispatcherHandle defaultDispatcher = DispatcherProvider.defaultDispatcher;
        // The call suspends through the continuation. The task takes the callbacks in the order
        // response, failure, start, which differs from this method's parameter order.
        return CoroutineHelpers.withContext(IoDispatcher.INSTANCE, new StructuredGenerationTask(this, prompt, onResponse, onFailure, onStart, schema, null), continuation);
    }
}
