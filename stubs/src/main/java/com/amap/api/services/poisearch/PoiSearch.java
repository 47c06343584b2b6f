// Stand-in for PoiSearch of the served AMap search SDK (com.amap.api:search): the real search asks
// the AMap servers (checked under Robolectric), which this host must not reach. This one answers
// every search with the SDK's network error code and no result; PoiResult, PoiItem, LatLonPoint and
// AMapException stay served.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {

    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        public Query(String query, String ctgr, String city) {
        }

        public void setPageSize(int size) {
        }

        public void setPageNum(int pageNum) {
        }

        public void setCityLimit(boolean isLimit) {
        }
    }

    public static class SearchBound {

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
        }
    }
}
