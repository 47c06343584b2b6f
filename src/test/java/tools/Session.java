package tools;

import android.text.TextUtils;
import android.view.View;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.login.LoginActivity;

/** Signs the stand-in server's seeded user in through the app's own login screen. */
public class Session {
  public static final String PHONE = "13800000000";
  public static final String PASSWORD = "123456";

  /** Leaves the driver on the screen login opens (HomeActivity), with DbManager.getToken() set. */
  public static void signIn(Driver d) throws Exception {
    signIn(d, PHONE, PASSWORD);
  }

  /** A number no account has yet. */
  public static String newPhone() {
    return "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
  }

  /** Registers a new account (password abc123) on the server and signs it in; answers its number. */
  public static String signInNew(Driver d) throws Exception {
    String phone = newPhone();
    com.quadefen.multipro.shop.Mall.post("community/sysAppUserInfo/getUserRegistered", "userAccount", phone,
        "password", com.quadefen.multipro.utils.EncryptUtils.encrypt("abc123"), "mobilesValidate", "123456", "status", "0");
    signIn(d, phone, "abc123");
    return phone;
  }

  public static void signIn(Driver d, String phone, String password) throws Exception {
    d.open(LoginActivity.class);
    logIn(d, phone, password);
  }

  /** Logs in on the login screen that shows (as after a log-out); fails unless it does. */
  public static void logIn(Driver d, String phone, String password) throws Exception {
    d.act("type et_phone " + phone);
    d.act("type et_password " + password);
    View agree = d.activity().findViewById(com.quadefen.multipro.R.id.tv_agree);
    if (agree != null && agree.isShown() && !agree.isSelected()) d.act("tap tv_agree");
    d.act("tap btn_login");
    for (int i = 0; i < 20 && TextUtils.isEmpty(DbManager.getUserId()); i++) d.act("wait 500");
    if (TextUtils.isEmpty(DbManager.getUserId())) throw new IllegalStateException("sign-in failed: " + d.texts());
  }
}
