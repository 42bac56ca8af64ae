package cn.rallevex.scaffold.entity;

import java.util.ArrayList;

public class ReviewOrderDetail {
    public Object headerTitle;
    public ArrayList<Order> orders;
    public long persistTime;
    public String pickId;
}
