package cn.rallevex.scaffold.dispatch;

import androidx.fragment.app.Fragment;

/**
 * 派单模式的“待派单”页签（首页按派单状态加入）
 */
public class WaitAssignFragment extends Fragment {
}
