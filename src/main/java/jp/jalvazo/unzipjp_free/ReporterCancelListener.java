/*
 * Dialog button handler that ends the app at once through the reporter's exitApp, without sending
 * a report.
 */
package jp.jalvazo.unzipjp_free;

import android.content.DialogInterface;

class ReporterCancelListener implements DialogInterface.OnClickListener {
    final ExceptionReporter reporter;

    ReporterCancelListener(ExceptionReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        reporter.exitApp();
    }
}
