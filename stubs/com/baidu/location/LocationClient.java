// Stand-in for Baidu location's LocationClient (com.baidu.location): no positioning engine. Each
// start() reports one fix, on the main thread, to the registered listeners: the city the system
// property "baidu.city" gives, with the code "baidu.cityCode" gives. Nothing is reported when
// "baidu.city" is unset.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** A listener registered twice is still called once a fix. */
    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        String city = System.getProperty("baidu.city");
        if (city == null || city.isEmpty()) {
            return;
        }
        BDLocation fix = option.isNeedAddress
                ? new BDLocation(city, System.getProperty("baidu.cityCode"))
                : new BDLocation(null, null);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started) {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
