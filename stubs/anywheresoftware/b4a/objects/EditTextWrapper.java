// Stand-in for the runtime's EditText wrapper: text, size in sp, and the
// <name>_TextChanged(old, new) / <name>_EnterPressed events.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends ViewWrapper<EditText> {
	@Override
	protected View newView(Context context) {
		return new EditText(context);
	}

	@Override
	public void bind(final BA ba, String eventName) {
		super.bind(ba, eventName);
		final EditText et = getObject();
		if (et == null || ba == null || this.eventName.length() == 0)
			return;
		final Object sender = this;
		final String changed = this.eventName + "_textchanged", enter = this.eventName + "_enterpressed";
		if (has(ba, changed))
			et.addTextChangedListener(new TextWatcher() {
				String old = "";

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					old = s.toString();
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					raise(ba, sender, changed, old, s.toString());
				}
			});
		if (has(ba, enter))
			et.setOnEditorActionListener((v, actionId, event) -> {
				raise(ba, sender, enter);
				return true;
			});
	}

	public String getText() {
		return getObject().getText().toString();
	}

	public void setText(CharSequence text) {
		getObject().setText(text);
	}

	/** Text size in sp (px divided by the scaled density). */
	public float getTextSize() {
		return getObject().getTextSize() / getObject().getResources().getDisplayMetrics().scaledDensity;
	}

	public void setTextSize(float size) {
		getObject().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setInputType(int type) {
		getObject().setInputType(type);
	}
}
