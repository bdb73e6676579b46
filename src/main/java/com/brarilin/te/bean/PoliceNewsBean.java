package com.brarilin.te.bean;

/**
 * One news item of evaluate/listEvaluate (asked with addtime).
 */
public class PoliceNewsBean {

    /** Address of the picture. */
    private String image;
    private String title;
    private String introduce;
    /** When it was added; the paging cursor. */
    private String addtime;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAddtime() {
        return addtime;
    }
}
