package cn.rallevex.scaffold.pickorder.adapter;

public class RecheckPickCategoryNewAdapter {
}
