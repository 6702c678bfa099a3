/*
 * Fetches the comments posted since the last check and pairs each one with the dynamic it belongs
 * to. The last-check time is a millisecond value kept in shared preferences under newMessageTime.
 * It is sent as a formatted time, used again to filter the returned comments, and replaced by the
 * server's date field from the raw body. Errors report two null lists to the view.
 */
package com.eldara.boocaacare.presenter;

import com.eldara.boocaacare.base.AppGlobal;
import com.eldara.boocaacare.http.net.XaResult;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.presenter.contract.ContractBasePresenter;
import com.eldara.boocaacare.presenter.contract.NewMessageListContract;
import com.eldara.boocaacare.util.SharedPreferenceUtil;
import com.eldara.common.model.DynamicCommentModel;
import com.eldara.common.model.DynamicModel;
import com.squareup.okhttp.Request;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageListPresenter extends ContractBasePresenter<NewMessageListContract.View>
        implements NewMessageListContract.Presenter {

    @Override
    public void getNewMessageList() {
        Map<String, String> params = new HashMap<>();
        params.put("custId", AppGlobal.mInstance.getCustomerModel().getId());
        // Captured in a final local before the request, so the callback filters against the value
        // that was sent, even after onResponseString overwrites the stored one.
        final long timeLong = SharedPreferenceUtil.getInstance(AppGlobal.mInstance).getSharedLongValue("newMessageTime");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // The millisecond value is sent as yyyy-MM-dd HH:mm:ss in the device's default time zone.
        params.put("time", sdf.format(new Date(timeLong)));
        new OkHttpRequest.Builder().
                params(params).
                url("http://dev.service.example:8089/app/mobile/queryCommentDynamicList").
                post(new ResultCallback<List<DynamicModel>>() {
                    @Override
                    public void onResponse(List<DynamicModel> response) {
                        List<DynamicCommentModel> commentModels = new ArrayList<DynamicCommentModel>();
                        List<DynamicModel> dynamicModels = new ArrayList<DynamicModel>();
                        for (int i = 0; i < response.size(); i++) {
                            List<DynamicCommentModel> items = response.get(i).getDyCommentItem();
                            Iterator<DynamicCommentModel> iterator = items.iterator();
                            while (iterator.hasNext()) {
                                DynamicCommentModel model = iterator.next();
                                // createTime goes through BigDecimal so that a value in exponent
                                // form, such as "1.5E12", becomes "1500000000000" before parsing.
                                // Comments older than the stored time are removed from the
                                // dynamic's own list.
                                long createTime = Long.parseLong(new BigDecimal(model.getCreateTime()).toPlainString());
                                if (createTime < timeLong) {
                                    iterator.remove();
                                }
                            }
                            commentModels.addAll(items);
                            // The parent dynamic is added once per remaining comment, which keeps
                            // the two lists index-aligned. A dynamic with two new comments adds
                            // two entries to each list, and one with none adds nothing.
                            for (int j = 0; j < response.get(i).getDyCommentItem().size(); j++) {
                                dynamicModels.add(response.get(i));
                            }
                        }
                        if (isViewAttached())
                            getView().onGetNewMessageList(commentModels, dynamicModels);
                    }

                    @Override
                    public void onResponseString(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing date stores 0, so the next request asks for everything
                            // since time 0.
                            SharedPreferenceUtil.getInstance(AppGlobal.mInstance).saveSharedLongValue("newMessageTime", jsonObject.optLong("date", 0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(XaResult<List<DynamicModel>> result, Request request, Exception e) {
                        super.onError(result, request, e);
                        // Both lists are null rather than empty on error.
                        if (isViewAttached())
                            getView().onGetNewMessageList(null, null);
                    }
                });


    }
}
