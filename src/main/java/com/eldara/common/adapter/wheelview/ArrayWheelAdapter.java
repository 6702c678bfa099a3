/*
 * Serves the entries of an array to a wheel widget as text: the count is the array length, each
 * label comes from toString on request, and the widest label sets the maximum length.
 */
package com.eldara.common.adapter.wheelview;

import android.content.Context;

import com.eldara.common.view.wheelview.WheelAdapter;

/**
 * Wheel adapter over an array: item i shows items[i].
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // Indexes outside 0..length-1 and null slots both give null instead of an exception, so a
        // caller must handle a null label.
        if (index < 0 || index >= items.length || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (T item : items) {
            if (item != null) {
                max = Math.max(max, item.toString().length());
            }
        }
        return max;
    }
}
