/*
 * Implements press-twice-to-exit. The first call shows a toast and opens a two-second window. A
 * second call inside that window finishes every activity through AppManager and ends the process.
 */
package com.obveria.jmyx.utils.utils;

import android.content.Context;
import android.widget.Toast;

import com.obveria.jmyx.app.AppManager;

import java.util.Timer;
import java.util.TimerTask;

public class ExitBy2Click {
	/**
	 * The flag is static, so the window is shared by every instance and by both methods, and a
	 * call to either method counts as the second press.
	 */
	private static Boolean isExit = false;

	public void exitBy2Click(Context context) {
		if (!isExit) {
			isExit = true;
			Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			AppManager.getAppManager().finishAllActivity();
			System.exit(0);
		}
	}

	public void exitBy2Click_update(Context context) {
		if (!isExit) {
			isExit = true;
			Toast.makeText(context, "请升级后使用！", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			AppManager.getAppManager().finishAllActivity();
			System.exit(0);
		}
	}

}
