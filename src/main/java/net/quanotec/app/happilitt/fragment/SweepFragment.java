/*
 * Fragment for the scan tab that only inflates fragment_sweep. The BaseFragment hooks for views,
 * data and listeners are left empty because the page has no controls or state of its own.
 */
package net.quanotec.app.happilitt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrivex.happilitt.android.R;

/**
 * Scan tab page. The tab itself opens MipcaActivity, so this page only holds the scan prompt.
 */
public class SweepFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sweep, container, false);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initDatas() {
	}

	@Override
	public void initListener() {
	}
}
