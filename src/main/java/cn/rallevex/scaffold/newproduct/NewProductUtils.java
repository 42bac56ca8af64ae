/*
 * Converts product spec records between the server DTO and the editable ProductSpecInfo used by
 * the form, and joins string lists with commas. The DTO keeps weight as a whole number of grams,
 * with weightUnit 1 meaning grams are displayed and any other value meaning kilograms. It keeps
 * prices as whole cents. The editable form holds all of these as text, with empty text standing
 * for zero or absent. Kilogram weights pass through Arith in both directions, and the long casts
 * on the way back drop any fraction.
 */
package cn.rallevex.scaffold.newproduct;

import android.text.TextUtils;

import cn.rallevex.scaffold.common.CommonUtils;
import cn.rallevex.scaffold.entity.OnlineProductSpecInfoDTO;
import cn.rallevex.scaffold.entity.ProductSpecInfo;
import cn.rallevex.stockmanager.util.Arith;

import java.util.List;

public class NewProductUtils {

    /**
     * Converts server spec data to the editable form: prices in cents become yuan strings, zero or
     * null prices become empty, and weight is shown in kg unless weightUnit is 1.
     */
    public static ProductSpecInfo onlineProductSpecInfoDTO2ProductSpecInfo(boolean isUsed, OnlineProductSpecInfoDTO onlineProductSpecInfoDTO) {
        ProductSpecInfo productSpecInfo = new ProductSpecInfo();
        productSpecInfo.upc = onlineProductSpecInfoDTO.upc;
        productSpecInfo.basicSpec = onlineProductSpecInfoDTO.basicSpec;
        productSpecInfo.unit = onlineProductSpecInfoDTO.unit;
        // gkg is the unit label shown in the form. It is derived from weightUnit here and read
        // back by the reverse conversion.
        productSpecInfo.gkg = onlineProductSpecInfoDTO.weightUnit == 1? "g": "kg";
        productSpecInfo.weightUnit = onlineProductSpecInfoDTO.weightUnit;
        if (onlineProductSpecInfoDTO.weight == 0) {
            productSpecInfo.weight = "";
        } else {
            if (productSpecInfo.weightUnit != 1) {
                // Grams are shown as kilograms here, so a stored weight of 1500 becomes 1.5.
                productSpecInfo.weight = String.valueOf(Arith.div(String.valueOf(onlineProductSpecInfoDTO.weight), "1000", 2, 4));
            } else {
                productSpecInfo.weight = String.valueOf(onlineProductSpecInfoDTO.weight);
            }
        }

        // Null and zero prices both become empty text. A price of 1299 cents becomes 12.99 before
        // CommonUtils.formatData renders it.
        if (onlineProductSpecInfoDTO.djPrice == null || onlineProductSpecInfoDTO.djPrice == 0) {
            productSpecInfo.djPrice = "";
        } else {
            productSpecInfo.djPrice = CommonUtils.formatData((double)onlineProductSpecInfoDTO.djPrice/100);
        }

        if (onlineProductSpecInfoDTO.mtPrice == null || onlineProductSpecInfoDTO.mtPrice == 0) {
            productSpecInfo.mtPrice = "";
        } else {
            productSpecInfo.mtPrice = CommonUtils.formatData((double)onlineProductSpecInfoDTO.mtPrice/100);
        }

        if (onlineProductSpecInfoDTO.elePrice == null || onlineProductSpecInfoDTO.elePrice == 0) {
            productSpecInfo.elePrice = "";
        } else {
            productSpecInfo.elePrice = CommonUtils.formatData((double)onlineProductSpecInfoDTO.elePrice/100);
        }

        if (onlineProductSpecInfoDTO.unifyPrice == null || onlineProductSpecInfoDTO.unifyPrice == 0) {
            productSpecInfo.unifyPrice = "";
        } else {
            productSpecInfo.unifyPrice = CommonUtils.formatData((double)onlineProductSpecInfoDTO.unifyPrice/100);
        }

        productSpecInfo.djSaleStatus = onlineProductSpecInfoDTO.djSaleStatus;
        productSpecInfo.mtSaleStatus = onlineProductSpecInfoDTO.mtSaleStatus;
        productSpecInfo.eleSaleStatus = onlineProductSpecInfoDTO.eleSaleStatus;

        // Unlike weight and prices, zero stock stays visible as "0" rather than empty.
        if (onlineProductSpecInfoDTO.stock == 0) {
            productSpecInfo.stock = "0";
        } else {
            productSpecInfo.stock = String.valueOf(onlineProductSpecInfoDTO.stock);
        }

        // 已使用的规格不可删除
        if (isUsed) {
            productSpecInfo.canDelete = false;
        } else {
            productSpecInfo.canDelete = true;
        }
        return productSpecInfo;
    }

    /**
     * Reverse of the conversion above: builds a new DTO from form text, turning kilograms back
     * into grams and yuan into cents. Blank weight and blank stock become 0, while blank prices
     * leave those DTO fields unset.
     */
    public static OnlineProductSpecInfoDTO productSpecInfo2OnlineProductSpecInfoDTO(ProductSpecInfo productSpecInfo) {
        OnlineProductSpecInfoDTO onlineProductSpecInfoDTO = new OnlineProductSpecInfoDTO();
        onlineProductSpecInfoDTO.upc = productSpecInfo.upc;
        onlineProductSpecInfoDTO.basicSpec = productSpecInfo.basicSpec;
        onlineProductSpecInfoDTO.unit = productSpecInfo.unit;
        // Any label other than "g", including null, is stored as weightUnit 2, the kilogram case.
        onlineProductSpecInfoDTO.weightUnit = "g".equals(productSpecInfo.gkg)? 1: 2;
        if (TextUtils.isEmpty(productSpecInfo.weight)) {
            onlineProductSpecInfoDTO.weight = 0l;
        } else {
            if (onlineProductSpecInfoDTO.weightUnit == 1) {
                // In grams the text must be a whole number, since Long.valueOf throws
                // NumberFormatException on text such as "1.5".
                onlineProductSpecInfoDTO.weight = Long.valueOf(productSpecInfo.weight);
            } else {
                // Kilograms to grams: "1.5" becomes 1500. The cast drops any fraction of a gram
                // left after multiplying.
                onlineProductSpecInfoDTO.weight = (long) Arith.mul(productSpecInfo.weight, "1000");
            }
        }

        if (!TextUtils.isEmpty(productSpecInfo.djPrice)) {
            // Yuan text becomes cents, so "12.99" gives 1299. The cast to long truncates any
            // remaining fraction.
            onlineProductSpecInfoDTO.djPrice = (long)Arith.mul(productSpecInfo.djPrice, "100");
        }

        if (!TextUtils.isEmpty(productSpecInfo.mtPrice)) {
            onlineProductSpecInfoDTO.mtPrice = (long)Arith.mul(productSpecInfo.mtPrice, "100");
        }

        if (!TextUtils.isEmpty(productSpecInfo.elePrice)) {
            onlineProductSpecInfoDTO.elePrice = (long)Arith.mul(productSpecInfo.elePrice, "100");
        }

        if (!TextUtils.isEmpty(productSpecInfo.unifyPrice)) {
            onlineProductSpecInfoDTO.unifyPrice = (long)Arith.mul(productSpecInfo.unifyPrice, "100");
        }

        onlineProductSpecInfoDTO.djSaleStatus = productSpecInfo.djSaleStatus;
        onlineProductSpecInfoDTO.mtSaleStatus = productSpecInfo.mtSaleStatus;
        onlineProductSpecInfoDTO.eleSaleStatus = productSpecInfo.eleSaleStatus;
        if (TextUtils.isEmpty(productSpecInfo.stock)) {
            onlineProductSpecInfoDTO.stock = 0;
        } else {
            // Stock text must be an integer, or Integer.valueOf throws NumberFormatException.
            onlineProductSpecInfoDTO.stock = Integer.valueOf(productSpecInfo.stock);
        }
        return onlineProductSpecInfoDTO;
    }

    /**
     * list转换为以,相隔的字符串
     * @param list
     * @return
     */
    public static String list2String(List<String> list) {
        // Joins with commas and no trailing separator: ["a","b","c"] gives "a,b,c" and an empty
        // list gives "". A null list throws NullPointerException at list.size().
        StringBuilder sBuilder = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String url = list.get(i);
            sBuilder.append(url);
            if (i != size-1) {
                sBuilder.append(",");
            }
        }
        return sBuilder.toString();
    }
}
