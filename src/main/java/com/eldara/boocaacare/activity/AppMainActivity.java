/*
 * Hosts the app's four-tab main screen: a bottom menu of four label-and-icon pairs and a container
 * that shows one of four fragments at a time. initView builds the menu holders and initData builds
 * the fragments in matching index order, and both lists are then driven through changeFragment,
 * which menu clicks and the go-home event call. On creation it also asks presenters to check for
 * an app update and for sign-in status, and answers through the two contract callbacks with
 * dialogs. EventBus events toggle the family-news badge, repeat the sign-in check or return to the
 * first tab.
 */
package com.eldara.boocaacare.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.dialog.SignInDialog;
import com.eldara.boocaacare.fragment.AppCareFragment;
import com.eldara.boocaacare.fragment.AppMeasurementFragment;
import com.eldara.boocaacare.fragment.AppMyFragment;
import com.eldara.boocaacare.fragment.FamilyCircleFragment;
import com.eldara.boocaacare.model.SignInResp;
import com.eldara.boocaacare.msg.GoHomeEvent;
import com.eldara.boocaacare.msg.NewDynamicEvent;
import com.eldara.boocaacare.msg.SignInEvent;
import com.eldara.boocaacare.presenter.CheckUpdatePresenter;
import com.eldara.boocaacare.presenter.SignInPresenter;
import com.eldara.boocaacare.presenter.contract.CheckUpdateContract;
import com.eldara.boocaacare.presenter.contract.SignInContract;
import com.eldara.common.model.Check4UpdateModel;
import com.eldara.common.model.FamilyCircleModel;
import com.eldara.common.util.DownloadConfiguration;
import com.eldara.common.util.Downloader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AppMainActivity extends BaseActivity implements CheckUpdateContract.View,SignInContract.View {

    /**
     * Index i here must match index i in mFragments and the index onClick passes for that menu;
     * the order is menu3, menu1, menu2, menu4.
     */
    private List<holderView> mHolderViewList = new ArrayList<>();
    private List<Fragment> mFragments;
    private ImageView iv_familyNews;
    /**
     * Index of the currently highlighted menu, used by changeFragment to clear the old highlight;
     * starts at 0 to match the selection made in initView.
     */
    private int lastPosition = 0;
    private CheckUpdatePresenter checkUpdatePresenter = new CheckUpdatePresenter(this);
    private SignInPresenter mSignInPresenter = new SignInPresenter(this);

    @Override
    public void onSignInResult(SignInResp signInResp) {
        SignInDialog signInDialog = new SignInDialog(this);
        signInDialog.showDialog(signInResp.getSignInDay());
    }

    @Override
    public void onCheck4UpdateResult(final Check4UpdateModel check4UpdateModel) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
            // Compares version names as plain strings, so any difference from the server's name,
            // not only a newer one, offers the download; TextUtils.equals treats two nulls as
            // equal.
            if(!TextUtils.equals(packageInfo.versionName,check4UpdateModel.versionName)){
                final AlertDialogs dialogs =  new AlertDialogs(this).builder().setTitle("检查到新版本").setMsg("是否现在下载？在WIFI情况下自动下载");
                dialogs.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogs.dismiss();
                            }
                        }).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogs.dismiss();
                                DownloadConfiguration downloadConfiguration = new DownloadConfiguration.Builder()
                                        .defaultConfiguration()
                                        .setOnlyWifiDownload(true)
                                        .setDescription("布医健康:"+check4UpdateModel.versionName)
                                        .setTitle("布医健康")
                                        .build();
                                // The server path is URL-encoded with slashes left as they are,
                                // and the configuration limits the download to Wi-Fi.
                                Downloader.getInstance().download(getApplicationContext(),
                                        "http://dev.update-server.example:8089/EldaraCare/mobile/downloadFile?path="+ Uri.encode(check4UpdateModel.url, "/"), downloadConfiguration);
                            }
                        });
                dialogs.show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the lookup of the app's own package fails; the update prompt is then
            // skipped.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_main_activity);
        // initView must run before initData, since initData ends in changeFragment, which reads
        // iv_familyNews and mHolderViewList.
        initView();
        initData();
        EventBus.getDefault().register(this);


        // Each presenter gets its view attached before its request is fired so the result callback
        // has a target; onDestroy detaches both.
        checkUpdatePresenter.attachView(this);
        checkUpdatePresenter.check4Update();

        mSignInPresenter.attachView(this);
        mSignInPresenter.checkSignIn();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        checkUpdatePresenter.detachView();
        mSignInPresenter.detachView();
    }

    /**
     * EventBus delivers these onEventMainThread handlers on the main thread, so they can touch
     * views directly.
     */
    public void onEventMainThread(NewDynamicEvent event) {
        iv_familyNews.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(SignInEvent event) {
        mSignInPresenter.checkSignIn();
    }

    public void onEventMainThread(GoHomeEvent event) {
        changeFragment(0);
    }

    private boolean isStateEn = false;
    @Override
    protected boolean useTranslucentStatus() {
        // isStateEn() reports false until this method has been called.
        this.isStateEn = true;
        return this.isStateEn;
    }

    public boolean isStateEn() {
        return this.isStateEn;
    }

    private void initView() {
        iv_familyNews = (ImageView) findViewById(R.id.iv_familyNews);

        mHolderViewList.clear();
        mHolderViewList.add(new holderView((TextView) findViewById(R.id.tv_menu3), (ImageView) findViewById(R.id.iv_menu3)));
        mHolderViewList.add(new holderView((TextView) findViewById(R.id.tv_menu1), (ImageView) findViewById(R.id.iv_menu1)));
        mHolderViewList.add(new holderView((TextView) findViewById(R.id.tv_menu2), (ImageView) findViewById(R.id.iv_menu2)));
        mHolderViewList.add(new holderView((TextView) findViewById(R.id.tv_menu4), (ImageView) findViewById(R.id.iv_menu4)));

        mHolderViewList.get(0).select(true);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_menu3:
                changeFragment(0);
                break;

            case R.id.rl_menu1:
                changeFragment(1);
                break;

            case R.id.rl_menu2:
                changeFragment(2);
                break;
            case R.id.rl_menu4:
                changeFragment(3);
                break;
        }
    }

    private void initData() {
        mFragments = new ArrayList<Fragment>();
        // Kept final so the listener below can hand the measurement fragment this instance's
        // model, read at call time rather than now.
        final FamilyCircleFragment familyCircleFragment = new FamilyCircleFragment();
        AppMeasurementFragment appMeasurementFragment = new AppMeasurementFragment();
        appMeasurementFragment.setGetFamilyCircleModelListener(new AppMeasurementFragment.GetFamilyCircleModelListener() {
            @Override
            public FamilyCircleModel onGetFamilyCircleModel() {
                return familyCircleFragment.getFamilyCircleModel();
            }
        });
        // This order fixes the tab indices: 0 care, 1 family circle, 2 measurement, 3 my.
        mFragments.add(new AppCareFragment());
        mFragments.add(familyCircleFragment);
        mFragments.add(appMeasurementFragment);
        mFragments.add(new AppMyFragment());

        changeFragment(0);
    }

    private void changeFragment(int position) {
        // The badge is hidden on every switch, including re-selecting the current tab.
        iv_familyNews.setVisibility(View.GONE);

        // The new tab is highlighted before the old one is cleared, and when both are the same the
        // clear is skipped so the tab stays selected. Example: lastPosition 0 and position 2
        // selects holder 2, clears holder 0 and stores 2.
        mHolderViewList.get(position).select(true);
        if (lastPosition != position) {
            mHolderViewList.get(lastPosition).select(false);
        }
        lastPosition = position;

        Fragment fragment = mFragments.get(position);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_fragment, fragment);
        // Each switch goes on the back stack, and commitAllowingStateLoss lets the commit proceed
        // even after the activity state has been saved.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Pairs one menu label with its icon so both change selected state together.
     */
    class holderView {
        private TextView menuName;
        private ImageView menuIv;

        public holderView(TextView menuName, ImageView menuIv) {
            this.menuName = menuName;
            this.menuIv = menuIv;
        }

        public void select(boolean flag) {
            menuName.setSelected(flag);
            menuIv.setSelected(flag);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The back key is consumed here and routed to exit, so super never sees it; other keys
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private long clickTime = 0;

    // A second back press within two seconds finishes the activity.
    private void exit() {
        // Example: a press at 10000 ms with clickTime 0 shows the toast and stores 10000; a press
        // at 11500 ms then finishes, while one at 12500 ms shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - clickTime > 2000) {
            Toast.makeText(getApplicationContext(), getString(R.string.press_agin) + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
