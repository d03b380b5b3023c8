/*
 * Shows a slider the user must drag to the far end to pass a check. Releasing at the end sets
 * RESULT_OK and closes the screen; releasing anywhere else snaps the slider back, and leaving any
 * other way returns the default canceled result.
 */
package com.ixnomex.module.login;

import android.os.Bundle;
import android.widget.SeekBar;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;

/**
 * 滑动验证: 连续登录失败后, 把滑块拖到最右端才能再次登录 (RESULT_OK); 中途松手滑块回到起点
 */
public class SwipeCheckActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_swipe_check);
        setTitle(getString(R.string.login_swipe_check_tip));

        SeekBar seekBar = (SeekBar) findViewById(R.id.swipe_seek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the moment of release counts: dragging to the end and sliding back before
                // letting go does not pass.
                if (seekBar.getProgress() >= seekBar.getMax()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    seekBar.setProgress(0);
                }
            }
        });
    }
}
