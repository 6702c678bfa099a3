/*
 * Fills horizontal list cells for FamilyCircleModel entries through ExtListObjAdapter, which keeps
 * each row's child views in a View array tag. getPropertyValue maps "Name" to the appellation.
 * getView shows the add icon for status 1, hides everything for status 2, and otherwise loads the
 * photo with Universal Image Loader. The options use default_head as the placeholder, empty and
 * failure image, cache in memory and on disk, and draw with CircleDisplayer.
 * AnimateFirstDisplayListener fades in a photo the first time its URI loads and records the URI,
 * so later loads appear without the fade.
 */
package com.eldara.boocaacare.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.view.CircleDisplayer;
import com.eldara.common.adapter.ExtListObjAdapter;
import com.eldara.common.model.FamilyCircleModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyHorizontalListViewAdapter extends ExtListObjAdapter
{

	private Context mContext;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;
	/**
	 * The shared ImageLoader must have been given a configuration through init before getView
	 * runs, as displayImage will not work otherwise.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	public MyHorizontalListViewAdapter(Context context, List<?> data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
		mContext = context;
		// The options are built once per adapter and reused for every row.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.mipmap.default_head) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.default_head) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.default_head) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new CircleDisplayer())
				.build();
		// A single listener per adapter means the record of shown URIs covers all rows.
		animateFirstListener = new AnimateFirstDisplayListener();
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
		// Each branch sets every view's visibility because convertView may be recycled from a cell
		// with another status.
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
			// The options decide the placeholder and circular drawing, and the listener decides
			// whether the result fades in.
			imageLoader.displayImage(filePath, photoImage, options, animateFirstListener);
			txtName.setVisibility(View.VISIBLE);
			photoImage.setVisibility(View.VISIBLE);
			imageview_add.setVisibility(View.INVISIBLE);
		}
		// An unfocusable photo leaves focus and item clicks to the list cell.
		photoImage.setFocusable(false);
		photoImage.setFocusableInTouchMode(false);
		if (position == mData.size() - 1)
		{
			
		}
		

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
		// Any property other than "Name" gives an empty string.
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
	class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{
		/**
		 * The list is wrapped as synchronized so that concurrent access is serialized. It grows by
		 * one entry for each distinct URI shown and is never cleared here.
		 */
		public List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage)
		{
			// A null bitmap neither fades nor records the URI, so a later successful load of it
			// still fades in.
			if (loadedImage != null)
			{
				ImageView imageView = (ImageView) view;
				// contains is a linear scan of the linked list, so its cost grows with the number
				// of distinct photos shown.
				boolean firstDisplay = !displayedImages
						.contains(imageUri);
				if (firstDisplay)
				{
					// The fade runs for 500 milliseconds.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
		public List<String> getDisplayedImages()
		{
			return displayedImages;
		}
		/**
		 * Replacing the list resets which URIs count as already shown.
		 */
		public void setDisplayedImages(List<String> displayedImages)
		{
			this.displayedImages = displayedImages;
		}
	}
}
