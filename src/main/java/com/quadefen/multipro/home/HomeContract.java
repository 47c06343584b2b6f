/*
 * Pairs a presenter that loads Wx info and ad-id info with a view that renders each result, so the
 * presenter pushes data and the view only displays it.
 */
package com.quadefen.multipro.home;

import com.quadefen.multipro.base.BasePresenter;
import com.quadefen.multipro.base.BaseView;
import com.quadefen.multipro.data.entity.AdIdInfo;
import com.quadefen.multipro.data.entity.WxInfo;

public interface HomeContract {
    interface Presenter extends BasePresenter {
        void loadWxInfo();
        void loadAdIdInfo();
    }

    interface HomeView extends BaseView<Presenter> {
        void renderAdIdInfo(AdIdInfo adIdInfo);
        void renderWxInfo(WxInfo wxInfo);
    }
}
