/*
 * Read-only holder: every field has only a getter. url is one string whose meaning depends on
 * textdesc, so it holds an address, a live id or a uid as text.
 */
package com.landedor.live.model;

/**
 * One home banner: picture url and size, and what a tap opens: textdesc "1" the web page url, "2" the live whose id is url, "3" the profile whose uid is url.
 */
public class HomeBannerlist {
    private String picurl;
    private int picwidth;
    private int picheight;
    private String textdesc;
    private String url;

    public String getPicurl() {
        return picurl;
    }

    public int getPicwidth() {
        return picwidth;
    }

    public int getPicheight() {
        return picheight;
    }

    public String getTextdesc() {
        return textdesc;
    }

    public String getUrl() {
        return url;
    }
}
