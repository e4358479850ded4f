// Stand-in for GSYVideoPlayer: a plain player view that decodes nothing; it "plays" by advancing its position on the main Looper and reports the events a screen listens for.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Extends FrameLayout directly, not the library's chain of GSYVideoPlayer base classes, so only
 * the methods written below exist.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final long TICK_MS = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout mThumb;
    private final ImageView mBackButton;
    private final ImageView mStartButton;

    private String mUrl = "";
    private VideoAllCallBack mCallBack;
    private GSYStateUiListener mStateUiListener;
    private GSYVideoProgressListener mProgressListener;

    private int mState = CURRENT_STATE_NORMAL;
    private long mPosition;
    private long mDuration;
    private long mLastTick;
    /** Bumped by every start and release, so a prepare that finishes late is dropped. */
    private int mPlayId;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            advance();
            onPlayProgress(mPosition, mDuration);
            if (mProgressListener != null) {
                // The buffered percentage is fixed at 100, where the library reports how much of
                // the video is really buffered.
                mProgressListener.onProgress(mPosition * 100 / mDuration, 100, mPosition, mDuration);
            }
            if (mPosition >= mDuration) {
                setState(CURRENT_STATE_AUTO_COMPLETE);
                call(c -> c.onAutoComplete(mUrl));
            } else {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) (48 * getResources().getDisplayMetrics().density);

        // Only a blank surface, the thumbnail and the back and start buttons are built, where the
        // library's player also has a title, a seek bar and time labels.
        View surface = new View(context);
        surface.setOnClickListener(v -> call(c -> c.onClickBlank(mUrl)));
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mThumb = new FrameLayout(context);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(mBackButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));

        mStartButton = new ImageView(context);
        mStartButton.setOnClickListener(v -> clickStartIcon());
        addView(mStartButton, new LayoutParams(size, size, Gravity.CENTER));
        setState(CURRENT_STATE_NORMAL);
    }

    /** Applies the options of a GSYVideoOptionBuilder; they take effect with the next start. */
    public void setUp(String url, View thumb, VideoAllCallBack callBack, GSYStateUiListener stateUiListener,
                      GSYVideoProgressListener progressListener) {
        mUrl = url == null ? "" : url;
        mCallBack = callBack;
        mStateUiListener = stateUiListener;
        mProgressListener = progressListener;
        mThumb.removeAllViews();
        if (thumb != null) mThumb.addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    /** Replaces what a tap on the start button does (by default clickStartIcon). */
    public void setOnStartClickListener(OnClickListener listener) {
        mStartButton.setOnClickListener(listener);
    }

    /** There is no separate full-screen player, so this is the player itself. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public int getCurrentState() {
        return mState;
    }

    public long getCurrentPositionWhenPlaying() {
        return mPosition;
    }

    /** 0 until the video is prepared. */
    public long getDuration() {
        return mDuration;
    }

    /** Starts, pauses or resumes, as the start button of the player does. */
    public void clickStartIcon() {
        switch (mState) {
            case CURRENT_STATE_PLAYING:
                advance();
                mHandler.removeCallbacks(mTick);
                setState(CURRENT_STATE_PAUSE);
                call(c -> c.onClickStop(mUrl));
                break;
            case CURRENT_STATE_PAUSE:
                mLastTick = SystemClock.uptimeMillis();
                setState(CURRENT_STATE_PLAYING);
                call(c -> c.onClickResume(mUrl));
                mHandler.postDelayed(mTick, TICK_MS);
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                call(c -> c.onClickStartIcon(mUrl));
                startPlayLogic();
        }
    }

    /**
     * Prepares the video from the start: its length is read from the source's metadata off the
     * main thread. A source whose length can't be read ends in CURRENT_STATE_ERROR and onPlayError.
     */
    public void startPlayLogic() {
        mHandler.removeCallbacks(mTick);
        int playId = ++mPlayId;
        String url = mUrl;
        mPosition = 0;
        mDuration = 0;
        setState(CURRENT_STATE_PREPAREING);
        call(c -> c.onStartPrepared(url));
        new Thread(() -> {
            long duration = readDuration(url);
            mHandler.post(() -> {
                if (playId != mPlayId) return;
                if (duration <= 0) {
                    setState(CURRENT_STATE_ERROR);
                    call(c -> c.onPlayError(url));
                    return;
                }
                mDuration = duration;
                mLastTick = SystemClock.uptimeMillis();
                setState(CURRENT_STATE_PLAYING);
                call(c -> c.onPrepared(url));
                mHandler.postDelayed(mTick, TICK_MS);
            });
        }, "gsy-prepare").start();
    }

    /** Moves the play position to the given millisecond, kept within the video. */
    public void seekTo(long position) {
        mPosition = Math.max(0, Math.min(mDuration, position));
        mLastTick = SystemClock.uptimeMillis();
    }

    public void release() {
        mPlayId++;
        mHandler.removeCallbacks(mTick);
        mPosition = 0;
        setState(CURRENT_STATE_NORMAL);
    }

    /** Called on every progress step while playing. */
    protected void onPlayProgress(long position, long duration) {
    }

    private static long readDuration(String source) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                retriever.setDataSource(source, new HashMap<>());
            } else {
                retriever.setDataSource(source);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        }
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        mPosition = Math.min(mDuration, mPosition + now - mLastTick);
        mLastTick = now;
    }

    private void setState(int state) {
        mState = state;
        mStartButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mThumb.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
        if (mStateUiListener != null) mStateUiListener.onStateChanged(state);
    }

    private void call(Consumer<VideoAllCallBack> event) {
        if (mCallBack != null) event.accept(mCallBack);
    }
}
