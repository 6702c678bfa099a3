/*
 * Shows one row per service item, putting only its service name into the tv_itemSetviceDeails text
 * of item_service_details through the layout id and per-row bind hooks that BaseListAdapter calls.
 */
package com.eldara.boocaacare.adapter;

import android.content.Context;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.model.ServiceFindItemModel;

import java.util.List;

public class ServiceDetailsAdapter extends BaseListAdapter<ServiceFindItemModel>{
    public ServiceDetailsAdapter(Context context, List<ServiceFindItemModel> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_service_details;
    }

    @Override
    public void getView(int position, ToolViewHolder holder, ServiceFindItemModel model) {
        holder.tvSetText(R.id.tv_itemSetviceDeails,model.getServiceName());
    }
}
