/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK is not served by any registry), a
 * plain stand-in for the location device: start() reports, on the main looper, the platform
 * LocationManager's latest last-known location with its address from Geocoder, or a failure type
 * (TypeCriteriaException) when there is no location, no permission or no address.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private Context mContext;
    private LocationClientOption mOption = new LocationClientOption();
    private List<BDLocationListener> mListeners = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;

    // 监听器在 start() 之后才注册, 所以结果要晚一步再发
    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation result = locate();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(result);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        mStarted = true;
        // Reports once per start(), because scanSpan from the option is never read. The Baidu SDK,
        // by contrast, repeats its reports at that interval when it is 1000 ms or more.
        mHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    /**
     * Uses only the platform's cached last-known fixes with platform coordinates; the option's
     * coordinate type is ignored, unlike the Baidu SDK, which converts to it.
     */
    private BDLocation locate() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限
        }
        if (best == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, null, null);
        }
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (!mOption.isNeedAddress) {
            return new BDLocation(type, null, null);
        }
        List<Address> addresses = null;
        try {
            addresses = new Geocoder(mContext).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
        } catch (Exception e) {
            // 地址解析失败
        }
        if (addresses == null || addresses.isEmpty()) {
            return new BDLocation(BDLocation.TypeNetWorkException, null, null);
        }
        Address a = addresses.get(0);
        String city = a.getLocality() != null ? a.getLocality() : a.getAdminArea();
        if (city == null) {
            return new BDLocation(BDLocation.TypeNetWorkException, null, null);
        }
        String addr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0)
                : (a.getAdminArea() != null ? a.getAdminArea() : "") + city
                + (a.getThoroughfare() != null ? a.getThoroughfare() : "");
        return new BDLocation(type, city, addr);
    }
}
