/*
 * Annotation type with no members; with no retention declared it keeps the default class-file
 * retention.
 */
package unnamed;

public @interface MarkerAnnotation {
}
