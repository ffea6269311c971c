package com.garvador.ctt.activities;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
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
 * A screen that offers registration via user name/password.
 */
public class RegisterActivity extends CommonActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Keep track of the register task to ensure we can cancel it if requested.
	 */
	private UserRegisterTask mRegisterTask = null;

	// UI references.
	private EditText metUserName;
	private EditText metPassword;
	private CheckBox mcbShowPassword;
	private View mRegisterFormView;
	private View mRegisterStatusView;
	private TextView mRegisterStatusMessageView;
	
	private String mUserName;
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		// Set up the register form.
		metUserName = (EditText) findViewById(R.id.editText_Username);
		metPassword = (EditText) findViewById(R.id.editText_Password);
		metPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				// Returning true marks the editor action as handled.
				if (id == R.id.editText_Password || id == EditorInfo.IME_ACTION_DONE) {
					attemptRegister();
					return true;
				}
				return false;
			}
		});
		
		mcbShowPassword = (CheckBox) findViewById(R.id.checkBox_showPassword);

		mRegisterFormView = findViewById(R.id.register_form);
		mRegisterStatusView = findViewById(R.id.register_status);
		mRegisterStatusMessageView = (TextView) findViewById(R.id.register_status_message);
		
		mcbShowPassword.setOnCheckedChangeListener(this);
		
		setRightButtonText(getString(R.string.action_register));
	}

	/**
	 * Shows the progress UI and hides the register form.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showProgress(final boolean show) {
		mRegisterStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
		mRegisterFormView.setVisibility(show ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Attempts to register. If the register is already in progress,
	 * this only shows a notice.
	 */
	public void attemptRegister() {
		// A non-null task means a registration is in flight; it is cleared only in onPostExecute
		// or onCancelled, so repeated taps show a notice instead of starting a second request.
		if (mRegisterTask != null) {
			Toast.makeText(this, R.string.register_progress_registering, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Reset errors.
		metUserName.setError(null);
		metPassword.setError(null);
		
		// Store values at the time of the register attempt.
		String userName = metUserName.getText().toString();
		String password = metPassword.getText().toString();
		
		// Kept in fields because onPostExecute stores these exact values on success, not whatever
		// the fields hold when the reply arrives.
		mUserName = userName;
		mPassword = password;

		// The user name check runs last, so when both checks fail its field overwrites focusView
		// and gets focus.
		boolean cancel = false;
		View focusView = null;

		// Check for a valid password.
		if (!checkPassword(password)) {
			metPassword.setError(getString(R.string.error_illegal_password));
			focusView = metPassword;
			cancel = true;
		}

		// Check for a valid email address.
		if (!checkUserName(userName)) {
			metUserName.setError(getString(R.string.error_illegal_user_name));
			focusView = metUserName;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt to register and focus the
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// perform the register attempt.
			mRegisterStatusMessageView.setText(R.string.register_progress_registering);
			showProgress(true);
			mRegisterTask = new UserRegisterTask();
			// Argument order must match params[0] and params[1] in doInBackground.
			mRegisterTask.execute(userName, password);
		}
	}

	@Override
	protected void onLeftButtonClick() {
		if (mRegisterTask != null) {
			// cancel(true) routes completion to onCancelled instead of onPostExecute, which still
			// clears the task and restores the form.
			mRegisterTask.cancel(true);
		}
		
		super.onLeftButtonClick();
	}

	@Override
	protected void onRightButtonClick() {
		attemptRegister();
	}

	/**
	 * Represents an asynchronous registration task.
	 */
	public class UserRegisterTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			// Any exception from the session is folded into SERVER_ERROR, so it shows the same toast
			// as an internal error.
			int retCode = Constants.SERVER_ERROR;
			
			try {
				retCode = Session.getInstance().register(params[0], params[1]);
			} catch (Exception e) {
				retCode = Constants.SERVER_ERROR;
			} 

			return retCode;
		}

		@Override
		protected void onPostExecute(Integer retCode) {
			showProgress(false);
			mRegisterTask = null;
			
			// Only these three codes show a message; any other code just hides the progress view and
			// leaves the form for another try.
			switch(retCode) {
			case Constants.SERVER_ERROR:
				Toast.makeText(RegisterActivity.this, R.string.toast_internal_error, Toast.LENGTH_SHORT).show();
				
				break;
			case Constants.REGISTER_USER_NAME_EXISTS:
				Toast.makeText(RegisterActivity.this, R.string.toast_user_name_exist, Toast.LENGTH_SHORT).show();
				break;
			case Constants.REGISTER_SUCCESS:
				Session.getInstance().storeUserInfo(mUserName, mPassword);
				MainActivity.instance().reloadDrawerMenu();
				
				finish();
				Toast.makeText(RegisterActivity.this, R.string.toast_register_success, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onCancelled() {
			showProgress(false);
			mRegisterTask = null;
		}
	}
	
	protected boolean checkUserName(String userName) {
		if (userName == null || userName.isEmpty()) {
			return false;
		}
		
		String regex = "^[a-z0-9]+([._\\\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+.){1,63}[a-z0-9]+$";
		return userName.matches(regex);
	}

	protected boolean checkPassword(String password) {
		if (password == null || password.isEmpty()) {
			return false;
		}
		
		// At least 8 word characters (letters, digits, underscore). "abc12345" passes; "abc 1234"
		// and "pass-word" fail.
		String regex = "\\w{8,}";
		return password.matches(regex);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Switching the input type toggles between plain and masked display of the same text.
			metPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			metPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
