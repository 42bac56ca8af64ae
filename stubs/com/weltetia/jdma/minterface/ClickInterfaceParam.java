package com.weltetia.jdma.minterface;

/**
 * Stand-in for the click-analytics SDK's click event (com.weltetia.jdma, not in the tree): event,
 * page and user.
 */
public class ClickInterfaceParam {
    public String event_id;
    public String page_id;
    public String page_name;
    public String pin;

    @Override
    public String toString() {
        return "click " + event_id + " " + page_id + " " + page_name + " " + pin;
    }
}
