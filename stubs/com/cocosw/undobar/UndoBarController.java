// Stand-in for com.cocosw:undobar (not served by any registry here): a small working replacement with only the members this app calls.
package com.cocosw.undobar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a bar with a message and an Undo button at the foot of an activity. The button calls
 * UndoListener.onUndo with the token given to show() and hides the bar; otherwise the bar hides
 * itself after a few seconds. A new bar replaces one still showing.
 */
public class UndoBarController {

	public interface UndoListener {
		void onUndo(Parcelable token);
	}

	private static final long HIDE_DELAY_MS = 5000;
	private static Handler sHandler;
	private static View sBar;
	private static Runnable sHide;

	private UndoBarController() {
	}

	public static void show(Activity activity, CharSequence message, final UndoListener listener,
			final Parcelable token) {
		hide();
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);

		final LinearLayout bar = new LinearLayout(activity);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.argb(0xE0, 0x20, 0x20, 0x20));
		final TextView text = new TextView(activity);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		text.setPadding(24, 0, 24, 0);
		bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		final Button undo = new Button(activity);
		undo.setText("撤销");
		undo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				if (listener != null) {
					listener.onUndo(token);
				}
			}
		});
		bar.addView(undo);

		content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		sBar = bar;
		sHide = new Runnable() {
			@Override
			public void run() {
				hide();
			}
		};
		sHandler = new Handler(Looper.getMainLooper());
		sHandler.postDelayed(sHide, HIDE_DELAY_MS);
	}

	private static void hide() {
		if (sHandler != null) {
			sHandler.removeCallbacks(sHide);
			sHandler = null;
			sHide = null;
		}
		if (sBar != null) {
			final ViewGroup parent = (ViewGroup) sBar.getParent();
			if (parent != null) {
				parent.removeView(sBar);
			}
			sBar = null;
		}
	}
}
