/*
 * Registers the logged-in user with JPush, using the AppGlobal customer's user name as both alias
 * and tag, and stops itself once JPush reports code 0. onStartCommand initialises JPush and
 * validates the name. The registration call itself runs from a Handler message that carries the
 * tag set, while the alias is kept in a field. A 6002 result re-posts the same message after a
 * delay, and other results are only logged.
 */
package com.eldara.boocaacare.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.eldara.boocaacare.base.AppGlobal;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JpushSetTagService extends Service {

    private String TAG = JpushSetTagService.class.getSimpleName();

    private static final int MSG_SET_ALIASANDTAGS = 1001;

    private String alias = "";
    private AppGlobal appGlobal;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "JpushSetTagService onStartCommand().... ");
        // getApplication is cast to AppGlobal, so the app must declare that class as its
        // Application.
        if(appGlobal == null) {
            appGlobal = (AppGlobal) getApplication();
        }
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());
        setTagAndAlias();
        JPushInterface.resumePush(this);

        return super.onStartCommand(intent, flags, startId);
    }

    private void setTagAndAlias() {
        // Registration is skipped when no customer or user name is set, or when the name fails the
        // pattern. None of these paths calls stopSelf.
        if(appGlobal.getCustomerModel() == null) {
            return;
        }
        String tagAndalias = appGlobal.getCustomerModel().getUserName();// 用户名作为tag和alias
        if (TextUtils.isEmpty(tagAndalias)) {
            return;
        }
        if (!isValidTagAndAlias(tagAndalias)) {
            Log.d(TAG, "Set tagAndalias 不合法.");
            return;
        }
        // The pattern admits no comma, so the split always yields the whole name: "user_01" gives
        // the tag set {"user_01"} and the alias "user_01".
        String[] sArray = tagAndalias.split(",");

        Set<String> tagSet = new LinkedHashSet<String>();
        for (String tag : sArray) {
            tagSet.add(tag);
        }
        alias = tagAndalias;
        mHandler.sendMessage(
                mHandler.obtainMessage(MSG_SET_ALIASANDTAGS, tagSet)
        );
    }


    /**
     * Accepts only CJK ideographs U+4E00–U+9FA5, ASCII letters, digits, underscore and hyphen.
     * Empty input would match, but it is rejected earlier.
     */
    private static boolean isValidTagAndAlias(String s) {
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }


    /**
     * Created with no Looper, so it binds to the thread that constructs the service, which is the
     * main thread, and both the first call and the delayed retries run there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIASANDTAGS://设置tag和alia
                    Log.e(TAG, "Set tag alias in handler.");
                    try {
                        JPushInterface.setAliasAndTags(getApplicationContext(),
                                alias,
                                (Set<String>) msg.obj,
                                mAliasAndTagCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback mAliasAndTagCallback = new TagAliasCallback(){

        @Override
        public void gotResult(int code, String alias,
                              Set<String> tags) {
            switch (code) {
                case 0:
                    String logs = "Set tag and alias success";
                    Log.e(TAG, logs);

                    finishAll();

                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // Retries after 1000 * 20 = 20 000 ms, re-sending the tags the callback
                    // returned along with the alias field as it stands at that moment.
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_ALIASANDTAGS, tags),
                            1000 * 20);
                    break;

                // Other codes are only logged, with no retry and no stopSelf.
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

    private void finishAll(){
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "JpushSetTagService onDestroy here.... ");
    }



}
