/*
 * Drives the reservation screens through Driver and the test server, as a user would. It covers
 * the service list, the detail and apply screens, the time picker's rules for month, day and slot,
 * and the user's own reservations with cancelling and rating. setUp runs before every test: it
 * readies the device and stores shop_id "1", and book() also posts storeId "1", so bookings made
 * either way belong to the same store. Some tests create bookings directly through book(), then
 * sign in and look at them on the list or detail screens.
 */
package com.quadefen.multipro.yuyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DateUtils;
import java.util.Calendar;
import static org.junit.Assert.assertFalse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;

/** Service reservations: the list, a service's detail, the apply form with its time picker, success. */
@RunWith(tools.ServerRunner.class)
public class YuyueFlowTest {
  /**
   * JUnit builds a new instance for each test method, so every test starts with its own empty
   * activity stack.
   */
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    // Sets ANDROID_ID and grants the manifest's permissions; this has to happen before any
    // activity opens.
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
    CommonPrefs.getInstance().putString("shop_id", "1"); // as the store screen leaves it
  }

  @Test
  public void listDetailApplyTimeSubmit() throws Exception {
    d.open(YuyueListActivity.class);
    d.act("tap 烫发");
    assertEquals(YuyueDetailActivity.class, d.activity().getClass());
    d.act("tap btn_submit");
    assertEquals(YuyueApplyActivity.class, d.activity().getClass());
    assertTrue(d.texts().contains("烫发"));
    // tv_time starts the picker; after btn_confirm the picker finishes, and Driver hands its
    // result back to the apply screen.
    d.act("tap tv_time");
    d.act("tap 15:00");
    d.act("tap btn_confirm");
    assertEquals(YuyueApplyActivity.class, d.activity().getClass());
    // The picker starts on today, so the expected label is today's date as yyyy-MM-dd followed by
    // " 15:00".
    String today = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
    assertTrue(d.texts().contains(today + " 15:00"));
    d.act("type et_phone 13900000000");
    d.act("tap btn_submit");
    assertEquals(YuyueSuccessActivity.class, d.activity().getClass());
    assertTrue(d.texts().containsAll(java.util.List.of("烫发", today + " 15:00", "13900000000")));
  }

  @Test
  public void applyAsksForTimeAndPhone() throws Exception {
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), YuyueApplyActivity.class)
        .putExtra("id", "y1").putExtra("name", "洗剪吹"));
    // Submitting before choosing a time shows the time toast, so the time is checked before the
    // phone.
    d.act("tap btn_submit");
    assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
    d.act("tap tv_time");
    d.act("tap 10:00");
    d.act("tap btn_confirm");
    // act trims the step and splits it on whitespace, so this becomes just "type et_phone" and the
    // field gets "" (an empty phone).
    d.act("type et_phone  ");
    d.act("tap btn_submit");
    assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
    assertEquals(YuyueApplyActivity.class, d.activity().getClass());
  }

  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the start's text sizes
  public void timePickerNeedsSlotAndFollowsMonthAndDay() throws Exception {
    Activity a = d.open(YuyueTimeActivity.class);
    d.act("tap nextMonth"); // a new month drops the slot and selects its first open day
    d.act("tap btn_confirm");
    assertEquals("请选择到店时间点！", ShadowToast.getTextOfLatestToast());
    // "5" matches the day exactly; Driver tries exact text before substrings, so "15:00" is not
    // hit.
    d.act("tap 5");
    d.act("tap 15:00");
    // Choosing 16:00 after 15:00 replaces it; the hour asserted below is 16.
    d.act("tap 16:00"); // the next row shows whole under a chosen slot
    d.act("tap btn_confirm");
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    Calendar c = Calendar.getInstance();
    // The result extra "entity" holds the chosen time in epoch milliseconds; 0 is used if it is
    // missing.
    c.setTimeInMillis(shadowOf(a).getResultIntent().getLongExtra("entity", 0));
    Calendar now = Calendar.getInstance();
    // Calendar.MONTH is zero-based, so in December (11) the next month is (11 + 1) % 12 = 0,
    // January.
    assertEquals((now.get(Calendar.MONTH) + 1) % 12, c.get(Calendar.MONTH));
    assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
    assertEquals(16, c.get(Calendar.HOUR_OF_DAY));
  }

  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the start's text sizes
  public void anotherDayDropsTheChosenSlot() throws Exception {
    Activity a = d.open(YuyueTimeActivity.class);
    d.act("tap nextMonth");
    d.act("tap 5");
    d.act("tap 15:00");
    d.act("tap 6"); // its slots show, none chosen
    d.act("tap btn_confirm");
    assertEquals("请选择到店时间点！", ShadowToast.getTextOfLatestToast());
    // The refused confirm keeps the picker open.
    assertFalse(a.isFinishing());
  }

  /** Books a service of store 1 for tomorrow 15:00 and answers its reservation number. */
  private static String book(String productId, String note) throws Exception {
    // reservationTime is sent as the current time plus 86,400,000 ms (24 hours), written as a
    // decimal string; the reply's "data" field is the reservation number.
    return com.quadefen.multipro.shop.Mall.post("my/reservation/saveReservationForApp", "storeId", "1", "productId", productId,
        "reservationTime", "" + (System.currentTimeMillis() + 86400000L), "phone", "13900000000", "leaveMessage", note)
        .get("data").getAsString();
  }

  @Test
  public void myReservationsByStatusCancelOneEvaluateOther() throws Exception {
    String cut = book("y1", "靠窗"), perm = book("y2", "");
    tools.Session.signIn(d); // the seeded user, whose bookings they are
    d.open(com.quadefen.multipro.mine.MyYuyueActivity.class);
    assertTrue(d.texts().containsAll(java.util.List.of("预约单号：" + cut, "待确认")));
    d.act("tap 预约单号：" + cut);
    // Booking y1 shows the service name 洗剪吹 and the note 靠窗 from book().
    assertTrue(d.texts().containsAll(java.util.List.of("洗剪吹", "靠窗", "取消预约")));
    d.act("tap btn_cancel");
    // btn_cancel opens a confirmation, and rightButton accepts it.
    d.act("tap rightButton");
    assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());
    d.act("back");
    d.act("tap 取消/失效");
    // Joining the texts with "|" checks that the cancelled status comes directly after that order
    // number in screen order.
    assertTrue(String.join("|", d.texts()).contains("预约单号：" + cut + "|已取消"));
    d.act("tap 已完成");
    d.act("tap 预约单号：" + perm);
    d.act("tap 立即评价");
    assertTrue(d.texts().containsAll(java.util.List.of("非常满意", "满意", "一般", "不满意", "非常不满意", "确定"))); // the rating words
    // Confirming with no rating chosen is refused with a toast.
    d.act("tap btn_confirm");
    assertEquals("请对商家的服务做出评价", ShadowToast.getTextOfLatestToast());
    d.act("tap tv_eva_good");
    d.act("tap tv_staff_very_good");
    d.act("tap btn_confirm");
    // 确定 answers a second confirmation dialog before the rating is sent.
    d.act("tap 确定");
    assertEquals("成功提交评价", ShadowToast.getTextOfLatestToast());
    assertTrue(d.texts().containsAll(java.util.List.of("烫发", "已评价")));
  }

  @Test
  public void aBookingTheStoreConfirmedOffersToCallIt() throws Exception {
    String no = book("y1", "");
    // Takes the multipro.api property, swaps "api/" for the confirm path with the reservation
    // number, and opens and closes the stream to send the GET, so the booking becomes confirmed.
    new java.net.URL(System.getProperty("multipro.api").replace("api/", "standin/reservation/confirm?reservationNo=" + no)).openStream().close();
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), com.quadefen.multipro.mine.MyYuyueDetailActivity.class).putExtra("id", no));
    assertTrue(d.texts().contains("预约成功"));
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    java.io.PrintStream was = System.out;
    // Driver.settle prints an intent with no component as "= the device is asked: …", so stdout is
    // captured as UTF-8 around the tap.
    System.setOut(new java.io.PrintStream(out, true, "UTF-8"));
    try {
      d.act("tap 联系商家");
    } finally {
      // Restored in finally, so a failing tap doesn't leave System.out redirected for later tests.
      System.setOut(was);
    }
    assertTrue(out.toString("UTF-8").contains("= the device is asked: android.intent.action.DIAL tel:4000001001")); // store 1's hotline
  }

  @Test
  public void aNewAccountSeesOnlyItsOwnBookings() throws Exception {
    String seeded = book("y1", ""); // the seeded user's
    tools.Session.signInNew(d);
    d.open(com.quadefen.multipro.mine.MyYuyueActivity.class);
    assertFalse(d.texts().contains("预约单号：" + seeded));
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), YuyueApplyActivity.class)
        .putExtra("id", "y1").putExtra("name", "洗剪吹"));
    for (String a : new String[] {"tap tv_time", "tap 16:00", "tap btn_confirm", "type et_phone 13900000000", "tap btn_submit"}) d.act(a);
    // The success screen's intent carries the new reservation number as "id".
    String own = d.activity().getIntent().getStringExtra("id");
    d.open(com.quadefen.multipro.mine.MyYuyueActivity.class);
    assertTrue(d.texts().contains("预约单号：" + own));
    assertFalse(d.texts().contains("预约单号：" + seeded));
  }

  @Test
  public void bookedSlotIsTakenUntilCancelled() throws Exception {
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), YuyueApplyActivity.class)
        .putExtra("id", "y1").putExtra("name", "洗剪吹"));
    d.act("tap tv_time");
    d.act("tap 14:00"); // today's
    d.act("tap btn_confirm");
    d.act("type et_phone 13900000000");
    d.act("tap btn_submit");
    String no = d.activity().getIntent().getStringExtra("id");
    d.open(YuyueTimeActivity.class);
    // view() finds the slot even when it is disabled, because it doesn't require a view that
    // shows.
    assertFalse(d.view("14:00").isEnabled());
    assertTrue(d.view("15:00").isEnabled());
    d.open(new android.content.Intent(RuntimeEnvironment.getApplication(), com.quadefen.multipro.mine.MyYuyueDetailActivity.class).putExtra("id", no));
    d.act("tap btn_cancel");
    d.act("tap rightButton");
    d.open(YuyueTimeActivity.class);
    // After the cancel, the 14:00 slot can be chosen again.
    assertTrue(d.view("14:00").isEnabled());
  }
}
