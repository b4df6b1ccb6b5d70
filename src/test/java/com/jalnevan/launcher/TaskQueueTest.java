/*
 * Tests the serial task queue that starter owns. Before each test the app starts and settles for 5
 * s, then the sent-intent list is cleared, so only pings caused by the test are counted. Tests
 * enqueue Task_PingApp with a package name and see it run through the APP_RUNNING intent it sends.
 * ms advances the main looper and pumps. The starter object is the caller for every enqueue and
 * report.
 */
package com.jalnevan.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
	Host host;
	cls_serialtaskprocessing q;
	/**
	 * Caller identity for every enqueue and report; a report from any other object does not
	 * release a task.
	 */
	final Object me = starter.getObject();

	@Before
	public void settled() {
		host = new Host().start();
		StarterTest.run(host, 5);
		q = starter._serialprocessor;
		host.foreign.clear();
	}

	void ms(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		host.pump();
	}

	List<String> pinged() {
		List<String> r = new ArrayList<>();
		for (Intent i : host.foreign)
			if ("com.jalnevan.APP_RUNNING".equals(i.getAction()))
				r.add(i.getComponent().getPackageName());
		return r;
	}

	/**
	 * Argument array for Task_PingApp: just the package to ping.
	 */
	static Object[] app(String pkg) {
		return new Object[] {pkg};
	}

	@Test
	public void eachModeRunsInOrderOneTaskPerTick() throws Exception {
		q._enqueuetask(me, "Task_PingApp", app("a"), "C");
		q._enqueuetask(me, "Task_PingApp", app("b"), "CR");
		q._enqueuetask(me, "Task_PingApp", app("c"), "W");
		q._enqueuetask(me, "Task_PingApp", app("d"), "C");
		ms(40);
		assertEquals(Arrays.asList("a"), pinged());
		ms(40);
		assertEquals(Arrays.asList("a", "b"), pinged());
		ms(200);
		assertEquals(Arrays.asList("a", "b", "c", "d"), pinged());
	}

	@Test
	public void onceIsRefusedWhileItsIdIsRegisteredAndCrHoldsItUntilReported() throws Exception {
		// A once-enqueue returns an id, or "" while a task with the same name is registered; the
		// future-once form is refused too. A plain enqueue is still accepted.
		String c = q._enqueuetaskonce(me, "Task_PingApp", app("a"), "C");
		assertFalse(c.isEmpty());
		assertEquals("", q._enqueuetaskonce(me, "Task_PingApp", app("b"), "C"));
		assertEquals("", q._enqueuetaskfutureonce(me, "Task_PingApp", app("b"), "C", 5000));
		assertFalse(q._enqueuetask(me, "Task_PingApp", app("b"), "C").isEmpty());
		ms(100);
		assertEquals(Arrays.asList("a", "b"), pinged());
		// After running, a CR task stays registered until its finish is reported. Only after the
		// report is a once-enqueue accepted again.
		String cr = q._enqueuetaskonce(me, "Task_PingApp", app("c"), "CR");
		ms(100);
		assertEquals("", q._enqueuetaskonce(me, "Task_PingApp", app("d"), "CR"));
		q._reporttaskfinished(me, cr);
		assertFalse(q._enqueuetaskonce(me, "Task_PingApp", app("d"), "W").isEmpty());
		ms(100);
		assertFalse(q._enqueuetaskonce(me, "Task_PingApp", app("e"), "C").isEmpty());
		ms(100);
		assertEquals(Arrays.asList("a", "b", "c", "d", "e"), pinged());
	}

	@Test
	public void futureTasksRunAtTheirTimeEarliestFirst() throws Exception {
		// Nothing runs before 950 ms. The two 2000 ms tasks run in enqueue order, after the 1000
		// ms one.
		q._enqueuetaskfuture(me, "Task_PingApp", app("late1"), "C", 2000);
		q._enqueuetaskfuture(me, "Task_PingApp", app("early"), "C", 1000);
		q._enqueuetaskfuture(me, "Task_PingApp", app("late2"), "C", 2000);
		ms(950);
		assertEquals(0, pinged().size());
		ms(100);
		assertEquals(Arrays.asList("early"), pinged());
		ms(1000);
		assertEquals(Arrays.asList("early", "late1", "late2"), pinged());
	}

	@Test
	public void pauseHoldsTheQueueUntilResumeOrAtMostTenSeconds() throws Exception {
		// A 3000 ms pause holds the queue for about 3 s, a 60 s pause is capped at 10 s, and a
		// pause of 0 holds the queue until resume.
		starter._taskprocessing_pause(3000);
		q._enqueuetask(me, "Task_PingApp", app("a"), "C");
		ms(2900);
		assertEquals(0, pinged().size());
		ms(200);
		assertEquals(1, pinged().size());
		starter._taskprocessing_pause(60_000);
		q._enqueuetask(me, "Task_PingApp", app("b"), "C");
		ms(9900);
		assertEquals(1, pinged().size());
		ms(200);
		assertEquals(2, pinged().size());
		starter._taskprocessing_pause(0);
		q._enqueuetask(me, "Task_PingApp", app("c"), "C");
		ms(1000);
		assertEquals(2, pinged().size());
		starter._taskprocessing_resume();
		ms(50);
		assertEquals(3, pinged().size());
	}

	@Test
	public void refusedAndFailingTasksLeaveTheQueueRunning() throws Exception {
		// An unknown task name is refused with "".
		assertEquals("", q._enqueuetask(me, "Task_NoSuchTask", null, "C"));
		String id = q._enqueuetaskonce(me, "Task_PingApp", app("a"), "CR");
		ms(50);
		// A report from another object and a report with an unknown id are both ignored, so the CR
		// task stays registered.
		q._reporttaskfinished(new Object(), id);
		q._reporttaskfinished(me, "garbage");
		assertEquals("", q._enqueuetaskonce(me, "Task_PingApp", app("b"), "CR"));
		// A task given an empty argument array fails without stopping the queue; c still runs
		// after it.
		q._enqueuetask(me, "Task_PingApp", new Object[0], "W");
		q._enqueuetask(me, "Task_PingApp", app("c"), "C");
		ms(200);
		assertEquals(Arrays.asList("a", "c"), pinged());
		// With the queue paused and filled to 1023 entries, the next enqueue is refused.
		starter._taskprocessing_pause(10_000);
		while (q._tasklist.getSize() < 1023)
			assertFalse(q._enqueuetask(me, "Task_PingApp", app("x"), "C").isEmpty());
		assertEquals("", q._enqueuetask(me, "Task_PingApp", app("y"), "C"));
	}
}
