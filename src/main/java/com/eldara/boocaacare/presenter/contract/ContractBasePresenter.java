/*
 * Keeps the attached view only through a weak reference, so the presenter never keeps it alive,
 * and getView returns null once the view is collected.
 */
package com.eldara.boocaacare.presenter.contract;

import android.content.Context;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 以弱引用方式获得View的引用
 */
public abstract class ContractBasePresenter<T extends ContractBaseView> implements ContractBaseIPresenter<T>{
    protected Context mContext;
    private Reference<T> reference;

    @Override
    public void attachView(T view) {
        reference = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        // Runs only while attached, so repeated detaches do nothing and the onDestroy hook fires
        // once per attachment.
        if (reference != null){
            reference.clear();
            reference = null;

            onDestroy();
        }
    }

    public void onDestroy(){

    }

    @Override
    public T getView() {
        return reference.get();
    }

    @Override
    public boolean isViewAttached() {
        return reference != null && reference.get() != null;
    }
}
