package com.eldara.common.model;

import java.io.Serializable;

/**
 * A comment on a dynamic. An empty parentId is a comment on the dynamic itself; createTime is in ms.
 */
public class DynamicCommentModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String dynamicId;
    private String parentId;
    private String custId;
    private String appellation;
    private String photo;
    private String content;
    private long createTime;

    public String getId() {
        return id;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getCustId() {
        return custId;
    }

    public String getAppellation() {
        return appellation;
    }

    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
