/*
 * Connects HomeActivity's bound fields and click handler to views found by id. The constructor
 * looks up each required view, casts it into the matching activity field and, for the five
 * buttons, installs a listener that forwards to target.onClick. unbind undoes this once: it nulls
 * the activity fields and removes the listeners, and a second call throws.
 */
package com.quadefen.multipro.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.viewpage.ViewPagerSlide;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the null value marks the bindings as already cleared.
     */
    private HomeActivity target;
    /**
     * Kept apart from the activity fields so unbind can still remove the listeners after those
     * fields are nulled.
     */
    private View viewButtonHomepage;
    private View viewButtonShop;
    private View viewButtonMessage;
    private View viewButtonMine;
    private View viewButtonExchange;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        // Searches under the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // Throws with this description if the id is missing from the layout; the cast on the next
        // line checks the view's type the same way.
        view = Utils.findRequiredView(source, R.id.button_homepage, "field 'buttonHomepage' and method 'onClick'");
        target.buttonHomepage = Utils.castView(view, R.id.button_homepage, "field 'buttonHomepage'", TextViewPlus.class);
        viewButtonHomepage = view;
        // The debouncing listener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_shop, "field 'buttonShop' and method 'onClick'");
        target.buttonShop = Utils.castView(view, R.id.button_shop, "field 'buttonShop'", TextViewPlus.class);
        viewButtonShop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_message, "field 'buttonMessage' and method 'onClick'");
        target.buttonMessage = Utils.castView(view, R.id.button_message, "field 'buttonMessage'", TextViewPlus.class);
        viewButtonMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_mine, "field 'buttonMine' and method 'onClick'");
        target.buttonMine = Utils.castView(view, R.id.button_mine, "field 'buttonMine'", TextViewPlus.class);
        viewButtonMine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_exchange, "field 'buttonExchange' and method 'onClick'");
        target.buttonExchange = Utils.castView(view, R.id.button_exchange, "field 'buttonExchange'", TextViewPlus.class);
        viewButtonExchange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The pager is bound as a field only and gets no click listener.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerSlide.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // Guards against a second unbind, since the listener fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonHomepage = null;
        target.buttonShop = null;
        target.buttonMessage = null;
        target.buttonMine = null;
        target.buttonExchange = null;
        target.viewPager = null;

        // Listeners are removed from the saved view references because the activity's own fields
        // were cleared above.
        viewButtonHomepage.setOnClickListener(null);
        viewButtonHomepage = null;
        viewButtonShop.setOnClickListener(null);
        viewButtonShop = null;
        viewButtonMessage.setOnClickListener(null);
        viewButtonMessage = null;
        viewButtonMine.setOnClickListener(null);
        viewButtonMine = null;
        viewButtonExchange.setOnClickListener(null);
        viewButtonExchange = null;
    }
}
