/*
 * Shows the signed-in customer's QR code page, with round avatar, QR image and real name on a
 * see-through title bar over a background picture. onCreate binds the views and then requestNet
 * starts a server request with the customer id, passing mHandler as the reply target. mHandler
 * turns each reply message into either a call to initData with the returned path, an alert dialog,
 * or hiding the loading dialog. initData reads the avatar and name from appGlobal's customer model
 * and loads both images through the shared ImageLoader, fading each URI in only the first time it
 * is shown.
 */
package com.eldara.boocaacare.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.model.QrCodeResp;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.CustomerModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 个人二维码页面
 */
public class Eldara_QrCodeActivity extends BaseActivity {

	private static final String TAG = Eldara_QrCodeActivity.class.getSimpleName();
	/** 头像 **/
	private ImageView bc_info_imghead;
	/**
	 * Receives the QR image downloaded from the path in the server reply.
	 */
	private ImageView eldara_image_erweima;
	private TextView bc_info_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.eldara_qrcode, 0);
		setTitleName("");
		setTitleBackgroud(R.color.color_translation);
		setLeftBackgroud(R.color.color_translation);
		setRightBackgroud(R.color.color_translation);
		// 修改背景图
		setRootContentImg(R.mipmap.img_other_bg);
		// Views must be bound before the request starts, because initData writes into them when
		// the reply arrives.
		initView();
		requestNet();
	}

	@Override
	protected boolean useTranslucentStatus() {
		return true;
	}

	private void initView() {
		bc_info_imghead = (ImageView) findViewById(R.id.bc_info_imghead);
		eldara_image_erweima = (ImageView) findViewById(R.id.eldara_image_erweima);
		bc_info_name = (TextView) findViewById(R.id.bc_info_name);
	}
	
	private void requestNet() {
		// This dialog stays up until mHandler gets a 201 message; case 0 does not hide it.
		showLoadingDialog("正在请求中,请稍候...");
		Map<String, Object> urlParams = new HashMap<String, Object>();
		// Needs appGlobal to hold a customer model, since its id is read with no null check.
		urlParams.put("custId", appGlobal.getCustomerModel().getId());
		
		BaseRequestTaskParams params = new BaseRequestTaskParams();
		params.setHandler(mHandler);
		params.setUrl("http://api.example:8089/care/mobile/myQrCode");
		params.setUrlParams(urlParams);
		// The QrCodeResp instance is handed to the task as the response type; case 0 of mHandler
		// casts msg.obj back to QrCodeResp.
		params.setResp(new QrCodeResp());

		BaseRequestTask baseTask = new BaseRequestTask(params, this);
		baseTask.execute();
	}

	private void initData(String qrCode) {
		CustomerModel customerModel = appGlobal.getCustomerModel();
		// An empty head photo skips loading, so the avatar view keeps whatever the layout sets.
		if (!TextUtils.isEmpty(customerModel.getHeadPhoto())) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.mipmap.default_head) // 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.mipmap.default_head)
					.showImageOnFail(R.mipmap.default_head).cacheInMemory() // 设置下载的图片是否缓存在内存中
					.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
					.displayer(new CircleBitmapDisplayer()) // 设置成圆角图片
					.build(); // 创建配置过得DisplayImageOption对象
			// The stored head photo value is added after path= as it is, with no URL encoding.
			String uri = "http://api.example:8089/care/mobile/downloadFile?path=" + customerModel.getHeadPhoto();
			imageLoader.displayImage(uri, bc_info_imghead, options, new AnimateFirstDisplayListener());
		}
		
		// A null or empty path from the server leaves the QR view untouched.
		if (!TextUtils.isEmpty(qrCode)) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.mipmap.default_head) // 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.mipmap.default_head)
					.showImageOnFail(R.mipmap.default_head).cacheInMemory() // 设置下载的图片是否缓存在内存中
					.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
					.displayer(new SimpleBitmapDisplayer())
					.build(); // 创建配置过得DisplayImageOption对象
			String uri = "http://api.example:8089/care/mobile/downloadFile?path=" + qrCode;
			imageLoader.displayImage(uri, eldara_image_erweima, options, new AnimateFirstDisplayListener());
		}

		// When the name is empty the TextView keeps its layout text.
		if (!TextUtils.isEmpty(customerModel.getRealName())) {
			bc_info_name.setText(customerModel.getRealName());
		}
	}

	@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity starts finishing are dropped, so no dialog
			// opens on a closing screen.
			if (!isFinishing()) {
				switch (msg.what) {
				case 0: {
					Log.e(TAG, "SUC");
					QrCodeResp qrCodeResp = (QrCodeResp) msg.obj;
					initData(qrCodeResp.getPath());
				}
					break;
				case 500:
					// The 500 case only needs msg.obj to have a usable toString, shown as the
					// alert text.
					new AlertDialogs(Eldara_QrCodeActivity.this).builder()
							.setMsg(msg.obj.toString())
							.setNegativeButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
					Log.e("LoginActivity", "MSG_NETWORK_SERVER_UNAVILABLE");
					break;
				case 1:
					// In case 1 msg.obj must be a BaseResponse, whose message becomes the alert
					// text.
					BaseResponse resp = (BaseResponse) msg.obj;
					new AlertDialogs(Eldara_QrCodeActivity.this).builder()
							.setMsg(resp.getMessage())
							.setNegativeButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
					Log.e("LoginActivity", "MSG_RESPONSE_FAIL");
					break;
				case 201:
					hideLoadingDialog();
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every listener instance in the process shares one record of
         * URIs already shown; entries are only added.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap means nothing was loaded, so no animation runs and the URI is not
            // recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                // The first load of a URI fades in over 500 ms; later loads of the same URI, such
                // as when reopening this page, appear at once.
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
