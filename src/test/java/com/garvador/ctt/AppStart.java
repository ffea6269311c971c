/*
 * Resolves the app's own launcher activity from the package manager and brings it up under
 * Robolectric with native rendering. It writes a PNG of the window and prints every visible
 * non-empty text, then opens the navigation drawer and does the same for the drawer. A sync server
 * is started before the test and stopped after it. The main looper is drained before each picture
 * so that work posted during startup shows in it.
 */
package com.garvador.ctt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvador.app.ctt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import syncserver.SyncServer;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does: the manifest's launcher activity, drawn into target/screen.png,
 * with the texts on the screen printed, while the sync-server stand-in answers the account calls.
 * Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class AppStart {

	@Before
	public void startServer() throws Exception {
		SyncServer.start();
	}

	/**
	 * JUnit runs this even when the test fails, so a failing test does not leave the server
	 * running.
	 */
	@After
	public void stopServer() {
		SyncServer.stop();
	}

	@Test
	public void start() throws Exception {
		// Limiting the intent to this package makes resolveActivity return the app's own launcher
		// rather than another installed one.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0);
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name)
				.asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible; idling then runs
		// what those steps posted to the main looper.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(activity.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		save(root, "target/screen.png");
		System.out.println("Started " + launcher.getName() + "; picture in target/screen.png");
		printTexts(root);

		((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
		// A second of looper time lets the drawer finish sliding open before the picture is taken.
		shadowOf(activity.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		save(root, "target/drawer.png");
		System.out.println("Drawer opened; picture in target/drawer.png");
		printTexts(activity.findViewById(R.id.navigation_drawer));
	}

	private static void save(View root, String file) throws Exception {
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void printTexts(View view) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
