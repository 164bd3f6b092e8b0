/*
 * Builds popup pickers and delivers the chosen value to an OnPickerListener. The pickers are a
 * single list, year/month/day with optional hour/minute, year/month, and province/city. All
 * methods share two static fields: build stores the Activity used to create each window, each
 * set…Data method replaces the current window, and showAtLocation displays whichever window was
 * built last. So callers must call build, then one set…Data method, then showAtLocation. Each
 * selection callback reads labels back out of the lists it gave the window, using the indices it
 * receives, and strips the unit suffix.
 */
package com.pelvino.recruit.widget.pickerview;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.pelvino.recruit.model.bean.AreaBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PickerDialogShowUtil {

    /**
     * Static, so every picker built after build uses the last Activity passed in, until build is
     * called again.
     */
    private static Activity mActivity;
    private OnPickerListener mListener;
    /**
     * Replaced by every set…Data call; showAtLocation and build both use whichever window was
     * assigned last.
     */
    private static CharacterPickerWindow mWindow;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM");

    /**
     * Returns the current window, which is null if no set…Data method has run yet, so the result
     * is only meaningful after one has.
     */
    public static CharacterPickerWindow build(Activity activity) {
        mActivity = activity;
        return mWindow;
    }

    /**
     * The callbacks have empty bodies, so a caller overrides only the one its picker fires:
     * onePickerSelected, birthdatSelected/inviate, timeSelected or areaSelected.
     */
    public abstract static class OnPickerListener {
        public void areaSelected(String provinceCode, String provinceName, String cityCode, String cityName) {}
        public void inviate(String time) {}
        public void birthdatSelected(String year, String month, String day) {}
        public void timeSelected(String dateFormat){}
        public void onePickerSelected(int position,String message){}

    }

    /**
     * This is a single-column picker. A null or empty list shows an empty picker, whose 确定
     * selects nothing. The callback reads from the original message list, so that list must stay
     * in step with what was shown.
     */
    public static void setPickerData(String title,final List message, final OnPickerListener listener) {
        mWindow = new CharacterPickerWindow(mActivity);
        mWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mWindow.setTitle(title);
        //单个picker
        List<Object> options1Items = new ArrayList<>();
        options1Items.clear();
        if(message!=null){
            options1Items.addAll(message);
        }
        mWindow.setPicker(options1Items);
        mWindow.setOnoptionsSelectListener(new CharacterPickerWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int option4, int option5) {
                // The bound is checked against the copy, but the text comes from message itself,
                // so the two must have the same length.
                if (listener != null && options1 < options1Items.size()) {
                    listener.onePickerSelected(options1,message.get(options1).toString());

                }
            }
        });
    }

    public static void setInviatePickerData(final OnPickerListener listener,final boolean hasTime ) {
        mWindow = new CharacterPickerWindow(mActivity);
        mWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        List<Object> years = new ArrayList<>();
        List<List<Object>> months = new ArrayList<>();
        List<List<List<Object>>> days = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Without time, years run from 1970 up to the year before the current one, because endYear
        // is exclusive. With time, they run from the current year through the nine years after it.
        int startYear = !hasTime?1970:currentYear;
        int endYear = !hasTime?currentYear:currentYear + 10;
        // Builds three parallel lists: years[i], months[i] holding the twelve labels for that
        // year, and days[i][j] holding the day labels for month j+1 of that year.
        for (int i = startYear; i < endYear; i++) { // 年
            List<Object> month = new ArrayList<>();
            List<List<Object>> day = new ArrayList<>();
            for (int j = 1; j <= 12; j++) { // 月
                month.add((j < 10 ? "0" : "") + j + "月"); // 个位数月份前补0
                List<Object> dayTemp = new ArrayList<>();
                int sum;
                // Gregorian leap rule: a year divisible by 400 gets 29 February days, while one
                // divisible by 100 but not 400 gets 28.
                if ((i % 4 == 0 && i % 100 != 0) || i % 400 == 0) { // 闰年
                    sum = 29;
                }
                else {
                    sum = 28;
                }
                // Indexed by j-1, so February takes sum and the other months have fixed lengths.
                int[] dayOfMonth = { 31, sum, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
                for (int k = 1; k <= dayOfMonth[j - 1]; k++) { // 日
                    dayTemp.add((k < 10 ? "0" : "") + k + "日");
                }
                day.add(dayTemp);
            }
            years.add(i + "年");
            months.add(month);
            days.add(day);
        }
        final List<Object> options1Items = new ArrayList(years);
        final List<List<Object>> options2Items = new ArrayList(months);
        final List<List<List<Object>>> options3Items = new ArrayList(days);
        mWindow.setPicker(options1Items, options2Items, options3Items);
        //时间
        final List<Object> h = new ArrayList<>();
        final List<List<Object>> m = new ArrayList<>();
        // Hour and minute columns are filled only here, so h and m stay empty for birthday
        // pickers, and the callback uses that to decide whether to fire inviate.
        if(hasTime){
            for (int i = 0;i<=23; i++) {
                // Each of the 24 hours gets its own list of 60 minutes, so m is indexed by hour
                // first.
                h.add((i < 10 ? "0" +i : "" +i) + "时");
                List<Object> temp = new ArrayList<>();
                for (int j = 0; j <= 59; j++) { // 分
                    temp.add((j < 10 ? "0" +j : "" +j) + "分");
                }
                m.add(temp);
            }
            mWindow.setPickerRight(h,m);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int mmonth = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // With time, startYear equals the current year, so the year index is 0. Calendar.MONTH
            // is zero-based like the month column, and day-1 turns the day of month into a
            // zero-based index.
            mWindow.setSelectOptions(year-startYear,mmonth,day-1);
            mWindow.setSelectRightOptions(hour,minute);
        }
        mWindow.setOnoptionsSelectListener(new CharacterPickerWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int option4, int option5) {
                if (listener != null) {
                    String year = options1Items.get(options1).toString()
                            .replace("年","");

                    // Stripping the suffix keeps the zero padding, for example "03月" becomes "03".
                    String month = options2Items.get(options1).get(option2).toString()
                            .replace("月","");

                    String day = options3Items.get(options1).get(option2).get(options3).toString().replace("日","");
                    listener.birthdatSelected(year,month,day);
                    // The string has the form year/month/day hour:min; picking 09时 and 05分 gives
                    // "…/03/07 09:05". The minute list is looked up through the hour index
                    // option4.
                    if(!h.isEmpty()&&!m.isEmpty()){
                        String hour = h.get(option4).toString().replace("时","");
                        String min = m.get(option4).get(option5).toString().replace("分","");
                        listener.inviate(year+ "/" +month+ "/" +day+" "+hour+":"+min);
                    }
                }

            }
        });
    }


    //选择生日的调用
    public static void setBirthdayPickerData(final OnPickerListener listener) {
        // Without time columns, only birthdatSelected fires and no initial selection is set.
        setInviatePickerData(listener,false);
    }


    /**
     * 设置时间选择数据
     */
    public static void setTimeSlotData(final OnPickerListener listener) {
        mWindow = new CharacterPickerWindow(mActivity);
        mWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        List<Object> years = new ArrayList<>();
        List<List<Object>> months = new ArrayList<>();

        // Years are listed from the current year down to 1970, so index 0 is the current year.
        for (int i = currentYear; i >= 1970; i--) { // 年
            List<Object> month = new ArrayList<>();
            // Months are listed from 12 down to 1: index 0 is "12月" and index 11 is "1月".
            for (int j = 12; j >= 1; j--) {
                month.add(j + "月");
            }
            months.add(month);
            years.add(i + "年");
        }

        final List<Object> options1Items = new ArrayList(years);
        final List<List<Object>> options2Items = new ArrayList(months);
        mWindow.setPicker(options1Items, options2Items);
        // 月份倒序排列，当前月份位于下标 11 - currentMonth
        mWindow.setSelectOptions(0,11 -currentMonth);

        mWindow.setOnoptionsSelectListener(new CharacterPickerWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int option4, int option5) {

                if (listener != null) {
                    String year = options1Items.get(options1).toString()
                            .replace("年","");

                    String month = options2Items.get(options1).get(option2).toString()
                            .replace("月","");
                    // Single-digit months are padded, so "3" becomes "03" and the result reads
                    // "year.03".
                    if(month.length()==1){
                        month = "0"+month;
                    }
                    listener.timeSelected(year+"."+month);
                }
            }
        });
    }


    public static void setEndTimeSlotData(final OnPickerListener listener) {
        mWindow = new CharacterPickerWindow(mActivity);
        mWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        final List<Object> years = new ArrayList<>();
        List<List<Object>> months = new ArrayList<>();
        // "至今" takes index 0, with a one-entry blank month list so the second column is never
        // empty. Every real year shifts to index i, matching months.get(i).
        years.add("至今");
        months.add(new ArrayList<Object>() {
            {
                add(" ");
            }
        });
        for (int i = currentYear; i >= 1970; i--) { // 年
            List<Object> month = new ArrayList<>();
            for (int j = 12; j >= 1; j--) {
                month.add(j + "月");
            }
            months.add(month);
            years.add(i + "年");
        }

        final List<Object> options1Items = new ArrayList(years);
        final List<List<Object>> options2Items = new ArrayList(months);
        mWindow.setPicker(options1Items, options2Items);
        // Opens on "至今" rather than on the current year and month.
        mWindow.setSelectOptions(0,0);

        mWindow.setOnoptionsSelectListener(new CharacterPickerWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int option4, int option5) {

                if (listener != null) {
                    // For index 0 the raw "至今" label is passed on without a month.
                    if (options1 == 0) {
                        listener.timeSelected(years.get(options1).toString());
                        return;
                    }
                    String year = options1Items.get(options1).toString()
                            .replace("年", "");

                    String month = options2Items.get(options1).get(option2).toString()
                            .replace("月", "");
                    if (month.length() == 1) {
                        month = "0" + month;
                    }
                    listener.timeSelected(year + "." + month);
                }
            }
        });
    }




    public static void setPickerData(AreaBean areaBean, final OnPickerListener listener) {
        mWindow = new CharacterPickerWindow(mActivity);
        mWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // areaBean and its province list are dereferenced directly, so neither may be null.
        final List<AreaBean.ProvinceListBean> provinces = areaBean.getCitylist();
        final List<List<AreaBean.ProvinceListBean.CityListBean>> citys = new ArrayList<>();
        final List<Object> pList = new ArrayList<>();
        final List<List<Object>> cList = new ArrayList<>();
        // Provinces, their city beans and their city names are kept in parallel lists. The
        // callback reads codes and names from the bean lists at the same indices the window shows.
        for (AreaBean.ProvinceListBean province : provinces) {
            List<AreaBean.ProvinceListBean.CityListBean> citysTemp = province.getItems();
            citys.add(citysTemp);

            List<Object> cListTemp = new ArrayList<>();
            for (AreaBean.ProvinceListBean.CityListBean city : citysTemp) {
                city.getItems();
                cListTemp.add(city.getName());
            }

            pList.add(province.getName());
            cList.add(cListTemp);
        }

        final List<Object> options1Items = new ArrayList(pList);
        final List<List<Object>> options2Items = new ArrayList(cList);
        mWindow.setPicker(options1Items, options2Items);
        mWindow.setOnoptionsSelectListener(new CharacterPickerWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int option4, int option5) {

                if (listener != null) {
                    listener.areaSelected(provinces.get(options1).getCode(),provinces.get(options1).getName(),citys.get(options1).get(option2).getCode(),citys.get(options1).get(option2).getName());
                }
            }
        });
    }

    /**
     * mWindow must already have been set by a set…Data call.
     */
    public static void showAtLocation(View parent, int gravity, int x, int y) {
        mWindow.showAtLocation(parent, gravity, x, y);
    }
    public void setOnPickerListener(OnPickerListener listener) {
        this.mListener = listener;
    }

}
