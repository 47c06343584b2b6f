package com.quadefen.multipro.widget.view.viewpagerlayoutmanager;

/**
 * Page events of ViewPagerLayoutManager.
 */
public interface PageLayoutListener {
    /** The first page has been laid out. */
    void onInitComplete();

    /** A page was settled on; isBottom is true for the last page. */
    void onPageSelected(int position, boolean isBottom);

    /** A page left the screen; isNext is true when it was scrolled out upwards. */
    void onPageRelease(boolean isNext, int position);
}
