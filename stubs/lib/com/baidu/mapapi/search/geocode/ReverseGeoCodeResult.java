/*
 * Stand-in for the Baidu map SDK (a map service, not rebuilt here): the address found for a point
 * (never produced here: nothing asks for a reverse look-up).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
