/*
 * The presenter checks the sign-in state, and the view receives the resulting response.
 */
package com.eldara.boocaacare.presenter.contract;

import com.eldara.boocaacare.model.SignInResp;

/*
    签到
 */
public interface SignInContract {
    interface Presenter{
        public void checkSignIn();
    }

    interface View extends ContractBaseView{
        public void onSignInResult(SignInResp resp);
    }
}
