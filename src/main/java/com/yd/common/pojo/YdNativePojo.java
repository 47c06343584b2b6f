package com.yd.common.pojo;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One native ad handed to the app: its texts and images, and the calls that report its show and
 * clicks.
 */
public abstract class YdNativePojo {
    public String title;
    public String desc;
    public String iconUrl;
    public String imgUrl;
    public String uuid;
    public boolean isReportExposure;
    public String appPage;
    public String acType;
    public String btnText;

    public abstract void render();

    public abstract void reportDisplay();

    public abstract void bindViewGroup(ViewGroup viewGroup);

    public abstract void clickAD(View clickView);

    public abstract void bindClickViews(List<View> clickViews);

    public abstract void manualReportClick(View clickView);
}
