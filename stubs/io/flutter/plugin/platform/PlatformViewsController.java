// Stands in for the Flutter engine (not served by the registry): the engine's registry of the platform views on screen; its channel
// handler disposes a view by id.
package io.flutter.plugin.platform;

import android.util.SparseArray;

import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;

public class PlatformViewsController {
    private final SparseArray<PlatformView> platformViews = new SparseArray<>();

    private final PlatformViewsChannel.PlatformViewsHandler channelHandler = viewId -> {
        PlatformView view = platformViews.get(viewId);
        if (view != null) {
            platformViews.remove(viewId);
            view.dispose();
        }
    };

    /** Puts a created view on screen under its id (Dart's create call is not rebuilt here). */
    public void addPlatformView(int viewId, PlatformView view) {
        platformViews.put(viewId, view);
    }
}
