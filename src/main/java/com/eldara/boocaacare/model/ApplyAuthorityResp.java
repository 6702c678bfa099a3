/*
 * Extends BaseResponse with a single list of ApplyAuthorityModel entries; the getter returns the
 * same list reference that the setter stored, or null if it was never set.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.ApplyAuthorityModel;
import com.eldara.common.model.BaseResponse;

import java.util.List;

public class ApplyAuthorityResp  extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ApplyAuthorityModel> item;

    public List<ApplyAuthorityModel> getItem() {
        return item;
    }

    public void setItem(List<ApplyAuthorityModel> item) {
        this.item = item;
    }
}
