package cn.rallevex.scaffold.listener;

/**
 * Asks to open a delivery detail by its url.
 */
public class DeliveryManageActionEvent {

    /**
     * There is no constructor, so url stays null until the poster sets it.
     */
    public String url;
}
