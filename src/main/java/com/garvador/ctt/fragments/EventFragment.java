/*
 * Shows every stored event in a swipeable list and lets the user add, edit, delete and undo a
 * delete. The list is backed by ActivityListAdapter, which onStart and onUndo refill from
 * EventDBAdapter. The delete callback also refills it once its animation ends. Tapping a row or
 * the add menu item starts AddEventActivity with extras saying whether it edits or adds. A swipe
 * delete runs onDeleteEvent: the row fades while the rows below slide up, then the event is
 * removed from the database, the list reloads and an undo bar carries the removed Event in a
 * Bundle back to onUndo. mAdapter is created in onViewCreated, which runs before onStart uses it.
 */
package com.garvador.ctt.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.cocosw.undobar.UndoBarController;
import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.AddEventActivity;
import com.garvador.ctt.coursedata.Event;
import com.garvador.ctt.coursedata.EventDBAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 显示所有课程活动事件的Fragment
 */
public class EventFragment extends GarvadorFragment implements AdapterView.OnItemClickListener,
		UndoBarController.UndoListener {
	/**
	 * Bundle key under which onDeleteEvent stores the removed Event as a Serializable and onUndo
	 * reads it back.
	 */
	public static final String KEY_EVENT_TO_RESTORE = "com.garvador.ctt.EVENT_TO_RESTORE";
	private ListView mEventList;
	private ActivityListAdapter mAdapter;

	/**
	 * Gives each row a single red delete item; its id is the only one mlistMenuListener acts on.
	 */
	SwipeMenuCreator mMenuCreator = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
					.getApplicationContext());
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
					0x25)));
			// set item width
			deleteItem.setWidth((int) (getResources().getDimension(
					R.dimen.listview_menu_width)));
			// set a icon
			deleteItem.setIcon(R.drawable.ic_menu_delete_dark);
			// set item id for click
			deleteItem.setId(R.id.id_delete_course);
			// add to menu
			menu.addMenuItem(deleteItem);
		}
	};

	SwipeMenuListView.OnMenuItemClickListener mlistMenuListener = new SwipeMenuListView.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			// Any menu item id other than the delete id is ignored.
			switch (menu.getMenuItem(index).getId()) {
			case R.id.id_delete_course:
				onDeleteEvent(position);
				break;
			}
			return false;
		}
	};
	
	public static EventFragment newInstance() {
		EventFragment fragment = new EventFragment();
		return fragment;
	}

	public EventFragment() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, but the view is rebuilt, so mAdapter and
		// the list setup are recreated in onViewCreated each time.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	@Override
	protected void initActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.title_activity_manage);
		super.initActionBar();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Set the action bar info
		initActionBar();
		// Reloading on every start picks up events added or edited in AddEventActivity once the
		// user returns.
		mAdapter.loadActivities();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_add_event, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button toggles the drawer instead of navigating up, even though the up
			// arrow is shown.
			getSupportActivity().toggleDrawerMenu();
			break;
		case R.id.menu_add_event:
			// A new event is offered with the current date and time as its start.
			Calendar current = Calendar.getInstance();
			processOnAddActivity(current);
			break;
		}
		// Returns true for every item, including ones not handled here.
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_event, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedStateInstance) {
		super.onViewCreated(view, savedStateInstance);
		View emptyView = view.findViewById(R.id.empty);
		
		//初始化列表Adapter
		mAdapter = new ActivityListAdapter(getActivity());
		// The layout's activity_list must be a SwipeMenuListView, or the casts below throw
		// ClassCastException.
		mEventList = (ListView) view.findViewById(R.id.activity_list);
		((SwipeMenuListView) mEventList).setMenuCreator(mMenuCreator);
		((SwipeMenuListView) mEventList)
				.setOnMenuItemClickListener(mlistMenuListener);
		
		// use a animation to show
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f); 
		animation.setDuration(300);
		set.addAnimation(animation);
		// With a delay of 0.5, each child's 300 ms fade starts half a duration (150 ms) after the
		// previous child's.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		mEventList.setLayoutAnimation(controller);
		
		//initialize the ListView
		mEventList.setDrawSelectorOnTop(true);
		mEventList.setEmptyView(emptyView);
		mEventList.setAdapter(mAdapter);
		mEventList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list has no header rows, so the click position indexes the adapter directly.
		Event event = mAdapter.getItem(position);
		processOnEditActivity(event);
	}
	
	/**
	 * Process on add activity
	 * 
	 * @param c the calendar which stores the date currently selected day
	 */
	protected void processOnAddActivity(Calendar c) {
		Intent intent = new Intent(getActivity(),
				AddEventActivity.class);
		// With IS_EDIT false, AddEventActivity gets START_DATE as a Serializable Calendar instead
		// of an event to edit.
		intent.putExtra("com.garvador.ctt.extra.IS_EDIT", false);
		intent.putExtra("com.garvador.ctt.extra.START_DATE", c);
		startActivity(intent);
	}
	
	/**
	 * Process on edit activity
	 * @param bean The activity bean that want to modify
	 */
	protected void processOnEditActivity(Event bean) {
		Intent intent = new Intent(getActivity(),
					AddEventActivity.class);
		intent.putExtra("com.garvador.ctt.extra.IS_EDIT", true);
		// With IS_EDIT true, the event to modify travels as ACTIVITY_BEAN.
		intent.putExtra("com.garvador.ctt.extra.ACTIVITY_BEAN", bean);
		startActivity(intent);
	}
	
	@Override
	public void onUndo(Parcelable token) {
		// The token is the Bundle built in onDeleteEvent. The null checks let a missing token or
		// missing event fall through to the reload.
		Bundle bundle = (Bundle) token;
		if (bundle != null && bundle.getSerializable(KEY_EVENT_TO_RESTORE) != null) {
			Event e = (Event) bundle.getSerializable(KEY_EVENT_TO_RESTORE);
			if (e != null) {
				EventDBAdapter.instance().insert(e);
			}
		}
		
		// Reloads even when nothing was reinserted, so the list always matches the database after
		// an undo.
		mAdapter.loadActivities();
	}
	
	protected void onDeleteEvent(final int position) {
		//WARNING: Should not use getSelectedItemPosition
		int firstIndex = mEventList.getFirstVisiblePosition(); 
		ArrayList<Animator> animators = new ArrayList<Animator>();
		// The swiped row is on screen, so its child view can be found and measured.
		View itemToDelete = mEventList.getChildAt(position - firstIndex);
		int originalHeight = itemToDelete.getHeight();
		int gap = mEventList.getDividerHeight();
		//创建一个Alpha值变化的动画，用于隐藏被删除的View
		ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(itemToDelete, "alpha", 1.0f, 0f);
		animators.add(hideAnimator);
		//其后的View逐个上移（按子View下标计算）
		int firstItemToMove = position - firstIndex + 1;
		// Start delays step by 100 ms: the first row below starts at 0, the next at 100, the third
		// at 200.
		int delay = 0;
		for (int i = firstItemToMove; i < mEventList.getChildCount(); ++i) {
			final View itemToMove = mEventList.getChildAt(i);
			// Each following row moves up by the deleted row's height plus one divider. For
			// example, a 120 px row with a 2 px divider gives -122.
			ObjectAnimator translation = ObjectAnimator.ofFloat(itemToMove, "translationY", 0, -gap - originalHeight);
			translation.setInterpolator(new AccelerateDecelerateInterpolator());
			translation.setStartDelay(delay);
			delay += 100;
			animators.add(translation);
		}
		//AnimatorSet将会一起执行所有的动画
		AnimatorSet set = new AnimatorSet();
		// Only the end callback does work. The database delete waits until the animation has
		// finished.
		set.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				//真正的删除操作
				Event event = mAdapter.getItem(position);
				EventDBAdapter.instance().remove(event.mID);
				//重新加载课程，顺带更新UI，否则删除的View就直接在那儿了，Undo的时候有可能会重复显示
				mAdapter.loadActivities();
				
				//修改被移动的View的Alpha以及Y坐标
				for (int i = 0; i < mEventList.getChildCount(); ++i) {
					final View itemMoved = mEventList.getChildAt(i);
					itemMoved.setAlpha(1.0f);
					itemMoved.setTranslationY(0);
				}
				
				Bundle bundle = new Bundle();
				bundle.putSerializable(KEY_EVENT_TO_RESTORE, event);
				// Passing this fragment as listener and the Bundle as token is what routes an undo
				// back to onUndo with the removed event.
				UndoBarController.show(getActivity(), getString(R.string.info_event_already_delete), EventFragment.this, bundle);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		
		// All animators start at once; the staggered look comes only from the start delays set
		// above.
		set.playTogether(animators);
		set.start();
	}
	

	/**
	 * Keeps an in-memory copy of all events for the list. getItemId returns the row position, not
	 * a database id.
	 */
	protected class ActivityListAdapter extends BaseAdapter {
		
		private Context mContext;
		
		private ArrayList<Event> mActivityBeans;

		public ActivityListAdapter(Context c) {
			mContext = c;
			mActivityBeans = new ArrayList<Event>();
		}
		
		/**
		 * 从数据库重新读出所有的活动
		 */
		public void loadActivities() {
			// Clearing before addAll replaces the list, so repeated reloads never duplicate rows.
			mActivityBeans.clear();
			mActivityBeans.addAll(EventDBAdapter.instance().getAll());
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mActivityBeans.size();
		}

		@Override
		public Event getItem(int position) {
			return mActivityBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is, and every field is rebound below, so no data from
			// its previous event remains.
			if (convertView == null) {
				// Inflating with a null parent means the item root's layout parameters are not
				// applied by the inflater.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.event_list_item, null);
			}
			Event activityBean = getItem(position);
			
			TextView colorView = (TextView) convertView.findViewById(R.id.event_color_view);
			colorView.setText(activityBean.getShortStrName());
			colorView.setBackgroundColor(activityBean.color);
			
			// Bind the activity name
			TextView tvActivityName = (TextView) convertView.findViewById(R.id.text_view_name);
			tvActivityName.setText(activityBean.mActivityName);
			TextView tvActivityTime = (TextView) convertView.findViewById(R.id.text_view_time);
			TextView tvActivityPosition = (TextView) convertView.findViewById(R.id.text_view_position);
			
			// Bind activity time
			String startTime = activityBean.getStartTimeString();
			String endTime = activityBean.getEndTimeString();
			// The row shows start and end times joined by " - ".
			String info = startTime + " - " + endTime;
			
			// Bind activity position
			String location = activityBean.mPosition;
			
			tvActivityTime.setText(info);
			tvActivityPosition.setText(location);
			return convertView;
		}

	}
}
