/*
 * Four row callbacks, each given the row position; the two button callbacks also receive an action
 * type.
 */
package cn.rallevex.scaffold.listener;

/**
 * 订单列表项操作：左/右操作按钮、联系顾客（IM）、查看脱敏信息
 */
public interface OrderOperationListener {
    void operationLeftBtnClick(int actionType, int position);

    void operationRightBtnClick(int actionType, int position);

    void onIMClick(int position);

    void onEncryptClick(int type, int position, int realShown);
}
