/*
 * Exercises the local stores the screens rely on. DbManager keeps the login state in prefs and in
 * a Room user row, along with its list of stores. The greenDAO cart table is reached through
 * ShopGoodsStore. Each test uses fixed ids of its own, and the stores and cart goods it adds are
 * cleared again before it ends.
 */
package com.quadefen.multipro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadefen.multipro.data.entity.LocalShopGoodsInfo;
import com.quadefen.multipro.db.cart.ShopGoodsStore;
import com.quadefen.multipro.greendao.gen.LocalShopGoodsInfoDao;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.ServerRunner;

/** The login state (prefs + Room user row) and the online-shop cart (greenDAO), as the screens use them. */
@RunWith(ServerRunner.class)
public class DbManagerTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void loginStateIsSavedUpdatedAndReadBack() {
    DbManager.saveUserIdAndToken("u-db", "t1");
    User user = new User();
    user.sysAppUserId = "u-db";
    user.token = "t1";
    DbManager.saveUser(user);
    // Updating the token after saving the user changes both the prefs value and the user row, as
    // the next two checks show.
    DbManager.updateUserToken("t2");
    DbManager.updateUserCity("341302", "宿州");
    assertEquals("t2", DbManager.getToken());
    assertEquals("t2", DbManager.getUser().token);
    assertEquals("宿州", DbManager.getUser().city);

    StoreBean store = new StoreBean();
    store.merId = "m-db";
    DbManager.insertStoreOne(store);
    assertTrue(DbManager.getStoreItems().stream().anyMatch(s -> "m-db".equals(s.merId)));
    // clearStores removes every store row, not just the one inserted here.
    DbManager.clearStores();
    assertTrue(DbManager.getStoreItems().isEmpty());
  }

  @Test
  public void cartGoodsAreAddedCountedAndCleared() {
    LocalShopGoodsInfoDao dao = ShopGoodsStore.getInstance().getGoodsDao();
    LocalShopGoodsInfo goods = new LocalShopGoodsInfo();
    goods.setProductId("p-db");
    goods.setGoodsCount("1");
    dao.insert(goods);
    LocalShopGoodsInfo stored = dao.queryOne(LocalShopGoodsInfoDao.Properties.ProductId.eq("p-db"));
    stored.setGoodsCount("3");
    dao.update(stored);
    // detachAll empties greenDAO's identity scope, so the next query reads the row back from the
    // table instead of returning the cached object.
    dao.detachAll();
    assertEquals("3", dao.queryOne(LocalShopGoodsInfoDao.Properties.ProductId.eq("p-db")).getGoodsCount());
    dao.deleteAll();
    assertTrue(dao.loadAll().isEmpty());
    // queryOne gives null once no row matches.
    assertNull(dao.queryOne(LocalShopGoodsInfoDao.Properties.ProductId.eq("p-db")));
  }
}
