/*
 * Review order detail: a header, the orders, a persist time and the pick id.
 */
package cn.rallevex.scaffold.entity;

import cn.rallevex.scaffold.pickmode6.model.HeaderTitle;
import java.util.ArrayList;

public class ReviewOrderDetail {
    public HeaderTitle headerTitle;
    public ArrayList<Order> orders;
    public long persistTime;
    public String pickId;
}
