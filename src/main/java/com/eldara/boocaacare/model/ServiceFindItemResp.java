package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;
import java.util.List;

/**
 * Answer of queryOrderFindItem: the services of an order in item; submitTime / confirmTime are
 * empty until today's service was submitted / confirmed.
 */
public class ServiceFindItemResp extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<ServiceFindItemModel> item;
    private String submitTime;
    private String confirmTime;

    public List<ServiceFindItemModel> getItem() {
        return item;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }
}
