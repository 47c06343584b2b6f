// Stand-in for JAnalytics (cn.jiguang.analytics, served on no registry here; it reports to the
// vendor servers): a counted event.
package cn.jiguang.analytics.android.api;

public class CountEvent {

    public CountEvent(String eventId) {
    }
}
