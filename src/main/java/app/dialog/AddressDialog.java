/*
 * Builds, through the nested Builder, a dialog with an optional top icon, a scrolling list of
 * strings and up to two buttons. Callers set texts, listeners and items on the Builder, then call
 * create. create inflates the address layout into a new MessageDialog, not an AddressDialog, and
 * wires each part to the stored settings. Everything is read at create time, so setters called
 * afterwards do not change a dialog that is already built.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.SafeClickListener;

import com.quadefen.multipro.tool.R;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import java.util.List;

public class AddressDialog extends Dialog {

    public AddressDialog(Context context) {
        super(context, R.style.dialog_untran);
    }

    public static class Builder {
        private Context context;
        private String positiveText;
        private View customView;
        private DialogInterface.OnClickListener closeListener;
        private OnClickListener positiveListener;
        private String negativeText;
        private OnClickListener negativeListener;
        private List<String> items;
        private int selectedIndex;
		private int iconResId;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Parses the string as HTML, so "<b>A</b>" renders A in bold. From Android N the
         * two-argument form with the legacy mode flag is used; older versions use the one-argument
         * form.
         */
        public Spanned toSpanned(String temp) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(temp, Html.FROM_HTML_MODE_LEGACY);
            } else {
                return Html.fromHtml(temp);
            }
        }

        public MessageDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MessageDialog dialog = new MessageDialog(context);
            View layout = inflater.inflate(R.layout.dialog_address_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			ImageView iv_top = layout.findViewById(R.id.iv_top);
            // 右上角的 dialog 关闭按钮
            View close = layout.findViewById(R.id.dialog_close);
            // The close view shows only when a close listener is set. A tap passes BUTTON_NEGATIVE
            // to that listener, and the code here does not dismiss the dialog, so the listener
            // must do that if wanted.
            if (closeListener != null) {
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                    }
                });
            } else {
                close.setVisibility(View.GONE);
            }

            // With null or empty items, no layout manager or adapter is attached and the list
            // stays blank.
            RecyclerView contentList = layout.findViewById(R.id.rv_address);
			// 收集并设置列表数据
            if (items != null && !items.isEmpty()) {
                contentList.setLayoutManager(new LinearLayoutManager(context));  // 设置 LayoutManager
                RVAdapter<String> adapter = new RVAdapter<String>(context, R.layout.item_simple_list_layout, items) {
                    @Override
                    protected void convert(RViewHolder holder, String s, int position) {
                        // Null entries leave the row's text untouched instead of calling setText.
                        if (s != null) {
                            holder.setText(R.id.tv_list, s);
                        }
                    }
                };
                contentList.setAdapter(adapter); // 设置 contentList 适配器，给 itemViews 填充数据
            }
			
			// A resource id of 0 means no icon, and the top image is hidden.
			if (iconResId != 0) {
                iv_top.setVisibility(View.VISIBLE);
                iv_top.setImageResource(iconResId);
            } else {
                iv_top.setVisibility(View.GONE);
            }
			
            Button mPositiveButton = layout.findViewById(R.id.leftButton);
            Button mNegativeButton = layout.findViewById(R.id.rightButton);
            View dialogButtonLayout = layout.findViewById(R.id.dialog_button_layout);
            // An empty or null text hides the button. A text without a listener shows the button
            // but attaches no click handler from this code; for example, setPositiveButton("OK",
            // null) gives a visible button with no handler.
            if (!TextUtils.isEmpty(positiveText)) {
                mPositiveButton.setText(positiveText);
                if (positiveListener != null) {
                    // Taps arrive through SafeClickListener's onSafeClick, which forwards the
                    // built dialog and BUTTON_POSITIVE to the caller's listener.
                    mPositiveButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            positiveListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                mPositiveButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(negativeText)) {
                mNegativeButton.setText(negativeText);
                if (negativeListener != null) {
                    mNegativeButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            negativeListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                mNegativeButton.setVisibility(View.GONE);
            }
            // With neither text set, the whole button row is hidden, not just the two buttons.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                dialogButtonLayout.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            return dialog;
        }

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
        }

        /**
         * Resolves the string resource right away, so rid must be a valid string id for this
         * context's resources.
         */
        public void setPositiveButton(int rid, OnClickListener listener) {
            positiveText = context.getResources().getString(rid);
            this.positiveListener = listener;
        }

        public void setCloseListener(DialogInterface.OnClickListener closeListener) {
            this.closeListener = closeListener;
        }


        public void setCustomView(View customView) {
            this.customView = customView;
        }

        /**
         * Calling a setter again replaces both the text and the listener.
         */
        public void setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
        }
        
        public void setItems(List<String> items) {
            this.items = items;
        }

        /**
         * Works like the string overload, with the text looked up from the string resource
         * immediately.
         */
        public void setNegativeButton(int rid, OnClickListener listener) {
            negativeText = context.getResources().getString(rid);
            this.negativeListener = listener;
        }

        public void setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
        }
    }
}
