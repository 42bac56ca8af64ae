/*
 * Plain mutable holder with public fields and no behavior; blueState uses the codes noted above.
 */
package cn.rallevex.scaffold.entity;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙打印机列表项：名称、MAC、状态（1 未连接，4 已连接）、设备
 */
public class PointListInfo {
    public String blueName;
    public String blueMac;
    public int blueState;
    public BluetoothDevice device;
}
