package com.garvador.ctt.fragments;

import android.app.Fragment;

import com.garvador.ctt.activities.MainActivity;

/**
 * Base of the fragments that MainActivity shows in its content area.
 */
public class GarvadorFragment extends Fragment {

	/**
	 * Subclasses set up their own title and navigation first; the home button then opens the
	 * drawer.
	 */
	protected void initActionBar() {
		getActivity().getActionBar().setHomeButtonEnabled(true);
	}

	public MainActivity getSupportActivity() {
		return (MainActivity) getActivity();
	}
}
