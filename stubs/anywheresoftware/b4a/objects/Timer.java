package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

// Stand-in for the runtime's Timer: while enabled, raises <eventName>_tick on its BA every Interval ms
// (main-looper handler).
public class Timer {
	private BA ba;
	private String event;
	private long interval;
	private boolean enabled;
	private final Runnable tick = new Runnable() {
		public void run() {
			if (!enabled)
				return;
			schedule();
			ba.raiseEvent(Timer.this, event);
		}
	};

	public void Initialize(BA ba, String eventName, long interval) {
		setEnabled(false);
		this.ba = ba;
		this.event = eventName.toLowerCase(BA.cul) + "_tick";
		this.interval = interval;
	}

	public boolean IsInitialized() {
		return ba != null;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean value) {
		if (value == enabled)
			return;
		enabled = value;
		BA.handler.removeCallbacks(tick);
		if (value)
			schedule();
	}

	/** Posts the next tick; an interval of 0 or less never ticks. */
	private void schedule() {
		BA.handler.removeCallbacks(tick);
		if (interval > 0)
			BA.handler.postDelayed(tick, interval);
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long value) {
		interval = value;
		if (enabled)
			schedule();
	}
}
