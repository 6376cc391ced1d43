/*
 * Handles the OK press. It reads the file name, password and charset fields, checks each one, and
 * starts an UnzipTask into a fresh output folder. Any failed check shows a toast and returns,
 * leaving the activity open.
 */
package jp.jalvazo.unzipjp_free;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.nio.charset.Charset;

import jp.jalvazo.unzipjpfree.R;

class UnzipClickListener implements View.OnClickListener {

	final MainActivity activity;
	UnzipClickListener(MainActivity activity) {this.activity = activity;}

	@Override
	public void onClick(View v) {
		// 解凍ボタンクリック時
		String fileName = null;
		String password = null;
		String charset = null;
		String destDir = null;
		EditText fileNameForm = activity
				.findViewById(R.id.editTextFileName);
		fileName = fileNameForm.getText().toString();
		if (fileName == null || fileName.length() < 1) {
			Toast.makeText(activity, "error: filename not enter",
					Toast.LENGTH_LONG).show();
			return;
		}
		File file = new File(fileName);
		if (!file.exists()) {
			Toast.makeText(activity, "error: filename not found",
					Toast.LENGTH_LONG).show();
			return;
		}

		EditText passwordForm = activity
				.findViewById(R.id.editTextPassword);
		password = passwordForm.getText().toString();
		EditText charsetForm = activity
				.findViewById(R.id.editText_charset);
		charset = charsetForm.getText().toString();
		// Checked here so that getBytes below gets a name it can use. An illegal name, such as an
		// empty one, counts as unsupported.
		boolean supported = false;
		try {
			supported = Charset.isSupported(charset);
		} catch (IllegalArgumentException e) {
			// 不正な文字コード名
		}
		if (!supported) {
			Toast.makeText(activity,
					"error: charset " + charset + " is not supported",
					Toast.LENGTH_LONG).show();
			return;
		}
		destDir = activity.uniqueOutputPath(fileName);

		// An empty field means no password, so the task gets null and sets no password on the
		// archive.
		if (password.length() < 1) {
			new UnzipTask(activity, fileName, destDir, charset, null).execute();
		} else {
			char[] chars = null;
			try {
				// パスワードを指定文字コードのバイト列として渡す
				byte[] bytes = password.getBytes(charset);
				chars = new char[bytes.length];
				// Each byte becomes one char by sign extension, so bytes above 0x7F become chars
				// from U+FF80 upward; for example, 0xE3 gives U+FFE3. ASCII bytes pass through
				// unchanged.
				for (int i = 0; i < bytes.length; i++) {
					chars[i] = (char) bytes[i];
				}
				new UnzipTask(activity, fileName, destDir, charset, chars).execute();
			} catch (Exception e) {
				new RuntimeException(e);
			}
		}
	}

}
