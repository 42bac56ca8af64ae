/*
 * Put-to-wall outcome, given as a list of details that each hold only a status code.
 */
package com.rallevex.scaffold.combine.entity;

import java.util.List;

/**
 * 上墙结果
 */
public class CombineUpWallVO {
    public List<UpWallDetail> resultDetailList;

    public static class UpWallDetail {
        public int status;
    }
}
