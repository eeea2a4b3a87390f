/*
 * Declares a class that holds no options and has no members.
 */
package unnamed;

public class SelectOptions {
}
