package cn.rallevex.scaffold.xcpick;

import cn.rallevex.scaffold.pickorder.window.BasePickingActivity;

/**
 * XC 模式拣货页的基类：与普通拣货页相同（当前拣货单 po、“合单”页签 + 各订单页签、标题栏），
 * 由 XCMergePickingActivity 读入合单批次并建立页签。
 */
public class XCBasePickActivity extends BasePickingActivity {
}
