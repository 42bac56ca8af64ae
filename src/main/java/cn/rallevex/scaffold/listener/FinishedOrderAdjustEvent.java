package cn.rallevex.scaffold.listener;

/**
 * 拣货完成后的调整单全部确认完毕
 */
public class FinishedOrderAdjustEvent {
}
