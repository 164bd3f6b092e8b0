/*
 * Reads this app's own package data through the application context from BaseAppUtil: its version
 * name, whether a permission is requested in its manifest, and its package name.
 */
package com.pelvino.recruit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelvino.recruit.base.BaseAppUtil;

import java.util.Arrays;

/**
 * 应用包信息工具类
 */
public class PackagesUtils {

    /**
     * 应用版本名, 取不到时为 ""
     */
    public static String getAppVersionName() {
        Context context = BaseAppUtil.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 权限是否已在Manifest.xml中声明
     */
    public static boolean checkPermission(String permission) {
        Context context = BaseAppUtil.getAppContext();
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled. It lists manifest
            // requests, not runtime grants, and is null when none are declared.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppPackgeName() {
        return BaseAppUtil.getAppContext().getPackageName();
    }
}
