/**
 * Stand-in for Baidu's LocationClient (not served): there is no location service, so it accepts
 * the listener, the options, start() and stop(), and never delivers a fix to the listeners.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts nothing: no position can be had here. */
    public void start() {
    }

    /** Stops nothing: start() started nothing. */
    public void stop() {
    }
}
