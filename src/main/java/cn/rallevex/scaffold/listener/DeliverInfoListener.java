package cn.rallevex.scaffold.listener;

/**
 * 配送信息操作：左按钮（展示的电话）、右按钮（真实电话）、配送操作
 */
public interface DeliverInfoListener {
    void leftBtnClick(String showPhone);

    void rightBtnClick(String realPhone);

    void onDeliverClick(int action, int position);
}
