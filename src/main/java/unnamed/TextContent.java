/*
 * Typed content. The string constructor encodes the text with TextCharsets.DEFAULT and tags it
 * TEXT; the other constructor takes a kind and raw bytes as given.
 */
package unnamed;

public final class TextContent extends TypedContent {
   public TextContent(String text) {
      super(ContentKind.TEXT, StringEncoding.toBytes(text, TextCharsets.DEFAULT));
   }

   public TextContent(ContentKind kind, byte[] bytes) {
      super(kind, bytes);
   }
}
