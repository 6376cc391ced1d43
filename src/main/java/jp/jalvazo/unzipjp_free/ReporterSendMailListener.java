package jp.jalvazo.unzipjp_free;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Send Mail button: starts a mail to the developer with the stack trace as its text.
 */
class ReporterSendMailListener implements
        DialogInterface.OnClickListener {
    final ExceptionReporter reporter;
    final String stackTrace;

    ReporterSendMailListener(ExceptionReporter reporter, String stackTrace) {
        this.reporter = reporter;
        this.stackTrace = stackTrace;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + ReportStrings.EMAIL_ADDRESS));
        intent.putExtra(Intent.EXTRA_TEXT, stackTrace);
        // Started for a result, so returning from the mailer reaches onActivityResult and ends the
        // app.
        reporter.startActivityForResult(intent, 0);
    }
}
