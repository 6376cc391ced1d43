/*
 * Runnable, posted through the task's UI-thread handler, that shows the latest entry name and
 * running count in the progress dialog.
 */
package jp.jalvazo.unzipjp_free;

final class ProgressUpdater implements Runnable {
	private final String fileName;
	final UnzipTask task;
	private final int progress;

	ProgressUpdater(UnzipTask task, String fileName, int progress) {
		this.task = task;
		this.fileName = fileName;
		this.progress = progress;
	}

	@Override
	public void run() {
		task.progressDialog.setMessage(fileName);
		task.progressDialog.setProgress(progress);
	}
}
