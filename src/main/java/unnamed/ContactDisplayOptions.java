/*
 * Declares an empty class that has no fields or methods.
 */
package unnamed;

public class ContactDisplayOptions {
}
