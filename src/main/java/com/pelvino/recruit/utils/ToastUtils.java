/*
 * Shows short, long or custom-duration toasts from text or from a string resource id, always
 * through the application context from BaseAppUtil.getAppContext(), so callers need no Context of
 * their own. Each method creates a new Toast and shows it at once. The constructor throws, so the
 * class is used only through its static methods.
 */
package com.pelvino.recruit.utils;

import android.widget.Toast;

import com.pelvino.recruit.base.BaseAppUtil;

/**
 * toast 工具类
 * 
 * 
 */
public class ToastUtils {

	/**
	 * Public but throws on every call, so creating an instance always fails at runtime.
	 */
	public ToastUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 简单提示toast
	 * 
	 */
	public static void showToastShort(CharSequence msg) {
		Toast.makeText(BaseAppUtil.getAppContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * 简单提示toast
	 */
	public static void showToastShort(int resId) {
		Toast.makeText(BaseAppUtil.getAppContext(), resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 简单提示toast
	 * 
	 */
	public static void showToastLong(CharSequence msg) {
		Toast.makeText(BaseAppUtil.getAppContext(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 
	 * 简单提示toast
	 */
	public static void showToastLong(int resId) {
		Toast.makeText(BaseAppUtil.getAppContext(), resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 
	 * 更灵活的Toast提示
	 * 
	 * @param msg
	 *            String
	 * @param duration
	 *            显示时间
	 */
	public static void showToastUserDefined(CharSequence msg, int duration) {
		Toast.makeText(BaseAppUtil.getAppContext(), msg, duration).show();
	}

	/**
	 * 
	 * 更灵活的Toast提示
	 * 
	 * @param resId
	 *            resId
	 * @param duration
	 *            显示时间
	 */
	public static void showToastUserDefined(int resId, int duration) {
		Toast.makeText(BaseAppUtil.getAppContext(), resId, duration).show();
	}

	
}
