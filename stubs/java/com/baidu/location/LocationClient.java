// Stand-in for the Baidu location SDK: reports the position and address that settings give, on the main looper.
// Settings (system properties): stub.location=lat,lng (default 22.540503,113.934528) and
// stub.address=province,city,district,street (default 广东省,深圳市,南山区,科技园路); locType 161 (network fix).
// A fix comes soon after start, then every scan span (>= 1000 ms) and once per requestLocation, until stop.
package com.baidu.location;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            report();
            if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void enableLocInForeground(int id, Notification notification) {
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public int requestLocation() {
        if (!started) return 1;
        handler.post(this::report);
        return 0;
    }

    private void report() {
        String[] ll = System.getProperty("stub.location", "22.540503,113.934528").split(",");
        String[] a = (System.getProperty("stub.address", "广东省,深圳市,南山区,科技园路") + ",,,").split(",", -1);
        BDLocation fix = new BDLocation(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()),
                BDLocation.TypeNetWorkLocation, option.coorType, a[0], a[1], a[2], a[3]);
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(fix);
    }
}
