package com.eldara.boocaacare.presenter.contract;

/**
 * mvp view层父接口
 */
public interface ContractBaseView {
    // 所有的view接口，一般都需要实现这个接口用来实现View的回调
}
