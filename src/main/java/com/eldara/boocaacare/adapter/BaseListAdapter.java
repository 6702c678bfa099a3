package com.eldara.boocaacare.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter over the caller's own List (kept, so the caller changes it and calls
 * notifyDataSetChanged): each row inflates getLayoutId() and is filled by
 * getView(position, holder, bean).
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<T> mList;

    public BaseListAdapter(Context context, List<T> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    /** The row layout. */
    public abstract int getLayoutId();

    /** Fills the row of bean, whose views holder finds. */
    public abstract void getView(int position, ToolViewHolder holder, T bean);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ToolViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(getLayoutId(), parent, false);
            holder = new ToolViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ToolViewHolder) convertView.getTag();
        }
        getView(position, holder, getItem(position));
        return convertView;
    }

    /** Finds (once) and keeps the views of one row. */
    public static class ToolViewHolder {
        private final View mRow;
        private final SparseArray<View> mViews = new SparseArray<View>();

        public ToolViewHolder(View row) {
            mRow = row;
        }

        public View getChildView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mRow.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return view;
        }

        public void tvSetText(int viewId, String text) {
            ((TextView) getChildView(viewId)).setText(text);
        }
    }
}
