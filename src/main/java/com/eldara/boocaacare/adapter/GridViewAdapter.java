/*
 * Fills grid cells for FamilyCircleModel entries on top of ExtListObjAdapter, which builds each
 * row and keeps its child views in a View array tag. getPropertyValue supplies the "Name" text
 * from the appellation. getView then sets the cell by status: 1 shows only the add icon, 2 hides
 * all three views, and any other value loads the rounded photo and shows the name and photo.
 */
package com.eldara.boocaacare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.util.ImageLoadUtil;
import com.eldara.common.adapter.ExtListObjAdapter;
import com.eldara.common.model.FamilyCircleModel;

import java.util.List;

/**
 * 给gridview加载数据使用的自定义adapter。
 */
public class GridViewAdapter extends ExtListObjAdapter
{

	private Context mContext;
	
	public GridViewAdapter(Context context, List<?> data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 调用父类返回的是一个item对象
		View row = super.getView(position, convertView, parent);
		// From the casts below, index 0 is the name text, 1 the photo and 2 the add icon.
		View[] holder = (View[]) row.getTag();
		ImageView imageview_add = (ImageView) holder[2];
		ImageView photoImage = (ImageView) holder[1];
		TextView txtName = (TextView) holder[0];
		FamilyCircleModel item = (FamilyCircleModel) getItem(position);
		int status = item.getStatus();
		// Every branch sets each view's visibility because convertView may come from a cell that
		// had another status.
		if(status == 1){
			txtName.setVisibility(View.INVISIBLE);
			imageview_add.setImageResource(R.mipmap.add_image_family);
			photoImage.setVisibility(View.INVISIBLE);
			imageview_add.setVisibility(View.VISIBLE);
		}else if(status == 2){
			txtName.setVisibility(View.INVISIBLE);
			imageview_add.setVisibility(View.INVISIBLE);
			photoImage.setVisibility(View.INVISIBLE);
		}else{
			String filePath = "http://files.example:8089/app/mobile/downloadFile?path="+item.getPhoto();
			ImageLoadUtil.displayRoundImage(filePath,photoImage);
			txtName.setVisibility(View.VISIBLE);
			photoImage.setVisibility(View.VISIBLE);
			imageview_add.setVisibility(View.INVISIBLE);
		}
		// Keeping the photo unfocusable stops it from taking focus from the cell, which in an
		// AdapterView would block item clicks.
		photoImage.setFocusable(false);
		photoImage.setFocusableInTouchMode(false);

		return row;
	}

	@Override
	public Object getPropertyValue(Object dataSet, String propertyName)
	{
		FamilyCircleModel item = (FamilyCircleModel) dataSet;
		if ("Name".equals(propertyName))
		{
			return item.getAppellation();
		}
		// Any property other than "Name" maps to an empty string.
		return "";
	}

	@Override
	public int getCount()
	{
		
		return super.getCount();
	}
	
	private class ItemClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
            int index = (Integer) v.getTag(R.string.view_tag_code);
			
		}
		
	}



}
