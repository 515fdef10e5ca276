/*
 * The radio group holds the choice. onCreate checks the starting button, and the gender field set
 * by the check listener is what the close and save listeners act on.
 */
package com.landedor.live.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.landedor.live.R;
import com.landedor.live.base.BaseActivity;

/**
 * 编辑性别: boy (1) or girl (0), starting from the "gender" extra; the chosen one carries a check
 * icon. Saving sends it to the server (GenderSaveListener).
 */
public class EditGenderActivity extends BaseActivity {

    int gender;
    RadioButton boyButton;
    RadioButton girlButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_gender);
        boyButton = (RadioButton) findViewById(R.id.rb_boy);
        girlButton = (RadioButton) findViewById(R.id.rb_girl);
        RadioGroup genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
        // Checking the button runs the listener, which sets gender and the icons.
        genderGroup.check(getIntent().getIntExtra("gender", 0) == 1 ? R.id.rb_boy : R.id.rb_girl);
        findViewById(R.id.iv_close).setOnClickListener(new GenderCloseListener(this));
        findViewById(R.id.bt_save).setOnClickListener(new GenderSaveListener(this));
    }

    void showCheckIcon(RadioButton button) {
        // Puts the check at the right edge and clears the left, top and bottom drawables.
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_check, 0);
    }

    void hideCheckIcon(RadioButton button) {
        // All zeros remove every drawable, the check included.
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
