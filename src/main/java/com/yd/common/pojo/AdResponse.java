package com.yd.common.pojo;

import java.util.List;

/**
 * The media config answer: the advertisers to try, the server's own ads and the request's uuid.
 */
public class AdResponse {
    public List<Ration> rations;
    public int ret;
    public String uuid;
    public int adCount;
    public List<AdInfoPoJo> adInfos;
    private String tipUrl;

    public void setTipUrl(String tipUrl) {
        this.tipUrl = tipUrl;
    }

    public String getTipUrl() {
        return tipUrl;
    }

    public int getAdCount() {
        return adCount;
    }
}
