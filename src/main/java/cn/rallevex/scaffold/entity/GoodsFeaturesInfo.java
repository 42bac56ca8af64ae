/*
 * Plain holder tying a list of product features to one channel order.
 */
package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class GoodsFeaturesInfo {
    public ArrayList<GoodsFeatures> productFeaturesList;
    public long sOrderId;
    public SourceTitle sourceTitle;
}
