package com.eldara.boocaacare.model;

import com.eldara.common.model.BaseResponse;

/**
 * Answer of myQrCode: path is the server file path of the user's QR code picture.
 */
public class QrCodeResp extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private String path;

    public String getPath() {
        return path;
    }
}
