/*
 * Reports the device's network state and tells listeners when it changes. Connection checks and
 * the network kind come from ConnectivityManager's active NetworkInfo, and local IP addresses from
 * the Java network interfaces. Listeners go through one shared receiver. It registers with the
 * application when the first listener arrives and unregisters when the last one leaves. On each
 * connectivity broadcast it runs getNetworkType again and tells every listener.
 */
package com.renrirex.xm.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Network state of the device and a receiver that tells listeners when it changes.
 */
public class NetworkUtils {

    /**
     * Each constant carries the short name that getNetworkTypeName returns, e.g. NETWORK_WIFI
     * gives "wifi".
     */
    public enum NetworkType {
        NETWORK_ETHERNET("ethernet"),
        NETWORK_WIFI("wifi"),
        NETWORK_4G("4G"),
        NETWORK_3G("3G"),
        NETWORK_2G("2G"),
        NETWORK_UNKNOWN("unknown"),
        NETWORK_NO("no");

        private final String networkTypeName;

        NetworkType(String networkTypeName) {
            this.networkTypeName = networkTypeName;
        }

        public String getNetworkTypeName() {
            return networkTypeName;
        }
    }

    public interface OnNetworkChangedListener {
        void onConnected(NetworkType networkType);

        void onDisconnected();
    }

    /**
     * Null when no network is active or the service is missing; every caller below treats null as
     * no network.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // Connected means the link can carry data now, which is stricter than isAvailable below.
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        // NETWORK_NO means no usable network, which differs from NETWORK_UNKNOWN, a network of a
        // kind this switch does not sort.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile links are sorted by radio subtype. LTE counts as 4G, the
                // UMTS/HSPA/EVDO/EHRPD family as 3G, and GPRS/EDGE/CDMA/1xRTT/IDEN as 2G. Any
                // other subtype, 5G NR included, gives NETWORK_UNKNOWN.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NetworkType.NETWORK_4G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return NetworkType.NETWORK_3G;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NetworkType.NETWORK_2G;
                    default:
                        return NetworkType.NETWORK_UNKNOWN;
                }
            default:
                // Other transports, such as Bluetooth or VPN, are reported as unknown.
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    public static String getNetworkTypeName() {
        return getNetworkType().getNetworkTypeName();
    }

    /**
     * The first non-loopback address of an up interface, IPv4 or IPv6; "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // The first matching address found wins, so interface order decides the result when
            // several interfaces are up.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) continue;
                    boolean isIPv4 = address instanceof Inet4Address;
                    // With useIPv4 true only Inet4Address matches, with false only IPv6 addresses
                    // match.
                    if (useIPv4 == isIPv4) {
                        String host = address.getHostAddress();
                        // IPv6 text can carry a scope suffix, e.g. "fe80::1%wlan0", which is cut
                        // to "fe80::1".
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (SocketException e) {
            return "";
        }
        return "";
    }

    public static void registerNetworkChangedListener(OnNetworkChangedListener listener) {
        NetworkChangedReceiver.INSTANCE.register(listener);
    }

    public static void unregisterNetworkChangedListener(OnNetworkChangedListener listener) {
        NetworkChangedReceiver.INSTANCE.unregister(listener);
    }

    /**
     * Registered with the application while at least one listener is present.
     */
    public static class NetworkChangedReceiver extends BroadcastReceiver {

        /**
         * A single shared receiver, so the application registers it at most once however many
         * listeners exist.
         */
        private static final NetworkChangedReceiver INSTANCE = new NetworkChangedReceiver();

        /**
         * A copy-on-write set lets onReceive iterate while register and unregister change it, and
         * adding the same listener twice keeps one entry.
         */
        private final Set<OnNetworkChangedListener> mListeners = new CopyOnWriteArraySet<>();

        private synchronized void register(OnNetworkChangedListener listener) {
            if (listener == null) return;
            // The receiver is registered only on the empty-to-one transition, so later listeners
            // reuse the existing registration.
            if (mListeners.isEmpty()) {
                Utils.getApp().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
            mListeners.add(listener);
        }

        private synchronized void unregister(OnNetworkChangedListener listener) {
            // Only a listener actually removed can trigger unregisterReceiver, so removing an
            // unknown listener while the set is empty does not unregister twice, which would throw
            // IllegalArgumentException.
            if (mListeners.remove(listener) && mListeners.isEmpty()) {
                Utils.getApp().unregisterReceiver(this);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The type is computed once per broadcast, so every listener hears the same value.
            NetworkType type = getNetworkType();
            for (OnNetworkChangedListener listener : mListeners) {
                if (type == NetworkType.NETWORK_NO) {
                    listener.onDisconnected();
                } else {
                    listener.onConnected(type);
                }
            }
        }
    }
}
