/*
 * Shows the home tab inside HomeActivity from a single layout and keeps that inflated view for the
 * fragment's life. Each later onCreateView returns the same instance after onDestroyView has
 * detached it from its old parent.
 */
package com.mobile.calleridarab.androidmvc.controller.apphome;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.HomeActivity;

public class HomeTabFragment extends Fragment {
	
	private View rootView;
	
	private HomeActivity activity;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast fails with ClassCastException if this fragment is attached to any activity
		// other than HomeActivity.
		activity = (HomeActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// the root view is inflated once and reused
		if (rootView == null) {
			// With attachToRoot false, the container only supplies layout params and the fragment
			// manager adds the view itself.
			rootView = inflater.inflate(R.layout.fragment_home_tab, container, false);			
			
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
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
