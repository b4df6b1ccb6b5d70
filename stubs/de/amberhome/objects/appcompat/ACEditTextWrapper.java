// Stand-in for the AppCompat library's EditText wrapper (androidx AppCompatEditText); same members
// and events as the plain EditText wrapper.
package de.amberhome.objects.appcompat;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import anywheresoftware.b4a.objects.EditTextWrapper;

public class ACEditTextWrapper extends EditTextWrapper {
	@Override
	protected View newView(Context context) {
		return new AppCompatEditText(context);
	}
}
