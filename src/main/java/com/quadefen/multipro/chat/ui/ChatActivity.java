/*
 * Screen that inherits everything from BaseActivity and adds no behaviour.
 */
package com.quadefen.multipro.chat.ui;

import com.quadefen.base.view.BaseActivity;

public class ChatActivity extends BaseActivity {
}
