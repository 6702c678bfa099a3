/*
 * Fetches a version descriptor as an XML string over HTTP and turns it into a Check4UpdateModel
 * for the attached view. check4Update posts the file path, and the callback hands the body to
 * parseVersionInfoXml. The filled model is delivered only while a view is attached. Parsing or
 * reflection failures are printed and the view hears nothing, and network errors go to an empty
 * onError.
 */
package com.eldara.boocaacare.presenter;

import android.content.Context;
import android.util.Xml;

import com.eldara.boocaacare.http.net.XaResult;
import com.eldara.boocaacare.http.net.callback.ResultCallback;
import com.eldara.boocaacare.http.net.request.OkHttpRequest;
import com.eldara.boocaacare.presenter.contract.CheckUpdateContract;
import com.eldara.boocaacare.presenter.contract.ContractBasePresenter;
import com.eldara.common.model.Check4UpdateModel;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CheckUpdatePresenter extends ContractBasePresenter<CheckUpdateContract.View> implements CheckUpdateContract.Presenter {
    private Context context;

    public CheckUpdatePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void check4Update() {
        HashMap<String, String> paramsOk = new HashMap<>();
        paramsOk.put("path", "upload/version/EldaraHealth_version.xml");
        new OkHttpRequest.Builder()
                .url("http://dev.service.example:8089/app/mobile/downloadFile")
                .params(paramsOk)
                .post(new ResultCallback<String>(context, CheckUpdatePresenter.this, false) {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any of the three checked exceptions stops the work before the view
                            // call, so a malformed descriptor produces no result rather than a
                            // partial model.
                            Check4UpdateModel check4UpdateModel = parseVersionInfoXml(response);
                            if (isViewAttached())
                                getView().onCheck4UpdateResult(check4UpdateModel);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (XmlPullParserException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(XaResult<String> result, Request request, Exception e) {

                    }
                }.setUseSimpleResponse(true));
    }

    /**
     * Walks the pull-parser events. For each start tag whose name matches a field declared on
     * Check4UpdateModel, it stores the following text node in that field by reflection. Tags
     * without a matching field are printed and skipped. For example, with <root><a>x</a></root>,
     * root is looked up, not found and skipped, and a receives x if the model declares it. Fields
     * that no tag names keep their defaults.
     */
    private Check4UpdateModel parseVersionInfoXml(String versionXmlStr) throws IOException, XmlPullParserException, IllegalAccessException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(versionXmlStr));
        int eventType = parser.getEventType();
        Check4UpdateModel model = new Check4UpdateModel();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Each tag names a model field; the text that follows becomes its value
                    try {
                        Field field = Check4UpdateModel.class.getDeclaredField(parser.getName());
                        field.setAccessible(true);
                        // Steps onto the text event so getText returns the element's content; the
                        // loop's own next() then moves past it.
                        parser.next();
                        field.set(model, parser.getText());
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            eventType = parser.next();
        }
        return model;
    }
}
