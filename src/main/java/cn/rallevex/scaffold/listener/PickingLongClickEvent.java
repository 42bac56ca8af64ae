package cn.rallevex.scaffold.listener;

/**
 * 长按拣货商品
 */
public class PickingLongClickEvent {
}
