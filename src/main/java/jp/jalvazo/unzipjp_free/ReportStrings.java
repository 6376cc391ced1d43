/*
 * Text for the error-report dialog. ERROR_TITLE_FORMAT takes the app label as its only argument,
 * giving "ERROR:" followed by that label.
 */
package jp.jalvazo.unzipjp_free;

final class ReportStrings {
    static final String EMAIL_ADDRESS = "developer@app.example";
    static final String ERROR_TITLE_FORMAT = "ERROR:%1$s";
    static final String ERROR_MESSAGE = "un-expected error occurred. please send error report.";
    static final String SEND_MAIL_LABEL = "Send Mail";
    static final String CANCEL_LABEL = "Cancel";
    static final String SETTINGS_LABEL = "Settings";
}
