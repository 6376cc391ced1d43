/*
 * Destination for a single log line; LoggerHolder chooses which one is used at startup.
 */
package jp.jalvazo.unzipjp_free;

public interface LogSink {

	public void log(int level, String tag, String message);
}
