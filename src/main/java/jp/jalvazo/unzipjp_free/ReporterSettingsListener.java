/*
 * Dialog button handler that opens the system settings screen for a result. When that screen
 * returns, ExceptionReporter.onActivityResult exits the app whatever the request code.
 */
package jp.jalvazo.unzipjp_free;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class ReporterSettingsListener implements
        DialogInterface.OnClickListener {
    final ExceptionReporter reporter;

    ReporterSettingsListener(ExceptionReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        reporter.startActivityForResult(intent, 1);
    }
}
