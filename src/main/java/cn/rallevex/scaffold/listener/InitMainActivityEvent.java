package cn.rallevex.scaffold.listener;

/**
 * 主页面切换 tab：-1 回到默认 tab；103 待拣货、105 异常单、106 售后单（工作台）；217~220 待拣货、待指派、待转派、待复核（推送弹框）
 */
public class InitMainActivityEvent {
    public int type;

    /**
     * type takes one of the codes listed above; for example, 105 opens the exception list.
     */
    public InitMainActivityEvent(int type) {
        this.type = type;
    }
}
