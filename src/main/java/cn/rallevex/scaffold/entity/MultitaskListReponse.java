/*
 * Response wrapper whose result is one MultitaskListResult holding the task lists.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

public class MultitaskListReponse extends BaseResult {
    public MultitaskListResult result;
}
