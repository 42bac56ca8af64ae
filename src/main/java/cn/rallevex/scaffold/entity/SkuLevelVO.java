/*
 * Parcelable writes id, then name, then isCheck as one byte; the Parcel constructor reads them
 * back in that same order, so any new field must take the same position in both.
 */
package cn.rallevex.scaffold.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可选项（库存类型、销量等级、扫码模式等）：编号、名称、是否选中；可作为 Parcelable 列表在页面间传递
 */
public class SkuLevelVO implements Parcelable {
    public int id;
    public String name;
    public boolean isCheck;

    public SkuLevelVO() {
    }

    public SkuLevelVO(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected SkuLevelVO(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isCheck = in.readByte() != 0;
    }

    public static final Creator<SkuLevelVO> CREATOR = new Creator<SkuLevelVO>() {
        @Override
        public SkuLevelVO createFromParcel(Parcel in) {
            return new SkuLevelVO(in);
        }

        @Override
        public SkuLevelVO[] newArray(int size) {
            return new SkuLevelVO[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors inside, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }
}
