/*
 * Keeps the edit gender screen in step with its radio group. Checking the boy button sets gender
 * to 1 and shows its check icon. Any other checked id sets 0 and moves the icon to the girl
 * button.
 */
package com.landedor.live.activity;

import android.widget.RadioGroup;

import com.landedor.live.R;

class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final EditGenderActivity activity;

    GenderCheckedListener(EditGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_boy) {
            activity.gender = 1;
            activity.showCheckIcon(activity.boyButton);
            activity.hideCheckIcon(activity.girlButton);

        } else {
            activity.gender = 0;
            activity.showCheckIcon(activity.girlButton);
            activity.hideCheckIcon(activity.boyButton);
        }
    }
}
