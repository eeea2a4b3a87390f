/*
 * An empty interface that declares no methods to implement.
 */
package unnamed;

public interface GroupSettingCallback {
}
