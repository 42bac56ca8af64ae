/*
 * Reuses the merge-picking screen unchanged. After the parent has built its fragments, it marks
 * every order fragment and merge fragment as resumed from suspension.
 */
package cn.rallevex.scaffold.xcpick.activity;

import androidx.fragment.app.Fragment;

import cn.rallevex.scaffold.xcpick.fragment.XCMergeOrderFragment;
import cn.rallevex.scaffold.xcpick.fragment.XCMergePickOrderFragment;

/**
 * 继续拣货已挂起的订单（XC 模式）：与合单拣货页相同，只是各订单页签标记为由挂起恢复
 */
public class XCPickingSuspandActivity extends XCMergePickingActivity {

    @Override
    protected void initFragment() {
        // super runs first because it creates the fragments that the loop then flags. Fragments of
        // any other type are left untouched.
        super.initFragment();
        for (Fragment fragment : fragments) {
            if (fragment instanceof XCMergePickOrderFragment) {
                ((XCMergePickOrderFragment) fragment).setSuspandFlag(true);
            } else if (fragment instanceof XCMergeOrderFragment) {
                ((XCMergeOrderFragment) fragment).setSuspandFlag(true);
            }
        }
    }
}
