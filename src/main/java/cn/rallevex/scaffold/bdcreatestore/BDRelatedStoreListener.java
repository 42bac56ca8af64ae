/*
 * Callback offering edit and relation actions, each receiving a single related-store list entry.
 */
package cn.rallevex.scaffold.bdcreatestore;

import cn.rallevex.scaffold.entity.BDRelatedStoreResponse;

public interface BDRelatedStoreListener {
    void onEdit(BDRelatedStoreResponse.RelatedStoreList relatedStoreList);
    void onRelation(BDRelatedStoreResponse.RelatedStoreList relatedStoreList);
}
