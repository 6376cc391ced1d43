package jp.jalvazo.unzipjp_free;

import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught exceptions: starts ExceptionReporter with the stack trace, then hands the exception on
 * to the handler that ExceptionReporter.install kept, which ends the process.
 */
class ReportingExceptionHandler implements Thread.UncaughtExceptionHandler {
	final Context context;

	ReportingExceptionHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		StringWriter stackTrace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(stackTrace));
		// The application context has no task of its own, so the reporter starts in a new one.
		Intent intent = new Intent(context, ExceptionReporter.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_TEXT, stackTrace.toString());
		context.startActivity(intent);
		if (ExceptionReporter.defaultHandler != null) {
			ExceptionReporter.defaultHandler.uncaughtException(thread, throwable);
		}
	}
}
