/*
 * Custom RelativeLayout that shows a 40dp music disc spinning while background music plays and
 * sends note icons floating up from it. startBgm, pauseBgm, continueBgm and stopBgm drive the
 * shared state field and a single endlessly repeating rotation animator. startBgm also restarts a
 * Timer that every 1200ms posts a task to the UI thread, and that task adds a note only while
 * state is STATE_PLAYING. Each note runs a 4-second AnimatorSet and removes itself when it ends,
 * and setBgmCover loads the cover image into the disc with Glide.
 */
package com.am.doubo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.am.doubo.R;
import com.am.doubo.utils.DisplayUtils;
import com.am.doubo.utils.EmptyUtils;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Timer;
import java.util.TimerTask;

public class MusicView extends RelativeLayout {

    /**
     * Current playback state, one of STATE_PLAYING, STATE_PAUSE or STATE_STOP; init sets it to
     * STATE_STOP, and the timer task reads it to decide whether to add a note.
     */
    public int state;
    private View mRotateView;
    private CircleImageView mCover;
    /**
     * Disc rotation animator, created on the first startBgm from the stopped state and reused
     * after that.
     */
    private ObjectAnimator mRotateAnima;
    /**
     * Note timer and its task; startBgm cancels and replaces both on each call because a cancelled
     * Timer or TimerTask cannot be scheduled again.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Drawable mMusci1, mMusci2;
    private int mMusci1Width, mMusci1Height;
    private Context context;
    /**
     * Count of notes added so far; its parity picks the icon for the next note.
     */
    private int mCount=0;




    public MusicView(@NonNull Context context) {
        this(context, null);
    }

    public MusicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;

    /**
     * 1、addView动态添加一个音符view到音乐界面内，两种音符交替使用
     * 2、音符view在addView之后，就开始通过代码设置属性动画，将音符平移，放大缩小等等效果组合在一起
     * 3、将上述动画添加监听器，当音符view的动画结束之后，通过removeView将其移除此界面
     * @param context 代表你的上下文
     */


    private void addChristmas(Context context) {

        ImageView animImage = new ImageView(context);
        // Even counts get icon_music1 and odd ones icon_music2, so notes 0, 1, 2 show icons 1, 2,
        // 1; after overflow an odd negative count gives -1, which is still not 0, so the
        // alternation continues.
        if (mCount % 2 == 0)
            animImage.setBackgroundResource(R.drawable.icon_music1);
        else
            animImage.setBackgroundResource(R.drawable.icon_music2);
        mCount++;

        RelativeLayout.LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left 30dp matches the disc's left margin, and top 65dp is the disc's 25dp top margin
        // plus its 40dp height, so each note starts at the disc's bottom edge.
        params.setMargins(DisplayUtils.dip2px(30), DisplayUtils.dip2px(65), 0, 0);
        animImage.setLayoutParams(params);
        addView(animImage);
        //执行动画
        final AnimatorSet animatorSet = getAnimatorSet(animImage);
        // Removing the note when it ends keeps children from piling up: with one note every
        // 1200ms, each living 4000ms, at most four are on screen at once.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(animImage);
            }
        });
        animatorSet.start();
    }






    /**
     * Builds a note's animation: all five animators play together, and the set's 4000ms duration
     * is applied to each of them, so every animator's values are spread evenly over those 4
     * seconds.
     */
    private AnimatorSet getAnimatorSet(ImageView animImage) {
        //1.透明度变化
        ObjectAnimator alphaAnim = ObjectAnimator
                .ofFloat(animImage, "alpha", 0.3f, 1.0f, 0.3f);

        //2。缩放
        ObjectAnimator scaleXAnim = ObjectAnimator
                .ofFloat(animImage, "scaleX", 0.3f, 1.0f, 0.8f);
        // Like alpha and scaleX, this peaks at the 2000ms midpoint, but it ends at 0.8 while alpha
        // drops back to 0.3, so the note fades more than it shrinks.
        ObjectAnimator scaleYAnim = ObjectAnimator
                .ofFloat(animImage, "scaleY", 0.3f, 1.0f, 0.8f);

        //3.平移
        ObjectAnimator translationXAnim = ObjectAnimator
                .ofFloat(animImage, "translationX", 0.0f,
                        -DisplayUtils.dip2px(20),
                        -DisplayUtils.dip2px(26),
                        -DisplayUtils.dip2px(28),
                        -DisplayUtils.dip2px(26));


        // Nine values give eight 500ms segments, so the note rises steadily and ends 70dp above
        // its start, while translationX's five values give 1000ms segments and leave it 26dp to
        // the left.
        ObjectAnimator translationYAnimr = ObjectAnimator
                .ofFloat(animImage, "translationY", 0.0f,
                        -DisplayUtils.dip2px(10),
                        -DisplayUtils.dip2px(25),
                        -DisplayUtils.dip2px(35),
                        -DisplayUtils.dip2px(40),
                        -DisplayUtils.dip2px(45),
                        -DisplayUtils.dip2px(50),
                        -DisplayUtils.dip2px(60),
                        -DisplayUtils.dip2px(70));


        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(4000);
        animSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim,
                translationXAnim, translationYAnimr);
        return animSet;
    }


    /**
     * Inflates the disc layout, keeps its rotate_view and iv_cover children, and adds it as a
     * 40×40dp child at left 30dp, top 25dp; the note margins in addChristmas line up with these
     * offsets.
     */
    private void init(Context context) {
        state = STATE_STOP;
        mMusci1 = ContextCompat.getDrawable(context, R.drawable.icon_music1);
        mMusci2 = ContextCompat.getDrawable(context, R.drawable.icon_music2);

        mMusci1Width = mMusci1.getIntrinsicWidth();
        mMusci1Height = mMusci1.getIntrinsicHeight();


        // Inflated without attaching so that the size and margins below take effect when it is
        // added.
        View view = LayoutInflater.from(context).inflate(R.layout.music_view, this, false);
        mRotateView = view.findViewById(R.id.rotate_view);
        mCover = view.findViewById(R.id.iv_cover);
        //设置黑胶唱片的大小
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(DisplayUtils.dip2px(40), DisplayUtils.dip2px(40));
        //设置黑胶唱片的margin值
        layoutParams.setMargins(DisplayUtils.dip2px(30), DisplayUtils.dip2px(25), 0, DisplayUtils.dip2px(0));
        mRotateView.setLayoutParams(layoutParams);

        addView(view, layoutParams);
    }






    /**
     * Ends the rotation and cancels the timer so no more notes are posted; state becomes
     * STATE_STOP only if the animator exists, and the next startBgm discards the cancelled Timer
     * and builds a new one.
     */
    public void stopBgm() {
        if (mRotateAnima != null && mRotateView != null) {
            mRotateAnima.end();
            state = STATE_STOP;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
    }


    /**
     * Restarts the note timer and steps the rotation by state: from STATE_STOP it starts the disc,
     * from STATE_PAUSE it resumes, and from STATE_PLAYING it pauses, so two calls in a row while
     * stopped first play and then pause.
     */
    public void startBgm() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (state == STATE_STOP) {
            // The animator is built once: one turn per 4000ms, linear, restarting without end, so
            // the disc turns at a constant 90 degrees per second.
            if (mRotateAnima == null && mRotateView != null) {
                mRotateAnima = ObjectAnimator.ofFloat(mRotateView, "rotation", 0, 360);
                mRotateAnima.setDuration(4000);
                mRotateAnima.setInterpolator(new LinearInterpolator());
                mRotateAnima.setRepeatCount(Animation.INFINITE);
                mRotateAnima.setRepeatMode(ValueAnimator.RESTART);
                if (mRotateView != null)
                    mRotateAnima.start();
            } else {
                // Reached when the animator already exists, for example after stopBgm ended it, so
                // start runs it again from 0 degrees.
                if (mRotateView != null)
                    mRotateAnima.start();
            }
            state = STATE_PLAYING;
        } else if (state == STATE_PAUSE) {
            if (mRotateAnima != null) {
                mRotateAnima.resume();
                state = STATE_PLAYING;
            }
        } else {
            if (mRotateAnima != null) {
                mRotateAnima.pause();
                state = STATE_PAUSE;
            }

        }
        // The first run fires at once, then every 1200ms on the Timer's background thread.
        if (mTimer == null)
            mTimer = new Timer();
        if (mTimerTask == null)
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    //切记把ui操作放在run()
                    MusicView.this.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            // Posting with a 0 delay moves this onto the view's UI thread, where
                            // children may be added; the state check means a paused disc keeps
                            // ticking but adds no notes.
                            if (state == STATE_PLAYING) {
                                addChristmas(context);

                            }
                        }
                    }, 0);
                }
            };
        mTimer.schedule(mTimerTask, 0, 1200);

    }


    /**
     * Resumes only from STATE_PAUSE, unlike startBgm, which toggles between playing and paused.
     */
    public void continueBgm() {
        if (mRotateAnima != null && mRotateView != null && state == STATE_PAUSE) {
            mRotateAnima.resume();
            state = STATE_PLAYING;
        }
    }


    /**
     * Pauses the rotation in any state and marks STATE_PAUSE, which startBgm and continueBgm
     * resume from; the timer keeps running but emits no notes while paused.
     */
    public void pauseBgm() {
        if (mRotateAnima != null && mRotateView != null) {
            mRotateAnima.pause();
            state = STATE_PAUSE;
        }
    }



    /**
     * 设置设备音乐封面
     *
     * @param bgm 音乐的url
     */
    public void setBgmCover(String bgm) {
        // A non-empty string is loaded by Glide into the round cover view; when EmptyUtils reports
        // it empty, the app logo is shown instead.
        if (EmptyUtils.isNotEmpty(bgm)) {
            Glide.with(context).load(bgm).into(mCover);
        } else {
            Glide.with(context).load(R.mipmap.logo).into(mCover);
        }
    }

}
