/*
 * Category entry that can be ticked in a list and carries SKU kind and count totals. It implements
 * Parcelable so instances can be passed between Android components through a Parcel. The
 * no-argument and two-argument constructors leave isCheck false and both totals at zero.
 */
package cn.rallevex.stockmanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VenderCategoryDTO implements Parcelable {

    public String code;
    public String name;
    public boolean isCheck;
    public int skuKind;
    public int skuCount;



    public VenderCategoryDTO() {
    }

    public VenderCategoryDTO(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public VenderCategoryDTO(String code, String name, boolean isCheck) {
        this.code = code;
        this.name = name;
        this.isCheck = isCheck;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (code, name, skuKind, skuCount,
     * isCheck), and reordering either side corrupts restored values. isCheck comes back true for
     * any nonzero byte.
     */
    protected VenderCategoryDTO(Parcel in) {
        code = in.readString();
        name = in.readString();
        skuKind = in.readInt();
        skuCount = in.readInt();
        isCheck = in.readByte() != 0;
    }

    /**
     * Android uses this creator to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<VenderCategoryDTO> CREATOR = new Creator<VenderCategoryDTO>() {
        @Override
        public VenderCategoryDTO createFromParcel(Parcel in) {
            return new VenderCategoryDTO(in);
        }

        @Override
        public VenderCategoryDTO[] newArray(int size) {
            return new VenderCategoryDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(skuKind);
        dest.writeInt(skuCount);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }
}
