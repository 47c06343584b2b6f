package com.quadefen.multipro.diancan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;

/**
 * Dialog shown after scanning the code of a free table: "id" = storeId, "id_one" = desktopNo.
 * Confirming opens the menu (DiancanListActivity) for that store and table; either button closes
 * the dialog.
 */
public class DiancanDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diancan_activity_dialog);
        final Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        TextView tv_desk = findViewById(R.id.tv_desk);
        tv_desk.setText(getString(R.string.diancan_dialog_desk, args.getString("id_one", "")));
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", args.getString("id"));
                bundle.putString("id_one", args.getString("id_one"));
                openActivity(DiancanListActivity.class, bundle);
                finish();
            }
        });
    }
}
