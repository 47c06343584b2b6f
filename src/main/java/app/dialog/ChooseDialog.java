/*
 * Shows a single-choice list dialog through static calls, with at most one dialog reference held
 * in a static field. showChoose builds the dialog, sizes its window to 70% of the display width,
 * fills a ListView with the items and shows it. Picking an item dismisses the dialog before the
 * listener is notified. dismissDialog closes the current dialog from anywhere.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadefen.multipro.tool.R;

public class ChooseDialog {
    private static Dialog dialog;

    public static void showChoose(Activity activity, String title, String[] items, final ItemClickListener listener) {
        dialog = new Dialog(activity, R.style.dialog_untran);
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog_choose_layout, null);
        dialog.setContentView(layout);
        // Must run after dialog is assigned, because createLayoutParams reads the window
        // attributes through the static field.
        dialog.getWindow().setAttributes(createLayoutParams(activity));
        TextView dialog_name = layout.findViewById(R.id.dialog_name);
        dialog_name.setText(title);
        ListView listView = layout.findViewById(R.id.listview_select);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_simple_list_layout, R.id.tv_list, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismissDialog();
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
			}
		});
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clears the field only if it still points to this dialog, so dismissing an older
                // dialog does not drop the reference to one shown later.
                if (dialog == d) {
                    dialog = null;
                }
            }
        });
        dialog.show();
    }

    private static WindowManager.LayoutParams createLayoutParams(Activity activity) {
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay(); // 為獲取屏幕寬、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 獲取對話框當前的參數值

        // For example, a display 1080 pixels wide gives a dialog 756 pixels wide; the cast
        // truncates any fraction.
        p.width = (int) (d.getWidth() * 0.7); // 寬度為屏幕 70%
        return p;
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
	
	public interface ItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
	
}
