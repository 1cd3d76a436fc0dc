/*
 * Holds one waybill event parsed by getBanner, including its attached images as Banner objects.
 * getBanner always leaves bannerList non-null, and empty when the event has no images.
 */
package com.talvitec.driver.logistics.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One waybill event (tevent).
 */
public class UpdateOrderBean implements Serializable {

    private int code;//600为回单
    private String title;
    private String memo;
    private String sourceRole;
    private long timeCreate;
    private List<Banner> bannerList;//图片: img_uri 为地址, title 为 imgId

    /**
     * Scalars use opt methods, so missing keys give 0 or an empty string instead of failing.
     */
    public static UpdateOrderBean getBanner(JSONObject obj) {
        UpdateOrderBean entitys = new UpdateOrderBean();
        entitys.setCode(obj.optInt("code"));
        entitys.setTitle(obj.optString("title"));
        entitys.setMemo(obj.optString("memo"));
        entitys.setSourceRole(obj.optString("sourceRole"));
        entitys.setTimeCreate(obj.optLong("timeCreate"));
        // Each image carries imgUrl (shown) and imgId (sent back on a new upload).
        List<Banner> banners = new ArrayList<>();
        // optJSONArray yields null when imgList is absent or not an array, and the loop is then
        // skipped.
        JSONArray imgs = obj.optJSONArray("imgList");
        if (imgs != null) {
            for (int i = 0; i < imgs.length(); i++) {
                Banner banner = Banner.getBanner(imgs.optJSONObject(i));
                // Overwrites whatever title Banner.getBanner set, so title holds the image id, not
                // a caption.
                banner.setTitle(imgs.optJSONObject(i).optString("imgId"));
                banners.add(banner);
            }
        }
        entitys.setBannerList(banners);
        return entitys;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSourceRole() {
        return sourceRole;
    }

    public void setSourceRole(String sourceRole) {
        this.sourceRole = sourceRole;
    }

    public long getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(long timeCreate) {
        this.timeCreate = timeCreate;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }
}
