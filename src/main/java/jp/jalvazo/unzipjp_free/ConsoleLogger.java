/*
 * Prints each log line to standard output as level, tag and message, with the level shown as its
 * number.
 */
package jp.jalvazo.unzipjp_free;

public class ConsoleLogger implements LogSink {
	@Override
	public void log(int level, String tag, String message) {
		System.out.println(String.format("%s: %s: %s", level, tag, message));
	}
}
