package com.eldara.common.model;

import java.io.Serializable;

/**
 * A certificate of a service person; certificateImage is a server file path.
 */
public class PerCertificateModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String certificateName;
    private String certificateImage;

    public String getCertificateName() {
        return certificateName;
    }

    public String getCertificateImage() {
        return certificateImage;
    }
}
