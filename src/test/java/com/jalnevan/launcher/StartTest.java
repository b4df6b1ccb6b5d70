package com.jalnevan.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startBringsUpStarterThenHomeScreen() {
		Host host = new Host().start();
		assertNotNull(host.services.get(starter.class));
		assertTrue(starter._isstarted);
		assertEquals(main_2.class, host.stack.get(0).get().getClass());
		android.view.View root = host.stack.get(0).get().getWindow().getDecorView();
		assertEquals("Launcher", String.valueOf(((Toolbar) root.findViewWithTag("toolbar")).getTitle()));
		assertNotNull(root.findViewWithTag("clvapps"));
		assertTrue(root.findViewWithTag("lblwhoami") instanceof TextView);
	}
}
