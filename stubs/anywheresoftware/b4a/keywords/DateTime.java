package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Stand-in for the runtime's DateTime keyword: ticks are milliseconds since the epoch, formats are SimpleDateFormat patterns. */
public class DateTime {
	public static final long TicksPerSecond = 1000L;
	public static final long TicksPerMinute = 60 * TicksPerSecond;
	public static final long TicksPerHour = 60 * TicksPerMinute;
	private static String dateFormat = "MM/dd/yyyy";
	private static String timeFormat = "HH:mm:ss";

	// Now advances with the main looper's clock, so times compared with Now agree with the timers;
	// taken afresh from the wall clock when that clock starts again (a new process under the host).
	private static long boot, lastUptime = Long.MAX_VALUE;

	public static synchronized long getNow() {
		long up = android.os.SystemClock.uptimeMillis();
		if (up < lastUptime)
			boot = System.currentTimeMillis() - up;
		lastUptime = up;
		return boot + up;
	}

	public static String getDateFormat() {
		return dateFormat;
	}

	public static void setDateFormat(String pattern) {
		dateFormat = pattern;
	}

	public static String getTimeFormat() {
		return timeFormat;
	}

	public static void setTimeFormat(String pattern) {
		timeFormat = pattern;
	}

	public static String Date(long ticks) {
		return new SimpleDateFormat(dateFormat).format(new Date(ticks));
	}

	public static String Time(long ticks) {
		return new SimpleDateFormat(timeFormat).format(new Date(ticks));
	}

	public static int GetHour(long ticks) {
		return field(ticks, Calendar.HOUR_OF_DAY);
	}

	public static int GetMinute(long ticks) {
		return field(ticks, Calendar.MINUTE);
	}

	private static int field(long ticks, int f) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		return c.get(f);
	}
}
