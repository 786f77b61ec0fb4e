/*
 * Animates a shine across a TextView: every 100 ms it posts a task through the lock screen service
 * that colors a window of up to three characters white and moves it one character right. The loop
 * runs until setFlag(false) is called, and the positions are read and changed only inside the
 * posted tasks.
 */
package com.prisatec.password.lock.screen;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

public class ShinyTextThreadForService extends Thread {
    TextView txtView;
    int charGaps = 3;
    int startPosition = 0;
    int endPosition = charGaps;
    int intervalMiliSeconds = 100;
    int lengthOfString ;

    /**
     * Volatile so a setFlag(false) from another thread is seen by the loop, which then ends after
     * its current pass.
     */
    volatile boolean flag = true;

    ServiceLockScreen ctx;

    public ShinyTextThreadForService(TextView tv, ServiceLockScreen context) {
        txtView = tv;
        ctx = context;
        lengthOfString = txtView.getText().length();
        // Clamped so text shorter than three characters still gives a valid span end.
        endPosition = Math.min(charGaps, lengthOfString);
    }

    public void setFlag(boolean flg) {
        flag = flg;
    }

    public void run() {

        super.run();

        while (flag) {
            try {

                Thread.sleep(intervalMiliSeconds);

                ctx.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // Empty text has nothing to highlight, and would divide by zero below.
                        if (lengthOfString == 0)
                            return;

                        // highlight a moving window of characters in white
                        Spannable spn = new SpannableString(txtView.getText().toString());

                        spn.setSpan(new ForegroundColorSpan(Color.WHITE), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtView.setText(spn);
                        startPosition++;
                        endPosition++;

                        // Trace for length 5: spans [0,3), [1,4), [2,5), then end is clamped to 5
                        // giving [3,5) and [4,5); start then wraps to 0 and end resets to 3.
                        endPosition %= lengthOfString + charGaps;
                        startPosition %= lengthOfString;

                        if (startPosition == 0) {
                            endPosition = charGaps;
                            startPosition = 0;
                        }

                        if (endPosition > lengthOfString)
                            endPosition = lengthOfString;

                        Log.d("Home","Start : " + startPosition + " End : " + endPosition);
                    }
                });
            } catch (Exception e) {
                // Exceptions are printed and the loop keeps running while flag is true.
                e.printStackTrace();
            }
        }
    }
}
