// Stand-in for the runtime's SeekBar wrapper: raises <eventname>_valuechanged(value, userChanged).
package anywheresoftware.b4a.objects;

import android.widget.SeekBar;

import anywheresoftware.b4a.BA;

/**
 * Initialize makes a plain View here, not a SeekBar as B4A's SeekBar.Initialize does.
 */
public class SeekBarWrapper extends ViewWrapper<SeekBar> {
	@Override
	public void bind(BA ba, String eventName) {
		super.bind(ba, eventName);
		final String event = this.eventName + "_valuechanged";
		if (getObject() == null || !has(ba, event))
			return;
		final Object sender = this;
		getObject().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				raise(ba, sender, event, progress, fromUser);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	public void setMax(int max) {
		getObject().setMax(max);
	}

	public void setValue(int value) {
		getObject().setProgress(value);
	}
}
