/*
 * Holds one product line of a shelving task: identifiers, UPC codes, due and actual quantities and
 * an image URL. It is Parcelable so that AllocationBillVO can embed a list of these lines.
 */
package cn.rallevex.stockmanager.cabinet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AllocationProductVO implements Parcelable {
    public long id;  //商品单据索引
    public long skuId;      //商品编号
    public String skuName;    //商品名称
    public String upc;   //商品UPC
    public List<String> upcList;
    public int dueQty;        //应上架数量
    public int factQty;       //实际上架数量
    public String skuImgUrl;    //商品图片URL

    public AllocationProductVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.skuId);
        dest.writeString(this.skuName);
        dest.writeString(this.upc);
        // upcList goes through writeStringList and comes back through createStringArrayList, which
        // gives null for a null list.
        dest.writeStringList(this.upcList);
        dest.writeInt(this.dueQty);
        dest.writeInt(this.factQty);
        dest.writeString(this.skuImgUrl);
    }

    /**
     * Mirrors writeToParcel field by field: two longs, two strings, the string list, two ints and
     * one string; both sides must change together.
     */
    protected AllocationProductVO(Parcel in) {
        this.id = in.readLong();
        this.skuId = in.readLong();
        this.skuName = in.readString();
        this.upc = in.readString();
        this.upcList = in.createStringArrayList();
        this.dueQty = in.readInt();
        this.factQty = in.readInt();
        this.skuImgUrl = in.readString();
    }

    public static final Creator<AllocationProductVO> CREATOR = new Creator<AllocationProductVO>() {
        @Override
        public AllocationProductVO createFromParcel(Parcel source) {
            return new AllocationProductVO(source);
        }

        @Override
        public AllocationProductVO[] newArray(int size) {
            return new AllocationProductVO[size];
        }
    };
}
