/*
 * Supplies a fragment whose content view is inflated once from f_xftd and then reused; initView is
 * empty, so no listeners or data are bound.
 */
package com.garletix.lianfirecontrol.fragment.xiaofangtongdao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletix.lianfirecontrol.R;
import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.fragment.BaseFragment;

public class XftdFragment extends BaseFragment {
	
	private View itemContentView;
	private BaseActivity activity;
	private Bundle bundle;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (itemContentView == null) {
			bundle = getArguments();
			
			activity = getMyActivity();
			
			itemContentView = inflater.inflate(R.layout.f_xftd, container, false);
			
			initView();
			
		}
		// The cached view may still be attached to an earlier container; Android throws if a view
		// that has a parent is added again, so it is detached first.
		if (itemContentView.getParent() != null) {
			((ViewGroup)itemContentView.getParent()).removeView(itemContentView);
        }
		
		return itemContentView;
	}
	private void initView(){
		
	}
	
}
