/*
 * Declares an empty generic interface with type parameters A and B.
 */
package unnamed;

public interface LongCollectionNamer<A, B> {
}
