/*
 * ValueNode holding a string. It reports kind 4, sorts by String.compareTo, counts as equal only
 * when both the value and the priority match, and describes itself for hashing as the priority
 * prefix, then "string:", then the value.
 */
package unnamed;

public final class StringValueNode extends ValueNode {
   public final String value;

   public StringValueNode(String value, tq4 parent) {
      super(parent);
      this.value = value;
   }

   @Override
   public final int compareTo(ValueNode other) {
      // Callers must pass another StringValueNode; any other ValueNode throws ClassCastException.
      StringValueNode node = (StringValueNode)other;
      return this.value.compareTo(node.value);
   }

   @Override
   public final int getKind() {
      return 4;
   }

   @Override
   public final tq4 withParent(tq4 parent) {
      // Returns a new node with the same string instead of changing this one.
      return new StringValueNode(value, parent);
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      // Null or any non-StringValueNode is never equal.
      if(other instanceof StringValueNode) {
         StringValueNode node = (StringValueNode)other;
         if(this.value.equals(node.value) && this.priority.equals(node.priority)) {
            result = true;
            return result;
         }
      }

      result = false;
      return result;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   @Override
   public final int hashCode() {
      // The hash adds the value and priority hashes, consistent with equals comparing both.
      int hash = this.value.hashCode();
      return hash + this.priority.hashCode();
   }

   @Override
   public final String describe(int hashVersion) {
      // Ordinal 0 appends the raw string and ordinal 1 appends it through
      // StringHashing.escapeForHash. Any other version is reported through Logger2.fail and
      // returns null.
      int versionIndex = StringBuilders.ordinalOf(hashVersion);
      if(versionIndex != 0) {
         if(versionIndex != 1) {
            Logger2.fail("Invalid hash version for string node: " + InterpolationUtils.versionName(hashVersion));
            return null;
         } else {
            StringBuilder builder = new StringBuilder();
            builder.append(this.priorityHashPrefix(hashVersion));
            builder.append("string:");
            builder.append(StringHashing.escapeForHash(this.value));
            return builder.toString();
         }
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(this.priorityHashPrefix(hashVersion));
         builder.append("string:");
         builder.append(this.value);
         return builder.toString();
      }
   }
}
