package com.jalnevan.launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KioskServiceTest {
	@Test
	public void probe() throws Exception {
		ShadowLog.stream = System.out;
		Host host = new Host().start();
		host.advance(java.time.Duration.ofSeconds(5));
		System.out.println("SERVICES " + host.services.keySet());
		for (android.content.Intent i : host.foreign) System.out.println("FOREIGN " + i + " " + i.getExtras());
		System.out.println(host.describe(host.current()));
	}
	@Test
	@org.robolectric.annotation.Config(instrumentedPackages = "kiosk.t2")
	public void probe2() throws Exception {
		probe();
	}
}
