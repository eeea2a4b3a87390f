// Stands in for the Flutter engine (not served by the registry): the messenger between the app and Dart. Messages here are the method calls themselves, not
// their encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets (or with null removes) the app's handler of the calls Dart makes on a channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
