package com.quadefen.multipro.shop;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** What the tests of the commerce part ask the stand-in server directly (its state, or an order to start from). */
public final class Mall {
  private Mall() {}

  /** POSTs a JSON body to api/PATH (the online shop's requests) and answers the reply's envelope. */
  public static JsonObject postJson(String path, String json) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("multipro.api") + path).openConnection();
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "application/json");
    try (OutputStream os = c.getOutputStream()) {
      os.write(json.getBytes(StandardCharsets.UTF_8));
    }
    try (InputStream in = c.getInputStream()) {
      return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
  }

  /** POSTs a form (name, value, ...) to api/PATH and answers the reply's envelope. */
  public static JsonObject post(String path, String... kv) throws Exception {
    StringBuilder form = new StringBuilder();
    for (int i = 0; i < kv.length; i += 2) {
      form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
    }
    HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("multipro.api") + path).openConnection();
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    try (OutputStream os = c.getOutputStream()) {
      os.write(form.toString().getBytes(StandardCharsets.UTF_8));
    }
    try (InputStream in = c.getInputStream()) {
      return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
  }

  /** A new unpaid mall order of one product (as the confirm screen submits it); answers its number. */
  public static String newOrder(String productId, int num) throws Exception {
    return post("community/productinfo/directSubmitOrder", "storeId", "1", "productId", productId,
        "productNum", String.valueOf(num), "deliveryType", "2", "receiverName", "Tom",
        "receiverPhone", "13800000000", "address", "建国路1号").getAsJsonObject("data").get("orderNo").getAsString();
  }

  /** The order's state on the server (orderConductStatus: 1 to pay, 2 paid, 6 received, 7 evaluated, 8 closed). */
  public static int state(String orderNo) throws Exception {
    return post("community/orderinfo/getOrderDetails", "orderNo", orderNo)
        .getAsJsonObject("data").get("orderConductStatus").getAsInt();
  }

  /** A paid order the merchant has shipped (state 4). */
  public static String shippedOrder(String productId) throws Exception {
    String no = newOrder(productId, 1);
    post("community/productinfo/orderPay", "orderNo", no, "isWallet", "1", "payType", "5");
    String url = System.getProperty("multipro.api").replace("api/", "standin/order/ship");
    HttpURLConnection c = (HttpURLConnection) new URL(url + "?orderNo=" + no).openConnection();
    c.getInputStream().close();
    return no;
  }

  /** Empties the seeded user's cart (other tests count on an empty one). */
  public static void clearCart() throws Exception {
    StringBuilder ids = new StringBuilder();
    for (com.google.gson.JsonElement e : post("community/shopcart/list").getAsJsonObject("data").getAsJsonArray("validProductList")) {
      ids.append(ids.length() == 0 ? "" : ",").append(e.getAsJsonObject().get("shopCartId").getAsString());
    }
    post("community/shopcart/delete", "shopCartIds", ids.toString());
  }
}
