package com.quadefen.multipro.home;

import static org.junit.Assert.*;

import com.quadefen.multipro.huanhuo.HuanhuoHomeActivityNew;
import android.widget.TextView;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.Session;

@RunWith(tools.ServerRunner.class)
public class HomeActivityTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void tabsShowHomeMessagesAndMine() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    assertTrue(d.texts().contains("用户8888 通过邀请获得 5.00 元    "));
    d.act("tap button_message");
    List<String> msg = d.texts();
    assertTrue(msg.contains("系统消息"));
    assertTrue(msg.contains("欢迎使用社区服务"));
    d.act("tap button_mine");
    assertEquals("普通会员", ((TextView) d.view("tv_vip_level")).getText().toString());
    d.act("tap button_homepage");
    assertTrue(d.texts().contains("朝阳区"));
    d.act("tap button_exchange");
    assertTrue(d.activity() instanceof HuanhuoHomeActivityNew);
  }

  @Test
  public void addressOpensCityPickerWithProvinces() throws Exception {
    Driver d = new Driver();
    Session.signIn(d);
    d.act("tap tv_address");
    assertTrue(d.activity() instanceof com.quadefen.multipro.city.CityAreaHomeSelectActivity);
    d.act("tap 上海市");
    assertTrue(d.texts().contains("市辖区"));
  }
}
