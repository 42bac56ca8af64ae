/*
 * ORMLite entity stored in the ToPrintSku table with skuId as its primary key; only the
 * @DatabaseField fields are saved, while upcList and isPrinted exist only in memory.
 */
package cn.rallevex.stockmanager.rkinstorage.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * 商品基础数据
 *
 */
@DatabaseTable(tableName = "ToPrintSku")
public class SkuBaseInfoVO {

    /**
     * Column name of the skuId key, for use in queries.
     */
    public static final String SKU_ID = "skuId";

    // sku
    @DatabaseField
    public String skuName;

    // unqid
    @DatabaseField(id = true)
    public long skuId;

    // 条形码
    @DatabaseField
    public String upc;
    //用于UI展示
    public List<String> upcList;

    /**
     * 售价
     */
    @DatabaseField
    public String salesPrice;

    /**
     * 基本价格
     */
    @DatabaseField
    public String basicPrice;
    /**
     * 生成标签过程 ， 退出扫标界面 ，需要显示pda打印标签成功
     */
    public boolean isPrinted = false;

}
