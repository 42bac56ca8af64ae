/*
 * Holds permission name strings as compile-time constants, grouped in the nested permission class.
 * Nothing in this file is computed at run time. Code can refer to a permission through these
 * fields instead of repeating the literal strings.
 */
package cn.rallevex.scaffold;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {


  public static final class permission {
    public static final String MIPUSH_RECEIVE = "cn.rallevex.scaffold.permission.MIPUSH_RECEIVE";

    /**
     * 自定义权限过滤intent消息
     */
    public static final String PROCESS_PUSH_MSG = "cn.rallevex.scaffold.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "cn.rallevex.scaffold.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "cn.rallevex.scaffold.permission.PUSH_WRITE_PROVIDER";

    public static final String SEND_XXX = "com.android.SEND_XXX";

    public static final String scaffold = "getui.permission.GetuiService.cn.rallevex.scaffold";
  }
}
