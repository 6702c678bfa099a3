/*
 * Extends BaseResponse with one PersonnelModel in perItem and a list of PerCertificateModel
 * entries in certItem; the two fields are set independently, so one may be null while the other is
 * filled.
 */
package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import com.eldara.common.model.PerCertificateModel;
import com.eldara.common.model.PersonnelModel;

import java.util.List;

public class PersonneResp extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private PersonnelModel perItem;
    private List<PerCertificateModel> certItem;

    public PersonnelModel getPerItem() {
        return perItem;
    }

    public void setPerItem(PersonnelModel perItem) {
        this.perItem = perItem;
    }

    public List<PerCertificateModel> getCertItem() {
        return certItem;
    }

    public void setCertItem(List<PerCertificateModel> certItem) {
        this.certItem = certItem;
    }
}
