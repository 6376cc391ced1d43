/*
 * Screen that takes a zip path, either from a file: URI in the intent or typed into the form, and
 * extracts the archive to a new folder beside it. onResume attaches UnzipClickListener to the OK
 * button. For a file: URI it also fills in the path and calls validateAndExtract. That method
 * starts an UnzipTask at once for a plain archive, or focuses the password field for an encrypted
 * one.
 */
package jp.jalvazo.unzipjp_free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.jalvazo.unzipjpfree.R;

import net.lingala.zip4j.core.ZipFile;

@SuppressLint("NewApi")
public class MainActivity extends Activity {
	
	private final static String NOTICE = "To keep lightweight, have no anti-craking code. I Believe You.";
	
	/**
	 * Drops the last extension to name the output folder: "/sdcard/a.zip" gives "/sdcard/a", and
	 * with no dot in the file's own name ".unzip" is appended. If that path exists, a suffix in
	 * yyyy-MM-dd_hh-mm-ss form is added.
	 */
	final String uniqueOutputPath(String zipPath) {
		String destDir = zipPath;
		int extension = zipPath.lastIndexOf('.');
		// This is also true when the path has no dot (-1), so "/sdcard/a.b/c" becomes
		// "/sdcard/a.b/c.unzip", because its only dot is in a folder name.
		if (extension <= zipPath.lastIndexOf(File.separatorChar)) {
			destDir += ".unzip";
		} else {
			destDir = destDir.substring(0, extension);
		}
		if (new File(destDir).exists()) {
			Date now = new Date();
			// hh is the 12-hour clock, so a time of 13:05 and one of 01:05 give the same suffix.
			SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss");
			String timestamp = fm.format(now);
			destDir += ("." + timestamp);
		}
		return destDir;
	}
	
	/**
	 * Any exception, such as one thrown by zip4j, is shown in a toast and the activity is
	 * finished.
	 */
	private void validateAndExtract() {
		try {
			Intent intent = getIntent();
			String fileName = intent.getData().getPath();
			String destDir = uniqueOutputPath(fileName);
			ZipFile file = new ZipFile(fileName);
			if (!file.getFile().exists()) {
				Toast.makeText(this, "error: " + fileName + " is not found",
						Toast.LENGTH_LONG).show();
				finish();
			} else if (!file.isValidZipFile()) {
				Toast.makeText(this, "error: " + fileName + " is not valid",
						Toast.LENGTH_LONG).show();
				finish();
			} else if (file.isEncrypted()) {
				EditText passwordForm = findViewById(R.id.editTextPassword);
				passwordForm.requestFocus();
				// The activity stays open so the user can enter the password and press OK.
				return;
			} else {
				// Entry names start with the platform default charset here; UnzipTask may switch
				// it after probing the first entry.
				new UnzipTask(this,fileName, destDir,
						Charset.defaultCharset().name(), null).execute();
				return;
			}
		} catch (Exception e) {
			Toast.makeText(this, "error: " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExceptionReporter.install(this
				.getApplicationContext());
		// フェードイン防止
		this.getWindow().setWindowAnimations(0);
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Without this, getIntent in the next onResume would still return the intent that first
		// created the activity.
		setIntent(newIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Button okButton = findViewById(R.id.button_ok);
		okButton.setOnClickListener(new UnzipClickListener(this));
		Intent intent = getIntent();
		if (intent == null || intent.getData() == null
				|| !"file".equals(intent.getData().getScheme())) {
			return;
		}
		// ファイルが渡されている
		EditText fileNameForm = findViewById(R.id.editTextFileName);
		fileNameForm.setText(intent.getData().getPath());
		validateAndExtract();
	}

}
