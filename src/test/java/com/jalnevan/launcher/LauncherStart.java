package com.jalnevan.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start of the program: Robolectric is the host. Starts the app as Android would on a new device,
 * prints the views of each screen the app opens, and writes a PNG of each under target/. Where the
 * app opens a system screen to ask for a permission, the user says yes and comes back.
 * Run by the README's start command; its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
	private int shots;
	private ShadowActivity.PermissionsRequest answered;

	@Test
	public void start() throws Exception {
		Host host = new Host().start();
		Activity shown = show(host, null);
		for (int round = 0; round < 20; round++) {
			boolean asked = false;
			while (!host.foreign.isEmpty()) {
				Intent i = host.foreign.remove(0);
				System.out.println("asked Android for: " + i);
				if (host.grant(String.valueOf(i.getAction()))) {
					System.out.println("   the user allows it and comes back");
					asked = true;
				}
			}
			ShadowActivity.PermissionsRequest req = host.current() == null ? null
					: shadowOf(host.current()).getLastRequestedPermission();
			if (req != null && req != answered) {
				answered = req;
				System.out.println("asked the user for: " + Arrays.toString(req.requestedPermissions));
				host.shadowApp.grantPermissions(req.requestedPermissions);
				int[] granted = new int[req.requestedPermissions.length];
				Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
				host.current().onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
				asked = true;
			}
			if (asked)
				host.backToApp();
			if (host.current() != shown)
				shown = show(host, shown);
			else if (!asked)
				break;
		}
	}

	private Activity show(Host host, Activity before) throws Exception {
		Activity a = host.current();
		if (a == null || a == before)
			return a;
		System.out.println(host.describe(a));
		View decor = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target", "screen-" + (shots++) + "-" + a.getClass().getSimpleName() + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + png);
		return a;
	}
}
