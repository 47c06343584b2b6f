// Stand-in for the "CustomListView" flow-list widget (com.custom.vg.list, a jar not served on any
// registry): the click listener a CustomAdapter reports item clicks to.
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
