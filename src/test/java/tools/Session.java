package tools;

import android.view.View;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.login.LoginActivity;

/** Signs the stand-in server's seeded user in through the app's own login screen. */
public class Session {
  public static final String PHONE = "13800000000";
  public static final String PASSWORD = "123456";

  /** Leaves the driver on the screen login opens (HomeActivity), with DbManager.getToken() set. */
  public static void signIn(Driver d) throws Exception {
    d.open(LoginActivity.class);
    d.act("type et_phone " + PHONE);
    d.act("type et_password " + PASSWORD);
    View agree = d.activity().findViewById(com.quadefen.multipro.R.id.tv_agree);
    if (agree != null && agree.isShown() && !agree.isSelected()) d.act("tap tv_agree");
    d.act("tap btn_login");
    for (int i = 0; i < 20 && DbManager.getToken().isEmpty(); i++) d.act("wait 500");
    if (DbManager.getToken().isEmpty()) throw new IllegalStateException("sign-in failed: " + d.texts());
  }
}
