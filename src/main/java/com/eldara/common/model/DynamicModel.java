package com.eldara.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the family feed. type: 10 reminder, 21 blood pressure, 22 blood sugar, 23 heart rate,
 * 24 other status, 30 medical service. familyItem is null for the user's own entries. assist is
 * "-1" when nobody assisted, otherwise who did.
 */
public class DynamicModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private int type;
    private String title;
    private String content;
    private long time;
    private String beginTime;
    private String endTime;
    private FamilyCircleModel familyItem;
    /** Never null unless the server sends null: the feed adapters count the comments. */
    public List<DynamicCommentModel> dyCommentItem = new ArrayList<DynamicCommentModel>();
    private String assist;
    private int status;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public FamilyCircleModel getFamilyItem() {
        return familyItem;
    }

    public void setFamilyItem(FamilyCircleModel familyItem) {
        this.familyItem = familyItem;
    }

    public List<DynamicCommentModel> getDyCommentItem() {
        return dyCommentItem;
    }

    public String getAssist() {
        return assist;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAssist() {
        return assist != null && assist.length() > 0 && !"-1".equals(assist);
    }
}
