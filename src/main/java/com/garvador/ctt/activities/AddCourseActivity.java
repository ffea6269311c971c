/*
 * Builds or edits one course (a name, a colour and a list of meeting entries) and then writes it
 * to the course database. onCreate reads the course from the Intent, or makes a new one for the
 * given semester. init then wires the views, the shared entry dialog and a swipe-to-delete list,
 * and in edit mode the views are filled from the course. The inner adapter keeps its own copies of
 * the entries. Tapping a row opens the dialog on that row's entry, the add button opens it empty,
 * and mCurrentItem tells the OK handler which of the two cases applies. Saving copies the name,
 * colour and adapter list back into the course before an insert or update.
 */
package com.garvador.ctt.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garvador.app.ctt.R;
import com.garvador.ctt.coursedata.Course;
import com.garvador.ctt.coursedata.CourseDBAdapter;
import com.garvador.ctt.dialogs.EditCourseInfoDialog;
import com.garvador.ctt.utils.TimeUtil;
import com.garvador.widgets.ColorPickerButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AddCourseActivity extends CommonActivity {
    public static final String EXTRA_TOTAL_WEEK_COUNT = "com.garvador.ctt.extra.TOTAL_WEEK_COUNT";
    public static final String EXTRA_COURSE_BEAN = "com.garvador.ctt.extra.COURSE_BEAN";
    public static final String EXTRA_IS_EDITING = "com.garvador.ctt.extra.IS_EDIT";
    public static final String EXTRA_SEMESTER_ID = "com.garvador.ctt.extra.SEMESTER_ID";
    /**
     * The course being built; in edit mode it comes from the Intent, and its entry list is
     * replaced only at save time by updateData.
     */
    private Course mCourseBean;
    private boolean mIsEdit;
    private int mTotalWeekCount;

    private ColorPickerButton mColorPickerButton;
    private ListView mCourseInfoListView;
    private TextView mTextViewBasicInfo;
    private EditText mEditTextCourseName;

    /**
     * A single dialog instance serves both adding and editing entries; its OK and Cancel listeners
     * are set once in init.
     */
    private EditCourseInfoDialog mDialog;
    private DialogInterface.OnClickListener mOnCancelAddCourseInfo = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Clearing the target means a later OK adds a new entry instead of overwriting the one
            // last edited.
            mCurrentItem = null;
        }
    };
    private DialogInterface.OnClickListener mOnOkAddCourseInfo = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            processOnAddCourseInfoOk();
        }
    };
    private CourseInfoAdapter mAdapter;
    /**
     * Null while adding a new entry; otherwise it is the adapter's own list element being edited,
     * which the OK handler overwrites in place.
     */
    private Course.CourseInfoBean mCurrentItem = null;
    SwipeMenuCreator mMenuCreator = new SwipeMenuCreator() {

        // Each row gets exactly one swipe item, and its id is what mlistMenuListener matches on.
        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(AddCourseActivity.this);
            // set a background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            // set item width
            deleteItem.setWidth((int) getResources().getDimension(R.dimen.listview_menu_width));

            deleteItem.setIcon(R.drawable.ic_menu_delete_dark);
            deleteItem.setId(R.id.id_delete_course);
            // add to menu
            menu.addMenuItem(deleteItem);

        }

    };

    SwipeMenuListView.OnMenuItemClickListener mlistMenuListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            // Only the delete id acts; position is the row index, handed to the adapter's
            // range-checked removal.
            switch (menu.getMenuItem(index).getId()) {
            case R.id.id_delete_course:
                onDeleteCourseInfoItem(position);
                break;
            default:
                break;
            }
            return false;
        }
    };    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_course);
        
        final Intent i = getIntent();
        
        mCourseBean = (Course) i.getSerializableExtra(EXTRA_COURSE_BEAN);
        mIsEdit = i.getBooleanExtra(EXTRA_IS_EDITING, false);
        // The week count defaults to 28 whether or not a course was passed.
        mTotalWeekCount = i.getIntExtra(EXTRA_TOTAL_WEEK_COUNT, 28);
        // With no course in the Intent a new one is made and edit mode is forced off even if the
        // flag was true; its semester id then defaults to 1.
        if (mCourseBean == null) {
            mCourseBean = new Course();
            mIsEdit = false;
            mCourseBean.mSemesterID = i.getIntExtra(EXTRA_SEMESTER_ID, 1);
        }
        // init must run first, since it finds the views and creates the adapter that
        // initViewWhenEditing fills.
        init();
        if (mIsEdit) {
            initViewWhenEditing();
        }
    }
    
    @Override
    protected void onRightButtonClick() {
        // While the course name is empty nothing is written and the base handler is not called.
        if (checkField()) {
            if (mIsEdit) {
                processOnEditCourseFinish();
            } else {
                processOnAddCourseFinish();
            }
            // Reached only after the insert or update has been made.
            super.onRightButtonClick();
        }
    }
    
    protected void onDeleteCourseInfoItem(int position) {
        mAdapter.removeItem(position);
    }
    
    protected void init() {
        mDialog = EditCourseInfoDialog.newInstance(this);
        
        mTextViewBasicInfo = (TextView) findViewById(R.id.text_view_basic_info);
        mEditTextCourseName = (EditText) findViewById(R.id.edit_text_course_name);
        mColorPickerButton = (ColorPickerButton) findViewById(R.id.select_course_color);
        mCourseInfoListView = (ListView) findViewById(R.id.listview_course_infos);
        mCourseInfoListView.setDrawSelectorOnTop(true);
        // Transparent dividers with page-margin height leave spacing between the entry rows.
        mCourseInfoListView.setDivider(getResources().getDrawable(android.R.color.transparent));
        mCourseInfoListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.page_margin_width));
        mCourseInfoListView.setVerticalScrollBarEnabled(false);
        mAdapter = new CourseInfoAdapter(this);
        mCourseInfoListView.setAdapter(mAdapter);
        // The two casts after this line require the layout's list to be a SwipeMenuListView,
        // otherwise a ClassCastException is thrown.
        mCourseInfoListView.setOnItemClickListener(mAdapter);
        ((SwipeMenuListView)mCourseInfoListView).setMenuCreator(mMenuCreator);
        ((SwipeMenuListView)mCourseInfoListView).setOnMenuItemClickListener(mlistMenuListener);

        mDialog.setWeekCount(mTotalWeekCount);
        mDialog.setPositiveClickListener(mOnOkAddCourseInfo);
        mDialog.setNegativeClickListener(mOnCancelAddCourseInfo);

        mTextViewBasicInfo.setText(mIsEdit ? R.string.info_edit_course : R.string.info_add_new_course);

        final int[] colors = this.getResources().getIntArray(R.array.colors);
        mColorPickerButton.addColor(colors);

        // A default colour that initViewWhenEditing overwrites with the course's stored colour.
        mColorPickerButton.setBackgroundColor(getResources().getColor(R.color.holo_blue_dark));

        this.findViewById(R.id.button_add_course_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processOnAddNewCourseInfo();
            }
        });
    }

    protected void initViewWhenEditing() {
        mEditTextCourseName.setText(mCourseBean.mCourseName);
        mColorPickerButton.setBackgroundColor(mCourseBean.mColor);
        // The adapter stores copies, so list edits leave mCourseBean.mCourseInfos untouched until
        // updateData.
        mAdapter.addCourseInfos(mCourseBean.mCourseInfos);
    }

    protected void processOnAddNewCourseInfo() {
        // The dialog is dismissed before being shown again so the same fragment is never shown
        // twice.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Back or a tap outside closes the dialog without the OK or Cancel handler, so the edit
        // target is cleared here too.
        mCurrentItem = null;
        mDialog.setTitle(getString(R.string.title_add_new_course_info));
        mDialog.show(getFragmentManager(), null);
    }

    protected void processOnEditCourseInfo(Course.CourseInfoBean info) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // info is the adapter's own element, so the copyFrom in processOnAddCourseInfoOk changes
        // the list row directly.
        mCurrentItem = info;
        mDialog.setCourseInfo(info);
        mDialog.setTitle(getString(R.string.title_edit_course_info));
        mDialog.show(getFragmentManager(), null);
    }

    protected void processOnAddCourseInfoOk() {
        if (mCurrentItem != null) {
            // Edit case: the dialog's values are copied into the existing element and the list is
            // redrawn. Add case: the adapter stores its own copy of the dialog's object.
            mCurrentItem.copyFrom(mDialog.getCourseInfo());
            mAdapter.notifyDataSetChanged();
        } else {
            final Course.CourseInfoBean info = mDialog.getCourseInfo();
            mAdapter.addCourseInfo(info);
        }
        mCurrentItem = null;
    }
    
    protected boolean checkField() {
        boolean ret = true;
        // Only an exact empty string fails, so a name made only of spaces passes; setError shows
        // the warning on the field.
        if (mEditTextCourseName.getText().toString().equals("")) {
            mEditTextCourseName.setError(getString(R.string.warn_need_course_name));
            ret = false;
        }
        return ret;
    }
    
    protected void updateData() {
        // Clearing first drops the entries that arrived with the Intent; the adapter's list
        // (copies of them plus any edits) replaces them, so edited entries do not appear twice.
        this.mCourseBean.mCourseInfos.clear();
        mCourseBean.mCourseName = mEditTextCourseName.getText().toString();
        mCourseBean.mColor = mColorPickerButton.getBackgroundColor();
        mCourseBean.mCourseInfos.addAll(mAdapter.getAll());
    }
    
    protected void processOnAddCourseFinish() {
        updateData();
        CourseDBAdapter.instance().insert(mCourseBean);
    }

    protected void processOnEditCourseFinish() {
        updateData(); 
        // The row is found by the id the course carried in through the Intent.
        CourseDBAdapter.instance().update(mCourseBean.mCourseID, mCourseBean);
    }

    /**
     * Holds the entries shown in the list and turns a row tap into an edit of that row's entry.
     */
    private class CourseInfoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private List<Course.CourseInfoBean> mCourseInfos = new ArrayList<Course.CourseInfoBean>();
        private Context mContext;

        public CourseInfoAdapter(Context context) {
            super();
            mContext = context;
        }

        public void addCourseInfo(Course.CourseInfoBean info) { 
            // A copy is stored so the object the dialog returns can change later without altering
            // a list row.
            final Course.CourseInfoBean newInfo = new Course.CourseInfoBean();
            newInfo.copyFrom(info);
            mCourseInfos.add(newInfo);
            notifyDataSetChanged();
        }

        public void addCourseInfos(Collection<Course.CourseInfoBean> infos) {
            for (final Course.CourseInfoBean info : infos) {
                final Course.CourseInfoBean newInfo = new Course.CourseInfoBean();
                newInfo.copyFrom(info);
                mCourseInfos.add(newInfo);
            }
            notifyDataSetChanged();
        }

        public List<Course.CourseInfoBean> getAll() {
            // Returns the live list, not a copy; updateData adds these same element references to
            // the course.
            return mCourseInfos;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }
        
        @Override
        public int getCount() {
            return mCourseInfos.size();
        }

        @Override
        public Course.CourseInfoBean getItem(int position) {
            return mCourseInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift after a removal.
            return position;
        }
        
        public void removeItem(int position) {
            // Positions past the end, or negative, are ignored.
            if (position >= mCourseInfos.size() || position <= -1)
                return;

            mCourseInfos.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.course_info_item, parent, false);
            }
            final TextView tvCourseInfo = (TextView) convertView.findViewById(R.id.textview_course_info);
            final Course.CourseInfoBean info = this.getItem(position);
            // Weeks are stored zero-based and shown one-based, e.g. mStartWeek 0 and mEndWeek 15
            // display as weeks 1 to 16; the start time is formatted as hour and minute.
            tvCourseInfo.setText(getString(R.string.text_course_info,
                    info.mStartWeek + 1, info.mEndWeek + 1, info.getDayOfWeekString(mContext),
                    TimeUtil.format(info.mStartTime, "kk:mm"), info.mPosition));
            return convertView;
        }

        @Override
        public boolean isEmpty() {
            return mCourseInfos.isEmpty();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The element from the adapter's own list is passed on, making it the dialog's edit
            // target.
            final Course.CourseInfoBean info = this.getItem(position);
            processOnEditCourseInfo(info);
        }

    }
}
