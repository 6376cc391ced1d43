/*
 * Writes log lines to a file under a debug folder on external storage, named by the creation
 * timestamp, and holds them in memory until the storage is mounted. Each log call writes to the
 * current writer, then tries to copy the buffered text into the file. After the first success, the
 * file writer replaces the buffer writer for good.
 */
package jp.jalvazo.unzipjp_free;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public class SdCardLogger implements LogSink {

	final String logDir;
	final String logFile;

	public SdCardLogger() {
		logDir = Environment.getExternalStorageDirectory().getPath() + "/debug/";
		long timestamp = System.currentTimeMillis();
		logFile = logDir + timestamp + ".log.txt";

	}

	private boolean writtenToFile = false;
	private PrintWriter writer = null;
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	{
		writer = new PrintWriter(buffer);
	}

	private PrintWriter openLogFile() throws IOException {
		new File(logDir).mkdirs();
		File fileObj = new File(logFile);
		fileObj.createNewFile();
		return new PrintWriter(fileObj);
	}

	/**
	 * Does nothing after the first successful copy. If an IOException occurs, the buffer is kept
	 * and the next log call tries again.
	 */
	private void flushToFile() {
		if (!writtenToFile) {
			String status = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(status)) {
				try {
					PrintWriter output = openLogFile();
					output.write(buffer.toString());
					output.flush();
					writer = output;
					writtenToFile = true;
					buffer.close();
					buffer = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void log(int level, String tag, String message) {
		if (writer != null) {
			String formatted = String.format("%s: %s\n", tag, message);
			writer.write(formatted);
			writer.flush();
			flushToFile();
		}
	}
}
