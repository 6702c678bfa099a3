/*
 * Holds one message's type, title, text and time, all as strings with no setters. type is a
 * string, so match it against "1", "2" or "3" with equals, not with ==.
 */
package com.eldara.common.model;

import java.io.Serializable;

/**
 * A message of the message list: type "1" family, "2" system, "3" invitation.
 */
public class FamilyMsgModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String title;
    private String content;
    private String time;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
