/*
 * Empty public class with no fields, methods or state.
 */
package cn.rallevex.scaffold;

public class DataBindingInfo {
}
