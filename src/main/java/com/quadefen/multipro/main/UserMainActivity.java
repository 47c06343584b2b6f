/*
 * Builds four tab fragments, attaches them all hidden in one transaction, then shows one at a
 * time. current holds the visible index, and each tab's selected state follows it. After setup,
 * handleType reads the launch intent, and onNewIntent runs it again with reload set for intents
 * that arrive while the activity lives. The badge count comes in from outside through
 * initMsgNumber.
 */
package com.quadefen.multipro.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.diancan.DiancanOrderActivity;
import com.quadefen.multipro.login.LoginActivity;
import com.quadefen.multipro.utils.CommonPrefs;

/**
 * Store-level tab host: store home, cart, messages and mine, switched by showing and hiding the
 * fragments (they reload in onHiddenChanged). The int extra "type" says why it was opened:
 * 1 back from a pay or exchange result, 2 login expired, 3 a push was opened, 4 a table order
 * ("id" = orderNo), 5 a scanned table code ("id"), 6 switch merchant, 7 enter a shop.
 */
public class UserMainActivity extends BaseActivity {

    private UserHomeFragment homeFragment;
    private Fragment[] fragments;
    private TextView[] tabs;
    private TextView tv_msg_number;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_user_main);
        homeFragment = new UserHomeFragment();
        fragments = new Fragment[]{homeFragment, new UserCartFragment(), new UserMsgFragment(), new UserMineFragment()};
        tabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_cart),
                findViewById(R.id.tv_tab_msg), findViewById(R.id.tv_tab_mine)};
        tv_msg_number = findViewById(R.id.tv_msg_number);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After recreation the fragment manager already holds fragments under the tags "tab0"
            // to "tab3". Reusing them avoids adding duplicates, and the newly built instance for
            // that slot is dropped.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
                transaction.hide(restored);
            } else {
                transaction.add(R.id.fl_content, fragments[i], "tab" + i).hide(fragments[i]);
            }
        }
        // Re-read because fragments[0] may now be the restored instance rather than the one
        // created above.
        homeFragment = (UserHomeFragment) fragments[0];
        // commitNow makes sure all fragments are added before showTab runs its own transaction.
        transaction.commitNow();
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        // current starts at -1, so this first call hides nothing and shows the home tab.
        showTab(0);
        handleType(getIntent(), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest extras.
        setIntent(intent);
        handleType(intent, true);
    }

    private void handleType(Intent intent, boolean reload) {
        Bundle bd = intent == null ? null : intent.getExtras();
        if (bd == null) {
            return;
        }
        String id = bd.getString("id");
        // A missing "type" reads as 0 and, like type 1, falls to the default. When home is already
        // current, showTab(0) returns at once.
        switch (bd.getInt("type")) {
            case 2:
                openActivity(LoginActivity.class);
                // The login screen replaces this one, and finish takes this one off the back
                // stack.
                finish();
                break;
            case 3:
                showTab(2);
                break;
            case 4:
                showTab(0);
                if (!TextUtils.isEmpty(id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    openActivity(DiancanOrderActivity.class, bundle);
                }
                break;
            case 5:
                showTab(0);
                if (!TextUtils.isEmpty(id)) {
                    // Hands the scanned table code to the home fragment instead of opening a
                    // screen here.
                    homeFragment.diancan(id);
                }
                break;
            case 6:
            case 7:
                showTab(0);
                // A new merchant was stored in the prefs; the first load reads it anyway.
                if (reload) {
                    homeFragment.downJson(CommonPrefs.getInstance().getString("shop_id"));
                }
                break;
            default:
                showTab(0);
                break;
        }
    }

    private void showTab(int index) {
        // Repeated taps on the current tab do nothing, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // commitAllowingStateLoss lets a switch go through even after state is saved; such a
        // change can be lost if the activity is later restored.
        transaction.show(fragments[index]).commitAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        current = index;
    }

    /**
     * Unread message count on the message tab; 0 hides the badge.
     */
    public void initMsgNumber(int num) {
        // Guards calls made before onCreate has found the badge view.
        if (tv_msg_number == null) {
            return;
        }
        tv_msg_number.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        // Counts over 99 show as "99+", e.g. 150 gives "99+" and 7 gives "7". For zero the text is
        // still set, but the badge is gone.
        tv_msg_number.setText(num > 99 ? "99+" : String.valueOf(num));
    }
}
