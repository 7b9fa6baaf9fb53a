/*
 * Plain mutable holder: callers set typeId and orgId directly; unset fields stay 0 and null.
 */
package com.bravano.vvportal.datasource.bean;

/**
 * How the series lists are sorted and for which organisation, sent with getSeriesInfo.
 */
public class SortConfig {
    public int typeId;
    public String orgId;
}
