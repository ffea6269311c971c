package com.garvador.ctt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.MainActivity;
import com.garvador.ctt.fragments.InfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsInfoAndTheDrawerEntries() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		Fragment shown = activity.getFragmentManager().findFragmentById(R.id.container);
		assertTrue(shown instanceof InfoFragment);
		assertEquals(activity.getString(R.string.title_information), activity.getActionBar().getTitle());

		ListView drawer = (ListView) activity.findViewById(R.id.navigationListView);
		assertEquals(5, drawer.getAdapter().getCount());
		drawer.measure(0, 0);
		drawer.layout(0, 0, 600, 2000);
		TextView first = (TextView) drawer.getChildAt(0).findViewById(R.id.menu_item_title);
		assertEquals(activity.getString(R.string.menu_entry_info), first.getText().toString());
	}
}
