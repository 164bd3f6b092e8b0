/*
 * Mirrors log calls to Logcat and appends them to one text file per day. Each public level method
 * stores its level in the shared LOG_LEVEL field and passes it to log, which picks the Logcat
 * method and then calls writeLogToFile when LOG_TO_FILE is set. delLogFile removes only the file
 * dated LOG_FILE_SAVE_DAYS days before today, so it must run each day for older files to go away.
 */
package com.pelvino.recruit.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 打印Log日志到文件中
 */
public class LogToFileUtils {

  /**
   * Checked on every log call; false keeps output in Logcat only.
   */
  private static boolean LOG_TO_FILE = true;// 是否输出到文件

  private static int LOG_LEVEL = 1;// 输出的日志等级

  /**
   * SimpleDateFormat is not thread-safe; these shared formatters are used only inside the
   * synchronized entry points.
   */
  private static SimpleDateFormat LOG_PRINT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 打印的日志日期格式

  private static SimpleDateFormat LOG_DATE_FILE_NAME_FORMAT = new SimpleDateFormat("yyyy-MM-dd");// 日志文件的文件名日期格式

  private static int LOG_FILE_SAVE_DAYS = 5;// 日志输出文件保存天数

  /**
   * Built once when the class loads, by plain concatenation with no separator added here.
   */
  private static String LOG_TO_FILE_PATH = SDCardUtils.getSDCardPath() + PackagesUtils.getAppPackgeName();// 日志文件输出全路径

  /**
   * Appended straight after the date, so a day's file is named in the form
   * yyyy-MM-ddmyUniversalName.
   */
  private static String LOG_FILE_NAME = "myUniversalName";// 日志文件输出文件名

  public static synchronized void v(String TAG, String Msg) {
    // Each entry point is synchronized on the class because it writes the shared LOG_LEVEL before
    // log reads it; levels run from 1 for verbose to 5 for error.
    LOG_LEVEL = 1;// 日志等级
    log(TAG, Msg, LOG_LEVEL);
  }

  public static synchronized void d(String TAG, String Msg) {
    LOG_LEVEL = 2;// 日志等级
    log(TAG, Msg, LOG_LEVEL);
  }

  public static synchronized void i(String TAG, String Msg) {
    LOG_LEVEL = 3;// 日志等级
    log(TAG, Msg, LOG_LEVEL);
  }

  public static synchronized void w(String TAG, String Msg) {
    LOG_LEVEL = 4;// 日志等级
    log(TAG, Msg, LOG_LEVEL);
  }

  public static synchronized void e(String TAG, String Msg) {
    LOG_LEVEL = 5;// 日志等级
    log(TAG, Msg, LOG_LEVEL);
  }

  private static void log(String TAG, String PrintLog, int LogLevel) {
    // Values outside 1 to 5 skip Logcat but are still written to the file.
    switch (LogLevel) {
      case 1:
        Log.v(TAG, PrintLog);
        break;
      case 2:
        Log.d(TAG, PrintLog);
        break;
      case 3:
        Log.i(TAG, PrintLog);
        break;
      case 4:
        Log.w(TAG, PrintLog);
        break;
      case 5:
        Log.e(TAG, PrintLog);
        break;
      default:
        break;
    }
    // 如果输出判断值为true,则输出到文件
    if (LOG_TO_FILE) {
      writeLogToFile(LogLevel, TAG, PrintLog);
    }
  }

  /**
   * 追加文件： 使用FileWriter
   * 
   * @param LogLevel
   *            等级 v,d,i,w,e from 1 to 5
   * @param TAG
   *            Log 日志的的tag
   * @param dateLogContent
   *            内容
   */
  private static void writeLogToFile(int LogLevel, String TAG, String dateLogContent) {
    Date nowDateFile = new Date();
    Date nowDateLog = new Date();
    String dateFile = LOG_DATE_FILE_NAME_FORMAT.format(nowDateFile);
    // Each line reads timestamp:level---TAG---message with the level as its number, e.g. an info
    // call gives a line containing ":3---Net---ok".
    dateLogContent = LOG_PRINT_DATE_FORMAT.format(nowDateLog) + ":" + LogLevel + "---"
        + TAG + "---" + dateLogContent;
    File fileDir = new File(LOG_TO_FILE_PATH);// 判断路径是否存在
    if (!fileDir.exists()) {
      // Missing directories, parents included, are created before the file is opened.
      fileDir.mkdirs();// 创建文件夹
    }
    File file = new File(LOG_TO_FILE_PATH, dateFile + LOG_FILE_NAME);
    // Append mode adds to the day's file; try-with-resources flushes and closes both writers, and
    // IO errors are only printed.
    try (FileWriter fileWriter = new FileWriter(file, true);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
      bufferedWriter.write(dateLogContent);
      bufferedWriter.newLine();// 换行
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static synchronized void delLogFile() {
    // Only the single file dated exactly LOG_FILE_SAVE_DAYS days ago is deleted, so older files
    // stay unless a call ran on their cutoff day.
    String needDelFiel = LOG_DATE_FILE_NAME_FORMAT.format(getDataBefore());
    File file = new File(LOG_TO_FILE_PATH, needDelFiel + LOG_FILE_NAME);
    if (file.exists()) {
      file.delete();
    }
  }

  private static Date getDataBefore() {
    Date nowTime = new Date();
    Calendar now = Calendar.getInstance();
    now.setTime(nowTime);
    // A day of month below 1 relies on the lenient Calendar rolling into the previous month, e.g.
    // day 3 minus 5 is -2, which resolves to five days earlier.
    now.set(Calendar.DATE, now.get(Calendar.DATE) - LOG_FILE_SAVE_DAYS);
    return now.getTime();
  }

}
