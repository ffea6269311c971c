/*
 * Runs the navigation drawer: a list of menu rows, a user panel that switches between the user's
 * name and login/register links, and the action bar toggle. The host activity must implement
 * DrawerMenuCallback, which onAttach checks. It must also call setUp with the drawer layout; until
 * then selectItem skips its drawer steps. Every selection goes through selectItem, which records
 * the position (saved across re-creation), checks the row, closes the drawer and tells the host
 * once the drawer is shut. While the drawer is open, the options menu gains a style switch and a
 * feedback entry. The style flag, kept in SettingUtil, also decides whether row details show.
 */
package com.garvador.ctt.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.FeedbackActivity;
import com.garvador.ctt.session.Session;
import com.garvador.ctt.utils.NetworkUtil;
import com.garvador.ctt.utils.SettingUtil;

import java.util.ArrayList;

public class DrawerMenuFragment extends Fragment {

	/**
	 * Ids of the options items added while the drawer is open; onOptionsItemSelected matches on
	 * them.
	 */
	private static final int MENU_ID_NORMAL_DETAIL = 1001;
	private static final int MENU_ID_FEEDBACK = 1002;
	
	/**
	 * List positions passed to the host through onFragmentInteraction. The adapter builds rows for
	 * positions 0 to 4, and MENU_ITEM_SYNC is sent by a tap on the user info panel.
	 */
	public static final int MENU_ITEM_INFO = 0;
	public static final int MENU_ITEM_COURSE_MANAGER = 1;
	public static final int MENU_ITEM_EVENT_MANAGER = 2;
	public static final int MENU_ITEM_CALENDAR = 3;
	public static final int MENU_ITEM_SETTINGS = 4;
	public static final int MENU_ITEM_SYNC = 5;
	
	
	
	
	public static final String PREF_MENU_STYLE = "com.garvador.ctt.menu_style";
	
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	private ListView mDrawerListView;

	/**
	 * Call back-interface
	 */
	private DrawerMenuCallback mListener;

	
	private MenuListAdapter mDrawerMenuListAdapter;
	
	private DrawerLayout mDrawerLayout;

	/**
	 * Restored in onCreate and written in onSaveInstanceState; it starts at 0, the info entry.
	 */
	private int mCurrentSelectedPosition = 0;
	
	private View mDrawerMenuView;
	
	private TextView mtvUserName;
	
	

	private ActionBarDrawerToggle mDrawerToggle;
	
	private View mFragmentContainerView;
	
	public static DrawerMenuFragment newInstance() {
		DrawerMenuFragment fragment = new DrawerMenuFragment();

		return fragment;

	}
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		// onAttach has already run, so the listener is set while mDrawerLayout is still null.
		// isDrawerOpen is then false, and the host is told of the restored or default position at
		// once, e.g. 0 on a first start.
		if( savedInstanceState != null ) {
			mCurrentSelectedPosition = savedInstanceState.getInt( STATE_SELECTED_POSITION );
		}
		
		selectItem( mCurrentSelectedPosition );
	}
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		setHasOptionsMenu( true );
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// Inflate the layout for this fragment
		mDrawerMenuView = inflater.inflate( R.layout.fragment_drawer_menu, container, false );
		
		mDrawerListView = (ListView)mDrawerMenuView.findViewById(R.id.navigationListView);
		mtvUserName = ( TextView ) mDrawerMenuView.findViewById( R.id.textView_userName);
		
		mDrawerListView.setOnItemClickListener( new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position,
					long id ) {
				
				selectItem( position );
			}
			
		} );
		
		// getView reads mDrawerListView's checked state, so the adapter is attached only after the
		// list view has been found.
		mDrawerMenuListAdapter = buildMenuListAdapter();
		
		mDrawerListView.setAdapter( mDrawerMenuListAdapter );
		
		// Checks the row for the position chosen in onCreate, which ran before the list existed.
		mDrawerListView.setItemChecked( mCurrentSelectedPosition, true );
		
		LinearLayout llUserInfo = (LinearLayout)mDrawerMenuView.findViewById( R.id.user_info_layout );

		TextView tvLogin = (TextView)mDrawerMenuView.findViewById(R.id.textView_login);
		
		TextView tvRegister = (TextView)mDrawerMenuView.findViewById(R.id.textView_register);
		
		
		// The panel is visible only when logged in. With a network, a tap starts sync through the
		// same selectItem path as a list tap.
		llUserInfo.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick( View view ) {
				if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					notifyNetworkUnavailable();
				} else {
					selectItem( MENU_ITEM_SYNC );
				}
				
			}
			
		});
		
		// Login and register go to the host, again only with a network. The listener check covers
		// a tap after onDetach.
		tvLogin.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View view ) {
				if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					notifyNetworkUnavailable();
				} else {
					if ( mListener != null ) mListener.onLogin();
				}
			}
		});
		
		tvRegister.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick( View view ) {
				if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					notifyNetworkUnavailable();
				} else {
					if ( mListener != null ) mListener.onRegister();
				}
				
			}
			
		} );
		
		initUserSessionViews();
		
		
		return mDrawerMenuView;
	}
	
	protected MenuListAdapter buildMenuListAdapter() {
		
		// Two arrays in the same order: plain icons and icons for the checked row. Index i in both
		// belongs to the i-th row added below.
		TypedArray attrsLight = getActivity().getTheme().obtainStyledAttributes( 
				new int[] { 
					R.attr.iconMenuInfo,
					R.attr.iconMenuCourse,
					R.attr.iconMenuEvent,
					R.attr.iconMenuCalendar,
					R.attr.iconMenuSettings,
					R.attr.iconMenuAbout,
				} );
		
		TypedArray attrsDark = getActivity().getTheme().obtainStyledAttributes( 
				new int[] { 
					R.attr.iconMenuInfoSelected,
					R.attr.iconMenuCourseSelected,
					R.attr.iconMenuEventSelected,
					R.attr.iconMenuCalendarSelected,
					R.attr.iconMenuSettingsSelected,
					R.attr.iconMenuAboutSelected,
				} );
		
		MenuListAdapter menuListAdapter = new MenuListAdapter();
		
		menuListAdapter.add( 
				R.string.menu_entry_info, 
				R.string.menu_detail_info,
				attrsLight.getDrawable( 0 ),
				attrsDark.getDrawable( 0 ) );
		
		menuListAdapter.add( 
				R.string.menu_entry_course_manage, 
				R.string.menu_detail_course,
				attrsLight.getDrawable( 1 ),
				attrsDark.getDrawable( 1 ) );
		
		menuListAdapter.add( 
				R.string.menu_entry_activity_manage, 
				R.string.menu_detail_event,
				attrsLight.getDrawable( 2 ),
				attrsDark.getDrawable( 2 ) );
		
		menuListAdapter.add( 
				R.string.menu_entry_calendar, 
				R.string.menu_detail_calendar,
				attrsLight.getDrawable( 3 ),
				attrsDark.getDrawable( 3 ) );
		
		menuListAdapter.add( 
				R.string.menu_entry_settings, 
				R.string.menu_detail_settings,
				attrsLight.getDrawable( 4 ),
				attrsDark.getDrawable( 4 ) );
		
		// Every drawable is taken out before this, since the arrays must not be read once
		// recycled.
		attrsLight.recycle();
		attrsDark.recycle();
		
		return menuListAdapter;

	}
	
	
	/**
	 * Called by the host after the fragment's view exists. fragmentId names the view holding this
	 * fragment, and that view is the drawer that selectItem closes and isDrawerOpen tests.
	 */
	public void setUp( int fragmentId, DrawerLayout drawerLayout ) {
		mFragmentContainerView = getActivity().findViewById( fragmentId );
		mDrawerLayout = drawerLayout;
		
		mDrawerLayout.setDrawerShadow( R.drawable.drawer_shadow, Gravity.START );
		
		ActionBar actionBar = getActionBar();
		
		actionBar.setDisplayHomeAsUpEnabled( true );
		actionBar.setHomeButtonEnabled( true );
		
		mDrawerToggle = new ActionBarDrawerToggle(
				getActivity(), 
				mDrawerLayout, 
				R.drawable.ic_drawer, 
				R.string.drawer_open, 
				R.string.drawer_close ) {

			@Override
			public void onDrawerClosed( View drawerView ) {
				super.onDrawerClosed( drawerView );
				
				if( !isAdded() ) return;
				
				// Re-sends the current position once the drawer has closed, so the host acts on
				// the selection after the close; a tap in the open drawer is delivered only here.
				selectItem( mCurrentSelectedPosition );
				
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened( View drawerView ) {
				super.onDrawerOpened( drawerView );
				
				if( !isAdded() ) return;
				
				getActivity().invalidateOptionsMenu();
			}
			
		};
		
		// Posted so the toggle syncs after the layout has settled its open or closed state,
		// letting the icon match it.
		mDrawerLayout.post( new Runnable(){

			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
			
		});
		
		// From here on, open and close events reach the toggle and the overrides above.
		mDrawerLayout.setDrawerListener( mDrawerToggle );
	}
	
	
	
	/**
	 * Works before onCreateView and setUp, because each step is skipped while its view or listener
	 * is still null. The position is always recorded first. While the drawer is open, the host
	 * hears of it once, when onDrawerClosed re-sends it.
	 */
	public void selectItem( int position ) {
		
		mCurrentSelectedPosition = position;
		
		if( mDrawerListView != null ) {
			mDrawerListView.setItemChecked( position, true );
		}
		
		if( mDrawerLayout != null ) {
			mDrawerLayout.closeDrawer( mFragmentContainerView );
		}
		
		// closeDrawer only starts the slide, so right after a tap in the open drawer isDrawerOpen
		// is still true and this call is skipped.
		if (mListener != null && !isDrawerOpen()) {
			mListener.onFragmentInteraction( position );
		}
	}
	
	public void notifyNetworkUnavailable( ) {
		Toast.makeText( getActivity(), R.string.toast_network_unavailable, Toast.LENGTH_SHORT ).show();
	}
	
	public boolean isDrawerOpen() {
		return  mDrawerLayout != null && mDrawerLayout.isDrawerOpen( mFragmentContainerView );
	}

	/**
	 * A host without the callback fails here at attach time rather than at the first selection.
	 */
	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
	
		try {
			mListener = (DrawerMenuCallback)activity;
		} catch( ClassCastException e ) {
			throw new ClassCastException( activity.toString() + " must implement OnFragmentInteractionListener" );
		}
		
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so later clicks and drawer events do not reach the detached activity.
		mListener = null;
	}
	
	@Override
	public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState(outState);
		
		outState.putInt( STATE_SELECTED_POSITION, mCurrentSelectedPosition );
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged(newConfig);

		// Lets the toggle refresh its icon; setUp must already have run, or mDrawerToggle is null.
		mDrawerToggle.onConfigurationChanged( newConfig );
	}
	
	@Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
		// onDrawerOpened and onDrawerClosed invalidate the menu, so this runs again after each
		// change and adds entries only while the drawer is open.
		if( mDrawerLayout != null && isDrawerOpen() ) {
			// While the drawer is open, show the global actions.
			boolean isMenuDetail = SettingUtil.instance().getMenuStyle();
			
			// The item offers the other style: in detail mode it offers normal, and otherwise
			// detail.
			if( isMenuDetail ) {
				menu.add( 0, MENU_ID_NORMAL_DETAIL, 0, R.string.info_menu_normal ).setIcon( R.drawable.check_menu_normal ).setShowAsAction( android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM );
			} else {
				menu.add( 0, MENU_ID_NORMAL_DETAIL, 0, R.string.info_menu_detail ).setIcon( R.drawable.check_menu_detail ).setShowAsAction( android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM );
			}
			
			menu.add( 0, MENU_ID_FEEDBACK, 0, R.string.info_feedback ).setShowAsAction( android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM );
			
			showGlobalContextActionBar();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected( android.view.MenuItem item ) {
		
		boolean ret;
		// The toggle takes the home button press and opens or closes the drawer.
		if( mDrawerToggle.onOptionsItemSelected( item) ) {
			ret = true;
		} else {
			switch( item.getItemId() ) {
			case MENU_ID_NORMAL_DETAIL:
				
				// Flips the stored style, rebuilds the options menu so the item offers the new
				// opposite, and redraws the rows so details appear or hide.
				boolean isDetail = SettingUtil.instance().getMenuStyle();
				
				SettingUtil.instance().setMenuStyle( !isDetail );
				
				getActivity().invalidateOptionsMenu();
				
				mDrawerMenuListAdapter.notifyDataSetChanged();
				
				
				
				break;
				
			case MENU_ID_FEEDBACK:
				// After the feedback screen starts, control falls into default, which does nothing
				// more.
				Intent i = new Intent( getActivity(), FeedbackActivity.class );
				startActivity( i );
			default:
				
				break;
			}
			
			// Handled and unhandled ids alike still go to the superclass, and its result is
			// returned.
			ret = super.onOptionsItemSelected( item );
		}
		
		return ret;
	}
	
	private void showGlobalContextActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled( true );
		actionBar.setNavigationMode( ActionBar.NAVIGATION_MODE_STANDARD );
		actionBar.setTitle( R.string.app_name);
		
		
	}
	
	/**
	 * Can be run again after the session changes; it needs the views from onCreateView. The name
	 * is set even while its panel is hidden.
	 */
	public void initUserSessionViews() {
		
		if( Session.getInstance().isLogedin() ) {
			mDrawerMenuView.findViewById( R.id.user_info_layout ).setVisibility( View.VISIBLE );
			mDrawerMenuView.findViewById( R.id.session_layout ).setVisibility( View.GONE );
		} else {
			mDrawerMenuView.findViewById( R.id.user_info_layout ).setVisibility( View.GONE );
			mDrawerMenuView.findViewById( R.id.session_layout ).setVisibility( View.VISIBLE );
		}
		
		mtvUserName.setText( Session.getInstance().getLoginedUserName() );
		
		
	}
	
	/**
	 * Both methods use mDrawerLayout without a null check, so setUp must have run.
	 */
	public void toggleDrawerMenu() {
		if( !mDrawerLayout.isDrawerOpen( Gravity.LEFT ) ) {
			mDrawerLayout.openDrawer( Gravity.LEFT );
		} else {
			mDrawerLayout.closeDrawer( Gravity.LEFT );
		}
	}

	public void closeDrawer() {
		if ( mDrawerLayout.isDrawerOpen( Gravity.LEFT ) ) {
			mDrawerLayout.closeDrawer( Gravity.LEFT );
		}
			
	}
	
	
	
	/**
	 * 回调接口 Activity必须实现这个接口
	 *
	 */
	public interface DrawerMenuCallback {
		
		/**
		 * 让Activity来处理点击Menu后的事件
		 * @param position
		 */
		void onFragmentInteraction( int position );
		
		void onLogin();
		
		void onRegister();
	}
	
	/**
	 * Data for one row; the adapter keeps rows in add order, which is also their list position.
	 */
	private class MenuItem {
		
		public String mItemTitle;
		public String mItemDetail;
		public Drawable mIcon;
		public Drawable mIconSelected;

		public MenuItem( String text, String detail, Drawable icon, Drawable iconSelected ) {
			mItemTitle = text;
			mItemDetail = detail;
			mIcon = icon;
			mIconSelected = iconSelected;
		}
	}
	
	private final class MenuListAdapter extends BaseAdapter {
		
		private ArrayList<MenuItem> mItems = new ArrayList<MenuItem>();

		public MenuListAdapter() {
		}
		
		

		public void add( String text, String detail, Drawable icon, Drawable iconSelected ) {
			add( new MenuItem( text, detail, icon, iconSelected ) );
		}
		
		/**
		 * Strings are resolved when a row is added, so each row keeps the text current when the
		 * adapter was built.
		 */
		public void add( int titleStrRes, int detailStrRes, Drawable icon, Drawable iconSelected ) {
			add( getResources().getString( titleStrRes ), 
					getResources().getString( detailStrRes ), icon, iconSelected );
		}
		
		public void add( MenuItem item ) {
			mItems.add( item );
		}
		

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public MenuItem getItem( int position ) {
			return mItems.get( position );
		}

		@Override
		public long getItemId( int position ) {
			// Ids equal positions, since rows are only ever appended.
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup container ) {
			// Rows are reused by the list, so every property that differs between checked and
			// unchecked rows is set on each call and a recycled row carries nothing over.
			View result = convertView;

			if ( result == null ) {
				result = getActivity().getLayoutInflater().inflate( R.layout.menu_list_item, null );
			} 

			TextView tvMenuTitle = (TextView)result.findViewById( R.id.menu_item_title );
			ImageView ivTitle = (ImageView)result.findViewById( R.id.menu_item_imageTitle );
			TextView tvDetail = (TextView)result.findViewById( R.id.menu_item_detail );
			
			MenuItem item = getItem( position );
			
			// Style and checked state are read at draw time, so notifyDataSetChanged is enough to
			// restyle every row.
			boolean isMenuDetail = SettingUtil.instance().getMenuStyle();
			
			boolean isChecked = mDrawerListView.isItemChecked( position );
			
			ivTitle.setImageDrawable( isChecked ? item.mIconSelected : item.mIcon );
			tvMenuTitle.setText( item.mItemTitle );
			tvDetail.setText( item.mItemDetail );
			// Unchecked rows show no background colour.
			int backgroundColor = isChecked ? getResources().getColor( R.color.pink ) : Color.TRANSPARENT;
			int colorText = isChecked ? Color.WHITE : Color.BLACK;
			tvMenuTitle.setTextColor( colorText );
			tvDetail.setTextColor( colorText );
			tvDetail.setVisibility( isMenuDetail ? View.VISIBLE : View.GONE );
			
			result.setBackgroundColor( backgroundColor );
			
			return result;
		}
	}
	
	/**
	 * Assumes an attached activity with an action bar; setUp and showGlobalContextActionBar use
	 * the result without a null check.
	 */
	private ActionBar getActionBar() {
		return getActivity().getActionBar();
	}
}
