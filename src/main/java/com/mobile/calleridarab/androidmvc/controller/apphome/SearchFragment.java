/*
 * Shows the search tab inside HomeActivity, inflating its layout only once and keeping that view
 * across view destruction. At that first inflation it styles the refine-search label with the
 * FontUtils typeface. setUserVisibleHint keeps userVisible in step with the latest visibility hint
 * and logs a Flurry event whenever the hint turns true.
 */
package com.mobile.calleridarab.androidmvc.controller.apphome;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.HomeActivity;
import com.mobile.calleridarab.util.FontUtils;

public class SearchFragment extends Fragment {
	
	private View rootView;
	
	private HomeActivity activity;
	/**
	 * Set only when the view is first inflated, and null until then.
	 */
	Typeface typeface;
	
	/**
	 * Mirrors the last value passed to setUserVisibleHint, false until the first call.
	 */
	public boolean userVisible = false;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (HomeActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// the root view is inflated once and reused
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_search, container, false);
			// Styling happens only inside this branch; because the view is reused, the label keeps
			// the typeface on later calls.
			typeface = FontUtils.getRobotoTypeface();
			TextView refineSearchView = (TextView) rootView.findViewById(R.id.refineSearchView);
			refineSearchView.setTypeface(typeface);
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// detach the cached root view so it can be attached again later
		try {
			if(rootView!=null){
				ViewGroup parent = (ViewGroup) rootView.getParent();
				if (parent != null) {
					parent.removeView(rootView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// Logged on each call with true, so coming back to the tab logs another event.
			com.flurry.android.FlurryAgent.logEvent("SearchFragment_show");
			 userVisible = true;
        } else {
            userVisible = false;
        }
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
