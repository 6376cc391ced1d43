/*
 * Extracts one archive in the background while a progress dialog, which also holds an ad view, is
 * shown. onPreExecute runs first on the UI thread: it probes entry names under several charsets,
 * builds the dialog and the Handler, and cancels the task when network permissions are missing.
 * doInBackground checks and extracts each entry in order, posting a ProgressUpdater after each
 * one. onPostExecute then dismisses the dialog and finishes the activity.
 */
package jp.jalvazo.unzipjp_free;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

final class UnzipTask extends AsyncTask<Void, Object, String> {
	private String zipPath;
	private char[] password;
	private String charsetName;
	private String destDir;

	private Activity activity;
	ProgressDialog progressDialog;
	private AdView adView;
	private Handler handler;

	public UnzipTask(Activity activity,
					 String zipPath,
					 String destDir,
					 String charsetName,
					 char[] password) {
		this.activity = activity;
		this.zipPath = zipPath;
		this.password = password;
		this.destDir = destDir;
		this.charsetName = charsetName;
	}
	
	/**
	 * U+FFFD is the replacement character a Java decoder inserts for bytes it cannot map, so
	 * finding it means the charset guess was wrong.
	 */
	private boolean hasReplacementChar(String fileName) {
		// "\uFFFD" 
		return fileName.indexOf(0xFFFD) >= 0;
	}

	/**
	 * Both paths are resolved canonically, so ".." parts are followed: under /sdcard/a,
	 * "a/../../x" resolves to /sdcard/x and is rejected. Adding the separator stops a sibling such
	 * as /sdcard/ab from passing as inside /sdcard/a.
	 */
	private boolean isInsideDestDir(String entryName) throws IOException {
		File base = new File(destDir).getCanonicalFile();
		File target = new File(base, entryName).getCanonicalFile();
		return target.equals(base)
				|| target.getPath().startsWith(base.getPath() + File.separator);
	}

	protected String extractAll(Void... params) {
		try {
			ZipFile file = new ZipFile(zipPath);
			file.setFileNameCharset(charsetName);
			if (password != null) {
				file.setPassword(password);
			}
			@SuppressWarnings("unchecked")
			List<FileHeader> fileList = file.getFileHeaders();
			progressDialog.setMax(fileList.size());
			int i = 0;
			for (FileHeader fileHeader : fileList) {
				String header = fileHeader.getFileName();
				if (!isInsideDestDir(header)) {
					// Extraction stops at the first such entry; entries already extracted stay on
					// disk.
					throw new IOException("invalid entry name: " + header);
				}
				file.extractFile(fileHeader, destDir);
				i++;
				// Time 0 is already past on the uptime clock, so the update runs as soon as the UI
				// thread reaches it.
				handler.postAtTime(new ProgressUpdater(this, header, i), 0L);
				Thread.sleep(300);
			}
		} catch (Exception e) {
			// The method still returns null after an error, so onPostExecute closes the dialog and
			// the activity just as it does on success.
			final String message = "error: " + e.getMessage();
			// トーストはUIスレッドで表示する
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, message,
							Toast.LENGTH_LONG).show();
				}
			});
		}
		return null;
	}

	protected void dismissAndFinish(String result) {
		if (adView != null) {
			adView.a();
		}
		progressDialog.dismiss();
		activity.finish();
	}

	@Override
	protected String doInBackground(Void... params) {
		return extractAll(params);
	}

	@Override
	protected void onPostExecute(String result) {
		dismissAndFinish(result);
	}

	@Override
	protected void onPreExecute() {
		// 最初のファイル名からエンコードを自動判定
		for (String charsetName : new String[] { this.charsetName, "SJIS",
				"EUC_JP", "UTF8", Charset.defaultCharset().name() }) {
			try {
				ZipFile readTest = new ZipFile(zipPath);
				readTest.setFileNameCharset(charsetName);
				if (password != null) {
					readTest.setPassword(password);
				}
				String fileName = ((FileHeader)readTest.getFileHeaders().get(0)).getFileName();
				if (!hasReplacementChar(fileName)) {
					this.charsetName = charsetName;
					break;
				}
			} catch (Exception ex) {
				// ignore
			}
		}
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("unzip now");
		progressDialog.setMessage("");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		adView = AdHelper.createAdView(activity);
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		adParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
		progressDialog.show();
		// プログレスダイアログに広告を表示
		progressDialog.addContentView(adView, adParams);

		// This check runs after the dialog is shown, so the dialog is dismissed again before the
		// activity finishes.
		if (AdHelper.isNetworkPermissionMissing(activity)) {
			Toast.makeText(activity, "error: パーミッションが変です",
					Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
			activity.finish();
			// 解凍を始めずに終わる
			cancel(true);
		}
		handler = new Handler();
	}
}
