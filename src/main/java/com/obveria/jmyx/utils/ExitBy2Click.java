/*
 * Implements double-press exit. A first call shows a toast and sets a static flag that a timer
 * clears after two seconds. A second call while the flag is set finishes all activities and ends
 * the process.
 */
package com.obveria.jmyx.utils;

import android.content.Context;
import android.widget.Toast;

import com.obveria.jmyx.app.AppManager;

import java.util.Timer;
import java.util.TimerTask;

public class ExitBy2Click {
	private static Boolean isExit = false;

	public void exitBy2Click(Context context) {
		final Timer tExit; // 定时器

		if (!isExit) {
			isExit = true;
			Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					tExit.cancel();
				}
			}, 2000);
		} else {
			AppManager.getAppManager().finishAllActivity();
			System.exit(0);
		}
	}

	/**
	 * Shares the same static flag as exitBy2Click, so a press handled by either method arms the
	 * exit for the other within the two-second window.
	 */
	public void exitBy2Click_update(Context context) {
		Timer tExit; // 定时器

		if (!isExit) {
			isExit = true;
			Toast.makeText(context, "请升级后使用！", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			AppManager.getAppManager().finishAllActivity();
			System.exit(0);
		}
	}
}
