/*
 * Holds the one shared in-memory log stream that AppLog.getBuffer returns.
 */
package jp.jalvazo.unzipjp_free;

import java.io.ByteArrayOutputStream;

class LogBuffer {
	/**
	 * デフォルトのログバッファーです。
	 */
	static final ByteArrayOutputStream BUFFER = new ByteArrayOutputStream();

	/**
	 * インスタンスを作りません。
	 */
	private LogBuffer() {
	}
}
