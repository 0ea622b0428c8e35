/*
 * Base class for the app's fragments. It gives typed access to the host BaseActivity and routes
 * messages from a MyHandler, created on each attach, to the overridable dealWithMyMsgs. That
 * handler's queue is cleared on pause. It also offers empty hooks for subclasses and helpers that
 * add or reattach child fragments, tagged by container id, and detach them.
 */
package com.garletix.lianfirecontrol.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garletix.lianfirecontrol.activity.BaseActivity;
import com.garletix.lianfirecontrol.dao.MyHandler;

import java.io.File;

public class BaseFragment extends Fragment {
	public BaseFragment mFragment;
	/**
	 * Set true in onCreate and never reset in this class.
	 */
	private boolean isLoaded = false;
	public boolean isLoaded() {
		return isLoaded;
	}

	protected MyHandler handler;
	
	public BaseActivity getMyActivity(){
		return (BaseActivity)this.getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.isLoaded=true;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A new handler is created on each attach, bound to the new context, and forwards every
		// message to dealWithMyMsgs.
		handler=new MyHandler(context) {
			@Override
			public void dealWithMsg(Message message) {
				dealWithMyMsgs(message);
			}
		};
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(handler!=null){
			// A null token removes every pending callback and message, so nothing queued runs
			// while the fragment is paused.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The default ignores every message; subclasses switch on message.what.
	 */
	protected void dealWithMyMsgs(Message message) {
		switch (message.what) {
			default:
				break;
		}
	}
	
	public boolean isRefreshing(){
		return false;
	}
	
	public void updateData() {
	}
	
	public void skipToTop() {
	}

	//子fragment的tag，由容器的ID得出
	private String makeFragmentName(int viewId) {
		return String.valueOf(viewId);
	}
	
	/**
	 * If a child fragment already carries the container's tag, it is reattached and returned
	 * instead of targetFragment. Otherwise targetFragment is added under that tag and kept in
	 * mFragment; for example, container id 42 gives tag "42". A null targetFragment returns null
	 * without a transaction.
	 */
	public Fragment instantiateFragment(ViewGroup containerID, BaseFragment targetFragment, Bundle args){
		if(targetFragment == null)
			return null;
		Fragment selectFragment = targetFragment;
		FragmentManager manager = this.getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		String targetFragmentName = makeFragmentName(containerID.getId());
		Fragment targetFr2 = manager.findFragmentByTag(targetFragmentName);
		if (transaction != null) {
			if (targetFr2 != null) {
				selectFragment = targetFr2;
				transaction.attach(targetFr2);
			} else {
				mFragment = targetFragment;
				transaction.add(containerID.getId(), targetFragment,
                        targetFragmentName);
			}
		} else {
			return null;
		}
		// Only BaseFragment instances get arguments, and a null args becomes an empty Bundle.
		if(selectFragment instanceof BaseFragment){
			if(args == null)
				args = new Bundle();
			selectFragment.setArguments(args);
		}
		if (transaction != null) {
			// executePendingTransactions runs the commit immediately, so the returned fragment is
			// already added or attached when this method returns.
			transaction.commitAllowingStateLoss();
			manager.executePendingTransactions();
			setUserVisibleHint(true);
		}
		return selectFragment;
	}
	
	/**
	 * Detaching keeps the fragment in the manager under its tag, which lets a later
	 * instantiateFragment find it and reattach it. destroyFrag must be a Fragment, or the cast
	 * throws.
	 */
	public void destroyFragment(FragmentManager manager, Object destroyFrag){
		if(manager == null){
			return;
		}
		@SuppressWarnings("deprecation")
		FragmentTransaction ft = manager.beginTransaction();
		ft.detach((Fragment) destroyFrag);
		ft.commitAllowingStateLoss();
	}

	public void imgSuccessAction(File file, String imgName, int imgIndex){
	
	}
	
}
