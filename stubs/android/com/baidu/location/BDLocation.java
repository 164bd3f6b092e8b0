/*
 * Stand-in for the Baidu location SDK's BDLocation (the SDK is not served by any registry): one
 * location result, its type code and its address.
 */
package com.baidu.location;

public class BDLocation {
    // 定位结果类型
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeOffLineLocationNetworkFail = 68;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType;
    private String city;
    private String addrStr;

    BDLocation(int locType, String city, String addrStr) {
        this.locType = locType;
        this.city = city;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
