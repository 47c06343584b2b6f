/*
 * Binds the views of a VipCenterActivity layout onto the activity's fields and later releases them
 * through the Unbinder contract. The constructor looks up each required view by id under a root
 * view and casts it to that field's type. unbind may run only once, and it nulls every field the
 * constructor set, so the activity holds no view references afterwards.
 */
package com.quadefen.multipro.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.CircleImageView;
import com.youth.banner.Banner;

public class VipCenterActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private VipCenterActivity target;

  @UiThread
  public VipCenterActivity_ViewBinding(VipCenterActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window
    // content. The activity's layout must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCenterActivity_ViewBinding(VipCenterActivity target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of a different class fails at bind time, and
    // the quoted field name identifies which field failed in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivUserImg = Utils.findRequiredViewAsType(source, R.id.iv_user_img, "field 'ivUserImg'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvVipLevel = Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'tvVipLevel'", TextView.class);
    target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'rlBanner'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.tvVipServiceAgreement = Utils.findRequiredViewAsType(source, R.id.tv_vip_service_agreement, "field 'tvVipServiceAgreement'", TextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.ivUserImg = null;
    target.tvUserName = null;
    target.tvVipLevel = null;
    target.rlUserInfo = null;
    target.banner = null;
    target.rlBanner = null;
    target.rvList = null;
    target.btnConfirm = null;
    target.tvVipServiceAgreement = null;
    target.scrollview = null;
  }
}
