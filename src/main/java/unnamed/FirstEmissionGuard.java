/*
 * Passes each chunk and its metadata to the sink. The first time a chunk ordered after
 * Chunk.INITIAL arrives, it sends Chunk.INITIAL with the source's current metadata just before
 * that chunk. sentFirst is never cleared, so this happens at most once per instance.
 */
package unnamed;

public final class FirstEmissionGuard extends EmissionHandler {
   public final ChunkSource source;
   public final ChunkSink sink;
   public boolean sentFirst;

   @Override
   public final void emit(Object value, Object extra) {
      Chunk chunk = (Chunk)value;
      ChunkMetadata metadata = (ChunkMetadata)extra;
      // Anything past the initial chunk is preceded once by the initial chunk
      if (!this.sentFirst && chunk.compareWith(Chunk.INITIAL) > 0) {
         // The flag is set before calling the sink, so a nested emit from inside the sink cannot
         // inject INITIAL a second time. A chunk comparing equal to INITIAL passes through without
         // setting the flag.
         this.sentFirst = true;
         this.sink.accept(Chunk.INITIAL, this.source.currentMetadata());
      }

      this.sink.accept(chunk, metadata);
   }

   public FirstEmissionGuard(ChunkSource source, ChunkSink sink) {
      this.source = source;
      this.sink = sink;
      this.sentFirst = false;
   }
}
