package com.eldara.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Binds a list of beans into a row layout: the view with id to[i] shows the value that
 * getPropertyValue(bean, from[i]) returns (TextViews only). The row tag is the View[] of the
 * looked-up views, in the order of to.
 */
public abstract class ExtListObjAdapter extends BaseAdapter {

    protected List<?> mData;
    private LayoutInflater mInflater;
    private int mResource;
    private String[] mFrom;
    private int[] mTo;

    public ExtListObjAdapter(Context context, List<?> data, int resource, String[] from, int[] to) {
        mData = data;
        mResource = resource;
        mFrom = from;
        mTo = to;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = mInflater.inflate(mResource, parent, false);
            View[] holder = new View[mTo.length];
            for (int i = 0; i < mTo.length; i++) {
                holder[i] = row.findViewById(mTo[i]);
            }
            row.setTag(holder);
        }
        View[] holder = (View[]) row.getTag();
        Object item = getItem(position);
        for (int i = 0; i < holder.length; i++) {
            if (holder[i] instanceof TextView) {
                String key = i < mFrom.length ? mFrom[i] : "";
                Object value = getPropertyValue(item, key);
                ((TextView) holder[i]).setText(value == null ? "" : value.toString());
            }
        }
        return row;
    }

    /** The value shown for the property named propertyName of the bean dataSet. */
    public abstract Object getPropertyValue(Object dataSet, String propertyName);
}
