/*
 * Exercises the address screens through the Driver against the server's address data. It covers
 * the add form with its three-level region picker, edit and delete from the manage list, the order
 * in which save validates fields, the pick-up point list, and pick mode refusing addresses without
 * coordinates. The add helper starts from the manage screen's add button and ends with save, so
 * the caller must be on AddressManageActivity.
 */
package com.quadefen.multipro.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.Driver;

/** Addresses: add (with the city picker), edit, delete, default, and picking one for an order. */
@RunWith(tools.ServerRunner.class)
public class AddressFlowTest {
  /**
   * JUnit builds a new instance for each test, so every test drives its own Driver.
   */
  private final Driver d = new Driver();

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  /**
   * The region is picked by tapping the province, city and district names in turn. When asDefault
   * is true, the default switch is tapped before saving.
   */
  private void add(String name, String phone, boolean asDefault) throws Exception {
    d.act("tap btn_add");
    d.act("type et_receiver " + name);
    d.act("type et_phone " + phone);
    d.act("type et_house_num 2号楼");
    d.act("tap tv_area");
    d.act("tap 北京市");
    d.act("tap 市辖区");
    d.act("tap 海淀区");
    if (asDefault) d.act("tap tv_default_address");
    d.act("tap btn_save");
  }

  @Test
  public void addEditDeleteWithCityPicker() throws Exception {
    d.open(AddressManageActivity.class);
    add("Ann", "13900000001", true);
    assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
    assertEquals(AddressManageActivity.class, d.activity().getClass());
    List<String> t = d.texts();
    // A list row joins province, city, district and house number with no separators.
    assertTrue(t.contains("北京市市辖区海淀区2号楼"));
    assertEquals("Ann", t.get(t.indexOf("默认") + 1)); // the default mark moved to Ann
    // Tapping a row opens that address in AddressAddActivity for editing, and saving there shows
    // the edit toast.
    d.act("tap Ann");
    assertEquals(AddressAddActivity.class, d.activity().getClass());
    d.act("type et_receiver Bob");
    d.act("tap btn_save");
    assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
    assertTrue(d.texts().contains("Bob"));
    d.act("tap Bob");
    // On the edit screen, tv_right deletes after the confirm dialog is accepted.
    d.act("tap tv_right");
    d.act("tap 确定");
    assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    assertFalse(d.texts().contains("Bob"));
  }

  @Test
  public void regionPickerListsTheNamesOfItsParent() throws Exception {
    d.open(AddressAddActivity.class);
    d.act("tap tv_area");
    d.act("tap 广东省");
    assertTrue(d.texts().contains("深圳市"));
    // The city list holds only the picked province's children, so 市辖区 from the earlier Beijing
    // example is absent.
    assertFalse(d.texts().contains("市辖区"));
    d.act("tap 深圳市");
    assertTrue(d.texts().contains("南山区"));
    assertFalse(d.texts().contains("朝阳区"));
  }

  @Test
  public void saveChecksFieldsInOrder() throws Exception {
    d.open(AddressAddActivity.class);
    // Each save stops at the first bad field, so filling one field at a time walks the toasts in
    // order: receiver, phone, phone format (1390000 has 7 digits), then address.
    d.act("tap btn_save");
    assertEquals("请输入收货联系人", ShadowToast.getTextOfLatestToast());
    d.act("type et_receiver Ann");
    d.act("tap btn_save");
    assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
    d.act("type et_phone 1390000");
    d.act("tap btn_save");
    assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    d.act("type et_phone 13900000002");
    d.act("tap btn_save");
    assertEquals("请输入收货地址", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void pickUpPointNavigationGetsItsOwnAddress() throws Exception {
    d.open(new Intent(RuntimeEnvironment.getApplication(), PointAddressSelectActivity.class)
        .putExtra("id", "701").putExtra("merId", "1").putExtra("pickUpGoodsMethod", "3")); // as the points submit page opens it
    assertTrue(d.texts().toString(), d.texts().contains("社区生鲜店")); // several stores listed
    d.act("tap iv_navigation"); // the first: 社区便利店, 建国路1号
    assertEquals(AddressNavigationActivity.class, d.activity().getClass());
    // The navigation screen receives the first store's street as the addressStr extra.
    assertEquals("建国路1号", d.activity().getIntent().getStringExtra("addressStr"));
  }

  @Test
  public void pickModeRefusesAnAddressWithoutLocation() throws Exception {
    d.open(new Intent(RuntimeEnvironment.getApplication(), AddressManageActivity.class).putExtra("whereForm", "1"));
    add("Cid", "13900000003", false); // no location picked: no coordinates
    d.act("tap Cid");
    // In pick mode (whereForm 1), a row without coordinates keeps the manage screen open and shows
    // the select tip toast.
    assertEquals(AddressManageActivity.class, d.activity().getClass());
    assertEquals(RuntimeEnvironment.getApplication().getString(com.quadefen.multipro.R.string.select_delivery_order_address_tip),
        ShadowToast.getTextOfLatestToast());
    d.act("tap Tom"); // the seeded address has a location
    // Tom has a location, so picking him leaves the manage screen, which may be finishing, gone or
    // covered.
    assertTrue(d.activity() == null || d.activity().isFinishing() || d.activity().getClass() != AddressManageActivity.class);
  }
}
