/*
 * Shows a short toast built from the toast_top layout, pinned to the top of the screen at full
 * width, with a vertical offset the caller gives. The two static overloads differ only in taking
 * the message as a string or as a string resource id; the constructor does nothing.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.commonlib.R;

public class MyToast {

	public MyToast(Context context) {
		
	}

	public static void toastTop(Context context, String text, int top) {
		View v = View.inflate(context, R.layout.toast_top, null);
		TextView tv = (TextView) v.findViewById(R.id.message);
		tv.setText(text);
		Toast toast = new Toast(context);
		// top is the y offset from the top edge; x is 0 because the view is stretched across the
		// width.
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, top);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(v);
		toast.show(); 
	}

	public static void toastTop(Context context, int text, int top) {
		View v = View.inflate(context, R.layout.toast_top, null);
		TextView tv = (TextView) v.findViewById(R.id.message);
		// The int argument is a string resource id, resolved here, not a number to display.
		tv.setText(context.getString(text));
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, top);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(v);
		toast.show(); 
	}
}
