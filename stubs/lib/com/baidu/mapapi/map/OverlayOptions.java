/*
 * Stand-in for the Baidu map SDK (a map service, not rebuilt here): what is put on a map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
