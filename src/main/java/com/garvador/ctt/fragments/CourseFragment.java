/*
 * Shows the courses of one semester in a swipeable list, with the semesters offered as an
 * action-bar drop-down, and keeps both in step with the semester and course database adapters.
 * onResume sets up the action bar, reloads the semesters and then the courses. Choosing a semester
 * in the drop-down sets mCurrentSemester, which every course action, paste and semester edit or
 * delete reads. Swiping a row offers copy, show recorders and delete: copying puts the course's
 * JSON on the clipboard and slides in a paste button for a while. Deleting animates the row away,
 * removes it from the database and offers an undo that inserts it again.
 */
package com.garvador.ctt.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.cocosw.undobar.UndoBarController;
import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.AddCourseActivity;
import com.garvador.ctt.activities.AddSemesterActivity;
import com.garvador.ctt.activities.ShowRecordersActivity;
import com.garvador.ctt.coursedata.Course;
import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.coursedata.CourseInfoRecorderAdapter;
import com.garvador.ctt.coursedata.Semester;
import com.garvador.ctt.coursedata.SemesterDBAdapter;
import com.garvador.ctt.utils.SettingUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;

public class CourseFragment extends GarvadorFragment implements
        ActionBar.OnNavigationListener, AdapterView.OnItemClickListener,
        UndoBarController.UndoListener {
    /**
     * List adapter over the courses of a single semester, filled only through loadCourse;
     * positions index straight into its list.
     */
    protected class CourseListAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<Course> mCourseBeans;

        public CourseListAdapter(Context c) {
            mContext = c;
            mCourseBeans = new ArrayList<Course>();
        }

        /**
         * Replaces the whole list with the database rows for the given semester ID, then redraws
         * and updates the empty-list text, which reads this adapter's emptiness.
         */
        public void loadCourse(int semester) {
            mCourseBeans.clear();
            mCourseBeans.addAll(CourseDBAdapter.instance().getAll(semester));
            notifyDataSetChanged();
            refreshInformation();
        }

        @Override
        public int getCount() {
            return mCourseBeans.size();
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        // the view type carries the position so the swipe menu can be built per item
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public Course getItem(int position) {
            return mCourseBeans.get(position);
        }

        @Override
        public boolean isEmpty() {
            return mCourseBeans.isEmpty();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.course_list_item, parent, false);
            }
            Course cBean = getItem(position);
            final TextView colorView = (TextView) convertView
                    .findViewById(R.id.course_color_view);
            colorView.setText(cBean.getShortStrName());
            colorView.setBackgroundColor(cBean.mColor);
            TextView tvCourseName = (TextView) convertView
                    .findViewById(R.id.text_view_name);
            tvCourseName.setText(cBean.mCourseName);
            TextView tvCourseInfo = (TextView) convertView
                    .findViewById(R.id.text_view_time);
            tvCourseInfo.setText(cBean.mCourseInfos.size()
                    + getString(R.string.info_course_info));
            return convertView;
        }
    }

    /**
     * Drop-down adapter over every stored semester. loadSemesters also picks which semester the
     * action bar should show.
     */
    protected class SemesterAdapter extends BaseAdapter {
        private List<Semester> mSemesters;
        private Context mContext;

        public SemesterAdapter(Context c) {
            mSemesters = new ArrayList<Semester>();
            mContext = c;
        }

        public void addAll(Collection<? extends Semester> collection) {
            mSemesters.addAll(collection);
        }

        public void loadSemesters() {
            // A full reload: mCurrentSemester is cleared and chosen again below, so a deleted
            // semester can never stay current.
            mSemesters.clear();
            addAll(SemesterDBAdapter.instance().getAll());
            mCurrentSemester = null;
            if (getCount() > 0) {
                // With no remembered semester, the one containing today is selected, or the first
                // if none does. The selection goes through the action bar, whose navigation
                // callback, onNavigationItemSelected, sets mCurrentSemester and remembers its ID.
                if (mSemesterLastSelected == -1) {
                    final Time t = new Time();
                    t.setToNow();
                    int selectItem = 0;
                    for (int i = 0; i < getCount(); i++) {
                        final Semester tmpBean = getItem(i);
                        if (tmpBean.isInSemester(t)) {
                            selectItem = i;
                            break;
                        }
                    }
                    getSupportActionBar().setSelectedNavigationItem(selectItem);
                } else {
                    // A remembered ID is matched by semester ID, not by position, so the choice
                    // survives semesters being added before it.
                    for (int i = 0; i < getCount(); i++) {
                        final Semester tmpBean = getItem(i);
                        if (tmpBean.mID == mSemesterLastSelected) {
                            mCurrentSemester = tmpBean;
                            getSupportActionBar().setSelectedNavigationItem(i);
                            break;
                        }
                    }
                    // The remembered ID matched nothing, as after that semester was deleted, so
                    // the first semester becomes current and its ID is remembered. When the list
                    // is empty, mCurrentSemester stays null.
                    if (mCurrentSemester == null) {
                        mCurrentSemester = getItem(0);
                        mSemesterLastSelected = mCurrentSemester.mID;
                    }
                }
            }
            notifyDataSetChanged();
            refreshInformation();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.semester_item, parent, false);
            }
            final Semester sBean = getItem(position);

            final TextView tvTitle = (TextView) convertView
                    .findViewById(R.id.textview_semester_title);
            // The title number is the position plus one, so the third entry reads as semester 3,
            // whatever its database ID.
            tvTitle.setText(getString(R.string.title_semester_i,
                    (position + 1)));
            final TextView tvDetail = (TextView) convertView
                    .findViewById(R.id.textview_semester_detail);
            tvDetail.setText(getString(R.string.info_semester_time_week,
                    sBean.getStartDateString(), sBean.mTotalWeekCount));

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.semester_item, parent, false);
            }
            final Semester sBean = getItem(position);

            final TextView tvTitle = (TextView) convertView
                    .findViewById(R.id.textview_semester_title);
            tvTitle.setText(getString(R.string.title_semester_i,
                    (position + 1)));
            final TextView tvDetail = (TextView) convertView
                    .findViewById(R.id.textview_semester_detail);
            tvDetail.setText(getString(R.string.info_semester_time_week,
                    sBean.getStartDateString(), sBean.mTotalWeekCount));
            return convertView;
        }

        @Override
        public int getCount() {
            return mSemesters.size();
        }

        @Override
        public Semester getItem(int position) {
            return position < mSemesters.size() ? mSemesters.get(position)
                    : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return mSemesters.isEmpty();
        }

    }

    /**
     * Bundle key under which a deleted course travels to the undo bar and comes back in onUndo.
     */
    public static final String KEY_COURSE_TO_RESTORE = "com.garvador.ctt.COURSE_TO_RESTORE";

    /**
     * ID of the semester last shown, or -1 before any has been chosen. Being static, it is shared
     * by every instance and lasts as long as the process.
     */
    public static int mSemesterLastSelected = -1;

    public static CourseFragment newInstance() {
        final CourseFragment fragment = new CourseFragment();
        return fragment;
    }

    private CourseListAdapter mCourseListAdapter;

    private ViewStub mCourseListEmptyView;

    private ListView mCourseListView;

    private Semester mCurrentSemester;

    /**
     * Starts the hide animation of the paste button. It is posted by onCopyCourse and rebuilt with
     * each new view.
     */
    private Runnable mHidePasteButtonRunnable;

    private TextView mInformation;

    private TextView mInformationNoCourse;

    /**
     * Set in onCreateOptionsMenu; the add-course button uses it to open the add-semester action.
     */
    private Menu mMenu = null;

    private ImageButton mPasteCourseButton;

    private SemesterAdapter mSemesterAdapter;
    /**
     * Handler of the thread that creates the fragment, which is the UI thread, so the posted hide
     * animation runs there.
     */
    private Handler mHandler = new Handler();
    private AnimatorSet mAnimatorHidePasteButton;
    private AnimatorSet mAnimatorShowPasteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained, so both adapters built here outlive view recreation. View
        // fields are bound again in onViewCreated.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        mCourseListAdapter = new CourseListAdapter(getActivity());
        mSemesterAdapter = new SemesterAdapter(getActivity());
    }

    /**
     * Adds a course from the clipboard to the current semester. Text that does not parse as course
     * JSON shows an error toast and nothing is inserted; with no semester, a toast asks for one.
     */
    protected void onPasteCourse() {
        if (mCurrentSemester == null) {
            Toast.makeText(getActivity(), R.string.warn_add_semester_first,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        final ClipboardManager clipboard = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData data = clipboard.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            // Only the first clip item is read; it is expected to hold the JSON written by
            // onCopyCourse. An item that is not text (a URI, an intent) is read as text too, and
            // fails to parse like any other text.
            final String text = data.getItemAt(0).coerceToText(getActivity()).toString();
            final Course c = new Course();
            try {
                c.fromJSONString(text);
                // A pasted course always joins the currently selected semester, whatever semester
                // it was copied from; the check above makes sure there is one.
                c.mSemesterID = mCurrentSemester.mID;
                for (final Course.CourseInfoBean info : c.mCourseInfos) {
                    // An end week at or past the semester's week count is cut to the count minus
                    // one. In a 16-week semester, an end week of 18 becomes 15.
                    if (info.mEndWeek >= mCurrentSemester.mTotalWeekCount) {
                        info.mEndWeek = mCurrentSemester.mTotalWeekCount - 1;
                    }
                }
                CourseDBAdapter.instance().insert(c);
                mCourseListAdapter.loadCourse(mCurrentSemester.mID);
            } catch (final JSONException e) {
                Toast.makeText(getActivity(),
                        getString(R.string.toast_paste_error), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.toast_no_data),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Position is a list position, and the row must be on screen, because the child view is found
     * by subtracting the first visible position.
     */
    protected void onDeleteCourse(final int position) {
        final int firstVisiblePosition = mCourseListView.getFirstVisiblePosition();
        final ArrayList<Animator> animators = new ArrayList<Animator>();
        final View itemToDelete = mCourseListView.getChildAt(position
                - firstVisiblePosition);
        final int originalHeight = itemToDelete.getHeight();
        final int gap = mCourseListView.getDividerHeight();
        final ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(itemToDelete,
                "alpha", 1, 0);
        animators.add(hideAnimator);
        int delay = 0;
        // Each row below the deleted one slides up by the deleted row's height plus the divider,
        // each starting 100 ms after the one above it. With a 120 px row and a 2 px divider, every
        // row moves by -122 px, and the third row below starts after 200 ms.
        for (int i = position - firstVisiblePosition + 1; i < mCourseListView.getChildCount(); i++) {
            final View itemToMove = mCourseListView.getChildAt(i);
            final ObjectAnimator translation = ObjectAnimator.ofFloat(
                    itemToMove, "translationY", 0, -gap - originalHeight);
            translation.setInterpolator(new AccelerateDecelerateInterpolator());
            translation.setStartDelay(delay);
            delay += 100;
            animators.add(translation);
        }
        final AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The database row is removed only after the animation ends; until then the list
                // is unchanged and position still names the same course.
                final Course cBean = mCourseListAdapter.getItem(position);
                CourseDBAdapter.instance().remove(cBean.mCourseID);
                loadCourses();
                // Recycled row views keep their animated alpha and offset, so they are reset here
                // or rows would stay faded or shifted after the reload.
                for (int i = 0; i < mCourseListView.getChildCount(); i++) {
                    final View v = mCourseListView.getChildAt(i);
                    v.setAlpha(1);
                    v.setTranslationY(0);
                }
                // The removed course goes into the undo token, and onUndo inserts it again if the
                // user taps undo.
                final Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_COURSE_TO_RESTORE, cBean);
                UndoBarController.show(
                        getActivity(),
                        getString(R.string.info_course_already_delete),
                        CourseFragment.this, bundle);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

        });
        set.playTogether(animators);
        set.start();
    }

    /**
     * Must run after mPasteCourseButton is bound, since each animator targets that view. Showing
     * slides the button from hideDistance to 0 while spinning it once over 500 ms, and hiding
     * plays the reverse.
     */
    protected void buildAnimators() {
        // The fragment is retained, so each new view gets new sets; the old ones target the old
        // button.
        mAnimatorShowPasteButton = new AnimatorSet();
        mAnimatorHidePasteButton = new AnimatorSet();
        final int hideDistance = (int) getResources().getDimension(
                R.dimen.hide_distance_y);
        final ObjectAnimator translate = ObjectAnimator.ofFloat(
                mPasteCourseButton, "translationX", hideDistance, 0);
        final ObjectAnimator rotation = ObjectAnimator.ofFloat(
                mPasteCourseButton, "Rotation", 0, 360);
        translate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotation.setInterpolator(new AccelerateDecelerateInterpolator());
        translate.setDuration(500);
        rotation.setDuration(500);
        mAnimatorShowPasteButton.playTogether(translate, rotation);

        final ObjectAnimator translateHide = ObjectAnimator.ofFloat(
                mPasteCourseButton, "translationX", 0, hideDistance);
        final ObjectAnimator rotationHide = ObjectAnimator.ofFloat(
                mPasteCourseButton, "Rotation", 360, 0);
        translateHide.setInterpolator(new AccelerateDecelerateInterpolator());
        rotationHide.setInterpolator(new AccelerateDecelerateInterpolator());
        translateHide.setDuration(500);
        rotationHide.setDuration(500);
        mAnimatorHidePasteButton.playTogether(translateHide, rotationHide);
        mHidePasteButtonRunnable = new Runnable() {
            @Override
            public void run() {
                mAnimatorHidePasteButton.start();
            }
        };
    }

    /**
     * Puts the course's JSON on the clipboard as plain text, the format onPasteCourse parses. On
     * success it slides the paste button in if it is out.
     */
    protected void onCopyCourse(final int position) {
        final Course courseToCopy = mCourseListAdapter.getItem(position);
        if (courseToCopy != null) {
            try {
                final ClipboardManager clipBoard = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipBoard.setPrimaryClip(ClipData.newPlainText(
                        "courseJSONData", courseToCopy.toJSONString()));
            } catch (final JSONException e) {
                Toast.makeText(getActivity(),
                        getString(R.string.toast_copy_error), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // Any translation other than 0 means the button is hidden or still moving, so the show
            // animation runs only then.
            if (mPasteCourseButton.getTranslationX() != 0) {
                mAnimatorShowPasteButton.start();
            }
            // The button slides out again 12 seconds after this copy, not after an earlier one.
            mHandler.removeCallbacks(mHidePasteButtonRunnable);
            mHandler.postDelayed(mHidePasteButtonRunnable, 12000);
        }
    }

    /**
     * Builds the swipe menu of each row: copy and delete always, and show recorders in between
     * only when the course has recorders.
     */
    SwipeMenuCreator mMenuCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "copy" item
            final SwipeMenuItem copyCourseItem = new SwipeMenuItem(
                    getActivity().getApplicationContext());
            // set item background
            copyCourseItem.setBackground(new ColorDrawable(Color.rgb(0xA9, 0xA9,
                    0xAE)));
            // set item width
            copyCourseItem.setWidth((int) getResources().getDimension(
                    R.dimen.listview_menu_width));
            // set item icon
            copyCourseItem.setIcon(R.drawable.action_copy_course);
            copyCourseItem.setId(R.id.id_copy_course);
            // add to menu
            menu.addMenuItem(copyCourseItem);

            // The view type is the row position, which the course adapter hands back from
            // getItemViewType.
            final int position = menu.getViewType();
            if (isHaveRecorders(position)) {
                // create "show recorders" item
                final SwipeMenuItem recordersItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // set item background
                recordersItem
                        .setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                                0xCE)));
                // set item width
                recordersItem.setWidth((int) getResources().getDimension(
                        R.dimen.listview_menu_width));
                // set item icon
                recordersItem
                        .setIcon(R.drawable.action_course_recorders_dark);
                recordersItem.setId(R.id.id_show_recorders);
                // add to menu
                menu.addMenuItem(recordersItem);
            }

            // create "delete" item
            final SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getActivity().getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                    0x25)));
            // set item width
            deleteItem.setWidth((int) getResources().getDimension(
                    R.dimen.listview_menu_width));
            // set a icon
            deleteItem.setIcon(R.drawable.ic_menu_delete_dark);
            // set id
            deleteItem.setId(R.id.id_delete_course);
            // add to menu
            menu.addMenuItem(deleteItem);
        }

    };
    /**
     * Dispatches on the item ID, not the index, because the recorders item moves the delete item's
     * index when it is present.
     */
    SwipeMenuListView.OnMenuItemClickListener mlistMenuListener = new SwipeMenuListView.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            switch (menu.getMenuItem(index).getId()) {
            case R.id.id_copy_course:
                onCopyCourse(position);
                break;
            case R.id.id_delete_course:
                onDeleteCourse(position);
                break;
            case R.id.id_show_recorders:
                onShowRecorders(position);
                break;
            }
            return false;
        }
    };

    /**
     * True only for a real position whose course has at least one recorder entry; -1 and a missing
     * course give false.
     */
    protected boolean isHaveRecorders(int position) {
        if (position != -1) {
            final Course cBean = mCourseListAdapter.getItem(position);
            if (cBean != null) {
                if (!CourseInfoRecorderAdapter.instance().isEmpty(
                        cBean.mCourseID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the recorders screen for the course, passing its ID, or shows a long toast when it has
     * no recorders.
     */
    protected void onShowRecorders(int position) {
        if (position != -1) {
            final Course cBean = mCourseListAdapter.getItem(position);
            if (CourseInfoRecorderAdapter.instance().isEmpty(cBean.mCourseID)) {
                Toast.makeText(getActivity(), R.string.info_no_recorder_now,
                        Toast.LENGTH_LONG).show();
            } else {
                final Intent i = new Intent(getActivity(),
                        ShowRecordersActivity.class);
                i.putExtra("param.course.id", cBean.mCourseID);
                startActivity(i);
            }
        }
    }

    /**
     * Turns the action bar into a drop-down over the semester adapter, with this fragment
     * receiving the selection, then lets the base class finish.
     */
    @Override
    protected void initActionBar() {
        final ActionBar actionBar = getActivity().getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setListNavigationCallbacks(mSemesterAdapter, this);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(false);
        super.initActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is set up before the semesters load, because loadSemesters selects a
        // navigation item on it.
        initActionBar();
        mSemesterAdapter.loadSemesters();
        loadCoursesWithAnimation();
    }

    /**
     * Reloads only when a semester is current, but always plays the list's layout animation.
     */
    protected void loadCoursesWithAnimation() {
        if (mCurrentSemester != null && mCourseListAdapter != null) {
            mCourseListAdapter.loadCourse(mCurrentSemester.mID);
        }
        mCourseListView.startLayoutAnimation();
    }

    /**
     * loadCourse already refreshes the empty-list text; an empty result refreshes it once more.
     */
    protected void loadCourses() {
        if (mCurrentSemester != null && mCourseListAdapter != null) {
            mCourseListAdapter.loadCourse(mCurrentSemester.mID);
            if (mCourseListAdapter.getCount() == 0) {
                refreshInformation();
            }
        }
    }

    protected void reloadCoursesWithAnimation() {
        loadCoursesWithAnimation();
    }

    protected ActionBar getSupportActionBar() {
        return getActivity().getActionBar();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mMenu = menu;
        inflater.inflate(R.menu.menu_semester, menu);
    }

    /**
     * Home toggles the drawer, and the semester items add, edit or delete. Every item is reported
     * as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
        case android.R.id.home:
            getSupportActivity().toggleDrawerMenu();
            break;
        case R.id.menu_semester_add:
            addSemester();
            break;
        case R.id.menu_semester_edit:
            editSemester();
            break;
        case R.id.menu_semester_delete:
            deleteSemester();
            break;
        }
        return true;
    }

    protected void addSemester() {
        final Intent intent = new Intent(getActivity(), AddSemesterActivity.class);
        startActivity(intent);
    }

    /**
     * Hands the current semester's ID, start time and week count to the semester editor; with no
     * semester it does nothing.
     */
    protected void editSemester() {
        if (mCurrentSemester != null) {
            final Intent intent = new Intent(getActivity(),
                    AddSemesterActivity.class);
            intent.putExtra("com.garvador.ctt.extra.IS_EDIT", true);
            intent.putExtra("com.garvador.ctt.extra.ID", mCurrentSemester.mID);
            intent.putExtra("com.garvador.ctt.extra.START_DATE",
                    mCurrentSemester.mStartTime);
            intent.putExtra("com.garvador.ctt.extra.WEEK_COUNT",
                    mCurrentSemester.mTotalWeekCount);
            startActivity(intent);
        }
    }

    /**
     * Asks first, and only the OK button deletes the semester and every course in it.
     */
    protected void deleteSemester() {
        if (mCurrentSemester == null) {
            Toast.makeText(getActivity(), R.string.info_no_semester,
                    Toast.LENGTH_SHORT).show();
        } else {
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SemesterDBAdapter.instance().remove(mCurrentSemester.mID);
                    CourseDBAdapter.instance().removeAllInSemester(mCurrentSemester.mID);
                    // Empties the list even when no semester is left to load courses from.
                    mCourseListAdapter.loadCourse(mCurrentSemester.mID);
                    // mSemesterLastSelected still holds the deleted ID, so the reload falls back
                    // to the first remaining semester, or to none.
                    mSemesterAdapter.loadSemesters();
                    reloadCoursesWithAnimation();
                }
            };
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setMessage(R.string.info_confirm_delete_semester);
            builder.setPositiveButton(android.R.string.ok, listener);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedStateInstance) {
        super.onViewCreated(view, savedStateInstance);
        mCourseListView = (ListView) view.findViewById(R.id.course_list);
        mPasteCourseButton = (ImageButton) view
                .findViewById(R.id.button_paste_course);
        mPasteCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPasteCourse();
            }
        });
        mCourseListEmptyView = (ViewStub) view.findViewById(R.id.empty);
        // The empty view is inflated at once, so its text views can be looked up and
        // refreshInformation can fill them.
        View emptyView = mCourseListEmptyView.inflate();
        // When SettingUtil reports this is not the first run, the empty view's background is made
        // transparent and the first-run flag is set to false.
        if (!SettingUtil.instance().isFirstRun(getSupportActivity())) {
            // TODO 判断在使用过程中 force close，系统首次启动是不是这样
            emptyView.setBackgroundColor(Color.TRANSPARENT);
            SettingUtil.instance().setFirstRun(getSupportActivity(), false);
        }
        mInformation = (TextView) emptyView
                .findViewById(R.id.textview_semester_info);
        mInformationNoCourse = (TextView) emptyView
                .findViewById(R.id.textview_empty_course_info);
        mCourseListView.setDrawSelectorOnTop(true);
        mCourseListView.setEmptyView(mCourseListEmptyView);
        mCourseListView.setOnItemClickListener(this);
        // The retained adapter is attached to each new list view, and the swipe menu creator and
        // listener are attached after it.
        mCourseListView.setAdapter(mCourseListAdapter);
        ((SwipeMenuListView) mCourseListView).setMenuCreator(mMenuCreator);
        ((SwipeMenuListView) mCourseListView)
                .setOnMenuItemClickListener(mlistMenuListener);
        final View add = view
                .findViewById(R.id.layout_for_add_course_button);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no semester, a toast explains and the add-semester menu action runs, which
                // relies on the options menu already being created. Otherwise the course editor
                // opens with the semester's ID and week count.
                if (mCurrentSemester == null) {
                    Toast.makeText(getActivity(),
                            R.string.warn_add_semester_first,
                            Toast.LENGTH_SHORT).show();
                    mMenu.performIdentifierAction(R.id.menu_semester_add, 0);
                } else {
                    final Intent intent = new Intent(getActivity(),
                            AddCourseActivity.class);
                    intent.putExtra("com.garvador.ctt.extra.SEMESTER_ID",
                            mCurrentSemester.mID);
                    intent.putExtra("com.garvador.ctt.extra.TOTAL_WEEK_COUNT",
                            mCurrentSemester.mTotalWeekCount);
                    startActivity(intent);
                }
            }
        });
        // Built last, once mPasteCourseButton is bound.
        buildAnimators();
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        mCurrentSemester = mSemesterAdapter.getItem(itemPosition);
        reloadCoursesWithAnimation();
        mSemesterLastSelected = mCurrentSemester.mID;
        refreshInformation();
        return true;
    }

    @Override
    public void onUndo(Parcelable token) {
        final Bundle bundle = (Bundle) token;
        if (bundle != null
                && bundle.getSerializable(KEY_COURSE_TO_RESTORE) != null) {
            final Course aBean = (Course) bundle
                    .getSerializable(KEY_COURSE_TO_RESTORE);
            if (aBean != null) {
                CourseDBAdapter.instance().insert(aBean);
            }
        }
        loadCoursesWithAnimation();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Course courseBean = mCourseListAdapter.getItem(position);
        final Intent intent = new Intent(getActivity(), AddCourseActivity.class);
        intent.putExtra("com.garvador.ctt.extra.COURSE_BEAN", courseBean);
        intent.putExtra("com.garvador.ctt.extra.IS_EDIT", true);
        intent.putExtra("com.garvador.ctt.extra.TOTAL_WEEK_COUNT",
                mCurrentSemester.mTotalWeekCount);
        intent.putExtra("com.garvador.ctt.extra.SEMESTER_ID",
                mCurrentSemester.mID);
        startActivity(intent);
    }

    /**
     * Sets the empty-list text. An empty course list names the selected drop-down entry as a
     * number, so index 1 reads as semester 2. No semester at all overrides that text and hides the
     * no-course line.
     */
    protected void refreshInformation() {
        String text = "";
        if (mCourseListAdapter.isEmpty()) {
            final int index = getActivity().getActionBar()
                    .getSelectedNavigationIndex();
            text = getString(R.string.info_there_is_no_course, (index + 1));
            mInformationNoCourse.setVisibility(View.VISIBLE);
        }
        if (mCurrentSemester == null) {
            text = getString(R.string.info_there_is_no_semester);
            mInformationNoCourse.setVisibility(View.INVISIBLE);
        }
        if (mInformation != null) {
            mInformation.setText(text);
        }
    }
}
