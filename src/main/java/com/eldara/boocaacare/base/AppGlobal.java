package com.eldara.boocaacare.base;

import android.app.Application;

import com.eldara.boocaacare.db.DbHelper;
import com.eldara.common.model.CustomerModel;
import com.eldara.common.model.FamilyCircleModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the logged-in customer (null = logged out), the family member being
 * viewed, the one database helper, and sets up Universal Image Loader.
 */
public class AppGlobal extends Application {

    public static AppGlobal mInstance;

    // Set from the login worker thread (LoginRun), read on the main thread.
    private volatile CustomerModel customerModel;
    private FamilyCircleModel familyCircleModel;
    private DbHelper dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public CustomerModel getCustomerModel() {
        return customerModel;
    }

    public void setCustomerModel(CustomerModel customerModel) {
        this.customerModel = customerModel;
    }

    public FamilyCircleModel getFamilyCircleModel() {
        return familyCircleModel;
    }

    public void setFamilyCircleModel(FamilyCircleModel familyCircleModel) {
        this.familyCircleModel = familyCircleModel;
    }

    public synchronized DbHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new DbHelper(this, null);
        }
        return dbHelper;
    }
}
