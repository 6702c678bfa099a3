/*
 * Collects a service contact's name, phone, gender, age, region and street address, either to add
 * a new entry or to edit the ConsumerModel passed in the intent extras under "item". A family-list
 * request fills a grid whose taps copy a member's details into the form, and for new entries a
 * one-shot location fix prefills the region and street. Saving validates the form, geocodes the
 * combined address, and then, in the geocoder callback, posts either an add or a modify request.
 * Both network replies come back through mHandler, which distinguishes them by the type of the
 * response object. The fields provinceName, cityName and cityDistrict are written by initData,
 * onReceiveLocation and the city popup, and read by requestNet and subData.
 */
package com.eldara.boocaacare.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.eldara.boocaacare.R;
import com.eldara.boocaacare.adapter.GridViewAdapter;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.ActionSheetDialog;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.dialog.ChooseAgePopup;
import com.eldara.boocaacare.dialog.ChooseCityPopup;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.LoadFamilyListResp;
import com.eldara.boocaacare.util.NLogUtil;
import com.eldara.boocaacare.view.ExpandedGridView;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.ConsumerModel;
import com.eldara.common.model.FamilyCircleModel;
import com.eldara.common.util.AdrToolkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Eldara_NewConsumerActivity extends BaseActivity implements BDLocationListener,OnGetGeoCoderResultListener{


    /**
     * The three editable inputs are read directly when saving; the sex and age TextViews below
     * keep a display label as text and the value actually submitted as their tag.
     */
    private EditText eldara_newcons_txtname;
    private EditText eldara_newcons_txttel;
    private EditText eldara_newcons_txtaddr;
    TextView eldara_info_addr;
    TextView eldara_info_sex;
    TextView eldara_info_age;
    /**
     * Null means the screen adds a new entry; non-null means it edits this model, which also picks
     * the modify URL and adds its id and version to the save request.
     */
    private ConsumerModel item;

    private ExpandedGridView mGridView;
    /**
     * 该GridView的适配器
     */
    private GridViewAdapter mAdapter;
    private ChooseAgePopup agePopup;
    private ScrollView scrollview;
    private ChooseCityPopup cityPopup;
    /**
     * Set to true before loading the family list and to false before saving; nothing in this class
     * reads it back.
     */
    private boolean isQry=true;
    /**
     * Region parts kept separately from eldara_info_addr so they can be sent as distinct
     * parameters and joined for geocoding.
     */
    private String provinceName;
    private String cityName;
    private String cityDistrict;
    /**
     * Forward geocoder; its listener is this activity, so results arrive in onGetGeoCodeResult.
     */
    private GeoCoder mSearch;

    private LocationClient mLocationClient = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras the activity runs in add mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            item=(ConsumerModel)bundle.getSerializable("item");
        }else{
            item=null;
        }
        cityPopup = new ChooseCityPopup(this);
        initView();

        // initLocation runs after initView because onReceiveLocation writes into views that
        // initView looks up.
        initLocation();
        // Location runs only in add mode, so an edited entry's stored address is never overwritten
        // by the device's position.
        if (item == null) mLocationClient.start();
    }

    /**
     *  初始化定位
     */
    private void initLocation(){
        // The application context is used so the location client does not hold a reference to this
        // activity.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener( this );

        // The geocoder is created here, so requestNet must not run before initLocation, or mSearch
        // would still be null.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        initLocationOption();
    }



    /**
     *  设置定位参数
     */
    private void initLocationOption(){
        LocationClientOption option=new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);
        // bd09ll asks for latitude and longitude in the SDK's own coordinate system.
        option.setCoorType("bd09ll");
        // A scan span of 0 requests a single fix instead of periodic updates, so onReceiveLocation
        // is expected once per start.
        option.setScanSpan(0);
        // Address details are required because onReceiveLocation reads province, city, district,
        // street and street number.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);


    }
    @Override
    protected boolean useTranslucentStatus(){
        return true;
    }
    public void initView(){
        // The base class builds the title bar; the right-hand title text becomes the save button
        // in initListener.
        setContentViewWithDefaultTitle(R.layout.eldara_new_consumer, 1);
        if(item == null){
            setTitleName("新增服务地址");
        }else {
            setTitleName("编辑服务地址");
        }
        getRightTv().setText("保存");
        eldara_newcons_txtname = (EditText) findViewById(R.id.eldara_newcons_txtname);

        eldara_newcons_txttel = (EditText) findViewById(R.id.eldara_newcons_txttel);

        eldara_newcons_txtaddr = (EditText) findViewById(R.id.eldara_newcons_txtaddr);

        eldara_info_addr=(TextView)findViewById(R.id.eldara_info_addr);

        eldara_info_sex=(TextView)findViewById(R.id.eldara_info_sex);

        eldara_info_age=(TextView)findViewById(R.id.eldara_info_age);

        mGridView = (ExpandedGridView) findViewById(R.id.bc_new_girdview);

        mGridView.setFocusable(false);
        scrollview  = (ScrollView) findViewById(R.id.layout_content);
        // Scrolls to the current position so the view stays put instead of jumping to a focused
        // child.
        scrollview.smoothScrollTo(0, scrollview.getScrollY());
        initListener();
        // The family list loads asynchronously, while initData fills the form at once from the
        // passed model.
        requestFamilyNet();
        initData();

    }

    private void initData(){
        // In add mode the form stays empty until a location fix or a grid tap fills it.
        if (item == null) return;
        eldara_newcons_txtname.setText(item.getConsumerName());
        eldara_newcons_txttel.setText(item.getTelephone());
        eldara_newcons_txtaddr.setText(item.getAddress());
        // Moves the cursor to the end of the loaded address so typing appends to it.
        eldara_newcons_txtaddr.setSelection(eldara_newcons_txtaddr.getText().length());

        // The region fields are taken only when a province is present; otherwise they stay null
        // and the region label stays empty, so requestNet will ask for it.
        if(!TextUtils.isEmpty(item.getProvinceName())){
            provinceName=item.getProvinceName();
            cityName=item.getCityName();
            cityDistrict=item.getCityDistrict();
            eldara_info_addr.setText(item.getProvinceName()+" "+item.getCityName()+" "+item.getCityDistrict());
        }
        int age = item.getConsumerAge();
        String  gender = item.getConsumerGender();
        if(!TextUtils.isEmpty(gender)){
            // Only "F" maps to female; any other non-empty gender code is shown and submitted as
            // "M".
            if("F".equals(gender)){
                eldara_info_sex.setText("女");
                eldara_info_sex.setTag("F");

            }else{
                eldara_info_sex.setText("男");
                eldara_info_sex.setTag("M");

            }

        }
        // The age tag holds the bare number, e.g. 35, while the text shows 35 followed by the unit
        // suffix.
        if(!TextUtils.isEmpty(age+"")){
            eldara_info_age.setText(age+"岁");
            eldara_info_age.setTag(""+age);

        }

    }


    private  void initListener(){
        getRightTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Saving only validates and starts geocoding here; the actual save request is sent
				// later from onGetGeoCodeResult.
				requestNet();
			}
		});

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This local item is the tapped family member and shadows the field being edited;
                // only name, phone, gender and age are copied, and the address is left as it is.
                FamilyCircleModel item = (FamilyCircleModel) parent.getAdapter().getItem(position);
                // Empty names and phones become an empty string so the field is cleared rather
                // than left with a previous value.
                eldara_newcons_txtname.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
                eldara_newcons_txttel.setText(TextUtils.isEmpty(item.getTelephone()) ? "" : item.getTelephone());
                int age = item.getAge();
                String  gender = item.getGender();
                if(!TextUtils.isEmpty(gender)){
                    if("F".equals(gender)){
                        eldara_info_sex.setText("女");
                        eldara_info_sex.setTag("F");

                    }else{
                        eldara_info_sex.setText("男");
                        eldara_info_sex.setTag("M");

                    }

                }
                if(!TextUtils.isEmpty(age+"")){
                    eldara_info_age.setText(age+"岁");
                    eldara_info_age.setTag(""+age);

                }

            }
        });
    }

    private void requestFamilyNet(){
        isQry=true;
        Map<String, Object> urlParams = new HashMap<>();
        // The family list belongs to the logged-in customer held by the base class's appGlobal.
        urlParams.put("custId", appGlobal.getCustomerModel().getId());
        urlParams.put("sysType", "2");
        urlParams.put("type", 2);
        BaseRequestTaskParams params = new BaseRequestTaskParams();
        // The reply is posted to mHandler, where a LoadFamilyListResp fills the grid.
        params.setHandler(mHandler);
        params.setUrl("http://dev.api.example:8089/CareService/mobile/queryFamilyList");
        params.setUrlParams(urlParams);
        params.setResp(new LoadFamilyListResp());
        BaseRequestTask baseTask = new BaseRequestTask(params,
                this);
        baseTask.execute();
    }

    /**
     * 添加联系人
     */
    private void requestNet() {

    	// Checks run in form order and stop at the first empty field, showing one toast per tap.
    	if(TextUtils.isEmpty(eldara_newcons_txtname.getText())){
    		showMessageToast("请输入姓名！");
    	}else if(TextUtils.isEmpty(eldara_info_sex.getText())){
    		showMessageToast("请选择性别");
    	}else if(TextUtils.isEmpty(eldara_info_age.getText())){
    		showMessageToast("请选择年龄");
    	}else if(TextUtils.isEmpty(eldara_newcons_txttel.getText())){
    		showMessageToast("请输入联系方式");
    	}else if(TextUtils.isEmpty(eldara_info_addr.getText())){
    		showMessageToast("请选择地址！");
    	}else if(TextUtils.isEmpty(eldara_newcons_txtaddr.getText())){
    		showMessageToast("请输入服务地址！");
    	}else{
    	    isQry=false;
            showLoadingDialog("正在请求数据中,请稍候...");
    	    GeoCodeOption geoCodeOption=new GeoCodeOption();

            // For example, province A, city B, district C and street text "D 12" give the
            // geocoding query "ABCD 12", limited to city B.
            geoCodeOption.address(provinceName+cityName+cityDistrict+eldara_newcons_txtaddr.getText());
            geoCodeOption.city(cityName);
            mSearch.geocode(geoCodeOption);


    	}


    }
    /**
     * Handles replies from both request types: code 201 closes the loading dialog, 0 carries a
     * successful response, 1 a BaseResponse whose message is shown, and 500 an object whose string
     * form is shown.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
               // Replies that arrive after the activity has started finishing are ignored.
               if(!isFinishing()){

                   switch (msg.what) {
		               case 201:
		                   hideLoadingDialog();
		                   break;
		               case 0:
                           // A family-list reply is recognised by its type; any other success
                           // object is taken as a completed add or modify, which returns RESULT_OK
                           // to the caller and closes the screen.
                           if (msg.obj instanceof LoadFamilyListResp){
                               LoadFamilyListResp  data = (LoadFamilyListResp)msg.obj;

                               data.getAttentionStatus();
                               data.getFamilyDynamic();


                               List<FamilyCircleModel> model= data.getFamilyItem();
                               adapterFamilyItemData(model);
                           }else {
                               Intent intent = new Intent();
                               setResult(RESULT_OK, intent);
                               finish();
                           }

		                   break;
		               case 1:
                           BaseResponse base = (BaseResponse)msg.obj;
                           // The dialog button does nothing beyond closing the dialog, so the user
                           // stays on the form to correct it.
                           new AlertDialogs(Eldara_NewConsumerActivity.this)
                                   .builder()
                                   .setMsg(base.getMessage())
                                   .setNegativeButton("确定", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {

                                       }
                                   }).show();

		                   break;
		               case 500:
                           new AlertDialogs(Eldara_NewConsumerActivity.this)
                                   .builder()
                                   .setMsg(msg.obj.toString())
                                   .setNegativeButton("确定", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {

                                       }
                                   }).show();

		                   break;

                   }
				super.handleMessage(msg);
            }
        }
    };

    /**
     * Builds and sends the add or modify request with the coordinates from geocoding, or 0 and 0
     * when geocoding failed.
     */
    private void subData(double longitude,double latitude){
        Map<String, Object>  urlParams= new HashMap<>();
        urlParams.put("custId", appGlobal.getCustomerModel().getId());
        urlParams.put("consumerName",eldara_newcons_txtname.getText());
        urlParams.put("telephone",eldara_newcons_txttel.getText());
        // Age and gender come from the tags, so the server gets a bare number and "M" or "F"
        // instead of the display text.
        urlParams.put("consumerAge",eldara_info_age.getTag());
        urlParams.put("consumerGender",eldara_info_sex.getTag());
        urlParams.put("address",eldara_newcons_txtaddr.getText());
        urlParams.put("provinceName",provinceName);
        urlParams.put("cityName",cityName);
        urlParams.put("cityDistrict",cityDistrict);
        // Coordinates are sent as strings, e.g. 121.47 becomes "121.47".
        urlParams.put("longitude",longitude+"");
        urlParams.put("latitude",latitude+"");
        if(item!=null){
            urlParams.put("consumerId",item.getId());
            // The stored version goes with the id so the modify request refers to the entry as it
            // was loaded.
            urlParams.put("version",item.getVersion());

        }


        BaseRequestTaskParams params = new BaseRequestTaskParams();
        params.setHandler(mHandler);
        if(item==null){
            params.setUrl("http://dev.api.example:8089/CareService/mobile/addConsumer");

        }else{
            params.setUrl("http://dev.api.example:8089/CareService/mobile/modifyConsumer");

        }
        params.setUrlParams(urlParams);
        params.setResp(new BaseResponse());
        BaseRequestTask baseTask = new BaseRequestTask(params, this);
        baseTask.execute();
    }
    private  void adapterFamilyItemData(List<FamilyCircleModel> model){
        // An empty or null list hides the grid completely instead of showing an empty area.
        if (model == null || model.size() <= 0) {
            mGridView.setVisibility(View.GONE);
        } else {
            // The adapter maps the "Name" key to the text view; the two empty keys correspond to
            // the two image views.
            mAdapter = new GridViewAdapter(this, model, R.layout.item, new String[]{"Name", "", ""}, new int[]{R.id.text, R.id.imageview, R.id.imageview_add});
            mGridView.setAdapter(mAdapter);
            mGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the soft keyboard of the window that the given view belongs to, but only while the
     * input method is active.
     */
    public static void hideKeyboard(View v)   {
        InputMethodManager imm = ( InputMethodManager ) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if ( imm. isActive( ))   {
            imm.hideSoftInputFromWindow( v.getApplicationWindowToken() , 0 );
        }
    }


    /**
     * Opens the picker matching the clicked row; other view ids fall through to default and do
     * nothing.
     */
    public void  onClick(View view){

		switch (view.getId()) {
            case R.id.eldara_newfamily_sexlayout:
                new ActionSheetDialog(Eldara_NewConsumerActivity.this).builder().setCancelable(true)
                        .setCanceledOnTouchOutside(true).setTitle("选择性别")
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        eldara_info_sex.setText("男");
                                        // As in initData, the text is the display label and the
                                        // tag is the submitted code.
                                        eldara_info_sex.setTag("M");
                                    }
                                }).addSheetItem("女", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                eldara_info_sex.setText("女");
                                eldara_info_sex.setTag("F");
                            }
                        }).show();
                break;

            case R.id.eldara_newfamily_agelayout:
                //关闭软键盘
                AdrToolkit.hideInputMethod(this);

                // The age popup is created once and reused, while the listener is set again on
                // every open.
                if (agePopup == null){
                    agePopup = new ChooseAgePopup(this,2);
                }
                agePopup.showPopMenu(eldara_info_age);
                agePopup.setDataView(eldara_info_age);
                agePopup.setOnTouchingChangedListener(new ChooseAgePopup.OnChangedListener() {
                    @Override
                    public void onTouchingChangedListener(String time) {
                         // The picked date is turned into an age in years; an empty result leaves
                         // the previous age in place.
                         String age=ChooseAgePopup.calculateDatePoor(time);
                        if (!TextUtils.isEmpty(age)) {
                            eldara_info_age.setText(age + "岁");
                            eldara_info_age.setTag("" + age);
                        }
                    }
                });

                break;
            case R.id.eldara_newfamily_addrlayout:
                //关闭软键盘
                AdrToolkit.hideInputMethod(this);

                cityPopup.showPopMenu(eldara_info_addr);
                cityPopup.setDataView(eldara_info_addr);
                cityPopup.setOnAddrChangedListener(new ChooseCityPopup.OnAddrChangedListener() {
                    @Override
                    public void onTouchingChangedListener(String address) {
                        // The popup reports "province city district" separated by single spaces,
                        // the same format eldara_info_addr displays, so the three parts map to the
                        // three region fields in that order.
                        String[] addrs = address.split(" ");
                        provinceName = addrs[0];
                        cityName = addrs[1];
                        cityDistrict = addrs[2];
                    }
                });
                break;
            default:
                break;
        }

	}

    @Override
    public void onReceiveLocation(BDLocation location) {
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nlatitude : ");// 纬度
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");// 经度
        sb.append(location.getLongitude());


        // Only GPS and network fixes are used; for any other result type the form is left
        // unchanged.
        if(location.getLocType() == BDLocation.TypeGpsLocation){
            // GPS定位结果
            if("上海市".equals(location.getProvince())){
                provinceName=location.getProvince();
                cityName=location.getCity();
                cityDistrict= location.getDistrict();
                eldara_info_addr.setText(location.getProvince()+" "+location.getCity()+" "+location.getDistrict());

                // Street and street number are joined without a separator, e.g. a street plus "88"
                // gives the street name followed directly by 88.
                eldara_newcons_txtaddr.setText(location.getStreet()+location.getStreetNumber());
            }

        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
            // 网络定位结果
            if("上海市".equals(location.getProvince())){
                provinceName=location.getProvince();
                cityName=location.getCity();
                cityDistrict= location.getDistrict();
                eldara_info_addr.setText(location.getProvince()+" "+location.getCity()+" "+location.getDistrict());
                eldara_newcons_txtaddr.setText(location.getStreet()+location.getStreetNumber());
            }
        }

        // Runs for every fix, so the cursor ends up after any prefilled street text.
        eldara_newcons_txtaddr.setSelection(eldara_newcons_txtaddr.getText().length());
        NLogUtil.logE("Tag",provinceName+cityName+cityDistrict+eldara_newcons_txtaddr.getText());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client whether or not it was started, then releases the geocoder.
        mLocationClient.stop();
        // 释放地理编码检索实例
        if (mSearch != null)
            mSearch.destroy();

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        NLogUtil.logE("Tag",geoCodeResult.error.name());
        // Either branch calls subData, so a failed geocode still saves the entry, only with 0 and
        // 0 as coordinates.
        if (SearchResult.ERRORNO.NO_ERROR == geoCodeResult.error) {
            LatLng  latLng = geoCodeResult.getLocation();
            subData(latLng.longitude,latLng.latitude);
            NLogUtil.logE("Tag",latLng.longitude+" : "+latLng.latitude);
        }else{
            subData(0,0);
        }
    }

    /**
     * Reverse geocoding is never requested here; the method exists only to complete the listener
     * interface.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
    }
}
