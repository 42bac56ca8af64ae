package cn.rallevex.stockmanager.listener;

/**
 * Event with one value; its type codes are defined by the sender.
 */
public class NewsRedDotEvent {

    /**
     * Which kind of news the red dot is for.
     */
    public int type;

    public NewsRedDotEvent(int type) {
        this.type = type;
    }
}
