/*
 * Holds the app's log level constants, its tag and one shared byte buffer, behind a static logging
 * API whose methods have empty bodies. getBuffer hands out the LogBuffer stream, and getCallerInfo
 * reads the calling class, method and line from the stack.
 */
package jp.jalvazo.unzipjp_free;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * ログ出力メソッドはすべて何もしません。
 */
public class AppLog {

	/**
	 * These equal the android.util.Log priorities, the same int levels that LogSink.log takes.
	 */
	public static final int LEVEL_VERBOSE = Log.VERBOSE;
	public static final int LEVEL_DEBUG = Log.DEBUG;
	public static final int LEVEL_INFO = Log.INFO;
	public static final int LEVEL_WARN = Log.WARN;
	public static final int LEVEL_ERROR = Log.ERROR;
	public static final int LEVEL_ASSERT = Log.ASSERT;
	public static final boolean VERBOSE_ENABLED = false;
	public static final boolean STACK_ENABLED = false;

	/**
	 * Log.v/Log.d/Log.i/Log.w/Log.e/Log.aのfirstArgです。
	 */
	public static final String TAG = "unzipjp";
	/**
	 * パッケージ名の文字列
	 */
	private static final String PACKAGE_NAME = AppLog.class.getPackage()
			.getName();

	/**
	 * Returns the same process-wide stream on every call, so all callers share one buffer.
	 */
	public static ByteArrayOutputStream getBuffer() {
		return LogBuffer.BUFFER;
	}

	public static void setOutput(final OutputStream os) {
	}

	public static void logObject(Object o) {
	}

	public static void logMessage(String message) {
	}

	public static void logFormat(String format, Object... args) {
	}

	public static void logThrowable(Throwable throwable) {
	}

	public static final void flush() {
	}

	public static void logDebug(String message) {
	}

	public static final void close() {
	}

	public static void enableDebug() {
	}

	public static void disableDebug() {
	}

	public static void dumpStack() {
	}

	public static void dumpBuffer() {
	}

	/**
	 * 呼び出し元の情報を取得します。
	 * 
	 * @return [0]:クラス名 [1]:メソッド名 [2]:行番号
	 */
	private static final String[] getCallerInfo() {
		// Reads a fixed depth of the current stack. The class name is cut at its last dot, so
		// "jp.jalvazo.unzipjp_free.MainActivity" gives "MainActivity".
		StackTraceElement element = Thread.currentThread().getStackTrace()[4];
		// Frame [0] is getStackTrace and [1] is this method, so [4] names the code three calls
		// above getCallerInfo.
		String className = element.getClassName();
		// With no dot in the name, lastIndexOf gives -1 and the whole name is kept.
		return new String[] { className.substring(className.lastIndexOf(".") + 1),
				element.getMethodName(), String.valueOf(element.getLineNumber()) };
	}
}
