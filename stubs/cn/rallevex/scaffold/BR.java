package cn.rallevex.scaffold;

/**
 * Stand-in for the data-binding compiler's generated BR class. The binding classes name their
 * variables by number; only {@code _all} (every property of an observable) is read by name.
 */
public class BR {
    public static final int _all = 0;
}
