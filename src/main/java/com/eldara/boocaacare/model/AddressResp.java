/*
 * Carries a list of AddressModel entries on top of the fields inherited from BaseResponse, set and
 * read through one accessor pair.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.AddressModel;
import com.eldara.common.model.BaseResponse;

import java.util.List;

public class AddressResp extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<AddressModel> item;

    public List<AddressModel> getItem() {
        return item;
    }

    public void setItem(List<AddressModel> item) {
        this.item = item;
    }
}
