/*
 * Describes one chronic-condition entry, linked to a parent entry by parentId, with a title, name
 * and text. custId comes from the server, while status and chooseStatus have setters and hold
 * local state.
 */
package com.eldara.common.model;

import java.io.Serializable;

/**
 * A chronic-condition item one can follow. A non-empty custId means it is followed; status and
 * chooseStatus are client-side only.
 */
public class ChronicItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String parentId;
    private String title;
    private String name;
    private String content;
    /**
     * Check with both a null and an empty test, since null and "" both mean the entry is not
     * followed.
     */
    private String custId;
    private int status;
    private int chooseStatus;

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCustId() {
        return custId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(int chooseStatus) {
        this.chooseStatus = chooseStatus;
    }
}
