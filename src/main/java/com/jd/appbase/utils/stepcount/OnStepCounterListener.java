/*
 * Callback for a step counter that was cleared or changed value.
 */
package com.jd.appbase.utils.stepcount;

interface OnStepCounterListener {
    public void onStepCounterClean();

    public void onChangeStepCounter(int stepCounter);

}
