// Stands in for the Flutter engine (not served by the registry): the system channel of platform views.
package io.flutter.embedding.engine.systemchannels;

public class PlatformViewsChannel {
    public interface PlatformViewsHandler {
        void dispose(int viewId);
    }
}
