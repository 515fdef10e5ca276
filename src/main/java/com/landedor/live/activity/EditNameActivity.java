/*
 * Shows the "name" extra in an editable field and sends the edited value through
 * LiveApi.setUserInfo. onCreate wires three listeners that each hold this activity, and saveName
 * is the package-visible entry point that posts a name.
 */
package com.landedor.live.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.base.BaseActivity;

/**
 * 编辑名字: the nickname (extra "name") in a field whose right-hand icon clears it. Saving sends it
 * to the server (EditNameUpdateCallback); a refusal shows the server's text under the field.
 */
public class EditNameActivity extends BaseActivity {

    EditText nameInput;
    TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        nameInput = (EditText) findViewById(R.id.et_name);
        errorView = (TextView) findViewById(R.id.tv_error);
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            nameInput.setText(name);
            // Places the cursor after the last character, so typing extends the name.
            nameInput.setSelection(name.length());
        }
        nameInput.setOnTouchListener(new NameClearTouchListener(this));
        findViewById(R.id.iv_close).setOnClickListener(new NameCloseListener(this));
        findViewById(R.id.bt_save).setOnClickListener(new EditNameConfirmListener(this));
    }

    void saveName(String name) {
        // Only the nickname argument is filled; the callback also receives the name that was sent.
        LiveApi.getInstance().setUserInfo(this, name, null, null, null, new EditNameUpdateCallback(this, this, name));
    }
}
