/*
 * Activity that shows an error-report dialog and then ends the process. The first install call
 * also registers a process-wide uncaught exception handler. onResume builds the dialog once, using
 * the stack trace from the intent's EXTRA_TEXT. Its buttons send mail, exit, or open settings;
 * returning from settings exits through onActivityResult.
 */
package jp.jalvazo.unzipjp_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class ExceptionReporter extends Activity {

	/**
	 * Holds the handler that was in place before install. A non-null value marks install as done,
	 * so later calls change nothing.
	 */
	static Thread.UncaughtExceptionHandler defaultHandler;
	
	private boolean reported = false;
	
	/**
	 * 独自エラーハンドラーをインストールします。
	 */
	static void install(Context context) {
		if (defaultHandler == null) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new ReportingExceptionHandler(context));
		}
	}

	/**
	 * A throw from any step skips the remaining steps and is swallowed.
	 */
	final void exitApp() {
		try {
			moveTaskToBack(true);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		} catch (Throwable t) {
			// throw away any exceptions thrown when seppuku
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		exitApp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag stops the dialog from being built again on each later resume, such as after
		// coming back from settings.
		if (!reported) {
			reported = true;
			String stackTrace = getIntent().getStringExtra(Intent.EXTRA_TEXT);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			PackageManager packageManager = getPackageManager();
			String title = String.format(ReportStrings.ERROR_TITLE_FORMAT, this
					.getApplicationContext().getApplicationInfo()
					.loadLabel(packageManager));
			builder.setTitle(title);
			builder.setMessage(ReportStrings.ERROR_MESSAGE);

			builder.setPositiveButton(ReportStrings.SEND_MAIL_LABEL, new ReporterSendMailListener(
					this, stackTrace));
			builder.setNeutralButton(ReportStrings.CANCEL_LABEL,
					new ReporterCancelListener(this));
			builder.setNegativeButton(ReportStrings.SETTINGS_LABEL,
					new ReporterSettingsListener(this));
			builder.show();
		}
	}
}
