/*
 * Shows a sync screen whose buttons and options menu run account actions against the server for
 * the logged-in user, taking the user name and password from Session each time. Upload,
 * delete-user and clear-data each run as an AsyncTask: the request is made in doInBackground, and
 * the result comes back on the UI thread in onPostExecute. That step hides the progress views
 * through showProgress and reports a failure through showFailure. The delete and clear tasks are
 * also kept in fields, which block a second run of the same action until the running one finishes
 * or is cancelled. Changing the password opens ResetPasswordActivity, and its result is handled in
 * onActivityResult.
 */
package com.garvador.ctt.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.MainActivity;
import com.garvador.ctt.activities.ResetPasswordActivity;
import com.garvador.ctt.app.CourseApplication;
import com.garvador.ctt.coursedata.Course;
import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.coursedata.CourseInfoRecorder;
import com.garvador.ctt.coursedata.CourseInfoRecorderAdapter;
import com.garvador.ctt.coursedata.Event;
import com.garvador.ctt.coursedata.EventDBAdapter;
import com.garvador.ctt.coursedata.Semester;
import com.garvador.ctt.coursedata.SemesterDBAdapter;
import com.garvador.ctt.session.Constants;
import com.garvador.ctt.session.Session;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncFragment extends GarvadorFragment {

    public static SyncFragment newInstance() {
        SyncFragment fragment = new SyncFragment();

        return fragment;
    }

    private UploadDataTask mUploadDataTask;
    /**
     * Non-null while a delete request is running, so onOptionsItemSelected refuses a second one;
     * DeleteUserTask sets it back to null in onPostExecute and onCancelled.
     */
    private DeleteUserTask mDeleteUserTask;
    /**
     * Non-null while a clear-data request is running, with the same guard and reset as the delete
     * task, here done by ClearDataTask.
     */
    private ClearDataTask mClearDataTask;

    /**
     * Bound in onCreateView and always shown or hidden together by showProgress.
     */
    private TextView mtvStateMessage;
    private ProgressBar mprogressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);

        // getActivity() is already set here because the fragment is attached before onCreate runs.
        initActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_sync, container,
                false);
        Button btnUpload = (Button) view.findViewById(R.id.button_upload_data);
        Button btnDownload = (Button) view.findViewById(R.id.button_download_data);
        mtvStateMessage = (TextView) view.findViewById(R.id.textView_OperationInfo);
        mprogressBar = (ProgressBar) view.findViewById(R.id.progressBar_Operation);

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpload();
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownload();
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater ) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_sync, menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Other request codes go straight to the superclass.
            case ResetPasswordActivity.REQUEST_RESET_PASSWORD:
                if (resultCode == Activity.RESULT_OK) {
                    // After a successful password change, the app returns to the Info screen.
                    MainActivity.instance().navigation(DrawerMenuFragment.MENU_ITEM_INFO);
                }
                break;
        }

        // Runs for every request code, including after the reset-password case has been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        switch (item.getItemId()) {
            // The home button opens or closes the drawer rather than navigating up.
            case android.R.id.home:
                getSupportActivity().toggleDrawerMenu();
                break;
            case R.id.menu_sync_modify_password:
                i = new Intent(getActivity(), ResetPasswordActivity.class);
                // The result arrives in onActivityResult under the same REQUEST_RESET_PASSWORD
                // code.
                startActivityForResult(i, ResetPasswordActivity.REQUEST_RESET_PASSWORD);
                break;
            case R.id.menu_sync_delete_user:
                // A running delete task is refused with a toast, and no new task is started.
                if (mDeleteUserTask != null) {
                    Toast.makeText(getActivity(), "任务正在执行", Toast.LENGTH_SHORT).show();
                    break;
                }

                String userName = Session.getInstance().getLoginedUserName();
                String password = Session.getInstance().getUserPassword();

                // Progress is shown before the task starts and is hidden on the UI thread when the
                // task finishes or is cancelled.
                showProgress(true);
                mDeleteUserTask = new DeleteUserTask();
                mDeleteUserTask.execute(userName, password);
                break;
            case R.id.menu_sync_delete_all_data:
                if (mClearDataTask != null) {
                    Toast.makeText(getActivity(), "任务正在执行", Toast.LENGTH_SHORT).show();
                    break;
                }

                // These reuse the variables declared in the delete case, because all cases of a
                // switch share one scope.
                userName = Session.getInstance().getLoginedUserName();
                password = Session.getInstance().getUserPassword();

                showProgress(true);
                mClearDataTask = new ClearDataTask();
                mClearDataTask.execute(userName, password);
                break;
            case R.id.menu_sync_quit:
                // The session is logged out first, so the drawer reload and the Info screen both
                // come after logout.
                Session.getInstance().logout();
                MainActivity.instance().reloadDrawerMenu();
                MainActivity.instance().navigation(DrawerMenuFragment.MENU_ITEM_INFO);
                break;
        }

        // Returns true for every item, so items the switch does not match are also reported as
        // handled.
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void initActionBar() {
        ActionBar actionBar = getActivity().getActionBar();

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_sync);

        // The superclass runs last, after this fragment's action bar settings are applied.
        super.initActionBar();
    }

    public void showProgress(final boolean show) {
        // GONE rather than INVISIBLE, so the hidden views take up no layout space.
        mprogressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        mtvStateMessage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A task's answer other than Constants.TRUE is a failure: the server refused, or the request
     * threw and the task kept Constants.SERVER_ERROR. The application context still serves once the
     * fragment has gone.
     */
    protected void showFailure(final int retCode) {
        if (retCode != Constants.TRUE) {
            Toast.makeText(CourseApplication.instance(), R.string.toast_internal_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected void onUpload() {
        // The progress shown here is hidden again by UploadDataTask.onPostExecute.
        showProgress(true);

        String userName = Session.getInstance().getLoginedUserName();
        String password = Session.getInstance().getUserPassword();
        // No field holds this task, so each tap starts a new upload even if one is still running.
        UploadDataTask task = new UploadDataTask();
        task.execute(userName, password);
    }

    protected void onDownload() {
        Toast.makeText(getActivity(), "Download", Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("WeakerAccess")
    public class UploadDataTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            // This stays SERVER_ERROR if reading the database, building the JSON or the upload
            // throws; onPostExecute then tells the user.
            Integer retCode = Constants.SERVER_ERROR;

            try {
                // Semesters, courses, events and course-info recorders are each read in full and
                // put into their own array, one entry per row, taken from that row's toJSONString.
                List<Semester> semesters= SemesterDBAdapter.instance().getAll();
                JSONArray semesterArray = new JSONArray();

                for(Semester s : semesters) {
                    semesterArray.put(s.toJSONString());
                }

                List<Course> courses = CourseDBAdapter.instance().getAll();
                JSONArray courseArray = new JSONArray();

                for (Course c : courses) {
                    courseArray.put(c.toJSONString());
                }

                List<Event> events = EventDBAdapter.instance().getAll();
                JSONArray eventArray = new JSONArray();

                for (Event e : events) {
                    eventArray.put(e.toJSONString());
                }

                List<CourseInfoRecorder> courseInfoRecorders = CourseInfoRecorderAdapter.instance().getAll();
                JSONArray courseInfoArray = new JSONArray();

                for (CourseInfoRecorder c : courseInfoRecorders) {
                    courseInfoArray.put(c.toJSONString());
                }

                // The request body is a single object whose "Action" is "Store" and which holds
                // the four arrays under fixed keys. For example, with two semesters and no events,
                // "Semesters" has two entries and "Events" is an empty array.
                JSONObject obj = new JSONObject();
                obj.put("Action", "Store");
                obj.put("Semesters", semesterArray);
                obj.put("Courses", courseArray);
                obj.put("Events", eventArray);
                obj.put("CourseInfoRecorders", courseInfoArray);

                // params[0] is the user name and params[1] the password, in the order onUpload
                // passes them.
                retCode = Session.getInstance().uploadData(params[0], params[1], obj.toString());
            } catch (Exception e) {
            }

            return retCode;
        }

        @Override
        protected void onPostExecute(final Integer retCode) {
            // Progress is hidden for any result code, including SERVER_ERROR.
            showProgress(false);
            showFailure(retCode);
        }

        @Override
        protected void onCancelled() {
            mDeleteUserTask = null;
            showProgress(false);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public class DeleteUserTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            Integer retCode = Constants.SERVER_ERROR;

            try {
                // If the call throws, retCode stays SERVER_ERROR, and showFailure then shows the
                // error toast.
                retCode = Session.getInstance().deleteUser(params[0], params[1]);
            } catch (Exception e) {
            }

            return retCode;
        }

        @Override
        protected void onPostExecute(final Integer retCode) {
            // Clearing the field first lets the delete menu item start a new task again.
            mDeleteUserTask = null;
            showProgress(false);
            showFailure(retCode);
        }

        @Override
        protected void onCancelled() {
            mDeleteUserTask = null;
            showProgress(false);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public class ClearDataTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            Integer retCode = Constants.SERVER_ERROR;

            try {
                // An exception is swallowed and leaves SERVER_ERROR, which onPostExecute reports
                // as a failure.
                retCode = Session.getInstance().clearAllData(params[0], params[1]);
            } catch (Exception e) {
            }

            return retCode;
        }

        @Override
        protected void onPostExecute(final Integer retCode) {
            // Clearing the field first lets the clear-data menu item start a new task again.
            mClearDataTask = null;
            showProgress(false);
            showFailure(retCode);
        }

        @Override
        protected void onCancelled() {
            mClearDataTask = null;
            showProgress(false);
        }
    }
}
