/*
 * Picks the process-wide LogSink once, in a static initializer. It uses console output when
 * android.util.Log cannot be loaded, the platform log when Build.PRODUCT contains "sdk" or "SDK",
 * and the SD-card logger otherwise.
 */
package jp.jalvazo.unzipjp_free;

import android.os.Build;
import android.util.Log;

class LoggerHolder {

	public static LogSink logger;
	static {
		boolean java = false;
		try {
			Class.forName("android.util.Log");
		} catch (ClassNotFoundException ex) {
			java = true;
		}
		if (java) {
			logger = new ConsoleLogger();
		} else {
			if (Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("SDK")) {
				// Android シミュレーター等での検証時
				Log.v(AppLog.TAG, "use android logger");
				logger = new AndroidLogger();
			} else {
				// Android 実機
				Log.v(AppLog.TAG, "use sdcard logger");
				logger = new SdCardLogger();
			}

		}

	}

	/**
	 * インスタンスを作りません。
	 */
	private LoggerHolder() {
	}

}
