/*
 * Base fragment that keeps its host in onAttach when the host implements BackHandlerInterface, and
 * registers itself with that host on every onStart, so the host holds the most recently started
 * fragment.
 */
package com.garletix.lianfirecontrol.lecheng.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 播放页的基类：显示时把自己登记给宿主，宿主的返回键先交给它处理。
 */
public class MediaPlayFragment extends Fragment {

    protected BackHandlerInterface backHandlerInterface;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BackHandlerInterface) {
            backHandlerInterface = (BackHandlerInterface) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (backHandlerInterface != null) {
            backHandlerInterface.setSelectedFragment(this);
        }
    }

    /**
     * 返回 true 表示已处理返回键，宿主不再处理。
     */
    public boolean onBackPressed() {
        // By default nothing is consumed; subclasses override this to stop the host acting on the
        // press.
        return false;
    }

    public interface BackHandlerInterface {
        void setSelectedFragment(MediaPlayFragment backHandledFragment);
    }
}
