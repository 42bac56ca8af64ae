/*
 * Pick-finish response; its nested result carries only the boolean packFlag.
 */
package com.rallevex.scaffold.combine.entity;

import com.jd.appbase.network.BaseResult;

public class CombineFinishResponse extends BaseResult {
    public CombineFinishResult result;

    public static class CombineFinishResult {
        public boolean packFlag;
    }
}
