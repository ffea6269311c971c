/*
 * Sends the typed feedback to the server and closes on success. OK starts a FeedbackTask only when
 * none is running, so repeated taps send once. The task PUTs a JSON body holding the logged-in
 * user name and the text, and reads the reply as an integer code. onPostExecute clears the task
 * field on the main thread, then thanks the user and finishes on Constants.TRUE, or toasts an
 * error otherwise.
 */
package com.garvador.ctt.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.garvador.app.ctt.R;
import com.garvador.ctt.session.Constants;
import com.garvador.ctt.session.Session;

import org.json.JSONObject;
import org.restlet.Context;
import org.restlet.resource.ClientResource;

/**
 * Sends the text the user writes to the server's feedback address.
 */
public class FeedbackActivity extends CommonActivity {

	private EditText metFeedback;
	private FeedbackTask mFeedbackTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		metFeedback = (EditText) findViewById(R.id.edittext_feedback);
		setRightButtonText(getString(R.string.info_send));
	}

	@Override
	protected void onRightButtonClick() {
		if (mFeedbackTask == null) {
			mFeedbackTask = new FeedbackTask();
			mFeedbackTask.execute(metFeedback.getText().toString());
		}
	}

	public class FeedbackTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("UserName", Session.getInstance().getLoginedUserName());
				obj.put("Feedback", params[0]);

				ClientResource res = new ClientResource(Context.getCurrent(), Session.URL
						+ Constants.FEEDBACK_URL);
				// The reply body must parse as an integer; a non-number, like any network failure,
				// lands in the catch and yields SERVER_ERROR.
				return Integer.valueOf(res.put(obj.toString(), String.class));
			} catch (Exception e) {
				return Constants.SERVER_ERROR;
			}
		}

		@Override
		protected void onPostExecute(Integer retCode) {
			mFeedbackTask = null;
			if (retCode == Constants.TRUE) {
				Toast.makeText(FeedbackActivity.this, R.string.info_thanks_feedback, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(FeedbackActivity.this, R.string.toast_internal_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
