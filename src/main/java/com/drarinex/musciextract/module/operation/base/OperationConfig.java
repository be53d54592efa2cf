/*
 * Plain holder of a button's icon, label, view id, type, position.
 */
package com.drarinex.musciextract.module.operation.base;

public class OperationConfig {
    public int iconRes;
    public int opType;
    public int viewId;
    public int position;
    public String text;
}
