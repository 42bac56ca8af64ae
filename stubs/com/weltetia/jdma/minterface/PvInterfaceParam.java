package com.weltetia.jdma.minterface;

/**
 * Stand-in for the click-analytics SDK's page view: page and user.
 */
public class PvInterfaceParam {
    public String page_id;
    public String page_name;
    public String pin;

    @Override
    public String toString() {
        return "pv " + page_id + " " + page_name + " " + pin;
    }
}
