package jp.jalvazo.unzipjp_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;

import jp.jalvazo.unzipjpfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: runs the app in its host, Robolectric, as Android starts it. Given
 * -Dzip=&lt;path&gt;, MainActivity gets a VIEW intent with that file's file: URI, as a file manager
 * sends it; given none, the launcher's MAIN intent. It runs the main looper until the activity
 * finishes, or for a few seconds on the form, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		String zip = System.getProperty("zip", "");
		Intent intent = zip.isEmpty()
				? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				: new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(zip).getAbsoluteFile()));
		System.out.println("start: " + intent.getAction() + " " + intent.getData());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		int toasts = 0;
		String shown = null;
		long formUntil = System.currentTimeMillis() + 3000;
		boolean running;
		do {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			running = !activity.isFinishing();
			for (; toasts < ShadowToast.shownToastCount(); toasts++) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof AlertDialog) {
				String screen = "dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / "
						+ shadowOf((AlertDialog) dialog).getMessage();
				if (!screen.equals(shown)) {
					System.out.println(screen);
				}
				shown = screen;
			}
			if (dialog == null || !dialog.isShowing()) {
				running &= System.currentTimeMillis() < formUntil;
			}
		} while (running);
		for (int id : new int[] { R.id.editTextFileName, R.id.editTextPassword, R.id.editText_charset }) {
			EditText field = activity.findViewById(id);
			System.out.println("field " + activity.getResources().getResourceEntryName(id) + ": "
					+ field.getText() + (field.hasFocus() ? " (focused)" : ""));
		}
		System.out.println(activity.isFinishing() ? "activity finished" : "activity waits on the form");
	}
}
