/*
 * Node in a product category tree of up to three levels. It carries the server fields plus
 * page-selection state, and is Parcelable so a whole subtree can be passed in an Intent or Bundle.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order.
 * Children are written with writeTypedList and rebuilt recursively through CREATOR.
 */
package cn.rallevex.scaffold.manage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 商品管理的前台品类（最多三级）
 */
public class ProductCategoryVO implements Parcelable {
    public String categoryCode;
    public String categoryName;
    public int hasChildren;
    public ArrayList<ProductCategoryVO> children;
    // 以下为页面状态
    public boolean isChoose;
    public boolean isAllSelect;
    public boolean expandable;
    public int selectedTotalCount;

    public ProductCategoryVO() {
    }

    protected ProductCategoryVO(Parcel in) {
        categoryCode = in.readString();
        categoryName = in.readString();
        hasChildren = in.readInt();
        // createTypedArrayList rebuilds each child through CREATOR, recursing down the tree. A
        // null list written by writeTypedList reads back as null, not as an empty list.
        children = in.createTypedArrayList(CREATOR);
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        isChoose = in.readByte() != 0;
        isAllSelect = in.readByte() != 0;
        expandable = in.readByte() != 0;
        selectedTotalCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryCode);
        dest.writeString(categoryName);
        dest.writeInt(hasChildren);
        dest.writeTypedList(children);
        dest.writeByte((byte) (isChoose ? 1 : 0));
        dest.writeByte((byte) (isAllSelect ? 1 : 0));
        dest.writeByte((byte) (expandable ? 1 : 0));
        dest.writeInt(selectedTotalCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductCategoryVO> CREATOR = new Creator<ProductCategoryVO>() {
        @Override
        public ProductCategoryVO createFromParcel(Parcel in) {
            return new ProductCategoryVO(in);
        }

        @Override
        public ProductCategoryVO[] newArray(int size) {
            return new ProductCategoryVO[size];
        }
    };
}
