/*
 * Passes each log line straight to the platform log, keeping its level and tag.
 */
package jp.jalvazo.unzipjp_free;

import android.util.Log;

public class AndroidLogger implements LogSink {
	@Override
	public void log(int level, String tag, String message) {
		Log.println(level, tag, message);
	}
}
