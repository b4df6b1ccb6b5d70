package com.jalnevan.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the program: Robolectric is the host. Starts the app as Android would, prints the
 * views of each screen the app opens, and writes a PNG of each screen under target/.
 * Run by the README's start command; its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
	@Test
	public void start() throws Exception {
		Host host = new Host().start();
		for (int n = 0; n < host.stack.size(); n++)
			show(host, n);
		for (android.content.Intent i : host.foreign)
			System.out.println("asked Android for: " + i);
	}

	private static void show(Host host, int n) throws Exception {
		android.app.Activity a = host.stack.get(n).get();
		System.out.println(host.describe(a));
		View decor = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target", "screen-" + n + "-" + a.getClass().getSimpleName() + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + png);
	}
}
