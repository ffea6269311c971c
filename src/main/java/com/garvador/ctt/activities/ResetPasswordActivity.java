package com.garvador.ctt.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvador.app.ctt.R;
import com.garvador.ctt.session.Constants;
import com.garvador.ctt.session.Session;

/**
 * A screen that lets the user reset the password.
 */
public class ResetPasswordActivity extends CommonActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Request code for callers that start this screen for a result; success reports RESULT_OK.
	 */
	public static final int REQUEST_RESET_PASSWORD = 1;
	
	/**
	 * Keep track of the reset task to ensure we can cancel it if requested.
	 */
	private UserResetTask mResetTask = null;

	// UI references.
	private EditText metUserName;
	private EditText metOldPassword;
	private EditText metNewPassword;
	private CheckBox mcbShowPassword;
	private View mResetFormView;
	private View mResetStatusView;
	private TextView mResetStatusMessageView;
	
	private String mUserName;
	private String mOldPassword;
	private String mNewPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);

		// Set up the reset form.
		metUserName = (EditText) findViewById(R.id.editText_Username);
		metOldPassword = (EditText) findViewById(R.id.editText_OldPassword);
		metNewPassword = (EditText) findViewById(R.id.editText_NewPassword);
		metNewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				// Unlike the register form, this returns false even after starting an attempt, so
				// the action is not reported as handled.
				if (id == R.id.editText_NewPassword || id == EditorInfo.IME_ACTION_DONE) {
					attemptReset();
				}
				return false;
			}
		});
		
		mcbShowPassword = (CheckBox) findViewById(R.id.checkBox_showPassword);
		mcbShowPassword.setOnCheckedChangeListener(this);

		mResetFormView = findViewById(R.id.reset_password_form);
		mResetStatusView = findViewById(R.id.reset_status);
		mResetStatusMessageView = (TextView) findViewById(R.id.reset_status_message);
		
		// Prefilled with the logged-in user's name; it can still be edited before submitting.
		metUserName.setText(Session.getInstance().getLoginedUserName());
		
		setRightButtonText(getString(R.string.action_reset_password));
	}

	
	/**
	 * Attempts to reset the account specified by the reset form.
	 * If there are form errors (missing fields), the
	 * errors are presented and no actual reset attempt is made.
	 */
	public void attemptReset() {
		// A reset is already running; extra taps are ignored without any notice.
		if (mResetTask != null) {
			return;
		}

		// Reset errors.
		metUserName.setError(null);
		metOldPassword.setError(null);
		metNewPassword.setError(null);

		// Store values at the time of the reset attempt.
		mUserName = metUserName.getText().toString();
		mOldPassword = metOldPassword.getText().toString();
		mNewPassword = metNewPassword.getText().toString();

		boolean cancel = false;
		// Checks run from the last field up to the first, and each failure overwrites focusView,
		// so the topmost empty field gets focus.
		View focusView = null;

		// Check that the passwords were entered.
		if (TextUtils.isEmpty(mNewPassword)) {
			metNewPassword.setError(getString(R.string.error_field_required));
			focusView = metNewPassword;
			cancel = true;
		}

		if (TextUtils.isEmpty(mOldPassword)) {
			metOldPassword.setError(getString(R.string.error_field_required));
			focusView = metOldPassword;
			cancel = true;
		}

		// Check that the user name was entered.
		if (TextUtils.isEmpty(mUserName)) {
			metUserName.setError(getString(R.string.error_field_required));
			focusView = metUserName;
			cancel = true;
		} 

		if (cancel) {
			// There was an error; don't attempt the reset and focus the
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// perform the reset attempt.
			mResetStatusMessageView.setText(R.string.login_progress_signing_in);
			showProgress(true);
			mResetTask = new UserResetTask();
			// Argument order must match params[0..2] passed to resetPassword.
			mResetTask.execute(mUserName, mOldPassword, mNewPassword);
		}
	}

	
	/**
	 * Shows the progress UI and hides the reset form.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showProgress(final boolean show) {
		mResetStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
		mResetFormView.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onLeftButtonClick() {
		if (mResetTask != null) {
			mResetTask.cancel(true);
		}
		
		super.onLeftButtonClick();
	}


	@Override
	protected void onRightButtonClick() {
		attemptReset();
	}

	/**
	 * Represents an asynchronous password reset task.
	 */
	public class UserResetTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			int retCode = Constants.SERVER_ERROR;
			
			try {
				retCode = Session.getInstance().resetPassword(params[0], params[1], params[2]);
			} catch(Exception e) {
				// Any exception is reported as the server error toast.
				retCode = Constants.SERVER_ERROR;
			} 

			return retCode;
		}

		@Override
		protected void onPostExecute(Integer retCode) {
			// Cleared first so a new attempt is allowed once this result is handled.
			mResetTask = null;
			showProgress(false);
			
			// Any other code only restores the form.
			switch(retCode) {
			case Constants.SERVER_ERROR:
				Toast.makeText(ResetPasswordActivity.this, R.string.toast_reset_password_server_error, Toast.LENGTH_SHORT).show();
				break;
			case Constants.RESET_PASSWORD_ERROR:
				Toast.makeText(ResetPasswordActivity.this, R.string.toast_reset_password_failed, Toast.LENGTH_SHORT).show();
				break;
			case Constants.RESET_PASSWORD_SUCCESS:
				// The session is logged out after a successful change, and the drawer is reloaded
				// to reflect that.
				Session.getInstance().logout();
				MainActivity.instance().reloadDrawerMenu();
				
				Toast.makeText(ResetPasswordActivity.this, R.string.toast_reset_password_ok, Toast.LENGTH_SHORT).show();
				// Set before finish() so the caller receives RESULT_OK.
				setResult(Activity.RESULT_OK);
				finish();
				
				break;
			}
			
		}

		@Override
		protected void onCancelled() {
			mResetTask = null;
			showProgress(false);
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Both password fields toggle together, so one checkbox controls them.
			metOldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			metNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			metOldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			metNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

}
