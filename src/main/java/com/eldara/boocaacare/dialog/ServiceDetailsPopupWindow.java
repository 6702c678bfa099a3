/*
 * A drop-down popup lists service detail items in a ListView whose adapter shares the popup's own
 * list. setList replaces that list's contents in place and notifies the adapter, and show toggles
 * the popup open or closed below an anchor view.
 */
package com.eldara.boocaacare.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.adapter.ServiceDetailsAdapter;
import com.eldara.boocaacare.model.ServiceFindItemModel;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailsPopupWindow extends PopupWindow {
    private ListView lvDetails;
    private List<ServiceFindItemModel> response = new ArrayList<>();
    private ServiceDetailsAdapter mDetailsAdapter;

    public ServiceDetailsPopupWindow(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View conentView = inflater.inflate(R.layout.popup_service_details, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        initView(context, conentView);
    }

    private void initView(Context context,View view) {
        lvDetails = (ListView) view.findViewById(R.id.lv_serviceDetails);
        response.clear();
        mDetailsAdapter = new ServiceDetailsAdapter(context, response);
        lvDetails.setAdapter(mDetailsAdapter);
    }

    /**
     * Clears and refills the shared list rather than replacing it, so the adapter keeps seeing it;
     * a null argument makes addAll throw NullPointerException after the list has already been
     * cleared.
     */
    public void setList(List<ServiceFindItemModel> response){
        this.response.clear();
        this.response.addAll(response);
        mDetailsAdapter.notifyDataSetChanged();
    }

    public void show(View parent) {
        if (isShowing()) {
            dismiss();
        } else {
            // -26/2 is integer arithmetic giving -13, so the popup sits 13 pixels left of and 20
            // pixels above the anchor's bottom-left corner.
            showAsDropDown(parent, -26/2, -20);
        }
    }

}
