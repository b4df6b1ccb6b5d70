package com.jalnevan.launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	@Test
	public void probe() throws Exception {
		ShadowLog.stream = System.out; mod_log._level = 0;
		Host host = new Host().grantAll().start();
		host.advance(java.time.Duration.ofSeconds(5));
		try { System.out.println("DISPLAY " + host.current().getDisplay()); } catch (Exception e) { e.printStackTrace(System.out); }
		System.out.println("NATIVEME " + main_2.mostCurrent._nativeme.getObject());
		for (android.app.Activity a : host.stack.stream().map(c -> (android.app.Activity) c.get()).toList()) System.out.println(host.describe(a));
		for (android.content.Intent i : host.foreign) System.out.println("FOREIGN " + i + " " + i.getExtras());
	}
}
