/*
 * Declares an empty listener interface that has no methods.
 */
package unnamed;

public interface SelectListener {
}
