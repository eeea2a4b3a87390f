/*
 * Shared singleton lifecycle observer that keeps a network listener attached only while its owner
 * is resumed: onResume registers the public listener with NetworkUtils and onPause unregisters it.
 * The default listener ignores both events, so callers assign their own to the field. Pausing
 * unregisters whatever the field holds at that moment, so the field should only change while
 * paused, or the registered instance is never removed.
 */
package com.renrirex.xm.base.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.renrirex.xm.utils.NetworkUtils;

public class NetworkStateManager implements DefaultLifecycleObserver {

    /**
     * Created eagerly when the class loads; every getInstance call returns this one object.
     */
    private static final NetworkStateManager S_MANAGER = new NetworkStateManager();
    private final NetworkUtils.NetworkChangedReceiver mNetworkStateReceiver;

    public NetworkUtils.OnNetworkChangedListener listener = new NetworkUtils.OnNetworkChangedListener() {
        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {

        }

        @Override
        public void onDisconnected() {

        }
    };

    private NetworkStateManager() {
        mNetworkStateReceiver = new NetworkUtils.NetworkChangedReceiver();
    }

    public static NetworkStateManager getInstance() {
        return S_MANAGER;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        NetworkUtils.unregisterNetworkChangedListener(listener);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        NetworkUtils.registerNetworkChangedListener(listener);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
