/*
 * Holds one product line of a replenishment order, parcelable so it can be handed between Android
 * components. The parcel order differs from the declaration order: newProduct comes right after
 * isNew, followed by stockQty, stockMarket, sale1, sale7 and markNoStock. The constructor and
 * writeToParcel follow that same sequence, and this pairing is what must stay matched when fields
 * are added or moved.
 */
package cn.rallevex.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplenishmentProductInfo implements Parcelable {
    public String storeLocation;//货位
    public String imgUrl;//sku图片
    public String skuName;//sku名称
    public long skuId;//SKUID
    public String upc;//upc
    public String cellCode;
    public String departmentName;//部门名称
    public int suggestPurchaseQty;
    public int dueInQty;
    public int skuLevel ;//sku级别（1-重点监管商品 2-普通商品 3-新品导入）
    public int isNew;//商品新旧 0:新品 1:老品

    /**
     * Objects built with the no-argument constructor start with -1 here. The value is parcelled as
     * a plain int, so -1 survives a round trip, and the Parcel constructor replaces the
     * initializer with whatever was written.
     */
    public int dueInQtyClone=-1;//补货数量

    public int stockMarket;//标签数量
    public int markNoStock;//缺货标记数量

    public int stockQty;//在库库存
    public int sale1;//昨日销量
    public int sale7;
    public int newProduct;//旧商品标记

    public ReplenishmentProductInfo() {
    }

    /**
     * The reads run in write order: seven string/long identity fields, then the int quantities and
     * flags.
     */
    protected ReplenishmentProductInfo(Parcel in) {
        storeLocation = in.readString();
        imgUrl = in.readString();
        skuName = in.readString();
        skuId = in.readLong();
        upc = in.readString();
        cellCode = in.readString();
        departmentName = in.readString();
        suggestPurchaseQty = in.readInt();
        dueInQty = in.readInt();
        dueInQtyClone = in.readInt();
        skuLevel = in.readInt();
        isNew = in.readInt();
        // newProduct is read here, before the stock and sales ints, because writeToParcel writes
        // it in the same place.
        newProduct = in.readInt();

        stockQty = in.readInt();
        stockMarket = in.readInt();
        sale1 = in.readInt();
        sale7 = in.readInt(); 
        markNoStock = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeLocation);
        dest.writeString(imgUrl);
        dest.writeString(skuName);
        dest.writeLong(skuId);
        dest.writeString(upc);
        dest.writeString(cellCode);
        dest.writeString(departmentName);
        dest.writeInt(suggestPurchaseQty);
        dest.writeInt(dueInQty);
        dest.writeInt(dueInQtyClone);
        dest.writeInt(skuLevel);
        dest.writeInt(isNew);
        dest.writeInt(newProduct);

        dest.writeInt(stockQty);
        dest.writeInt(stockMarket);
        dest.writeInt(sale1);
        dest.writeInt(sale7);
        dest.writeInt(markNoStock);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild product lines from a Parcel and to allocate arrays of them.
     */
    public static final Creator<ReplenishmentProductInfo> CREATOR = new Creator<ReplenishmentProductInfo>() {
        @Override
        public ReplenishmentProductInfo createFromParcel(Parcel in) {
            return new ReplenishmentProductInfo(in);
        }

        @Override
        public ReplenishmentProductInfo[] newArray(int size) {
            return new ReplenishmentProductInfo[size];
        }
    };
}
