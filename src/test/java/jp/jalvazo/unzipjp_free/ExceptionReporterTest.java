/*
 * Checks the crash report path end to end. An exception thrown on a worker thread after
 * MainActivity's setup must start ExceptionReporter with the stack trace. Its dialog's positive
 * button mails that trace, and its negative button opens system Settings.
 */
package jp.jalvazo.unzipjp_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExceptionReporterTest {

	@Test
	public void crashOpensReportThatMailsTraceOrOpensSettings() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> kept = new ArrayList<>();
		// The lambda only records, standing in for a handler that would end the process, so the
		// crash can be counted after join.
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> kept.add(throwable));
		ExceptionReporter.defaultHandler = null;
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			worker.start();
			// join returns only after the worker's uncaught handler has run, because that handler
			// runs on the dying worker thread.
			worker.join();
		} finally {
			// Restored in finally so later tests in the same JVM get the earlier handler back,
			// even if setup or join throws.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// Exactly one throwable reaching the lambda shows the exception was handed on once.
		assertEquals(1, kept.size());
		Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ExceptionReporter.class.getName(), report.getComponent().getClassName());
		String trace = report.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(trace.contains("IllegalStateException: boom"));

		ExceptionReporter reporter = Robolectric.buildActivity(ExceptionReporter.class, report)
				.setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ERROR:unzipjp", shadowOf(dialog).getTitle());
		assertEquals(ReportStrings.ERROR_MESSAGE, shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dialog button clicks are posted to the main looper, so idling runs the listener before
		// the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(reporter).getNextStartedActivity();
		assertEquals("mailto:" + ReportStrings.EMAIL_ADDRESS, mail.getDataString());
		assertEquals(trace, mail.getStringExtra(Intent.EXTRA_TEXT));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(reporter).getNextStartedActivity().getAction());
	}
}
