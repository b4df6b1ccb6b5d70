package com.jalnevan.launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StarterTest {
	@Test
	public void probe() throws Exception {
		System.out.println("PBA before " + starter.processBA + " cl " + starter.class.getClassLoader());
		Host host = new Host().start();
		java.io.File d = host.app.getFilesDir();
		System.out.println("FILES " + java.util.Arrays.toString(d.list()));
		System.out.println(anywheresoftware.b4a.keywords.Common.File.ReadString(d.getPath(), "settings.txt"));
		System.out.println("LOGDIR " + new anywheresoftware.b4a.objects.RuntimePermissions().GetSafeDirDefaultExternal("") + " " + anywheresoftware.b4a.objects.streams.File.getExternalWritable());
	}
	@Test
	public void probe2() throws Exception {
		probe();
	}
}
