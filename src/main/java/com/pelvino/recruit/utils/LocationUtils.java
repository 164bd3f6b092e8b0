/*
 * Wraps a Baidu LocationClient as a lazily created shared instance that reports positions to one
 * registered callback. getInstance builds the client with cached default options, start and stop
 * switch it on and off under a lock while registering or removing the internal listener, and that
 * listener turns each result into either a failure message or a full location for the current
 * OnLocationListener.
 */
package com.pelvino.recruit.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelvino.recruit.base.BaseAppUtil;

/**
 * 获取地理位置和经纬度的详细信息
 */
public class LocationUtils {
    /**
     * Guards start and stop so the isStarted check and the state change happen as one step between
     * threads.
     */
    private Object objLock = new Object();
    /**
     * 百度定位客户端
     */
    private LocationClient locationClient;
    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static LocationUtils sInstance = null;
    private static Context mContext;
    private MyLocationListener myLocationListener;
    private LocationClientOption mOption;
    /**
     * Holds one receiver at a time; replaced by setOnLocationListener and read on each incoming
     * result.
     */
    private OnLocationListener mListener;

    public LocationUtils() {

    }

    public static LocationUtils getInstance() {
        if (sInstance == null) {
            sInstance = new LocationUtils();
            // init runs right after construction, so the client and listener exist before a caller
            // obtained through getInstance can call start.
            sInstance.init();
        }
        return sInstance;
    }

    /**
     * 初始化
     */
    private void init() {
        // The null checks make a repeated init call do nothing.
        if (locationClient == null) {
            locationClient = new LocationClient(BaseAppUtil.getAppContext());
            //设置定位相关的设置参数
            locationClient.setLocOption(getDefaultLocationClientOption());
            //创建百度定位监听器
            if (myLocationListener == null) {
                myLocationListener = new MyLocationListener();
            }
        }
    }

    /**
     * 设置相关参数
     *
     * @return
     */
    private LocationClientOption getDefaultLocationClientOption() {
        // Built on first use and cached, so later calls return the same option object.
        if (mOption == null) {
            mOption = new LocationClientOption();
            //设置定位精度和模式 三种(高精度，低功耗，仅设备)
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("gcj02");           //返回的定位结果是国测局经纬度
            mOption.setScanSpan(3600 * 1000);             //设置发起定位请求的间隔时间为一小时
            //设置返回获取当前位置的详细信息,位置点击地址。。。等
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setNeedDeviceDirect(false);     //返回的定位结果不包含手机机头的方向
            mOption.setLocationNotify(false);       //设置是否当GPS有效时按照1S/1次频率输出GPS结果
            mOption.setIgnoreKillProcess(true);    //定位SDK内部是一个service,并放到了独立进程，设置是否在stop的时候杀死这个进程,默认杀死
            //选择是否获取地址描述
            mOption.setIsNeedLocationDescribe(true);
            //选择是否获取周边poi
            mOption.setIsNeedLocationPoiList(true);
            //设置是否收集CRASH信息,默认收集
            mOption.SetIgnoreCacheException(false);
        }
        return mOption;
    }

    /**
     * 开始定位
     */
    public void start() {
        synchronized (objLock) {
            // The isStarted guard makes repeated start calls do nothing, so the listener is
            // registered once per start.
            if (locationClient != null && !locationClient.isStarted()) {
                //注册百度定位监听
                locationClient.start();
                locationClient.registerLocationListener(myLocationListener);
            }
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        synchronized (objLock) {
            // Mirrors start: stopping also unregisters the listener, so the next start registers
            // it afresh.
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(myLocationListener);
            }
        }
    }

    /**
     * 获取当前地址的详细信息
     *
     * @param locationListener
     */
    public void setOnLocationListener(OnLocationListener locationListener) {
        // Replaces any earlier callback; passing null makes incoming results be dropped.
        this.mListener = locationListener;
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Results are dropped when no callback is set or the SDK passes null.
            if (bdLocation != null && mListener != null) {
                //定位失败的类型
                if (bdLocation.getLocType() == BDLocation.TypeServerError
                        || bdLocation.getLocType() == BDLocation.TypeNetWorkException
                        || bdLocation.getLocType() == BDLocation.TypeCriteriaException
                        || bdLocation.getLocType() == BDLocation.TypeOffLineLocationFail
                        || bdLocation.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
                    // These five SDK error codes go to onLocationFailure with a fixed message; the
                    // code itself is only logged.
                    mListener.onLocationFailure("定位失败");
                    Log.i("address", "locType=" + bdLocation.getLocType());
                    return;
                }
                // Every other type, success codes included, is passed whole to onDetailLocation.
                mListener.onDetailLocation(bdLocation);
                Log.i("address", "addr=" + bdLocation.getAddrStr() + ",locType=" + bdLocation.getLocType());
            }
        }
    }

    /**
     * 百度定位回调
     */
    public static abstract class OnLocationListener {
        /**
         * 定位失败的回调
         *
         * @param msg
         */
        public abstract void onLocationFailure(String msg);

        /**
         * 定位到地址信息之后的回调
         *
         * @param bdLocation
         */
        public abstract void onDetailLocation(BDLocation bdLocation);
    }

}
