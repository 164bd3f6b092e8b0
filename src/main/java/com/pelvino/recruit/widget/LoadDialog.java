/*
 * Loading dialog shared through a static instance. getInstance reuses it for the same Context and
 * builds a new themed one when the Context differs or after dismiss has cleared it. show is
 * skipped while the owning Activity is finishing.
 */
package com.pelvino.recruit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.pelvino.recruit.R;

public class LoadDialog extends Dialog {
	private static LoadDialog instance;
	private Context context;

	private LoadDialog(Context context) {
		super(context);
	}

	public LoadDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// Transparent window background, and touches outside do not cancel it.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}

	public static LoadDialog getInstance(Context context) {
		if (null == instance || instance.context != context) {
			instance = new LoadDialog(context, R.style.mydialog);
		}
		return instance;
	}

	@Override
	public void show() {
		// The context must be an Activity, or this cast throws ClassCastException.
		if (!((Activity) context).isFinishing()) {
			super.show();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the cached instance makes the next getInstance create a new dialog.
		instance = null;
	}
}
