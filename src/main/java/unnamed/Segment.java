/*
 * A fixed 8192-byte buffer node in a circular doubly linked list, where the bytes from pos up to
 * limit are unread. push and pop splice nodes in and out of the ring. share makes a second,
 * non-owning view of the same array, and writeTo moves bytes only into a sink that owns its array.
 */
package unnamed;

public final class Segment {
   public final byte[] data;
   public int pos;
   public int limit;
   public boolean shared;
   public final boolean isOwner;
   public Segment next;
   public Segment prev;

   public Segment() {
      this.data = new byte[8192];
      this.isOwner = true;
      this.shared = false;
   }

   public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
      this.data = data;
      this.pos = pos;
      this.limit = limit;
      this.shared = shared;
      this.isOwner = owner;
   }

   public final Segment pop() {
      Segment next = this.next;
      // A node linked to itself is the only one in its ring, so popping it returns null.
      Segment result = next != this ? next : null;
      Segment prev = this.prev;
      prev.next = this.next;
      Segment following = this.next;
      following.prev = this.prev;
      this.next = null;
      this.prev = null;
      return result;
   }

   public final void push(Segment segment) {
      segment.prev = this;
      segment.next = this.next;
      Segment next = this.next;
      next.prev = segment;
      this.next = segment;
   }

   public final Segment share() {
      // Both views now see the same bytes; the copy is not an owner, so writeTo will not write
      // into it.
      this.shared = true;
      return new Segment(this.data, this.pos, this.limit, true, false);
   }

   public final void writeTo(Segment sink, int byteCount) {
      byte[] sinkData = sink.data;
      if (sink.isOwner) {
         int sinkLimit = sink.limit;
         int totalSize = sinkLimit + byteCount;
         // When the bytes don't fit after limit, the unread part slides to the front, unless the
         // array is shared or even that leaves too little room. Example: pos 100, limit 8000 and
         // 200 bytes give a total of 8100 after the slide, which fits, so 7900 bytes move and
         // limit ends at 8100.
         if (totalSize > 8192) {
            if (sink.shared) {
               Bounds.fail();
               return;
            }

            int sinkPos = sink.pos;
            if (totalSize - sinkPos > 8192) {
               Bounds.fail();
               return;
            }

            // move the sink's unread bytes to the front to make room
            ArrayHelpers.copyInto(sinkData, 0, sinkData, sinkPos, sinkLimit);
            sink.limit -= sink.pos;
            sink.pos = 0;
         }

         ArrayHelpers.copyInto(this.data, sink.limit, sinkData, this.pos, this.pos + byteCount);
         sink.limit += byteCount;
         this.pos += byteCount;
      } else {
         Logger2.log("only owner can write");
      }
   }
}
