/*
 * Event object carrying two integer indices, fIndex and sIndex, which are set at construction.
 */
package cn.rallevex.stockmanager.listener;

public class BHDetailQHEvent {

    public int fIndex;
    public int sIndex;

    public BHDetailQHEvent(int fIndex, int sIndex){
        this.fIndex = fIndex;
        this.sIndex = sIndex;
    }

}
