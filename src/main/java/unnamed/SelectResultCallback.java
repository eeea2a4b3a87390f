/*
 * Declares an empty callback interface that has no methods.
 */
package unnamed;

public interface SelectResultCallback {
}
