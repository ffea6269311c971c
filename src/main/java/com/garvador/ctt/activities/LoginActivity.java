/*
 * Logs a user in from the name and password fields. attemptLogin checks that both are non-empty,
 * swaps the form for a progress view and runs UserLoginTask, which calls Session.login off the
 * main thread. On success onPostExecute stores the credentials in the session, refreshes
 * MainActivity's drawer and closes; otherwise it toasts why it failed. mLoginTask is set while a
 * task runs, blocks a second attempt, and is cleared when the task ends or is cancelled.
 */
package com.garvador.ctt.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvador.app.ctt.R;
import com.garvador.ctt.session.Constants;
import com.garvador.ctt.session.Session;

/**
 * A screen that logs a registered user in via user name/password.
 */
public class LoginActivity extends CommonActivity {

	/**
	 * Keep track of the login task to ensure we can cancel it if requested.
	 */
	private UserLoginTask mLoginTask = null;

	// UI references.
	private EditText metUserName;
	private EditText metPassword;
	private View mLoginFormView;
	private View mLoginStatusView;
	private TextView mLoginStatusMessageView;

	private String mUserName;
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// Set up the login form.
		metUserName = (EditText) findViewById(R.id.user_name);
		metPassword = (EditText) findViewById(R.id.password);
		metPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				// Only the keyboard's Done action submits; other actions return false so the
				// editor handles them as usual.
				if (id == EditorInfo.IME_ACTION_DONE) {
					attemptLogin();
					return true;
				}
				return false;
			}
		});

		mLoginFormView = findViewById(R.id.login_form);
		mLoginStatusView = findViewById(R.id.login_status);
		mLoginStatusMessageView = (TextView) findViewById(R.id.login_status_message);

		setRightButtonText(getString(R.string.action_login));
	}

	/**
	 * Shows the progress UI and hides the login form.
	 */
	private void showProgress(final boolean show) {
		mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
		mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/**
	 * Attempts to log in. If the login is already in progress, this only shows a notice.
	 */
	public void attemptLogin() {
		if (mLoginTask != null) {
			Toast.makeText(this, R.string.login_progress_signing_in, Toast.LENGTH_SHORT).show();
			return;
		}

		// Reset errors.
		metUserName.setError(null);
		metPassword.setError(null);

		// Stored at the time of the attempt; onPostExecute stores these on success.
		mUserName = metUserName.getText().toString();
		mPassword = metPassword.getText().toString();

		boolean cancel = false;
		View focusView = null;

		if (TextUtils.isEmpty(mPassword)) {
			metPassword.setError(getString(R.string.error_field_required));
			focusView = metPassword;
			cancel = true;
		}

		// Checked after the password so that, when both are empty, focus ends on the user name
		// field, the upper one.
		if (TextUtils.isEmpty(mUserName)) {
			metUserName.setError(getString(R.string.error_field_required));
			focusView = metUserName;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			mLoginStatusMessageView.setText(R.string.login_progress_signing_in);
			showProgress(true);
			mLoginTask = new UserLoginTask();
			mLoginTask.execute(mUserName, mPassword);
		}
	}

	@Override
	protected void onLeftButtonClick() {
		// cancel(true) may interrupt the background call; onCancelled then hides the progress view
		// and clears the task field.
		if (mLoginTask != null) {
			mLoginTask.cancel(true);
		}

		super.onLeftButtonClick();
	}

	@Override
	protected void onRightButtonClick() {
		attemptLogin();
	}

	/**
	 * Represents an asynchronous login task.
	 */
	public class UserLoginTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			try {
				// params[0] is the user name and params[1] the password, in the order attemptLogin
				// passes them; any exception becomes SERVER_ERROR, which onPostExecute's default
				// branch reports.
				return Session.getInstance().login(params[0], params[1]);
			} catch (Exception e) {
				return Constants.SERVER_ERROR;
			}
		}

		@Override
		protected void onPostExecute(Integer retCode) {
			showProgress(false);
			mLoginTask = null;

			switch (retCode) {
			case Constants.LOGIN_SUCCESS:
				Session.getInstance().storeUserInfo(mUserName, mPassword);
				// Rebuilds the drawer's user session views so the main screen behind shows the
				// logged-in user.
				MainActivity.instance().reloadDrawerMenu();

				finish();
				Toast.makeText(LoginActivity.this, R.string.toast_login_success, Toast.LENGTH_SHORT).show();
				break;
			case Constants.LOGIN_USER_NOT_EXIST:
			case Constants.LOGIN_PASSWORD_NOT_CORRECT:
				Toast.makeText(LoginActivity.this, R.string.toast_login_user_password_error, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(LoginActivity.this, R.string.toast_login_internal_error, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onCancelled() {
			showProgress(false);
			mLoginTask = null;
		}
	}
}
