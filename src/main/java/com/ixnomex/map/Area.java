/*
 * Plain holder for the province, city and district of a selected place.
 */
package com.ixnomex.map;

/**
 * 地点所在的行政区: 省、市、区县
 */
public class Area {
    public String province;
    public String city;
    public String district;
}
