/*
 * Contract for pushing a list item and its position into a view.
 */
package com.drarinex.musciextract.module.operation.base;

public interface OperationBinder {
    public void bind(Object item,int position);
}
