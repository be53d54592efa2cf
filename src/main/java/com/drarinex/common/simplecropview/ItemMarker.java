/*
 * Empty interface with no methods; it only tags implementing types.
 */
package com.drarinex.common.simplecropview;

public interface ItemMarker {
}
