/*
 * Checked exception thrown by BSMJSPlugin.getActivity when the launcher has no activity.
 */
package com.renrirex.feature.sandbox.plugin;

public class PluginActivityException extends Exception {
}
