/*
 * Writes a file entry as two named fields, its filename string and then its raw content bytes,
 * through the encoder context. A single shared INSTANCE serves every call, and an entry that is
 * not an EntryValue fails the cast.
 */
package unnamed;

import java.io.IOException;

/** Encodes the name and contents of a file entry. */
public final class FileContentsEncoder implements Encoder {
  public static final FileContentsEncoder INSTANCE = new FileContentsEncoder();

  public static final FieldDescriptor FILENAME_KEY = FieldDescriptor.of("filename");
  public static final FieldDescriptor CONTENTS_KEY = FieldDescriptor.of("contents");

  @Override
  public final void encode(Object object, Object dataEncoder) throws IOException {
    Entry entry = (Entry) object;
    EncoderContext enc = (EncoderContext) dataEncoder;
    String filename = ((EntryValue) entry).filename;
    enc.add(FILENAME_KEY, filename);
    byte[] contents = ((EntryValue) entry).contents;
    enc.add(CONTENTS_KEY, contents);
  }
}
