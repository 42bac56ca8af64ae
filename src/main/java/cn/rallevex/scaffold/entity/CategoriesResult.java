/*
 * Response wrapper that holds a list of Categorie entries in its result field.
 */
package cn.rallevex.scaffold.entity;

import com.jd.appbase.network.BaseResult;

import java.util.List;

public class CategoriesResult extends BaseResult {
    public List<Categorie> result;
}
