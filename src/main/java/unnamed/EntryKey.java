/*
 * Pairs a target object with a Handle as a key, matching targets by identity and handles by
 * equals; the volatile active flag is left out of equality and hashing.
 */
package unnamed;

public final class EntryKey {

  public final Object target;
  public final Handle handle;
  /**
   * Starts true in the constructor.
   */
  public volatile boolean active;

  public EntryKey(Object target, Handle handle) {
    this.target = target;
    this.handle = handle;
    active = true;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof EntryKey)) {
      return false;
    }
    EntryKey that = (EntryKey) o;
    // target is compared by identity, the handle by value
    return target == that.target && handle.equals(that.handle);
  }

  @Override
  public int hashCode() {
    // The int sum wraps on overflow.
    return target.hashCode() + handle.key.hashCode();
  }
}
