/*
 * Wraps a type descriptor, forwarding nullability, arguments and classifier unchanged, and adds
 * its own equality and a hash taken from the wrapped type alone.
 */
package unnamed;

import java.util.List;

public final class KTypeWrapper implements KTypeLike {
  public final KTypeLike wrapped;

  public KTypeWrapper(KTypeLike kTypeLike) {
    // getClass makes a null argument throw before it is stored.
    kTypeLike.getClass();
    wrapped = kTypeLike;
  }

  @Override
  public final boolean isMarkedNullable() {
    return wrapped.isMarkedNullable();
  }

  @Override
  public final List getArguments() {
    return wrapped.getArguments();
  }

  @Override
  public final TypeClassifier getClassifier() {
    return wrapped.getClassifier();
  }

  /**
   * Equal only to another wrapper whose wrapped type is equal and whose classifier, like this
   * one's, is a class reference mapping to the same Java object type; any non-wrapper compares
   * unequal.
   */
  @Override
  public final boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    KTypeWrapper kTypeWrapper = null;
    if (obj instanceof KTypeWrapper) {
      kTypeWrapper = (KTypeWrapper) obj;
    }
    KTypeLike thatWrapped = kTypeWrapper == null ? null : kTypeWrapper.wrapped;
    if (!Objects2.equal(wrapped, thatWrapped)) {
      return false;
    }
    TypeClassifier dis = wrapped.getClassifier();
    if (!(dis instanceof KClassLike)) {
      return false;
    }
    KTypeLike kTypeLike = obj instanceof KTypeLike ? (KTypeLike) obj : null;
    TypeClassifier that = kTypeLike == null ? null : kTypeLike.getClassifier();
    if (that == null || !(that instanceof KClassLike)) {
      return false;
    }

    return FlowCollector2.javaObjectType((KClassLike) dis).equals(FlowCollector2.javaObjectType((KClassLike) that));
  }

  @Override
  public final int hashCode() {
    return wrapped.hashCode();
  }

  @Override
  public final String toString() {
    return "KTypeWrapper: " + wrapped;
  }
}
