/*
 * Gives each editing screen an action bar made of a custom cancel/OK layout in place of the home
 * icon and title. onCreate wires the cancel button to onLeftButtonClick and the OK button to
 * onRightButtonClick; both finish the screen by default, and subclasses override them to do their
 * work. setRightButtonText relabels OK and needs onCreate to have run first, because it writes to
 * the view found there.
 */
package com.garvador.ctt.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvador.app.ctt.R;

/**
 * Base of the editing screens: the action bar holds a cancel and an OK button. Both close the
 * screen unless a subclass overrides its handler.
 */
public class CommonActivity extends Activity {

	private TextView mRightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		// The mask names all three options while the value sets only the custom one, so home and
		// title are hidden and the custom view shows.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setCustomView(R.layout.action_bar_ok_cancel);

		View custom = actionBar.getCustomView();
		custom.findViewById(R.id.action_bar_button_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onLeftButtonClick();
					}
				});
		mRightButton = (TextView) custom.findViewById(R.id.action_bar_button_ok);
		mRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightButtonClick();
			}
		});
	}

	protected void onLeftButtonClick() {
		finish();
	}

	protected void onRightButtonClick() {
		finish();
	}

	protected void setRightButtonText(String text) {
		mRightButton.setText(text);
	}
}
