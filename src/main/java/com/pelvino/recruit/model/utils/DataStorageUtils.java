/*
 * Saves session values and cached data through one shared SharedPreferencesUtils instance, each
 * value under a fixed string key. Simple values go straight to the store. The company-info and
 * area beans are turned into JSON with Gson when saved and parsed back when read, with an empty
 * string meaning no value. Several setters ignore empty input, so those keys cannot be cleared
 * through them.
 */
package com.pelvino.recruit.model.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelvino.recruit.model.bean.AreaBean;
import com.pelvino.recruit.model.bean.SearchCompanyInfoBean;
import com.pelvino.recruit.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * SharedPreferences
 */
public class DataStorageUtils {
    /**
     * Created once when the class loads and shared by every static method here.
     */
    private static SharedPreferencesUtils sp = new SharedPreferencesUtils();

    public static void saveUserIsFirst(boolean isFirst) {
        sp.saveBoolean("user_is_first_login", isFirst);
    }

    public static boolean isUserFirst() {
        // Defaults to true, so a fresh install counts as first-time until saveUserIsFirst(false)
        // is called.
        return sp.getBoolean("user_is_first_login", true);
    }

    public static String getLoginPhone() {
        return sp.getString("user_login_phone", null);
    }

    public static void saveLoginPhone(String phone) {
        // A null or empty phone is ignored and the previous value kept; saveLoginPwd behaves the
        // same.
        if (!TextUtils.isEmpty(phone))
            sp.saveString("user_login_phone", phone);
    }

    public static String getLoginPwd() {
        return sp.getString("login_password", null);
    }

    public static void saveLoginPwd(String pwd) {
        if (!TextUtils.isEmpty(pwd))
            sp.saveString("login_password", pwd);
    }

    public static void saveSubmitCommanyInfo(boolean isRegister){
        // Stored under is_login_after_register, the same key isSubmitCommanyInfo reads with
        // default false.
        sp.saveBoolean("is_login_after_register", isRegister);
    }

    public static boolean isSubmitCommanyInfo(){
       return sp.getBoolean("is_login_after_register",false);
    }

    public static void saveUserId(String userId) {
        sp.saveString("user_id", userId);
    }

    public static boolean getFirmStatus() {
        return sp.getBoolean("is_company_firm", false);
    }

    public static void saveFirmStatus(boolean isFirm) {
        sp.saveBoolean("is_company_firm",isFirm);
    }

    public static String getUserId() {
        return sp.getString("user_id", null);
    }

    public static void saveSearchHistory(List<String> list) {
        // A null or empty list returns early, so saving nothing does not clear the stored history.
        if (list == null || list.size() == 0)
            return;
        sp.saveObject("SEARCH_HISTORY_KEY_WORD", list);
    }

    public static List<String> getSearchHistory() {
        // Unchecked cast of whatever getObject returns for this key, with null passed as the
        // default.
        return (List<String>) sp.getObject("SEARCH_HISTORY_KEY_WORD", null);
    }

    public static SearchCompanyInfoBean getCompanyInfo(){
        String str = sp.getString("company_info", "");
        // An empty stored string, as written by saveCompanyInfo(null), yields null without calling
        // Gson.
        if (TextUtils.isEmpty(str))
            return null;
        Gson gson = new Gson();
        return gson.fromJson(str, SearchCompanyInfoBean.class);
    }

    public static void saveCompanyInfo(SearchCompanyInfoBean infoBean){
        // Null writes an empty string, which getCompanyInfo then treats as absent.
        if (infoBean == null){
            sp.saveString("company_info", "");
            return;
        }
        Gson gson = new Gson();
        sp.saveString("company_info", gson.toJson(infoBean));
    }

    public static void saveVideoPath(String path){
        sp.saveString("video_record_path",path);
    }

    public static String getVideoPath(){
        return sp.getString("video_record_path",null);
    }

    /**
     * Same JSON round trip as the company info, under area_info_list.
     */
    public static AreaBean getAreaInfo(){
        String str = sp.getString("area_info_list", "");
        if (TextUtils.isEmpty(str))
            return null;
        Gson gson = new Gson();
        return gson.fromJson(str, AreaBean.class);
    }

    public static void saveAreaInfo(AreaBean areaBean){
        if (areaBean == null){
            sp.saveString("area_info_list", "");
            return;
        }
        Gson gson = new Gson();
        sp.saveString("area_info_list", gson.toJson(areaBean));
    }

    public static void saveFirmName(String firmName){
        if (!TextUtils.isEmpty(firmName))
        sp.saveString("firm_name",firmName);
    }

    public static String getFirmName(){
        return sp.getString("firm_name",null);
    }


    public static void saveCompanyStaus(String status){
        if (!TextUtils.isEmpty(status))
        sp.saveString("company_status",status);
    }

    public static String getCompanyStaus(){
       // Defaults to an empty string, unlike getFirmName, which defaults to null.
       return sp.getString("company_status","");
    }
}
