/*
 * Lets the user pick a province, city and district from three linked wheels. The place tree is
 * read once per instance from the assets file into provinces. getDataPick wires a freshly inflated
 * layout: the province wheel lists provinceNames, changing it refills the city wheel, and a city
 * change refills the district wheel. The three name arrays hold the labels each wheel was last
 * given, so setValue can index them with the wheels' current positions. OK writes the joined text
 * and calls the listener, unless one of the wheels is empty.
 */
package com.eldara.boocaacare.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldara.boocaacare.R;
import com.eldara.common.adapter.wheelview.ArrayWheelAdapter;
import com.eldara.common.view.wheelview.OnWheelChangedListener;
import com.eldara.common.view.wheelview.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bottom popup with province, city and district wheels. On OK the choice is written into the view
 * from setDataView and given to the listener as "province city district" (single spaces, e.g.
 * "上海市 上海市 黄浦区"). The places come from the app's assets/city.json:
 * [{"name": province, "city": [{"name": city, "area": [district, ...]}, ...]}, ...].
 */
public class ChooseCityPopup {

    private PopupWindow mPopupWindow;
    private Context mContext;
    private TextView mView;
    private OnAddrChangedListener onAddrChangedListener;
    /**
     * The parsed tree is cached after the first open, so the asset is read and parsed only once
     * for this instance.
     */
    private JSONArray provinces;
    private WheelView eldara_chooseprovince;
    private WheelView eldara_choosecity;
    private WheelView eldara_choosearea;
    /**
     * These arrays run parallel to the wheels: entry i is the label at wheel position i.
     */
    private String[] provinceNames;
    private String[] cityNames;
    private String[] areaNames;

    public interface OnAddrChangedListener {
        void onTouchingChangedListener(String addr);
    }

    public ChooseCityPopup(Context context) {
        this.mContext = context;
    }

    public void showPopMenu(View viewParent) {
        View view = View.inflate(mContext, R.layout.eldara_choose_city, null);

        // Created once and reused; each call installs a new content view and new wheels.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContext);
            mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
        }

        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPopupWindow.setContentView(view);
        mPopupWindow.showAtLocation(viewParent, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
        getDataPick(view);
        // Tapping outside the panel closes without a value.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    public void setDataView(TextView view) {
        this.mView = view;
    }

    public void setOnAddrChangedListener(OnAddrChangedListener onAddrChangedListener) {
        this.onAddrChangedListener = onAddrChangedListener;
    }

    private void getDataPick(View view) {
        TextView txt_title = (TextView) view.findViewById(R.id.top_lbl_name);
        txt_title.setText("选择地址");
        Button ok = (Button) view.findViewById(R.id.submit_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue();
                mPopupWindow.dismiss();
            }
        });

        eldara_chooseprovince = (WheelView) view.findViewById(R.id.eldara_chooseprovince);
        eldara_choosecity = (WheelView) view.findViewById(R.id.eldara_choosecity);
        eldara_choosearea = (WheelView) view.findViewById(R.id.eldara_choosearea);
        // Seven rows of each list are visible at once.
        eldara_chooseprovince.setVisibleItems(7);
        eldara_choosecity.setVisibleItems(7);
        eldara_choosearea.setVisibleItems(7);

        if (provinces == null) {
            provinces = loadPlaces();
        }
        provinceNames = names(provinces);
        eldara_chooseprovince.setViewAdapter(new ArrayWheelAdapter<String>(mContext, provinceNames));
        eldara_chooseprovince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        });
        eldara_choosecity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateAreas();
            }
        });
        // Fills the city and district wheels for the province wheel's current position when the
        // popup opens.
        updateCities();
    }

    private void updateCities() {
        JSONArray cities = province().optJSONArray("city");
        cityNames = names(cities);
        eldara_choosecity.setViewAdapter(new ArrayWheelAdapter<String>(mContext, cityNames));
        // Reset to the first city so that the district list below always belongs to a city of the
        // new province.
        eldara_choosecity.setCurrentItem(0);
        updateAreas();
    }

    private void updateAreas() {
        JSONArray cities = province().optJSONArray("city");
        // Each step allows for missing data. No "city" array, a city position beyond it, or no
        // "area" array all lead to an empty district list.
        JSONObject city = cities == null ? null : cities.optJSONObject(eldara_choosecity.getCurrentItem());
        JSONArray areas = city == null ? null : city.optJSONArray("area");
        areaNames = new String[areas == null ? 0 : areas.length()];
        for (int i = 0; i < areaNames.length; i++) {
            // Districts are plain strings, unlike provinces and cities, which are objects with a
            // "name".
            areaNames[i] = areas.optString(i);
        }
        eldara_choosearea.setViewAdapter(new ArrayWheelAdapter<String>(mContext, areaNames));
        eldara_choosearea.setCurrentItem(0);
    }

    private JSONObject province() {
        JSONObject p = provinces.optJSONObject(eldara_chooseprovince.getCurrentItem());
        // An out-of-range position returns an empty object. Its optJSONArray("city") is null,
        // which gives an empty city list instead of a null dereference.
        return p == null ? new JSONObject() : p;
    }

    private void setValue() {
        // Any empty wheel, for instance a city whose entry has no "area" list, makes OK close the
        // popup without writing the view or calling the listener.
        if (provinceNames.length == 0 || cityNames.length == 0 || areaNames.length == 0) {
            return;
        }
        // The parts are joined with single spaces: a province, city and district named A, B and C
        // give "A B C".
        String addr = provinceNames[eldara_chooseprovince.getCurrentItem()] + " "
                + cityNames[eldara_choosecity.getCurrentItem()] + " "
                + areaNames[eldara_choosearea.getCurrentItem()];
        if (mView != null) {
            mView.setText(addr);
        }
        if (onAddrChangedListener != null) {
            onAddrChangedListener.onTouchingChangedListener(addr);
        }
    }

    private static String[] names(JSONArray array) {
        String[] names = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < names.length; i++) {
            JSONObject o = array.optJSONObject(i);
            // An entry that is not an object, or one without "name", gets an empty label, so
            // positions stay aligned with the JSON array.
            names[i] = o == null ? "" : o.optString("name");
        }
        return names;
    }

    private JSONArray loadPlaces() {
        InputStream in = null;
        try {
            in = mContext.getAssets().open("city.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads the whole asset into memory in 4096-byte chunks before decoding it as UTF-8,
            // so multi-byte characters split across chunks still decode correctly.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException e) {
            // Read and parse errors are rethrown unchecked, so they reach the caller of
            // showPopMenu after the popup is already shown.
            throw new IllegalStateException("assets/city.json cannot be read", e);
        } catch (JSONException e) {
            throw new IllegalStateException("assets/city.json is not valid", e);
        } finally {
            // The stream is closed on every path, and a failure while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
