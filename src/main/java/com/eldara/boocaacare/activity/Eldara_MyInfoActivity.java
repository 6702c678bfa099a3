/*
 * Shows the logged-in customer's profile, taken from the application-wide AppGlobal, and offers
 * links and logout. Views are found once in onCreate, and onResume refills them from appGlobal on
 * every show. The name, QR code and followed rows each open their screen. Logout clears the
 * customer, posts LoginAndOutEvent(false) on the default EventBus, opens LoginActivity with the
 * extra flag "loginOut" and finishes.
 */
package com.eldara.boocaacare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.msg.LoginAndOutEvent;
import com.eldara.boocaacare.util.ImageLoadUtil;
import com.eldara.common.model.CustomerModel;

import de.greenrobot.event.EventBus;

/**
 * 个人资料页面: shows the logged-in customer, opens the name, QR code and followed-items screens,
 * and logs out.
 */
public class Eldara_MyInfoActivity extends BaseActivity implements View.OnClickListener {

    /** 头像 **/
    private ImageView bc_info_imghead;
    private TextView eldara_info_txtname;
    private TextView eldara_info_txtphone;
    private TextView eldara_info_sex;
    private TextView eldara_info_age;
    private TextView eldara_info_addr;
    private Button eldara_info_loginouts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.eldara_myinfo, 0);
        setTitleName("个人资料");
        initView();
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }

    private void initView() {
        bc_info_imghead = (ImageView) findViewById(R.id.bc_info_imghead);
        eldara_info_txtname = (TextView) findViewById(R.id.eldara_info_txtname);
        eldara_info_txtphone = (TextView) findViewById(R.id.eldara_info_txtphone);
        eldara_info_sex = (TextView) findViewById(R.id.eldara_info_sex);
        eldara_info_age = (TextView) findViewById(R.id.eldara_info_age);
        eldara_info_addr = (TextView) findViewById(R.id.eldara_info_addr);
        eldara_info_loginouts = (Button) findViewById(R.id.eldara_info_loginouts);
        findViewById(R.id.layout_username).setOnClickListener(this);
        findViewById(R.id.eldara_info_ma).setOnClickListener(this);
        findViewById(R.id.rl_eldara_info_follow).setOnClickListener(this);
        eldara_info_loginouts.setOnClickListener(this);
    }

    /** Re-read on every return, because Eldara_RealNameActivity replaces the customer. */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        CustomerModel customerModel = appGlobal.getCustomerModel();
        // With no customer the method returns early and the views keep whatever they already show.
        if (customerModel == null) {
            return;
        }
        String photo = customerModel.getHeadPhoto();
        if (!TextUtils.isEmpty(photo)) {
            // The stored head photo value is a server path, sent as the path query parameter of
            // the download endpoint; ImageLoadUtil shows the image rounded.
            String uri = "http://api.server.example:8089/app/mobile/downloadFile?path=" + photo;
            ImageLoadUtil.displayRoundImage(uri, bc_info_imghead);
        } else {
            // Resetting to the default image means a photo loaded on an earlier resume does not
            // linger once the customer has none.
            bc_info_imghead.setImageResource(R.mipmap.default_head);
        }
        eldara_info_txtname.setText(customerModel.getRealName());
        String phone = customerModel.getTelephone();
        // Falls back to the user name when the telephone is empty or null.
        eldara_info_txtphone.setText(TextUtils.isEmpty(phone) ? customerModel.getUserName() : phone);
        String gender = customerModel.getGender();
        // An empty gender leaves the sex view unchanged.
        if (!TextUtils.isEmpty(gender)) {
            // Any non-empty value other than "F" shows as male; for example "M" and "X" both give
            // "男".
            eldara_info_sex.setText("F".equals(gender) ? "女" : "男");
        }
        // An age of 0 or less leaves the view unchanged; for example, 72 is shown as "72岁".
        if (customerModel.getAge() > 0) {
            eldara_info_age.setText(customerModel.getAge() + "岁");
        }
        // Province, city and district are joined with no separator, and a null part adds nothing;
        // for example, a null city gives province followed by district.
        eldara_info_addr.setText(nullToEmpty(customerModel.getProvinceName()) + nullToEmpty(customerModel.getCityName())
                + nullToEmpty(customerModel.getCityDistrict()));
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_username: // 修改姓名
                openActivity(Eldara_RealNameActivity.class);
                break;
            case R.id.eldara_info_ma: // 我的二维码
                openActivity(Eldara_QrCodeActivity.class);
                break;
            case R.id.rl_eldara_info_follow: // 我关注的
                openActivity(Eldara_MyFollowActivity.class);
                break;
            case R.id.eldara_info_loginouts: // 退出登录
                loginOut();
                break;
            default:
                break;
        }
    }

    private void loginOut() {
        // The customer is cleared before the event is posted, so any subscriber that reads
        // appGlobal while handling it already finds no customer.
        appGlobal.setCustomerModel(null);
        EventBus.getDefault().post(new LoginAndOutEvent(false));
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("flag", "loginOut");
        startActivity(intent);
        // Finishing removes this profile from the back stack, so going back from the login screen
        // does not return here.
        finish();
    }
}
