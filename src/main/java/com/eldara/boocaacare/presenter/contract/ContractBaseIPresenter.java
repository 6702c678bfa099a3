/*
 * Presenter lifecycle shared by contracts: attach, detach, fetch and test the current view.
 */
package com.eldara.boocaacare.presenter.contract;

/**
 * mvp初始化父类
 */
public interface ContractBaseIPresenter<T extends ContractBaseView>{
    public void attachView(T view);

    public void detachView();

    public T getView();

    public boolean isViewAttached();
}
