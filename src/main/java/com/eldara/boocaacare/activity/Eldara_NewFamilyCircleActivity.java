/*
 * Screen for adding a family member to the signed-in customer's family circle. onCreate reads
 * type, telephone and a serialized CustomerModel, and initView turns the model's attention flag
 * and type into chooseType. Each of the five chooseType cases shows its own set of rows, and
 * showMemberMsg fills them from the model. The relationship labels, the sex sheet and the age
 * popup write into shared view fields. requestNet checks those fields and sends them as a form
 * through BaseRequestTask. Results come back as messages to mHandler, which shows or hides
 * loading, shows errors in dialogs, or on success posts a DynamicCommentEvent and finishes.
 */
package com.eldara.boocaacare.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.boocaacare.base.BaseActivity;
import com.eldara.boocaacare.dialog.ActionSheetDialog;
import com.eldara.boocaacare.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.eldara.boocaacare.dialog.ActionSheetDialog.SheetItemColor;
import com.eldara.boocaacare.dialog.AlertDialogs;
import com.eldara.boocaacare.dialog.ChooseAgePopup;
import com.eldara.boocaacare.dialog.ChooseCityPopup;
import com.eldara.boocaacare.http.BaseRequestTask;
import com.eldara.boocaacare.model.BaseRequestTaskParams;
import com.eldara.boocaacare.msg.DynamicCommentEvent;
import com.eldara.boocaacare.util.Utils;
import com.eldara.boocaacare.view.CircleDisplayer;
import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.util.AdrToolkit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Eldara_NewFamilyCircleActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Used as the log tag for the success message in mHandler.
	 */
	private static final String TAG = Eldara_NewFamilyCircleActivity.class.getSimpleName();

	/**
	 * Comes from the extras or saved state under "type". initView and showMemberMsg treat 1 as
	 * registered and any other value as not registered, and requestNet sends it unchanged as the
	 * "type" parameter.
	 */
	private int type;
	/**
	 * Phone passed in by the caller. It is shown when the model has no phone, and in requestNet a
	 * non-empty value makes the phone field mandatory for the non-member cases.
	 */
	private String telephone ;
	/**
	 * The default 4 equals NotMember_no_regist_noPhone; initView assigns a value on every path, so
	 * the default only matters before initView runs.
	 */
	private int chooseType = 4;
	/**
	 * initView picks exactly one of these five values. requestNet validates and fills parameters
	 * only for 2, 3 and 4; for 0 and 1 the add button is made invisible.
	 */
	public static final int Member_no_regist = 0;					//会员 未注册
	public static final int Member_yes_regist = 1;					//会员已注册
	public static final int NotMember_no_regist = 2;				//非会员未注册
	public static final int NotMember_yes_regist = 3;				//非会员已注册
	public static final int NotMember_no_regist_noPhone = 4;		//非会员未注册（无联系方式）

	private TextView eldara_newfamily_content,bc_newfamily_lblname,bc_newfamily_lblphone,
				     bc_newfamily_status,eldara_newfamily_follow,eldara_newfamily_sex,eldara_newfamily_age;
	private EditText eldara_newfamily_relation, eldara_newfamily_desc,eldara_newfamily_txtname;
	private Button eldara_newfamily_btn;
	private CheckBox eldara_newaddr_cbx;
	private ChooseCityPopup cityPopup;//地址
	private TextView eldara_newfamily_txtphone;//手机号即电话
	
	private ImageView del_desc;
	private ImageView bc_newfamily_imghead;
	
    /**
     * 会员信息
     */
    private CustomerModel model;
	/**
	 * Values must be read before initView, because initView branches on model and type. With no
	 * bundle at all, type stays 0 and model stays null, which leads to the no-phone case.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = null;
		// Saved state wins over the intent so that a recreated screen gets back the values
		// onSaveInstanceState wrote, under the same three keys.
		if (savedInstanceState == null) {
			bundle = getIntent().getExtras();
		} else {
			bundle = savedInstanceState;
		}
		if (bundle != null) {
			type = bundle.getInt("type");
			telephone = bundle.getString("telephone");
			model = (CustomerModel) bundle.getSerializable("model");
		}
		// The layout has to be set before initView, since every findViewById there looks up views
		// in this layout.
		setContentViewWithDefaultTitle(R.layout.eldara_new_familycircle,0);
		setTitleName("添加家人");
		initView();
	}
	
	@Override
    protected boolean useTranslucentStatus() {
        return true;
    }

	/**
	 * chooseType is not saved; onCreate and initView rebuild it from these three values. The model
	 * is stored as a Serializable, matching the getSerializable cast in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", type);
		outState.putString("telephone", telephone);
		outState.putSerializable("model", model);
	}

	/**
	 * 初始化界面
	 */
	public void initView() {
		// The back control hides the soft keyboard before finishing the screen.
		getLl_back().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(Eldara_NewFamilyCircleActivity.this);
				finish();
			}
		});
		eldara_newfamily_btn 		= (Button)findViewById(R.id.eldara_newfamily_btn);//添加到家人圈
		RelativeLayout bc_newfamily_layout 				= (RelativeLayout)findViewById(R.id.bc_newfamily_layout);
		RelativeLayout bc_newfamily_namelayout 			= (RelativeLayout)findViewById(R.id.bc_newfamily_namelayout);
		RelativeLayout bc_newfamily_phonelayout 		= (RelativeLayout)findViewById(R.id.bc_newfamily_phonelayout);
		RelativeLayout eldara_newfamily_sexlayout 		= (RelativeLayout)findViewById(R.id.eldara_newfamily_sexlayout);
		RelativeLayout eldara_newfamily_agelayout 		= (RelativeLayout)findViewById(R.id.eldara_newfamily_agelayout);
		RelativeLayout eldara_newfamily_addrlayout 		= (RelativeLayout)findViewById(R.id.eldara_newfamily_addrlayout);
		RelativeLayout eldara_newfamily_relationlayout 	= (RelativeLayout)findViewById(R.id.eldara_newfamily_relationlayout);
		RelativeLayout eldara_newfamily_desclayout 		= (RelativeLayout)findViewById(R.id.eldara_newfamily_desclayout);
		RelativeLayout eldara_newfamily_followlayout 	= (RelativeLayout)findViewById(R.id.eldara_newfamily_followlayout);
		
		LinearLayout layout_chengwei = (LinearLayout)findViewById(R.id.layout_chengwei);
		
		// Every optional row starts hidden, so each chooseType branch below only has to reveal its
		// own rows from a known state.
		bc_newfamily_layout.			setVisibility(View.GONE);
		bc_newfamily_namelayout.		setVisibility(View.GONE);
		bc_newfamily_phonelayout.		setVisibility(View.GONE);
		eldara_newfamily_sexlayout.		setVisibility(View.GONE);
		eldara_newfamily_agelayout.		setVisibility(View.GONE);
		eldara_newfamily_addrlayout.	setVisibility(View.GONE);
		eldara_newfamily_relationlayout.setVisibility(View.GONE);
		eldara_newfamily_desclayout.	setVisibility(View.GONE);
		eldara_newfamily_followlayout.	setVisibility(View.GONE);
		layout_chengwei.setVisibility(View.GONE);
		
		// The three arrow images are hidden in every case and are not shown again anywhere in this
		// screen.
		ImageView  eldara_newcons_more = (ImageView)findViewById(R.id.eldara_newcons_more);
		ImageView  eldara_newcons_more2 = (ImageView)findViewById(R.id.eldara_newcons_more2);
		ImageView  eldara_newaddr_more = (ImageView)findViewById(R.id.eldara_newaddr_more);
		eldara_newcons_more.setVisibility(View.GONE);
		eldara_newcons_more2.setVisibility(View.GONE);
		eldara_newaddr_more.setVisibility(View.GONE);
		
		eldara_newfamily_content = (TextView)findViewById(R.id.eldara_newfamily_content);
		
		bc_newfamily_lblname 		= (TextView) findViewById(R.id.bc_newfamily_lblname);
		bc_newfamily_lblphone 		= (TextView) findViewById(R.id.bc_newfamily_lblphone);
		bc_newfamily_status 		= (TextView) findViewById(R.id.bc_newfamily_status);
		eldara_newfamily_follow 	= (TextView) findViewById(R.id.eldara_newfamily_follow);
		eldara_newfamily_sex 		= (TextView) findViewById(R.id.eldara_newfamily_sex);
		eldara_newfamily_age 		= (TextView) findViewById(R.id.eldara_newfamily_age);
		eldara_newfamily_relation 	= (EditText) findViewById(R.id.eldara_newfamily_relation);
		eldara_newfamily_desc 		= (EditText) findViewById(R.id.eldara_newfamily_desc);
		
		eldara_newfamily_txtname 	= (EditText) findViewById(R.id.eldara_newfamily_txtname);
		eldara_newfamily_txtphone 	= (TextView) findViewById(R.id.eldara_newfamily_txtphone);
		
		bc_newfamily_imghead		= (ImageView)findViewById(R.id.bc_newfamily_imghead);
		del_desc				    = (ImageView) findViewById(R.id.eldara_newfollow_del);
		
		TextView eldara_newfamily_baba 	    = (TextView)findViewById(R.id.eldara_newfamily_baba);
	    TextView eldara_newfamily_mama      = (TextView)findViewById(R.id.eldara_newfamily_mama);
	    TextView eldara_newfamily_gonggong  = (TextView)findViewById(R.id.eldara_newfamily_gonggong);
	    TextView eldara_newfamily_popo 		= (TextView)findViewById(R.id.eldara_newfamily_popo);
	    TextView eldara_newfamily_yuefu     = (TextView)findViewById(R.id.eldara_newfamily_yuefu);
	    TextView eldara_newfamily_yuemu     = (TextView)findViewById(R.id.eldara_newfamily_yuemu);
	    TextView eldara_newfamily_waigong   = (TextView)findViewById(R.id.eldara_newfamily_waigong);
	    TextView eldara_newfamily_waipo     = (TextView)findViewById(R.id.eldara_newfamily_waipo);
	    TextView eldara_newfamily_yeye      = (TextView)findViewById(R.id.eldara_newfamily_yeye);
	    TextView eldara_newfamily_nainai    = (TextView)findViewById(R.id.eldara_newfamily_nainai);
	    TextView eldara_newfamily_erzi      = (TextView)findViewById(R.id.eldara_newfamily_erzi);
	    TextView eldara_newfamily_nver      = (TextView)findViewById(R.id.eldara_newfamily_nver);
	    TextView eldara_newfamily_laogong   = (TextView)findViewById(R.id.eldara_newfamily_laogong);
	    TextView eldara_newfamily_laopo     = (TextView)findViewById(R.id.eldara_newfamily_laopo);
		
		// All fourteen relationship labels go to onClick, which copies the label's own text into
		// the relation field.
		eldara_newfamily_baba.setOnClickListener(this);
		eldara_newfamily_mama.setOnClickListener(this);
		eldara_newfamily_gonggong.setOnClickListener(this);
		eldara_newfamily_popo.setOnClickListener(this);
		eldara_newfamily_yuefu.setOnClickListener(this);
		eldara_newfamily_yuemu.setOnClickListener(this);
		eldara_newfamily_waigong.setOnClickListener(this);
		eldara_newfamily_waipo.setOnClickListener(this);
		eldara_newfamily_yeye.setOnClickListener(this);
		eldara_newfamily_nainai.setOnClickListener(this);
		eldara_newfamily_erzi.setOnClickListener(this);
		eldara_newfamily_nver.setOnClickListener(this);
		eldara_newfamily_laopo.setOnClickListener(this);
		eldara_newfamily_laogong.setOnClickListener(this);
		
		// Must run after desc, del_desc and the button are looked up, because initListener
		// attaches listeners to all three.
		initListener();
		
		// Example: isNotAttention "0" with type 1 gives Member_yes_regist (1); "1" or null with
		// type 0 gives NotMember_no_regist (2), because "0".equals(null) is false. With no model
		// the result is 4 whatever type is.
		if (model != null) {
			String isNotAttention = model.getIsNotAttention();
			if ("0".equals(isNotAttention)) {
				if(type == 1){
					chooseType = Member_yes_regist;
				}else{
					chooseType = Member_no_regist;
				}
			} else {
				if(type == 1){
					chooseType = NotMember_yes_regist;
				}else{
					chooseType = NotMember_no_regist;
				}
			}
		}else{
			chooseType = NotMember_no_regist_noPhone;
		}
		
		// In both member cases the button is invisible, so the screen only displays data. Only
		// this registered case also shows the address and follow rows.
		if (chooseType == Member_yes_regist) {
			eldara_newfamily_btn.setText("已关注 已注册");
			eldara_newfamily_btn	.setVisibility(View.INVISIBLE);
			bc_newfamily_layout.	setVisibility(View.VISIBLE);
			eldara_newfamily_sexlayout.	setVisibility(View.VISIBLE);//性别
			eldara_newfamily_agelayout.	setVisibility(View.VISIBLE);//年龄
			eldara_newfamily_addrlayout.setVisibility(View.VISIBLE);//地址
			eldara_newfamily_followlayout.setVisibility(View.VISIBLE);//关注项
			
			eldara_newfamily_desclayout.setVisibility(View.GONE);//描述
			bc_newfamily_namelayout.	setVisibility(View.GONE);//姓名
			bc_newfamily_phonelayout.	setVisibility(View.GONE); //电话
			eldara_newfamily_relationlayout.setVisibility(View.GONE);
			layout_chengwei.setVisibility(View.GONE);
			showMemberMsg();
		}else if (chooseType == Member_no_regist) {
			eldara_newfamily_btn.setText("已关注  未注册");
            eldara_newfamily_btn.setVisibility(View.INVISIBLE);
			
			bc_newfamily_layout.		 setVisibility(View.VISIBLE);  //已关注
			eldara_newfamily_sexlayout.	setVisibility(View.VISIBLE); 	//性别
			eldara_newfamily_agelayout.	setVisibility(View.VISIBLE); 	//年龄

			eldara_newfamily_desclayout.setVisibility(View.GONE);
			eldara_newfamily_addrlayout.setVisibility(View.GONE);
			eldara_newfamily_followlayout.	setVisibility(View.GONE);
			
			bc_newfamily_namelayout.	setVisibility(View.GONE);
			bc_newfamily_phonelayout.	setVisibility(View.GONE); //电话

			eldara_newfamily_relationlayout.setVisibility(View.GONE);
			layout_chengwei.setVisibility(View.GONE);
			showMemberMsg();
		}else if(chooseType == NotMember_yes_regist){
			eldara_newfamily_btn.setText("添加到家人圈");
			eldara_newfamily_btn.setVisibility(View.VISIBLE);

			bc_newfamily_layout.setVisibility(View.VISIBLE);
			eldara_newfamily_sexlayout.	setVisibility(View.VISIBLE);//性别

			eldara_newfamily_agelayout.	setVisibility(View.VISIBLE);//年龄
			eldara_newfamily_addrlayout.setVisibility(View.VISIBLE);//地址
			
			layout_chengwei.setVisibility(View.VISIBLE);
			eldara_newfamily_relationlayout.setVisibility(View.VISIBLE);
			
			eldara_newfamily_desclayout.setVisibility(View.GONE);
			eldara_newfamily_followlayout.	setVisibility(View.GONE);
			bc_newfamily_namelayout.	setVisibility(View.GONE);
			bc_newfamily_phonelayout.	setVisibility(View.GONE); //电话

			showMemberMsg();
		}else if (chooseType == NotMember_no_regist) {
			eldara_newfamily_btn.setText("添加到家人圈");
			eldara_newfamily_btn.setVisibility(View.VISIBLE);
			
			bc_newfamily_namelayout.setVisibility(View.VISIBLE);//姓名
			bc_newfamily_phonelayout.setVisibility(View.VISIBLE);
			
			eldara_newfamily_sexlayout.	setOnClickListener(this);//性别
			eldara_newfamily_sexlayout.	setVisibility(View.VISIBLE);

			eldara_newfamily_agelayout.	setOnClickListener(this);//年龄
			eldara_newfamily_agelayout.	setVisibility(View.VISIBLE);
			
			layout_chengwei.setVisibility(View.VISIBLE);
			eldara_newfamily_relationlayout.setVisibility(View.VISIBLE);
			eldara_newfamily_desclayout.setVisibility(View.GONE);
			bc_newfamily_layout.	setVisibility(View.GONE);  //已关注
			eldara_newfamily_addrlayout.setVisibility(View.GONE);//地址
			eldara_newfamily_followlayout.	setVisibility(View.GONE);//关注项
			showMemberMsg();
		} else if (chooseType == NotMember_no_regist_noPhone) {
			eldara_newfamily_btn.setText("添加到家人圈");
            eldara_newfamily_btn.setVisibility(View.VISIBLE);
			
			bc_newfamily_namelayout.setVisibility(View.VISIBLE);//姓名
			
			eldara_newfamily_sexlayout.	setOnClickListener(this);//性别
			eldara_newfamily_sexlayout.	setVisibility(View.VISIBLE);

			eldara_newfamily_agelayout.	setOnClickListener(this);//年龄
			eldara_newfamily_agelayout.	setVisibility(View.VISIBLE);
			
			layout_chengwei.setVisibility(View.VISIBLE);
			eldara_newfamily_relationlayout.setVisibility(View.VISIBLE);
			
			eldara_newfamily_desclayout.setVisibility(View.GONE);
			bc_newfamily_phonelayout.setVisibility(View.GONE);

			bc_newfamily_layout.	setVisibility(View.GONE);  //已关注
			eldara_newfamily_addrlayout.setVisibility(View.GONE);//地址
			eldara_newfamily_followlayout.	setVisibility(View.GONE);//关注项
		}
	}
	
	/**
     * 显示会员信息
     */
    private void showMemberMsg(){
        String photo = model.getHeadPhoto();
        if(!TextUtils.isEmpty(photo)){
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The default head is used while loading, for an empty URI and on failure.
            // CircleDisplayer draws the result, and images are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.default_head)
                    .showImageForEmptyUri(R.mipmap.default_head)
                    .showImageOnFail(R.mipmap.default_head).cacheInMemory()
                    .cacheOnDisc()
                    .displayer(new CircleDisplayer())
                    .build();

            // The model's head photo value is appended as the path parameter of the download
            // endpoint.
            String uri = "http://api.example:8089/EldaraCare/mobile/downloadFile?path=" + model.getHeadPhoto();
            imageLoader.displayImage(uri, bc_newfamily_imghead, options, new AnimateFirstDisplayListener());
        }
        String telephones = model.getTelephone();
        // Falls back to the caller's telephone extra when the model has none, and writes the same
        // number to both the label and the input view.
        if(!TextUtils.isEmpty(telephones)){
            bc_newfamily_lblphone.setText(model.getTelephone());
            eldara_newfamily_txtphone.setText(telephones);
        }else{
        	bc_newfamily_lblphone.setText(telephone);
        	eldara_newfamily_txtphone.setText(telephone);
        }
        String realName = model.getRealName();
        if(!TextUtils.isEmpty(realName)){
          bc_newfamily_lblname.setText(model.getRealName());
        }
        String gender = model.getGender();
        if(!TextUtils.isEmpty(gender)){
        	// Any non-empty gender other than "F" shows as male. The tag holds the M/F code that
        	// requestNet sends, and the text is only for display.
        	if("F".equals(model.getGender())){
        		eldara_newfamily_sex.setText("女");
        		eldara_newfamily_sex.setTag("F");
        	}else{
        		eldara_newfamily_sex.setText("男");
        		eldara_newfamily_sex.setTag("M");
        	}
        }
        int age = model.getAge();
        // -1 means no age. Otherwise the text and the tag both get the string form, for example 68
        // becomes "68".
        if(age != -1){
            eldara_newfamily_age.setText(age + "");
            eldara_newfamily_age.setTag(age + "");
        }
        String provinceName = model.getProvinceName();
        String cityName = model.getCityName();
        String cityDistrict = model.getCityDistrict();
        // Null parts become empty strings before joining. The joined value always holds two
        // spaces, so the isEmpty check below always passes; for example, all parts null give "  ".
        provinceName = provinceName==null?"":provinceName;
        cityName = cityName==null?"":cityName;
        cityDistrict = cityDistrict==null?"":cityDistrict;
        String address = provinceName + " " + cityName + " " + cityDistrict;
        eldara_newfamily_content.setText("");
        if(!TextUtils.isEmpty(address)){
            eldara_newfamily_content.setText(address);
        }
        
        if(type == 1){
        	bc_newfamily_status.setText("已注册");
        }else{
        	bc_newfamily_status.setText("未注册");
        }
        String follow = model.getFollow();
        if(!TextUtils.isEmpty(follow)){
        	// Turns the comma list into a space list, for example "diet,sleep,blood" becomes "diet
        	// sleep blood". A single item is shown as it is.
        	String [] follows = follow.split(",");
        	String followValue = "";
        	for(int i=0;i<follows.length;i++){
        		if(i == 0){
        			followValue = follows[i];
        		}else{
        			followValue += " " + follows[i];
        		}
        	}
        	eldara_newfamily_follow.setText(followValue);
        }
        
        // Pre-fills the description with "我是" followed by the signed-in customer's real name, or
        // just "我是" when that name is empty.
        if(chooseType==NotMember_yes_regist){
			eldara_newfamily_desc.setText(TextUtils.isEmpty(appGlobal.getCustomerModel().getRealName())?"我是":"我是" + appGlobal.getCustomerModel().getRealName());
		}
    }
    /**
     * Fades an image in only the first time its URI finishes loading. displayedImages is static
     * and synchronized, so the record is shared by all instances and threads and grows by one
     * entry per distinct URI.
     */
    private static class AnimateFirstDisplayListener extends
    SimpleImageLoadingListener {

    static final List<String> displayedImages = Collections
          .synchronizedList(new LinkedList<String>());

    @SuppressWarnings("static-access")
	@Override
    public void onLoadingComplete(String imageUri, View view,
          Bitmap loadedImage) {
        // A null bitmap is neither animated nor recorded, so a later successful load of that URI
        // still fades in.
        if (loadedImage != null) {
              ImageView imageView = (ImageView) view;
              boolean firstDisplay = !displayedImages.contains(imageUri);
              if (firstDisplay) {
     // Fades the image in over 500 milliseconds, then records the URI so later loads show it at
     // once.
     FadeInBitmapDisplayer.animate(imageView, 500);
     displayedImages.add(imageUri);
              }
        }
    }
}

	/**
	 * Relationship labels share one action. The sex and age rows reach this method only in the two
	 * non-member unregistered cases, where initView attached this listener to them.
	 */
	@Override
	public void onClick(View v) {
	    switch(v.getId()){
	        case R.id.eldara_newfamily_baba:
	        	setRelation(((TextView)v).getText().toString());
	        	break;
	        case R.id.eldara_newfamily_mama:
	        	setRelation(((TextView)v).getText().toString());
	        	break;
	        case R.id.eldara_newfamily_gonggong:
	        	setRelation(((TextView)v).getText().toString());
	        	break;
	        case R.id.eldara_newfamily_popo:
	        	setRelation(((TextView)v).getText().toString());
	        	break;
	        case R.id.eldara_newfamily_yuefu:
	        	setRelation(((TextView)v).getText().toString());
	        	break;
	        case R.id.eldara_newfamily_yuemu:
	        	setRelation(((TextView)v).getText().toString());
	        	break;
	        case R.id.eldara_newfamily_waigong:
	        	setRelation(((TextView)v).getText().toString());
	        	break;
	        case R.id.eldara_newfamily_waipo:
	        	setRelation(((TextView)v).getText().toString());
	        	break;
	        case R.id.eldara_newfamily_yeye:
	        	setRelation(((TextView)v).getText().toString());
	        	break;
	        case R.id.eldara_newfamily_nainai:
	        	setRelation(((TextView)v).getText().toString());
	        	break;
	        case R.id.eldara_newfamily_erzi:
	        	setRelation(((TextView)v).getText().toString());
	        	break;
	        case R.id.eldara_newfamily_nver:
	        	setRelation(((TextView)v).getText().toString());
	        	break;
	        case R.id.eldara_newfamily_laogong:
	        	setRelation(((TextView)v).getText().toString());
	        	break;
	        case R.id.eldara_newfamily_laopo:
	        	setRelation(((TextView)v).getText().toString());
	        	break;
	        case R.id.eldara_newfamily_sexlayout://选择性别
				// Each sheet item sets both the display text and the M/F tag. Both are needed,
				// because requestNet checks the text but sends the tag.
				new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).setTitle("选择性别")
						.addSheetItem("男", SheetItemColor.Black,new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								eldara_newfamily_sex.setText("男");
                                eldara_newfamily_sex.setTag("M");
							}
						}).addSheetItem("女", SheetItemColor.Black,new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								eldara_newfamily_sex.setText("女");
                                eldara_newfamily_sex.setTag("F");
							}
						}).show();
	            break;
	        case R.id.eldara_newfamily_agelayout://选择年龄
	            // The soft keyboard is hidden before the age popup opens. requestNet sends the age
	            // view's tag rather than its text, so whatever the popup writes to that view must
	            // include the tag.
	            AdrToolkit.hideInputMethod(this);
	            ChooseAgePopup agePopup = new ChooseAgePopup(this,1);    
	            agePopup.showPopMenu(eldara_newfamily_age);
	            agePopup.setDataView(eldara_newfamily_age);
	            break;
	        case R.id.eldara_newfamily_addrlayout://地址
	            AdrToolkit.hideInputMethod(this);
	            cityPopup.showPopMenu(eldara_newfamily_content);
	            cityPopup.setDataView(eldara_newfamily_content);
	            break;
		}
	}

	/**
	 * Overwrites the relation field with the chosen label; the user can still edit the field
	 * afterwards.
	 */
	private void setRelation(final String value) {
		eldara_newfamily_relation.setText(value);
	}
	
	/**
	 * Receives BaseRequestTask results, since requestNet passes this handler in its params. Codes:
	 * 200 shows loading, 201 hides it, 0 is success, 500 carries a message object and 1 carries a
	 * BaseResponse. Messages that arrive while the activity is finishing are dropped, so no dialog
	 * opens on a closing window.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(!isFinishing()){
				switch(msg.what){
				case 200:// loading 开始
					showLoadingDialog("正在请求数据中,请稍候...");
					break;
				case 201:// loading 结束
					hideLoadingDialog();
					break;
				case 0:// success
					Log.e(TAG, "SUC");
					// The no-phone case finishes without setting a result, so its caller gets the
					// platform's default cancelled result. The event below is posted on every
					// success.
					if(chooseType!=NotMember_no_regist_noPhone){
						setResult(RESULT_OK,new Intent());
					}
					EventBus.getDefault().post(new DynamicCommentEvent(true));
					finish();
					break;
				case 500:
					// msg.obj must be non-null here, because its toString text becomes the dialog
					// message.
					new AlertDialogs(Eldara_NewFamilyCircleActivity.this).builder().setMsg(msg.obj.toString())
	                .setNegativeButton("确定", new OnClickListener() {
	                    @Override
	                    public void onClick(View view) {
	                    }
	                }).show();
				    Log.e("Eldara_NewAddrActivity","MSG_NETWORK_SERVER_UNAVILABLE");
					break;
				case 1:// error mag
					// msg.obj must be a BaseResponse for this cast; its message is shown in the
					// dialog.
					BaseResponse base = (BaseResponse)msg.obj;
					new AlertDialogs(Eldara_NewFamilyCircleActivity.this).builder().setMsg(base.getMessage())
	                .setNegativeButton("确定", new OnClickListener() {
	                    @Override
	                    public void onClick(View view) {
	                    }
	                }).show();
				    Log.e("Eldara_NewAddrActivity","MSG_RESPONSE_FAIL");
					break;
			}
			super.handleMessage(msg);
		 }
		}
	};
	
	/**删除文本*/
    private OnClickListener deleteDescOnclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
        	eldara_newfamily_desc.setText("");
        }
    };

    private void initListener() {

    	// Shows the delete icon only when the trimmed text is non-empty; for example, "   " keeps
    	// the icon hidden even though the field has content.
    	eldara_newfamily_desc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String description = editable.toString().trim();
                if (TextUtils.isEmpty(description)) {
                	del_desc.setVisibility(View.INVISIBLE);
                } else {
                	del_desc.setVisibility(View.VISIBLE);
                }
            }
        });
    	del_desc.setOnClickListener(deleteDescOnclick);
        // requestNet runs only from this button, which initView makes invisible in the two member
        // cases.
        eldara_newfamily_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestNet();
			}
		});
    }
    
    /**
     * 请求后台数据
     */
    private void requestNet() {
    	// Checks run in order, and the first failure shows a toast and returns before any loading
    	// dialog or request. In NotMember_yes_regist only the relation is required.
    	if(chooseType == NotMember_yes_regist){//非会员已注册
    		if(TextUtils.isEmpty(eldara_newfamily_relation.getText())){
    			showMessageToast("请输入称谓！");
    			return;
    		}
    	}else if(chooseType == NotMember_no_regist || chooseType == NotMember_no_regist_noPhone){
    		if(TextUtils.isEmpty(eldara_newfamily_txtname.getText())){
    			showMessageToast("请输入姓名！");
    			return;
    		}
    		// The phone is required only when the caller passed a telephone. In
    		// NotMember_no_regist showMemberMsg has already filled this field from the model or
    		// the extra.
    		if(!TextUtils.isEmpty(telephone) && TextUtils.isEmpty(eldara_newfamily_txtphone.getText())){
    			showMessageToast("请输入手机号码！");
    			return;
    		}
    		// These checks read the text, but the parameters use the tags. The sheet and
    		// showMemberMsg always set both together.
    		if(TextUtils.isEmpty(eldara_newfamily_sex.getText())){
    			showMessageToast("请选择性别！");
    			return;
    		}
    		if(TextUtils.isEmpty(eldara_newfamily_age.getText())){
    			showMessageToast("请选择年龄！");
    			return;
    		}
    		if(TextUtils.isEmpty(eldara_newfamily_relation.getText())){
    			showMessageToast("请输入称谓！");
    			return;
    		}
    	}
        // The loading dialog is shown directly here; mHandler's 201 message is the path that hides
        // it.
        showLoadingDialog("");
        Map<String, Object> urlParams = new HashMap<String, Object>();
        // For this case the family member's details come from the model, not from the views.
        // Relation and description come from the inputs, and the owner fields come from the
        // signed-in customer in appGlobal.
        if(chooseType == NotMember_yes_regist){
        	urlParams.put("type", type);
            urlParams.put("assistId", model.getId());
            urlParams.put("name", TextUtils.isEmpty(model.getRealName())?"":model.getRealName());
            // "" + getAge() is never empty, so the model's age is always sent, for example -1
            // stays -1.
            urlParams.put("age", TextUtils.isEmpty(("" + model.getAge())) ? "":model.getAge());
            urlParams.put("gender", TextUtils.isEmpty(model.getGender())?"":model.getGender());
            // Editable values are put into the map as objects rather than strings; how they are
            // turned into text is left to BaseRequestTask.
            urlParams.put("appellation", eldara_newfamily_relation.getText());
            urlParams.put("photo", TextUtils.isEmpty(model.getHeadPhoto())?"":model.getHeadPhoto());
            urlParams.put("applyPhoto", TextUtils.isEmpty(appGlobal.getCustomerModel().getHeadPhoto())?"":appGlobal.getCustomerModel().getHeadPhoto());
            urlParams.put("telephone", model.getTelephone()); //添加家人的手机号码
            urlParams.put("custId", appGlobal.getCustomerModel().getId());
            urlParams.put("ownerName", TextUtils.isEmpty(appGlobal.getCustomerModel().getRealName())?"":appGlobal.getCustomerModel().getRealName());
            urlParams.put("ownerTel", appGlobal.getCustomerModel().getTelephone());
            urlParams.put("description", eldara_newfamily_desc.getText());
        }else if(chooseType == NotMember_no_regist || chooseType == NotMember_no_regist_noPhone){
        	// For unregistered non-members every field comes from the inputs. assistId and photo
        	// are sent as empty strings, and age and gender come from the view tags set by the
        	// pickers.
        	urlParams.put("type", type);
            urlParams.put("assistId", "");
            urlParams.put("name", eldara_newfamily_txtname.getText());
            urlParams.put("age", eldara_newfamily_age.getTag());
            urlParams.put("gender", eldara_newfamily_sex.getTag());
            urlParams.put("appellation", eldara_newfamily_relation.getText());
            urlParams.put("photo","");
            urlParams.put("applyPhoto", TextUtils.isEmpty(appGlobal.getCustomerModel().getHeadPhoto())?"":appGlobal.getCustomerModel().getHeadPhoto());
            urlParams.put("telephone", TextUtils.isEmpty(eldara_newfamily_txtphone.getText())?"":eldara_newfamily_txtphone.getText());//添加家人的手机号码
            urlParams.put("custId", appGlobal.getCustomerModel().getId());
            urlParams.put("ownerName", TextUtils.isEmpty(appGlobal.getCustomerModel().getRealName())?"":appGlobal.getCustomerModel().getRealName());
            urlParams.put("ownerTel", appGlobal.getCustomerModel().getTelephone());
            urlParams.put("description", eldara_newfamily_desc.getText());
        }
        // The handler receives the result codes, and the BaseResponse instance is given as the
        // response object. execute starts the request, and the outcome arrives later through
        // mHandler.
        BaseRequestTaskParams params = new BaseRequestTaskParams();
        params.setHandler(mHandler);
        params.setUrl("http://api.example:8089/EldaraCare/mobile/addFamilyCircle");
        params.setUrlParams(urlParams);
        params.setResp(new BaseResponse());
        BaseRequestTask baseTask = new BaseRequestTask(params,this);
        baseTask.execute();   
    }

	/**
	 * Gets the InputMethodManager from the view's context and, if it is active, hides the soft
	 * input for that view's application window.
	 */
	public static void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}
}
