/*
 * Empty request type with no fields and no behaviour of its own.
 */
package cn.rallevex.scaffold.entity;

public class DataReportRequest {
}
