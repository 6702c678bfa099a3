/*
 * Binds a list of FamilyCircleModel entries to a RecyclerView, drawing the last position as an add
 * tile and every earlier position as a member tile with a rounded photo and appellation.
 * getItemViewType picks the kind per position, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder recomputes the type so its cast matches that holder. Clicks on both holder
 * kinds go to the one listener given to setOnClickListener: onClickAdd for the last tile and
 * onClick for the others. The last list element is never shown as a member, so the list holds one
 * entry beyond the members to display.
 */
package com.eldara.boocaacare.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.util.ImageLoadUtil;
import com.eldara.common.model.FamilyCircleModel;

import java.util.List;

public class FamilyCircleListAdapter extends RecyclerView.Adapter{
    /**
     * These two values are returned by getItemViewType and matched by both switch statements, so
     * they must stay distinct.
     */
    private final int FAMILY_TYPE = 0;
    private final int ADD_FAMILY_TYPE = 1;
    private List<FamilyCircleModel> familyItem;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnClickListener onClickListener;

    public FamilyCircleListAdapter(Context context, List<FamilyCircleModel>familys){

        mContext = context;
        familyItem = familys;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The default branch also covers FAMILY_TYPE, so a holder is always assigned before the
        // return.
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case ADD_FAMILY_TYPE:
                View addview = mLayoutInflater.inflate(R.layout.item_add_family_list,parent,false);
                holder = new ViewHolderAdd(addview);
                break;
            default:
                View view = mLayoutInflater.inflate(R.layout.item_family_list,parent,false);
                holder = new ViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        // Example: with 4 elements, positions 0 to 2 give FAMILY_TYPE and position 3 gives
        // ADD_FAMILY_TYPE; a null list reports ADD_FAMILY_TYPE.
        return familyItem==null?ADD_FAMILY_TYPE:familyItem.size()-1==position?ADD_FAMILY_TYPE:FAMILY_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type){
            case ADD_FAMILY_TYPE:{
                ViewHolderAdd vh = (ViewHolderAdd)holder;
                // The position captured here is the one the listener receives, so each rebind
                // refreshes it.
                vh.setOnItemClick(position);
                break;
            }
            case FAMILY_TYPE:
                ViewHolder vh = (ViewHolder)holder;
                vh.setOnItemClick(position);
                // The photo is requested from a fixed download endpoint, with the model's photo
                // path appended as the path query value.
                String filePath = "http://files.example:8089/app/mobile/downloadFile?path="+familyItem.get(position).getPhoto();
                ImageLoadUtil.displayRoundImage(filePath,vh.iv_img);
                vh.tv_name.setText(familyItem.get(position).getAppellation());
                break;
        }


    }
    /**
     * Holders read this field at click time, so it can be set before or after rows are bound.
     */
    public void setOnClickListener(OnClickListener onclick){
        onClickListener = onclick;
    }
    @Override
    public int getItemCount() {
        // The count includes the add tile, because that tile is the list's own last element.
        return familyItem.size();
    }

    private class ViewHolderAdd extends RecyclerView.ViewHolder{
        public ViewHolderAdd(View itemView) {
            super(itemView);
        }
        /**
         * Setting a new listener replaces the one from an earlier bind of this recycled view.
         */
        public void setOnItemClick(final int position){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickListener != null){
                        onClickListener.onClickAdd(position);
                    }
                }
            });
        }
    }
    private class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_img;
        private TextView tv_name;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView)itemView.findViewById(R.id.iv_familyImg);
            tv_name = (TextView)itemView.findViewById(R.id.tv_familyName);
        }
        /**
         * Clicks are ignored while no listener is set.
         */
        public void setOnItemClick(final int position){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickListener != null){
                        onClickListener.onClick(position);
                    }
                }

            });
        }
    }

    public interface OnClickListener{
        void onClick(int position);
        void onClickAdd(int position);
    }
}
