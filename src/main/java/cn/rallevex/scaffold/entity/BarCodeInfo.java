/*
 * Plain data holder pairing one return barcode string with its int edit status flag.
 */
package cn.rallevex.scaffold.entity;

/**
 * 退货码：editStatus 1 正在编辑
 */
public class BarCodeInfo {
    public String barCode;
    public int editStatus;
}
