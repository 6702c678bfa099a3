/*
 * Shows a map with the user's own position and a marker where the assigned service worker is.
 * onCreate styles the title bar and builds the map view. It then configures a location client for
 * one high-accuracy fix and starts it. Finally it posts a request for the worker's position, using
 * the order passed in the Intent. onReceiveLocation draws the fix on the map's location layer and
 * stops the client, while the HTTP reply adds the worker marker. The MapView's lifecycle is
 * forwarded from onResume, onPause and onDestroy.
 */
package com.eldara.boocaacare.activity;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.model.PersonnelAddressBean;
import com.eldara.boocaacare.model.SubOrderResp;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看服务所在地址
 */
public class ServiceAddressActivity extends BaseActivity implements BDLocationListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_service_address, 0);
        setTitleName("查看所在位置");
        setTitleBackgroud(R.color.color_translation);
        setLeftBackgroud(R.color.color_translation);
        setRightBackgroud(R.color.color_translation);
        setRootContentImg(R.mipmap.img_other_bg);
        // initView must run before initLocation, which reads mMapView, and initLocation must run
        // before start, because it creates mLocationClient.
        initView();
        initLocation();
        mLocationClient.start();
        getServiceAddress();
    }
    /**
     * 初始化定位
     */
    private LocationClient mLocationClient = null;
    private void initLocation() {
        // The application context is used, and the listener and options are set before start is
        // called in onCreate.
        mLocationClient = new LocationClient(getApplicationContext());

        //初始化定位参数配置
        mLocationClient.registerLocationListener(this);
        initLocationOption();
        //地图显示属性配置
        mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);//显示普通地图
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_address);
        // In FOLLOWING mode the map keeps centring on the location point, and the true argument
        // enables direction display. The given icon replaces the default location marker.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
        mMapView.getMap().setMyLocationConfigeration(config);
    }
    /**
     * 初始化定位 参数配置
     */
    private void initLocationOption() {
        LocationClientOption mLocationClientOption = new LocationClientOption();
        mLocationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置高精度定位模式
        mLocationClientOption.setCoorType("bd09ll");//设置经纬度坐标类型为百度经纬度坐标
        mLocationClientOption.setScanSpan(0);//0-不启用定时请求定位
        mLocationClientOption.setIsNeedAddress(true);//定位结果包含地址信息
        mLocationClientOption.setOpenGps(true);//打开GPS进行定位
        mLocationClientOption.setLocationNotify(true);
        mLocationClientOption.setIsNeedLocationDescribe(true);
        mLocationClientOption.setIsNeedLocationPoiList(true);
        mLocationClientOption.setIgnoreKillProcess(false);
        mLocationClientOption.SetIgnoreCacheException(false);
        mLocationClientOption.setEnableSimulateGps(false);
        mLocationClient.setLocOption(mLocationClientOption);
    }
    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }
    private MapView mMapView;

    /**
     * 初始化控件
     */
    private void initView() {
        mMapView =(MapView) findViewById(R.id.mv_serviceAddress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping is repeated here because the activity may close before any fix arrives and
        // stops the client in onReceiveLocation.
        mLocationClient.stop();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Each fix turns the location layer on and publishes its radius, latitude and longitude
        // with direction fixed at 0. Because setScanSpan(0) asks for no periodic requests, one fix
        // is expected.
        BaiduMap mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
        // The client is stopped after the first fix, so the map shows a single position and later
        // moves are not tracked.
        mLocationClient.stop();
    }

    /**
     * 绑定服务者地址位置
     * @param latitude
     * @param longitude
     */
    private void setServiceAddress(Double latitude,Double longitude){
        // If either coordinate is null, no marker is drawn. Each call adds a new overlay and
        // nothing here clears earlier ones.
        if (latitude != null && longitude != null){
            LatLng point = new LatLng(latitude, longitude);
            //构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.icon_service_address);
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap);
            //在地图上添加Marker，并显示
            mMapView.getMap().addOverlay(option);
        }
    }

    private void getServiceAddress() {
        // The order must arrive as a Serializable under intent_flag. A missing order or an empty
        // personnel list returns before any request, leaving the map with only the user's own
        // location.
        SubOrderResp subOrderResp = (SubOrderResp) getIntent().getSerializableExtra("intent_flag");
        if(null == subOrderResp || null == subOrderResp.getOrderPerItem() || 0 == subOrderResp.getOrderPerItem().size()){
            return;
        }
        // Only the first personnel entry is used, so an order with two workers shows the marker
        // for the first.
        String perId = subOrderResp.getOrderPerItem().get(0).getPerId();
        Map<String, String> urlParams = new HashMap<>();
        // The query is keyed by the logged-in customer's id together with that personnel id.
        urlParams.put("custId", AppGlobal.mInstance.getCustomerModel().getId());
        urlParams.put("perId", perId);
        new OkHttpRequest.Builder().
                params(urlParams).
                url("http://dev.careapp.example:8089/CareApp/mobile/queryPerPositionInfo").
                post(new ResultCallback<PersonnelAddressBean>(this, this) {
                    @Override
                    public void onResponse(PersonnelAddressBean response) {
                       // A null reply is ignored. Otherwise its latitude and longitude go straight
                       // to setServiceAddress, which also checks each one for null.
                       if (null != response){
                            setServiceAddress(response.getLatitude(), response.getLongitude());
                        }
                    }
                });
    }
}
