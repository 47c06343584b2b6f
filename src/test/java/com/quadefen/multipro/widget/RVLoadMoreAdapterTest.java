/*
 * Builds RVLoadMoreAdapter over string lists, counting load-more callbacks in asked, and binds
 * rows either inside a real RecyclerView or directly through bind. The footer test walks the
 * adapter through loading, a repeated bind while loading, and the last page after
 * setLoading(false) and setLoadMoreComplete(false); the empty test checks the single empty-text
 * row.
 */
package com.quadefen.multipro.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.likezhou.adapter.recycler.RViewHolder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.ServerRunner;

/** The paged lists' footer asks once per page while pages remain; an empty list shows its empty text. */
@RunWith(ServerRunner.class)
public class RVLoadMoreAdapterTest {
  private final Context ctx = RuntimeEnvironment.getApplication();
  /**
   * Times the load-more callback ran; a fresh test instance starts it at 0.
   */
  private int asked;

  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  private RVLoadMoreAdapter<String> adapter(List<String> data) {
    // simple_list_item_1's root is a TextView, so convert and the helpers cast itemView straight
    // to TextView.
    RVLoadMoreAdapter<String> a = new RVLoadMoreAdapter<String>(ctx, null, android.R.layout.simple_list_item_1, data) {
      @Override
      protected void convert(RViewHolder holder, String s, int position) {
        ((TextView) holder.itemView).setText(s);
      }
    };
    // Each load-more request adds one to asked.
    a.setLoadingMore(() -> asked++);
    return a;
  }

  /**
   * Creates and binds a holder outside any RecyclerView, then idles the main looper so posted work
   * has run before the text is read.
   */
  private String bind(RVLoadMoreAdapter<String> a, int position) {
    RViewHolder h = a.createViewHolder(new FrameLayout(ctx), a.getItemViewType(position));
    a.bindViewHolder(h, position);
    shadowOf(Looper.getMainLooper()).idle();
    return ((TextView) h.itemView).getText().toString();
  }

  /**
   * With two data items the footer sits at adapter position 2; 100 ms of main-looper time lets the
   * refresh lay it out and bind it.
   */
  private String footer(RecyclerView rv, RVLoadMoreAdapter<String> a) {
    a.notifyDataSetChanged();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    return ((TextView) rv.findViewHolderForAdapterPosition(2).itemView).getText().toString();
  }

  @Test
  public void footerLoadsNextPageUntilTheLast() {
    RVLoadMoreAdapter<String> a = adapter(new ArrayList<>(Arrays.asList("a", "b")));
    Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    RecyclerView rv = new RecyclerView(act);
    rv.setLayoutManager(new LinearLayoutManager(act));
    act.setContentView(rv);
    rv.setAdapter(a);
    // The footer's first bind makes the one request.
    assertEquals("加载中...", footer(rv, a));
    assertEquals("加载中...", footer(rv, a)); // still loading: no second request
    assertEquals(1, asked);
    // Ends loading and passes false to setLoadMoreComplete, after which the footer shows the
    // no-more text.
    a.setLoading(false);
    a.setLoadMoreComplete(false);
    assertEquals("没有更多了", footer(rv, a));
    // The last-page footer makes no new request.
    assertEquals(1, asked);
  }

  @Test
  public void emptyListShowsItsText() {
    RVLoadMoreAdapter<String> a = adapter(new ArrayList<>());
    // With no data and no empty text there is no row; setting the text adds one.
    assertEquals(0, a.getItemCount());
    a.setEmptyText("暂无数据");
    assertEquals(1, a.getItemCount());
    assertEquals("暂无数据", bind(a, 0));
    // The empty row asks for no further page.
    assertEquals(0, asked);
  }
}
