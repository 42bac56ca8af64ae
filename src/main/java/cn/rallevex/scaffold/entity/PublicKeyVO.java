/*
 * Plain holder; both key parts are kept as strings, not numbers.
 */
package cn.rallevex.scaffold.entity;

/**
 * RSA 公钥：模数和指数
 */
public class PublicKeyVO {
    public String modulus;
    public String exponent;
}
