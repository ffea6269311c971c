/*
 * Lets the user create, edit or delete one stored Event. The activity wires up the type spinner
 * and the colour button, then builds a new Event from the start-date extra or takes an existing
 * one from the extras. It then selects a spinner position, and the selection callback swaps in one
 * of three editor fragments that all share that same Event. On the right button, the current
 * fragment validates its fields and copies them into the Event, and the activity then inserts or
 * updates it through EventDBAdapter. A shared base fragment handles the start and end date and
 * time pickers and the position text.
 */
package com.garvador.ctt.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvador.app.ctt.R;
import com.garvador.ctt.coursedata.Course;
import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.coursedata.Event;
import com.garvador.ctt.coursedata.EventDBAdapter;
import com.garvador.ctt.coursedata.Semester;
import com.garvador.ctt.coursedata.SemesterDBAdapter;
import com.garvador.ctt.utils.TimeUtil;
import com.garvador.widgets.ColorPickerButton;
import com.garvador.widgets.PickDateButton;
import com.garvador.widgets.PickTimeButton;
import com.garvador.widgets.SelectWeekView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Works as the host screen and as the listener for the event-type spinner, whose three positions
 * each select a different editor fragment.
 */
public class AddEventActivity extends CommonActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Boolean extra. When it is true, EXTRA_ACTIVITY_BEAN must carry the Event to edit; otherwise
     * EXTRA_START_DATE must carry a Calendar, which is dereferenced without a null check.
     */
    public static final String EXTRA_IS_EDIT = "com.garvador.ctt.extra.IS_EDIT";
    public static final String EXTRA_ACTIVITY_BEAN = "com.garvador.ctt.extra.ACTIVITY_BEAN";
    public static final String EXTRA_START_DATE = "com.garvador.ctt.extra.START_DATE";

    /**
     * The single Event being edited. The same instance is handed to every fragment through
     * setEvent and filled back in through getEvent.
     */
    private Event mEventBean;
    /**
     * Replaced with a fresh fragment on every type selection, so validation and saving always go
     * through whichever editor is currently shown.
     */
    private EditEventFragment mFragment;
    private View mButtonDelete;
    private boolean mIsEdit;

    private Spinner mEventTypeSpinner;
    private ArrayAdapter<CharSequence> mEventTypeSpinnerAdapter;
    private ColorPickerButton mPickColorButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        init();
        Intent intent = getIntent();
        initDataFromIntent(intent);
        initViewFromData();
    }

    @Override
    protected void onRightButtonClick() {
        // Nothing is written unless the current fragment accepts its fields and can fill the
        // Event; super.onRightButtonClick runs only after a successful insert or update.
        if (mFragment.checkField()) {
            // The three-entry array below matches the three spinner positions handled in
            // onItemSelected.
            int position = mEventTypeSpinner.getSelectedItemPosition();
            // spinner position -> stored event type
            mEventBean.mEventType = new int[]{Event.EVENT_TYPE_NORMAL, Event.EVENT_TYPE_COUNT_DOWN, Event.EVENT_TYPE_EXAMINE}[position];
            mEventBean.color = mPickColorButton.getBackgroundColor();
            if (mFragment.getEvent(mEventBean)) {
                if (mIsEdit) {
                    EventDBAdapter.instance().update(mEventBean.mID, mEventBean);
                } else {
                    EventDBAdapter.instance().insert(mEventBean);
                }
                super.onRightButtonClick();
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        // The same enter and exit animations are used for both forward and back-stack transitions.
        transaction.setCustomAnimations(R.anim.left_in, R.anim.right_out,
                R.anim.left_in, R.anim.right_out);
        switch (position) {
            case 0:
                mFragment = new EditNormalEventFragment();
                break;
            case 1:
                mFragment = new EditCountDownFragment();
                break;
            case 2:
                mFragment = new EditExamineFragment();
                break;
            default:
                break;
        }
        mFragment.setEvent(mEventBean);
        transaction.replace(R.id.fragment_container, mFragment);
        transaction.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Sets up the type spinner with the event_types array and registers this activity as its
     * listener. It also loads the colour palette into the picker and gives the picker a default
     * blue that initViewFromData later overwrites with the Event's colour.
     */
    protected void init() {
        mEventTypeSpinner = (Spinner) findViewById(R.id.spinner_event_type);
        mEventTypeSpinnerAdapter = ArrayAdapter.createFromResource(
                this, R.array.event_types, R.layout.spinner_item);
        mEventTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mEventTypeSpinner.setAdapter(mEventTypeSpinnerAdapter);
        mEventTypeSpinner.setOnItemSelectedListener(this);
        mPickColorButton = (ColorPickerButton) findViewById(R.id.select_event_color);
        int[] colors = getResources().getIntArray(R.array.colors);
        mPickColorButton.addColor(colors);
        mPickColorButton.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_dark));
        mButtonDelete = findViewById(R.id.linear_layout_delete_button);
        mButtonDelete.setOnClickListener(mOnDeleteActivityListener);
    }

    /**
     * In edit mode the title changes and the delete row is shown; in add mode the delete row is
     * removed from the layout. The spinner selection set here is what triggers the first fragment
     * to load.
     */
    protected void initViewFromData() {
        if (mIsEdit) {
            ((TextView) findViewById(R.id.text_view_add_activity))
                    .setText(R.string.title_edit_activity);
            ((LinearLayout) findViewById(R.id.linear_layout_delete_button))
                    .setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) findViewById(R.id.linear_layout_delete_button))
                    .setVisibility(View.GONE);
        }
        // Stored types 0, 2 and 3 sit at spinner positions 0, 1 and 2.
        mEventTypeSpinner.setSelection(Math.max(mEventBean.mEventType - 1, 0));
        mPickColorButton.setBackgroundColor(mEventBean.color);
    }

    /**
     * A new Event gets the normal type, starts at the Calendar passed in, and uses the default
     * blue. For example, a start of 09:00 gives an end of 10:00.
     */
    protected void initDataFromIntent(Intent intent) {
        mIsEdit = intent.getBooleanExtra(EXTRA_IS_EDIT, false);
        if (mIsEdit) {
            mEventBean = (Event) intent.getSerializableExtra(
                    EXTRA_ACTIVITY_BEAN);
        } else {
            Calendar tmpStart = (Calendar) intent.getSerializableExtra(
                    EXTRA_START_DATE);
            mEventBean = new Event();
            mEventBean.mEventType = Event.EVENT_TYPE_NORMAL;
            mEventBean.mStartTime = tmpStart.getTimeInMillis();
            // New events last one hour.
            mEventBean.mEndTime = mEventBean.mStartTime + TimeUtil.MILSEC_PER_HOUR;
            mEventBean.color = getResources().getColor(R.color.holo_blue_dark);
        }
    }

    /**
     * Reachable only in edit mode, because the delete row is hidden otherwise. Confirming removes
     * the row by mEventBean.mID and closes the screen without going through onRightButtonClick.
     */
    private View.OnClickListener mOnDeleteActivityListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventDBAdapter.instance().remove(mEventBean.mID);
                    finish();
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(AddEventActivity.this);
            builder.setMessage(R.string.title_delete_activity);
            builder.setPositiveButton(android.R.string.ok, listener);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
        }
    };

    /**
     * Base editor shared by the three event types. Subclasses inflate their own layout, call
     * super.onViewCreated so these views are bound, and then call initViewFromEvent(mEvent) last.
     */
    public static class EditEventFragment extends Fragment {
        // base info
        protected EditText mEventPosition;

        // start time views
        protected PickDateButton mButtonStartDate;
        protected PickTimeButton mButtonStartTime;

        // end time views
        protected PickDateButton mButtonEndDate;
        protected PickTimeButton mButtonEndTime;

        protected Event mEvent;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mEventPosition = (EditText) view.findViewById(R.id.edittext_activity_position);

            // get views for the start time pick buttons
            mButtonStartDate = (PickDateButton) view.findViewById(R.id.button_activity_start_date);
            mButtonStartTime = (PickTimeButton) view.findViewById(R.id.button_activity_start_time);

            // get views for the end time pick buttons
            mButtonEndDate = (PickDateButton) view.findViewById(R.id.button_activity_end_date);
            mButtonEndTime = (PickTimeButton) view.findViewById(R.id.button_activity_end_time);

            // bind listener to PickDateButtons
            mButtonStartDate.setOnDateSetListener(mOnStartDateSetListener);
            mButtonEndDate.setOnDateSetListener(mOnEndDateSetListener);

            // set display patterns to PickDateButtons
            mButtonEndDate.setPattern("yyyy-MM-dd E");
            mButtonStartDate.setPattern("yyyy-MM-dd E");
        }

        /**
         * The end must be strictly after the start; equal times are rejected with a long toast.
         */
        public boolean checkField() {
            if (getEndTime() <= getStartTime()) {
                Toast.makeText(getActivity(), R.string.warn_time_error,
                        Toast.LENGTH_LONG).show();
                return false;
            } else {
                return true;
            }
        }

        public void setEvent(Event event) {
            mEvent = event;
        }

        /**
         * Returns false while the view has not been created yet, because the buttons are still
         * null. Otherwise it writes the start and end times and the position text into the given
         * Event.
         */
        public boolean getEvent(Event event) {
            if (mEventPosition == null || mButtonStartDate == null || mButtonStartTime == null ||
                    mButtonEndDate == null || mButtonEndTime == null) {
                return false;
            }
            event.mStartTime = getStartTime();
            event.mEndTime = getEndTime();
            event.mPosition = mEventPosition.getText().toString();
            return true;
        }

        /**
         * Returns false if there is no Event or the views are not yet bound, so subclasses stop
         * their own filling as well. Otherwise it pushes both timestamps into the date and time
         * buttons.
         */
        public boolean initViewFromEvent(Event e) {
            if (e == null || mButtonStartDate == null || mButtonStartTime == null ||
                    mButtonEndDate == null || mButtonEndTime == null) {
                return false;
            }
            mButtonStartDate.setDate(e.mStartTime);
            mButtonStartTime.setTime(e.mStartTime);
            mButtonEndDate.setDate(e.mEndTime);
            mButtonEndTime.setTime(e.mEndTime);
            mEventPosition.setText(e.mPosition);
            return true;
        }

        /**
         * Combines the calendar day from the date button with the hour, minute and second from the
         * time button, in the default time zone. For example, a picked day with 14:30:00 gives
         * that day at 14:30:00.000.
         */
        protected long getStartTime() {
            Calendar startDate = mButtonStartDate.getDate();
            Calendar startTime = mButtonStartTime.getTime();
            Calendar tmp = Calendar.getInstance();
            tmp.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
                    startDate.get(Calendar.DATE), startTime.get(Calendar.HOUR_OF_DAY),
                    startTime.get(Calendar.MINUTE), startTime.get(Calendar.SECOND));
            // Calendar.set leaves the current milliseconds in place, so they are zeroed here;
            // otherwise equal picks would compare unequal in checkField.
            tmp.set(Calendar.MILLISECOND, 0);
            return tmp.getTimeInMillis();
        }

        /**
         * Built the same way as getStartTime, from the end date and end time buttons.
         */
        protected long getEndTime() {
            Calendar endDate = mButtonEndDate.getDate();
            Calendar endTime = mButtonEndTime.getTime();
            Calendar tmp = Calendar.getInstance();
            tmp.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),
                    endDate.get(Calendar.DATE), endTime.get(Calendar.HOUR_OF_DAY),
                    endTime.get(Calendar.MINUTE), endTime.get(Calendar.SECOND));
            tmp.set(Calendar.MILLISECOND, 0);
            return tmp.getTimeInMillis();
        }

        /**
         * Keeps the end date in step with a newly picked start date.
         */
        protected PickDateButton.OnDateSetListener mOnStartDateSetListener =
                new PickDateButton.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        mButtonEndDate.setDate(year, month, day);
                    }
                };

        /**
         * Keeps the start date in step with a newly picked end date.
         */
        protected PickDateButton.OnDateSetListener mOnEndDateSetListener =
                new PickDateButton.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        mButtonStartDate.setDate(year, month, day);
                    }
                };
    }

    /**
     * Fragment for editing normal event
     * <p/>
     * The xml layout for this fragment is /res/layout/fragment_edit_normal_event.xml
     */
    public static class EditNormalEventFragment extends EditEventFragment
            implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {
        // base info
        private EditText mEventName;
        /**
         * The warn option is stored as the raw spinner position of the warn_options array.
         */
        private Spinner mSpinnerWarnOption;

        // repeat optioins
        private Spinner mSpinnerRepeatOption;
        private ArrayAdapter<CharSequence> mRepeatSpinnerAdapter;

        /**
         * Panel holding the week selector and the frequency radio group. It is faded in only for
         * semester-based repeat options.
         */
        private LinearLayout mPanelSelectWeek;
        private SelectWeekView mSelectWeekView;
        private RadioGroup mFrequency;
        private ArrayAdapter<CharSequence> mWarnSpinnnerAdapter;
        /**
         * Both fades use fillAfter, so the panel keeps its final alpha. The fade changes only the
         * panel's opacity; its visibility and layout space stay the same.
         */
        private Animation mAnimationShow = new AlphaAnimation(0f, 1f);
        private Animation mAnimationHide = new AlphaAnimation(1f, 0f);

        /**
         * Starts true because the panel begins on screen. It lets each fade run only when the
         * shown or hidden state actually changes.
         */
        private boolean mbIsPanelShow = true;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_edit_normal_event, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mAnimationHide.setDuration(400);
            mAnimationHide.setFillAfter(true);
            mAnimationShow.setDuration(400);
            mAnimationShow.setFillAfter(true);

            mEventName = (EditText) view.findViewById(R.id.edittext_activity_name);
            mSpinnerWarnOption = (Spinner) view.findViewById(R.id.spinner_activity_warn_option);
            mSpinnerRepeatOption = (Spinner) view.findViewById(R.id.spinner_activity_repeat_option);

            // Repeat options
            mSpinnerRepeatOption = (Spinner) getActivity().findViewById(R.id.spinner_activity_repeat_option);
            mSpinnerRepeatOption.setOnItemSelectedListener(this);
            mRepeatSpinnerAdapter = new ArrayAdapter<CharSequence>(getActivity(), R.layout.spinner_item);
            // At this point the start buttons have not yet received the Event's time, so these
            // labels are rebuilt in initViewFromEvent.
            generateRepeatOptions(mRepeatSpinnerAdapter);
            mRepeatSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            mSpinnerRepeatOption.setAdapter(mRepeatSpinnerAdapter);

            // Warn options
            mSpinnerWarnOption = (Spinner) getActivity().findViewById(R.id.spinner_activity_warn_option);
            mWarnSpinnnerAdapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.warn_options, R.layout.spinner_item);
            mWarnSpinnnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            mSpinnerWarnOption.setAdapter(mWarnSpinnnerAdapter);

            mPanelSelectWeek = (LinearLayout) view.findViewById(R.id.linear_layout_select_week);
            mSelectWeekView = (SelectWeekView) mPanelSelectWeek.findViewById(R.id.view_select_week);
            // Default week count used before any semester is chosen.
            mSelectWeekView.setWeekCount(28);
            mFrequency = (RadioGroup) mPanelSelectWeek.findViewById(R.id.radiogroup_frequency);
            mFrequency.setOnCheckedChangeListener(this);
            initViewFromEvent(mEvent);
        }

        @Override
        public boolean checkField() {
            if (super.checkField()) {
                String name = mEventName.getText().toString();
                if (name == null || name.length() <= 0) {
                    mEventName.setError(getString(R.string.info_warn_activity_name_needed));
                    return false;
                }
                return true;
            }
            return false;
        }

        /**
         * On top of the base fields, stores the name and the warn position, then lets
         * getRepeatOption decide how the repeat choice is encoded.
         */
        public boolean getEvent(Event event) {
            if (!super.getEvent(event)) {
                return false;
            }
            event.mActivityName = mEventName.getText().toString();
            event.mWarnOption = mSpinnerWarnOption.getSelectedItemPosition();
            getRepeatOption(event);
            return true;
        }

        /**
         * Rebuilds the repeat labels, because the start date has only just been set by the base
         * class. It then restores the name, repeat and warn selections. For a semester repeat, it
         * looks up the stored semester id and also restores the week range and the frequency.
         */
        public boolean initViewFromEvent(Event e) {
            if (!super.initViewFromEvent(e)) {
                return false;
            }
            generateRepeatOptions(mRepeatSpinnerAdapter);
            mEventName.setText(e.mActivityName);
            mSpinnerRepeatOption.setSelection(e.mRepeatOption);
            mSpinnerWarnOption.setSelection(e.mWarnOption);
            // repeat option 5: repeat according to a semester
            if (e.mRepeatOption == Event.REPEAT_SEMESTER) {
                ArrayList<Semester> list = SemesterDBAdapter.instance().getAll();
                for (int i = 0; i < list.size(); i++) {
                    Semester bean = list.get(i);
                    // For example, with semesters whose ids are [7, 9] and an event semester id of
                    // 9, i is 1 and the spinner moves to position 5 + 1 = 6. If no id matches, the
                    // selection stays at the position set from mRepeatOption.
                    if (bean.mID == e.mSemesterID) {
                        mSelectWeekView.setWeekCount(bean.mTotalWeekCount);
                        mSpinnerRepeatOption.setSelection(i + mFirstSemesterRepeat);
                        break;
                    }
                }
                mSelectWeekView.setStartWeek(e.mStartWeek);
                mSelectWeekView.setEndWeek(e.mEndWeek);
                // A stored frequency of 1, 2 or 3 checks the first, second or third radio button;
                // any other value falls back to the first one.
                switch (e.mFrequency) {
                    case 1:
                        mFrequency.check(R.id.radio0);
                        break;
                    case 2:
                        mFrequency.check(R.id.radio1);
                        break;
                    case 3:
                        mFrequency.check(R.id.radio2);
                        break;
                    default:
                        mFrequency.check(R.id.radio0);
                        break;
                }
            }
            return true;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent.equals(mSpinnerRepeatOption)) {
                onRepeatOptionSelectionChanged(parent, view, position, id);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio0:
                    mSelectWeekView.setInterval(1);
                    break;
                case R.id.radio1:
                    mSelectWeekView.setInterval(2);
                    break;
                case R.id.radio2:
                    mSelectWeekView.setInterval(3);
                    break;
                default:
                    mSelectWeekView.setInterval(1);
                    break;
            }
        }

        protected void onRepeatOptionSelectionChanged(AdapterView<?> parent, View view, int position, long id) {
            // Every position from mFirstSemesterRepeat onward shows the week panel. The week
            // count is updated only when the index falls inside the semester list.
            if (position >= mFirstSemesterRepeat) {
                // For example, with two semesters, position 6 gives index 1, and the week selector
                // takes the second semester's total week count. Position 4 instead fades the panel
                // out.
                ArrayList<Semester> semesters = SemesterDBAdapter.instance().getAll();
                int index = position - mFirstSemesterRepeat;
                if (index < semesters.size()) {
                    Semester bean = semesters.get(index);
                    // This looks up the same view held in mSelectWeekView.
                    SelectWeekView swView = (SelectWeekView) mPanelSelectWeek.findViewById(R.id.view_select_week);
                    swView.setWeekCount(bean.mTotalWeekCount);
                }
                if (!mbIsPanelShow) {
                    mPanelSelectWeek.startAnimation(mAnimationShow);
                    mbIsPanelShow = true;
                }
            } else {
                if (mbIsPanelShow) {
                    mPanelSelectWeek.startAnimation(mAnimationHide);
                    mbIsPanelShow = false;
                }
            }
        }

        protected void getRepeatOption(Event event) {
            int repeatOption = mSpinnerRepeatOption.getSelectedItemPosition();
            event.mRepeatOption = repeatOption;
            // Semester entries collapse to option 5 and store the chosen semester's id, the week
            // range and the frequency. Positions below mFirstSemesterRepeat are stored as they
            // are.
            if (repeatOption >= mFirstSemesterRepeat) {
                // For example, with three semesters, position 7 gives index 2: the option is
                // stored as REPEAT_SEMESTER together with the third semester's id. Position 2 is
                // stored as 2. A semester position past the end of the current list is stored
                // unchanged.
                ArrayList<Semester> semesters = SemesterDBAdapter.instance().getAll();
                int index = repeatOption - mFirstSemesterRepeat;
                if (index < semesters.size()) {
                    event.mRepeatOption = Event.REPEAT_SEMESTER;
                    event.mSemesterID = semesters.get(index).mID;
                    event.mStartWeek = mSelectWeekView.getStartWeek();
                    event.mEndWeek = mSelectWeekView.getEndWeek();
                    event.mFrequency = getFrequency();
                }
            }
        }

        protected int getFrequency() {
            // The first radio button, and also the case where none is checked, map to MEI_ZHOU;
            // the second maps to DAN_ZHOU and the third to SHUANG_ZHOU.
            switch (mFrequency.getCheckedRadioButtonId()) {
                case R.id.radio0:
                default:
                    return SelectWeekView.Intervals.MEI_ZHOU;
                case R.id.radio1:
                    return SelectWeekView.Intervals.DAN_ZHOU;
                case R.id.radio2:
                    return SelectWeekView.Intervals.SHUANG_ZHOU;
            }
        }

        /**
         * Spinner position of the first semester entry. onViewCreated calls generateRepeatOptions,
         * which sets it, before the adapter is attached, so the selection handlers read the value
         * it assigns.
         */
        private int mFirstSemesterRepeat = 0;

        /**
         * Clears and rebuilds the repeat labels from the current start time: the weekday for
         * weekly, the day of month for monthly, and a month-day string for yearly. Semesters are
         * appended in the order SemesterDBAdapter.getAll returns them. That is the same order used
         * by getRepeatOption and onRepeatOptionSelectionChanged, so spinner indexes line up with
         * semesters only while that order holds.
         */
        protected void generateRepeatOptions(ArrayAdapter<CharSequence> adapter) {
            adapter.clear();
            long tmpStartTime = getStartTime();
            // 重复一次
            adapter.add(getString(R.string.info_repeat_once));
            // 每天重复
            adapter.add(getString(R.string.info_repeat_every_day));
            // 每周重复
            adapter.add(getString(R.string.info_repeat_every_week, TimeUtil.format(tmpStartTime, "E")));
            // 每月重复
            adapter.add(getString(R.string.info_repeat_every_month, TimeUtil.format(tmpStartTime, "dd")));
            // 每年重复
            adapter.add(getString(R.string.info_repeat_every_year, TimeUtil.format(tmpStartTime, getString(R.string.text_month_day_format))));

            // Equals the number of fixed entries added above.
            mFirstSemesterRepeat = 5;
            // 根据学期重复
            ArrayList<Semester> semesters = SemesterDBAdapter.instance().getAll();
            for (int i = 0; i < semesters.size(); i++) {
                Semester semester = semesters.get(i);
                // Semester labels are numbered from 1, while their spinner positions start at
                // mFirstSemesterRepeat.
                String semesterText = getString(R.string.info_repeat_semester_i, i + 1,
                        getString(R.string.info_semester_time_week, semester.getStartDateString(),
                                semester.mTotalWeekCount));
                adapter.add(semesterText);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fragment for edit event which is countdown date
     * <p/>
     * The xml layout for this fragment is /res/layout/fragment_edit_countdown_event.xml
     */
    public static class EditCountDownFragment extends EditEventFragment {
        /**
         * Holds only the name on top of the base time and position fields.
         */
        private EditText mEventName;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_edit_countdown_event, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mEventName = (EditText) view.findViewById(R.id.edittext_activity_name);
            initViewFromEvent(mEvent);
        }

        @Override
        public boolean checkField() {
            if (super.checkField()) {
                String name = mEventName.getText().toString();
                if (name == null || name.length() <= 0) {
                    mEventName.setError(getString(R.string.info_warn_activity_name_needed));
                    return false;
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean getEvent(Event event) {
            if (!super.getEvent(event)) {
                return false;
            }
            event.mActivityName = mEventName.getText().toString();
            return true;
        }

        @Override
        public boolean initViewFromEvent(Event e) {
            if (!super.initViewFromEvent(e)) {
                return false;
            }
            mEventName.setText(e.mActivityName);
            return true;
        }
    }

    /**
     * Fragment for edit event which is examination
     * <p/>
     * The xml file is /res/layout/fragment_edit_examine_event.xml
     */
    public static class EditExamineFragment extends EditEventFragment {
        /**
         * Lists every stored course. The chosen course supplies the event's name and course id.
         */
        private Spinner mSpinnerCourses;
        private CoursesAdapter mCoursesSpinnerAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_edit_examine_event, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mSpinnerCourses = (Spinner) view.findViewById(R.id.spinner_courses);
            mCoursesSpinnerAdapter = new CoursesAdapter(getActivity());
            mCoursesSpinnerAdapter.loadCourses();
            mSpinnerCourses.setAdapter(mCoursesSpinnerAdapter);
            initViewFromEvent(mEvent);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public boolean checkField() {
            return super.checkField();
        }

        @Override
        public boolean getEvent(Event event) {
            if (super.getEvent(event)) {
                int pos = mSpinnerCourses.getSelectedItemPosition();
                if (pos == -1) {
                    Toast.makeText(getActivity(), getString(R.string.toast_no_courses),
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
                event.mActivityName = mCoursesSpinnerAdapter.getItem(pos).mCourseName;
                event.mCourseID = mCoursesSpinnerAdapter.getItem(pos).mCourseID;
                return true;
            }
            return false;
        }

        @Override
        public boolean initViewFromEvent(Event e) {
            if (super.initViewFromEvent(e)) {
                int pos = mCoursesSpinnerAdapter.getCoursePosition(e.mCourseID);
                if (pos != -1) {
                    mSpinnerCourses.setSelection(pos);
                    return true;
                }
            }
            return false;
        }

        /**
         * Keeps its own list of courses. getItemId returns the row position, not a course id.
         */
        private class CoursesAdapter extends BaseAdapter {
            private List<Course> mCoursesList;
            private Context mContext;

            public CoursesAdapter(Context context) {
                mContext = context;
                mCoursesList = new ArrayList<Course>();
            }

            /**
             * Each call appends to what is already held, so calling it twice would list every
             * course twice.
             */
            public void loadCourses() {
                mCoursesList.addAll(CourseDBAdapter.instance().getAll());
                notifyDataSetChanged();
            }

            /**
             * Linear search that returns the first row with a matching course id, or -1 if none
             * matches.
             */
            public int getCoursePosition(long courseID) {
                for (int i = 0; i < getCount(); ++i) {
                    if (getItem(i).mCourseID == courseID) {
                        return i;
                    }
                }
                return -1;
            }

            @Override
            public int getCount() {
                return mCoursesList.size();
            }

            @Override
            public Course getItem(int position) {
                return mCoursesList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The root of spinner_item must be a TextView, because the view is cast to one
                // below. Recycled views are reused as they are.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_item,
                            parent, false);
                }
                Course tmp = getItem(position);
                ((TextView) convertView).setText(tmp.mCourseName);
                return convertView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Same recycling as getView, but it inflates the drop-down layout, whose root must
                // also be a TextView.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.spinner_dropdown_item, parent, false);
                }
                Course tmp = getItem(position);
                ((TextView) convertView).setText(tmp.mCourseName);
                return convertView;
            }

            @Override
            public boolean isEmpty() {
                return mCoursesList.isEmpty();
            }

        }
    }
}
