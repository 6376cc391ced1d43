/*
 * Drives MainActivity under Robolectric in the two ways it starts: filling the form from a MAIN
 * intent and pressing OK, or a VIEW intent with a file: URI. Archives are built in a temporary
 * folder. Extraction runs on a worker thread, so waitUntilFinished polls the main looper until the
 * activity finishes, and the output is then read from a folder named after the archive beside it.
 * Form and intent checks are verified through the latest toast, and uniqueOutputPath and
 * SdCardLogger are tested directly.
 */
package jp.jalvazo.unzipjp_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.jalvazo.unzipjpfree.R;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnzipJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes an archive whose entries alternate name and text. */
	private File zip(String name, Charset charset, String... entries) throws IOException {
		// Entries must come in name and text pairs, since an odd count throws at entries[i + 1].
		// The charset applies to entry names only and texts are always UTF-8, so zip("jp.zip",
		// SJIS, ...) gives Shift_JIS names with UTF-8 content.
		File file = new File(tmp.getRoot(), name);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file), charset)) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes("UTF-8"));
			}
		}
		return file;
	}

	private File encryptedZip() throws Exception {
		File file = new File(tmp.getRoot(), "secret.zip");
		ZipParameters parameters = new ZipParameters();
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
		parameters.setPassword("pass");
		parameters.setFileNameInZip("s.txt");
		// The source is an in-memory stream rather than a file, so zip4j takes the entry name from
		// setFileNameInZip.
		parameters.setSourceExternalStream(true);
		new ZipFile(file).addStream(new ByteArrayInputStream("hidden".getBytes("UTF-8")), parameters);
		return file;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private static MainActivity view(File file) {
		return Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
	}

	/** Starts from the launcher, fills the form and presses OK. */
	private static MainActivity submit(String fileName, String password, String charset) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
		((EditText) activity.findViewById(R.id.editTextFileName)).setText(fileName);
		((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
		((EditText) activity.findViewById(R.id.editText_charset)).setText(charset);
		activity.findViewById(R.id.button_ok).performClick();
		return activity;
	}

	/** The task runs on a worker thread; its results come back through the main looper. */
	private static void waitUntilFinished(Activity activity) throws InterruptedException {
		// At most 200 rounds of 50 ms, about ten seconds, before the assertion fails; each idle
		// delivers results the worker posted to the main thread.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void formExtractsEveryEntryWithAdInProgressDialog() throws Exception {
		File file = zip("a.zip", Charset.forName("UTF-8"), "x.txt", "first", "dir/y.txt", "second");
		MainActivity activity = submit(file.getPath(), "", "SJIS");
		// The progress dialog is already the latest dialog right after OK is pressed, before the
		// worker is awaited.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("unzip now", shadowOf(dialog).getTitle());
		ViewGroup content = dialog.findViewById(android.R.id.content);
		// The ad view is expected as the last child of the dialog's content.
		assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof AdView);
		waitUntilFinished(activity);
		// a.zip is extracted into a folder named a beside it, keeping the dir subfolder of the
		// second entry.
		File out = new File(tmp.getRoot(), "a");
		assertEquals("first", read(new File(out, "x.txt")));
		assertEquals("second", read(new File(out, "dir/y.txt")));
	}

	@Test
	public void formChecksStopWithToast() throws Exception {
		File file = zip("a.zip", Charset.forName("UTF-8"), "x.txt", "first");
		// Each call builds a new activity. The toasts cover, in turn, an empty name, a missing
		// file, an empty charset (which leaves two spaces in the message) and an unknown charset.
		submit("", "", "SJIS");
		assertEquals("error: filename not enter", ShadowToast.getTextOfLatestToast());
		submit(file.getPath() + ".gone", "", "SJIS");
		assertEquals("error: filename not found", ShadowToast.getTextOfLatestToast());
		submit(file.getPath(), "", "");
		assertEquals("error: charset  is not supported", ShadowToast.getTextOfLatestToast());
		MainActivity activity = submit(file.getPath(), "", "NO-SUCH");
		assertEquals("error: charset NO-SUCH is not supported", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// None of the failed checks may create the output folder.
		assertFalse(new File(tmp.getRoot(), "a").exists());
	}

	@Test
	public void formExtractsEncryptedArchiveWithTypedPassword() throws Exception {
		File file = encryptedZip();
		// Only the typed password opens the zip4j-encrypted entry, and its text must match what
		// was encrypted.
		waitUntilFinished(submit(file.getPath(), "pass", "SJIS"));
		assertEquals("hidden", read(new File(tmp.getRoot(), "secret/s.txt")));
	}

	@Test
	public void viewIntentExtractsAtOnce() throws Exception {
		File file = zip("v.zip", Charset.forName("UTF-8"), "x.txt", "viewed");
		MainActivity activity = view(file);
		// The VIEW intent's path is copied into the file name field, and extraction starts without
		// pressing OK.
		assertEquals(file.getPath(),
				((EditText) activity.findViewById(R.id.editTextFileName)).getText().toString());
		waitUntilFinished(activity);
		assertEquals("viewed", read(new File(tmp.getRoot(), "v/x.txt")));
	}

	@Test
	public void viewIntentRejectsMissingOrInvalidAndWaitsForPassword() throws Exception {
		File missing = new File(tmp.getRoot(), "missing.zip");
		// A missing or non-zip file finishes the activity right after setup, with a toast naming
		// the path. An encrypted archive instead keeps the form open with focus on the password
		// field.
		assertTrue(view(missing).isFinishing());
		assertEquals("error: " + missing.getPath() + " is not found", ShadowToast.getTextOfLatestToast());
		File text = tmp.newFile("text.zip");
		Files.write(text.toPath(), "not a zip".getBytes("UTF-8"));
		assertTrue(view(text).isFinishing());
		assertEquals("error: " + text.getPath() + " is not valid", ShadowToast.getTextOfLatestToast());
		MainActivity activity = view(encryptedZip());
		assertFalse(activity.isFinishing());
		assertTrue(activity.findViewById(R.id.editTextPassword).hasFocus());
	}

	@Test
	public void shiftJisNamesAreDecoded() throws Exception {
		// Names written in Shift_JIS must come back as the same text, with exactly one file in the
		// jp folder.
		waitUntilFinished(view(zip("jp.zip", Charset.forName("SJIS"), "日本語.txt", "テキスト")));
		String[] names = new File(tmp.getRoot(), "jp").list();
		assertEquals(1, names.length);
		assertEquals("日本語.txt", names[0]);
	}

	@Test
	public void entryOutsideOutputFolderStopsExtraction() throws Exception {
		// ok.txt comes before ../x, so it is extracted before the escaping name stops the job;
		// ../x would resolve to tmp/x, outside the evil folder.
		File file = zip("evil.zip", Charset.forName("UTF-8"), "ok.txt", "fine", "../x", "escaped");
		waitUntilFinished(view(file));
		assertEquals("error: invalid entry name: ../x", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(tmp.getRoot(), "x").exists());
		assertEquals("fine", read(new File(tmp.getRoot(), "evil/ok.txt")));
	}

	@Test
	public void outputFolderIsNamedAfterArchive() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String base = tmp.getRoot().getPath();
		// A .zip suffix is dropped and a name without one gets .unzip. Once the plain folder
		// exists, a suffix of digit groups in the form .dddd-dd-dd_dd-dd-dd is added instead.
		assertEquals(base + "/a", activity.uniqueOutputPath(base + "/a.zip"));
		assertEquals(base + "/b.unzip", activity.uniqueOutputPath(base + "/b"));
		tmp.newFolder("a");
		assertTrue(activity.uniqueOutputPath(base + "/a.zip")
				.matches(base + "/a\\.\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}"));
	}

	@Test
	public void missingNetworkPermissionToastsAndFinishes() throws Exception {
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		// The package's requested permissions are replaced by INTERNET alone. Submitting then
		// toasts the permission error and finishes the activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(packageName).requestedPermissions =
				new String[] { "android.permission.INTERNET" };
		File file = zip("p.zip", Charset.forName("UTF-8"), "x.txt", "first");
		MainActivity activity = submit(file.getPath(), "", "SJIS");
		assertEquals("error: パーミッションが変です", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sdCardLoggerWritesBufferedLinesOnceMounted() throws Exception {
		// Lines logged while storage is unmounted are held back, then written ahead of the first
		// line logged once it is mounted. Each line is written as tag, colon, message and newline.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		SdCardLogger logger = new SdCardLogger();
		logger.log(Log.DEBUG, AppLog.TAG, "one");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		logger.log(Log.DEBUG, AppLog.TAG, "two");
		assertEquals("unzipjp: one\nunzipjp: two\n", read(new File(logger.logFile)));
	}
}
