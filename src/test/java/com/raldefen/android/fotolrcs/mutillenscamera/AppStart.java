/*
 * Resolves the launcher activity through the package manager and builds it with Robolectric
 * through create, start and resume. It then draws the window's decor view into a bitmap, saves it
 * as a PNG, and prints the activity and application class names.
 */
package com.raldefen.android.fotolrcs.mutillenscamera;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would: the manifest's application, then the activity its launcher
 * intent resolves to. Writes a picture of the opened screen to target/start.png.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits the lookup to this app's own activities.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		assertNotNull("the manifest names no launcher activity", launcher);
		// Makes the intent explicit, naming the resolved class as the launcher would.
		launch.setClassName(app, launcher.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();

		View screen = activity.getWindow().getDecorView();
		// The decor view has been laid out by setup, so it has a size; a width or height of 0
		// would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, which is the module root when Maven runs
		// the test.
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("opened " + activity.getClass().getName() + " (" + app.getClass().getName() + "), picture: " + png.getAbsolutePath());
	}
}
