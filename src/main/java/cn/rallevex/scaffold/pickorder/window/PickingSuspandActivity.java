/*
 * Lets the parent build its page fragments, then marks each PickOrderFragment or OrderFragment as
 * resumed from suspension; other fragment types are left as they are.
 */
package cn.rallevex.scaffold.pickorder.window;

import androidx.fragment.app.Fragment;

import cn.rallevex.scaffold.pickorder.fragment.OrderFragment;
import cn.rallevex.scaffold.pickorder.fragment.PickOrderFragment;

/**
 * 继续拣货已挂起的订单：与拣货页相同，只是各订单页签标记为由挂起恢复
 */
public class PickingSuspandActivity extends PickingActivityNew {

    @Override
    protected void initFragment() {
        // super must run first, since the flags are set on the fragments it adds.
        super.initFragment();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PickOrderFragment) {
                ((PickOrderFragment) fragment).setSuspandFlag(true);
            } else if (fragment instanceof OrderFragment) {
                ((OrderFragment) fragment).setSuspandFlag(true);
            }
        }
    }
}
