/*
 * Shows the measurement tab. The view is built once in onCreate and the same instance is returned
 * from every onCreateView. Four rows route through onClick, and each row first checks for a
 * logged-in customer model. With no model, the user gets a toast and the login screen; otherwise
 * startAct opens the matching screen with a per-row type string. startAct also attaches a family
 * circle model when the listener set through setGetFamilyCircleModelListener supplies one, so the
 * host must set it before a click for the model to be passed.
 */
package com.eldara.boocaacare.fragment;

import android.content.Intent;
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
import com.eldara.boocaacare.activity.Eldara_BloodPressureActivity;
import com.eldara.boocaacare.activity.Eldara_HeartRateActivity;
import com.eldara.boocaacare.activity.Eldara_OtherStatusActivity;
import com.eldara.boocaacare.activity.Eldara_SugarActivity;
import com.eldara.boocaacare.activity.LoginActivity;
import com.eldara.boocaacare.base.BaseFragment;
import com.eldara.common.model.FamilyCircleModel;

public class AppMeasurementFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Kept for the fragment's whole lifetime, so each view recreation gets back this same instance
     * with its existing state.
     */
    private View mView;

    // 血压、血糖、心率、其他指标
    private RelativeLayout mCeliang_xueya, mCeliang_xuetang, mCeliang_xinlv, mRl_celiang_qita;
    /**
     * Optional. When it is null, or when it returns null, startAct sends no model.
     */
    private GetFamilyCircleModelListener mGetFamilyCircleModelListener;

    private TextView vTitle;
    public void setGetFamilyCircleModelListener(GetFamilyCircleModelListener getFamilyCircleModelListener) {
        mGetFamilyCircleModelListener = getFamilyCircleModelListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The fl_fragment container is passed only to resolve layout params; attachToRoot is
        // false, so nothing is added to it here.
        mView = inflater.inflate(R.layout.app_celiang_page, (ViewGroup) getActivity().findViewById(R.id.fl_fragment), false);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && ((AppMainActivity)getActivity()).isStateEn()){
            setTranslucentStatus(true);
            View v_stateBar = mView.findViewById(R.id.v_baseFragmentStateBar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_stateBar.getLayoutParams();
            layoutParams.height = getStatuBarHeight(getActivity());
            v_stateBar.setVisibility(View.VISIBLE);
            v_stateBar.setLayoutParams(layoutParams);
        }
        initView(mView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent. If the previous container still holds mView, clearing
        // that container lets mView be attached again without an IllegalStateException.
        // removeAllViewsInLayout removes every child of that container, not just mView.
        ViewGroup vg = (ViewGroup) mView.getParent();
        if (vg != null) {
            vg.removeAllViewsInLayout();
        }
        return mView;
    }

    private void initView(View v) {
        vTitle = (TextView) v.findViewById(R.id.tv_baseFragment_title);
        vTitle.setText("测量");

        mCeliang_xueya = (RelativeLayout) v.findViewById(R.id.celiang_xueya);
        mCeliang_xuetang = (RelativeLayout) v.findViewById(R.id.celiang_xuetang);
        mCeliang_xinlv = (RelativeLayout) v.findViewById(R.id.celiang_xinlv);
        mRl_celiang_qita = (RelativeLayout) v.findViewById(R.id.rl_celiang_qita);
        mCeliang_xueya.setOnClickListener(this);
        mCeliang_xuetang.setOnClickListener(this);
        mCeliang_xinlv.setOnClickListener(this);
        mRl_celiang_qita.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All four cases use the same login gate, and ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.rl_celiang_qita:
                if (appGlobal.getCustomerModel() == null) {
                    showToast("您还未登录,请先登录");
                    openActivity(LoginActivity.class);
                } else {
                    // The other-indicators screen gets a null type, which is stored under "type"
                    // as null.
                    startAct(Eldara_OtherStatusActivity.class,null);
                }
                break;
            case R.id.celiang_xinlv://心律界面
                if (appGlobal.getCustomerModel() == null) {
                    showToast("您还未登录,请先登录");
                    openActivity(LoginActivity.class);
                } else {

                    startAct(Eldara_HeartRateActivity.class,"2");
                }
                break;
            case R.id.celiang_xuetang://跳转至血糖界面
                if (appGlobal.getCustomerModel() == null) {
                    showToast("您还未登录,请先登录");
                    openActivity(LoginActivity.class);
                } else {
                    startAct(Eldara_SugarActivity.class,"1");
                }
                break;
            case R.id.celiang_xueya://跳转至血压界面
                if (appGlobal.getCustomerModel() == null) {
                    showToast("您还未登录,请先登录");
                    openActivity(LoginActivity.class);
                } else {
                    startAct(Eldara_BloodPressureActivity.class,"0");
                }
                break;
        }
    }

    /**
     * Implemented by the host to supply the current family circle model on demand, at click time
     * rather than at setup.
     */
    public interface GetFamilyCircleModelListener {
        FamilyCircleModel onGetFamilyCircleModel();
    }

    /**
     * Builds an explicit intent with the type string under "type". The listener is called twice,
     * once for the null check and once for the value, so it must return a non-null model both
     * times for the extra to be set consistently. For example, the blood pressure row passes "0"
     * and, when a model is available, that model under "intent_flag".
     */
    public void startAct(Class clazz,String type) {

        Intent intent = new Intent(getActivity(), clazz);
        Bundle mBundle = new Bundle();
        mBundle.putString("type", type);
        if (mGetFamilyCircleModelListener != null && mGetFamilyCircleModelListener.onGetFamilyCircleModel() != null) {
            mBundle.putSerializable("intent_flag", mGetFamilyCircleModelListener.onGetFamilyCircleModel());
        }
        intent.putExtras(mBundle);
        startActivity(intent);
    }
}
