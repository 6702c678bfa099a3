/*
 * Shows the care tab: it inflates its layout, sizes an optional status-bar spacer, sets the page
 * title and wires three menu rows to one click handler. Each row opens the same list screen. The
 * rows differ only by the string placed under "intent_flag" in the bundle passed to that screen.
 */
package com.eldara.boocaacare.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.activity.AppMainActivity;
import com.eldara.boocaacare.activity.ComboListActivity;
import com.eldara.boocaacare.base.BaseFragment;

public class AppCareFragment extends BaseFragment implements View.OnClickListener{

    private TextView vTitle;
    private RelativeLayout rl_careMene1,rl_careMene2,rl_careMene3;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container, and a new view tree is built on each onCreateView call.
        View v = inflater.inflate(R.layout.app_care_page,null);
        // The spacer is shown only on KitKat or later and when the host reports isStateEn(). The
        // cast requires the host to be AppMainActivity, or it throws ClassCastException.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && ((AppMainActivity)getActivity()).isStateEn()){
            setTranslucentStatus(true);
            View v_stateBar = v.findViewById(R.id.v_baseFragmentStateBar);
            // This cast requires the spacer's parent to be a LinearLayout. The spacer's height is
            // set to the status bar height so the content starts below the translucent bar.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_stateBar.getLayoutParams();
            layoutParams.height = getStatuBarHeight(getActivity());
            v_stateBar.setVisibility(View.VISIBLE);
            v_stateBar.setLayoutParams(layoutParams);
        }
        initView(v);
        return v;
    }

    private void initView(View v) {
        vTitle = (TextView) v.findViewById(R.id.tv_baseFragment_title);
        vTitle.setText("护理");

        rl_careMene1 = (RelativeLayout) v.findViewById(R.id.rl_careMene1);
        rl_careMene1.setOnClickListener(this);
        rl_careMene2 = (RelativeLayout) v.findViewById(R.id.rl_careMene2);
        rl_careMene2.setOnClickListener(this);
        rl_careMene3 = (RelativeLayout) v.findViewById(R.id.rl_careMene3);
        rl_careMene3.setOnClickListener(this);
        // INVISIBLE keeps the row's space in the layout while hiding it, so the other rows do not
        // shift.
        rl_careMene1.setVisibility(View.INVISIBLE); //术后康复，隐藏
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Ids other than the three rows fall to default and open nothing.
        switch (view.getId()){
            case R.id.rl_careMene1:
                bundle.putString("intent_flag","术后康复");
                openActivity(ComboListActivity.class,bundle);
                break;
            case R.id.rl_careMene2:
                bundle.putString("intent_flag","居家失能护理");
                openActivity(ComboListActivity.class,bundle);
                break;
            case R.id.rl_careMene3:
                bundle.putString("intent_flag","院内专业陪护");
                openActivity(ComboListActivity.class,bundle);
                break;
            default:
                break;
        }
    }
}
