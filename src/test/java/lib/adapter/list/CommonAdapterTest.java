/*
 * Checks CommonAdapter.getView with a subclass that shows each item in text1 of simple_list_item_1
 * and reports one cell more than its data. Passing a row's view back in reuses it and rebinds it.
 * The extra position receives a null item, shown as "+".
 */
package lib.adapter.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.Driver;
import tools.ServerRunner;

/** ListView rows reuse their view; a grid with a custom count (the "add picture" cell) gets a null item past the data. */
@RunWith(ServerRunner.class)
public class CommonAdapterTest {
  @Before
  public void setUp() throws Exception {
    Driver.prepareDevice(RuntimeEnvironment.getApplication());
  }

  @Test
  public void rowsReuseViewsAndExtraCellsGetNull() {
    Context ctx = RuntimeEnvironment.getApplication();
    CommonAdapter<String> a = new CommonAdapter<String>(ctx, android.R.layout.simple_list_item_1, Arrays.asList("x", "y")) {
      @Override
      protected void convert(ListViewHolder holder, String item, int position) {
        holder.setText(android.R.id.text1, item == null ? "+" : item);
      }

      @Override
      public boolean isCustomCount() {
        return true;
      }

      @Override
      public int getCount() {
        // Two items give a count of 3, so position 2 lies past mDatas.
        return mDatas.size() + 1;
      }
    };
    FrameLayout parent = new FrameLayout(ctx);
    View first = a.getView(0, null, parent);
    assertEquals("x", ((TextView) first).getText().toString());
    // The same view comes back for position 1, now bound to "y".
    assertSame(first, a.getView(1, first, parent));
    assertEquals("y", ((TextView) first).getText().toString());
    // Position 2 equals mDatas.size(), so convert gets a null item and writes "+".
    assertEquals("+", ((TextView) a.getView(2, null, parent)).getText().toString());
  }
}
