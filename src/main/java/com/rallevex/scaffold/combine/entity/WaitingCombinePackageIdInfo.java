/*
 * Serializable holder for one package number waiting to be combined.
 */
package com.rallevex.scaffold.combine.entity;

import java.io.Serializable;

/**
 * 待合单包裹
 */
public class WaitingCombinePackageIdInfo implements Serializable {
    public String packageNo;
}
