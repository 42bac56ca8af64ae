package com.example.iscandemo;

import android.content.Context;

/**
 * Stand-in for the PDA scanner SDK's control class (com.example.iscandemo, not served; there is no
 * scanner hardware here). It keeps the state the app sets: whether the scanner is open and its
 * output mode (0 = typed into the focused field, 1 = sent as a broadcast). No scan arrives by
 * itself.
 */
public class ScannerInerface {
    private boolean opened;
    private int outputMode;

    public ScannerInerface(Context context) {
    }

    public void open() {
        opened = true;
    }

    public void setOutputMode(int mode) {
        outputMode = mode;
    }

    public boolean isOpened() {
        return opened;
    }

    public int getOutputMode() {
        return outputMode;
    }
}
