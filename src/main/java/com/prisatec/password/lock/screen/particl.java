/*
 * Draws a floating-particle effect. Each particl wraps an ImageView added to the shared static
 * container, drifts by a fixed velocity on each tick, grows over 1.5 s, shrinks over 1.5 s, and
 * then removes itself. The static list holds the live particles. init() creates the list, starts
 * the tick loop and spawns three particles. loopUpdate() reposts itself every 50 ms while
 * ServiceLockScreen.service is non-null, moves every particle and spawns a new one every 20 ticks.
 * container must be assigned before init() or any constructor runs.
 */
package com.prisatec.password.lock.screen;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class particl {
    /**
     * Must be set before use: the constructor adds views to it, and loopUpdate/init take their
     * Context from it.
     */
    public static RelativeLayout container;
    public ImageView imgv;
    public float alpha;
    public double x = 0, y = 0, xs = 0, ys = 0;
    /**
     * curentLife counts update ticks and life holds 120 from CreateParticle, but removal is driven
     * only by the end of the shrink animation.
     */
    public double curentLife = 0, life;

    public particl(ImageView imgv, float alpha, double x, double y, double xs, double ys, int life) {
        this.imgv = imgv;
        this.alpha = alpha;
        this.x = x;
        this.y = y;
        this.xs = xs;
        this.ys = ys;
        this.life = life;
        // Registers the particle in list and in the container before any sizing, so it is ticked
        // from the next loop pass on.
        list.add(this);
        container.addView(imgv);

        imgv.setAlpha(alpha);

        // The side is between width/15 and 2·width/15; for example, a width of 1080 gives roughly
        // 72 to 144 pixels.
        int w = (int) (Uscreen.width / 15 + Math.random() * Uscreen.width / 15.0);
        imgv.getLayoutParams().height = w ;
        imgv.getLayoutParams().width = w;

        imgv.setScaleX(0f);
        imgv.setScaleY(0f);

        imgv.animate().setDuration(1500).scaleY(1.0f).scaleX(1.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The shrink is chained from the grow animation's end callback, so a particle
                // lives about 3 s before remove() runs.
                imgv.animate().setDuration(1500).scaleY(0f).scaleX(0f).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        remove();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
        Log.e("particl", "particl created");
    }

    public void remove() {
        list.remove(this);
        container.removeView(imgv);
    }

    /**
     * Advances the position by the velocity on each tick and truncates it to int before placing
     * the view.
     */
    public void update() {
        x += xs;
        y += ys;
        alpha += alpha;
        curentLife++;
        imgv.setX((int)x);
        imgv.setY((int)y);

    }

    public static List<particl> list;
    /**
     * 20 ticks of 50 ms mean one new particle about every second.
     */
    public static int particleCreationTime = 20, particleCreationCurrentTime = 0;

    public static void CreateParticle(Context ctx) {
        ImageView imageView = new ImageView(ctx);
        imageView.setImageResource(R.drawable.prtc);
        // Each axis gets a speed of up to width/180 per tick with a random sign; for example, a
        // width of 1080 gives at most 6 pixels per tick.
        double xs = (Math.random() * Uscreen.width / 180);
        double ys = (Math.random() * Uscreen.width / 180);
        if (Math.random() * 10 >= 5)
            xs *= -1;
        if (Math.random() * 10 >= 5)
            ys *= -1;
        float alpha = 1;
        if (Math.random() * 10 >= 5)
            alpha = 0.5f;
        // The start point falls in the middle half of the screen: x between width/4 and 3·width/4,
        // and y likewise for height.
        new particl(imageView, alpha, Uscreen.width / 4 + Math.random() * Uscreen.width * 0.5, Uscreen.height / 4 + Math.random() * Uscreen.height * 0.5, xs, ys, 120);
    }

    public static void updateAll() {
        for (int i = 0; i < list.size(); i++)
            list.get(i).update();
    }

    public static void loopUpdate() {

        // new Handler() binds to the calling thread's Looper, so the first call needs a thread
        // with one; the later reposts stay on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the service reference is null the chain stops for good, and only another
                // call to loopUpdate() or init() restarts it.
                if (ServiceLockScreen.service == null)//stop loop once the lock screen is gone

                    return;

                updateAll();
                particleCreationCurrentTime++;
                if (particleCreationCurrentTime >= particleCreationTime) {
                    particleCreationCurrentTime = 0;
                    CreateParticle(container.getContext());
                }
                Log.e("loopUpdate", list.size() + "/");
                loopUpdate();
            }
        }, 50);

    }

    /**
     * Replaces list with a new empty one. Each call also starts a further self-reposting loop
     * chain.
     */
    public static void init() {
        particl.list = new ArrayList<particl>();
        loopUpdate();
        CreateParticle(container.getContext());
        CreateParticle(container.getContext());
        CreateParticle(container.getContext());
    }
}
