/*
 * Resolves a type adapter from the be3 annotation on a type's raw class, and create returns null
 * when there is none. bindAdapter builds an instance of the annotated class through the
 * constructor source and branches on its type: a ud7 is used as is, and a TypeAdapterProvider is
 * asked to create one. An AdapterObject is wrapped in jc7 with a filter, and anything else goes to
 * ExceptionHelper.fail and null.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class JsonAdapterAnnotationFactory implements TypeAdapterProvider {
   /**
    * Two separate filter instances built with the same argument; bindAdapter passes the class one
    * for class annotations and the field one otherwise.
    */
   public static final AdapterFilter CLASS_ANNOTATION_FILTER = new AdapterFilter(0);
   public static final AdapterFilter FIELD_ANNOTATION_FILTER = new AdapterFilter(0);
   public final BannerViewModel objectConstructor;
   public final ConcurrentHashMap adapters;

   public JsonAdapterAnnotationFactory(BannerViewModel objectConstructor) {
      this.objectConstructor = objectConstructor;
      this.adapters = new ConcurrentHashMap<>();
   }

   public final ud7 bindAdapter(BannerViewModel constructors, cu2 context, TypeContext type, be3 annotation, boolean classAnnotation) {
      Class adapterClass = annotation.value();
      Object instance = constructors.construct(new TypeContext<>(adapterClass), true).get();
      boolean nullSafe = annotation.nullSafe();
      ud7 adapter;
      if (instance instanceof ud7) {
         adapter = (ud7) instance;
      } else if (instance instanceof TypeAdapterProvider) {
         TypeAdapterProvider provider = (TypeAdapterProvider) instance;
         if (classAnnotation) {
            // reuse the provider registered first for this class
            TypeAdapterProvider existing = (TypeAdapterProvider) this.adapters.putIfAbsent(type.rawType, provider);
            if (existing != null) {
               provider = existing;
            }
         }

         adapter = provider.create(context, type);
      } else {
         if (!(instance instanceof AdapterObject)) {
            ExceptionHelper.fail("Invalid attempt to bind an instance of ", instance.getClass().getName(), " as a @JsonAdapter for ",
                  DrawUtils.describe(type.type),
                  ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            return null;
         }

         AdapterObject adapterObject = (AdapterObject) instance;
         AdapterFilter filter = classAnnotation ? CLASS_ANNOTATION_FILTER : FIELD_ANNOTATION_FILTER;
         adapter = new jc7(adapterObject, context, type, filter, nullSafe);
         // jc7 already received nullSafe, so clearing it skips the a() call below for this
         // adapter.
         nullSafe = false;
      }

      // A provider may return null from create, and that null is returned unchanged.
      if (adapter != null && nullSafe) {
         return adapter.a();
      }

      return adapter;
   }

   @Override
   public final ud7 create(cu2 context, final TypeContext type) {
      final be3 annotation = (be3) type.rawType.getAnnotation(be3.class);
      return annotation == null ? null : this.bindAdapter(this.objectConstructor, context, type, annotation, true);
   }
}
