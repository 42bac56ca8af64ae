/*
 * Hosts the Flutter monitor page as a child fragment inside a container view built in code.
 */
package cn.rallevex.scaffold.monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.flutter.PageRouter;

/**
 * 首页“监控”页签（模式4/5/6）：内嵌 Flutter 任务监控页（PageRouter.FLUTTER_Fragment_Monitor）
 */
public class MonitorFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container gets a fixed id so that the child transaction and the lookup below can
        // both find it by that id.
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(R.id.monitor_container);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager restores the earlier child, so adding only
        // when none is found avoids a second copy. commitAllowingStateLoss does not throw if state
        // was already saved, but the add may then be lost.
        if (getChildFragmentManager().findFragmentById(R.id.monitor_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.monitor_container, PageRouter.getFlutterFragment(PageRouter.FLUTTER_Fragment_Monitor, null))
                    .commitAllowingStateLoss();
        }
    }
}
