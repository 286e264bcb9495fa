/*
 * Wraps one MediaPlayer at a time behind VideoView-like calls. setVideoURI releases the previous
 * player, builds a new one and prepares it asynchronously. Until onPrepared, start and seekTo are
 * stored in fields, and getCurrentPosition and getDuration answer from them. The surface callbacks
 * attach and detach the display. Leaving the window releases the player and stores its position in
 * mLastPosition.
 */
package com.dorsalia.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The video view of the popups, the full-screen player and the subtitle probe. It plays through
 * a MediaPlayer that it opens at once, without waiting for its surface; the picture goes to the
 * surface once there is one. A seek or start asked for before the video is ready is kept and
 * applied when it is. The player is released when the view leaves its window, as a VideoView's
 * is when its surface goes; the last position stays readable.
 */
public class VodView extends SurfaceView implements SurfaceHolder.Callback {
    private MediaPlayer mPlayer;
    /**
     * True from onPrepared until an error or release. Each call that needs a prepared player
     * checks it first.
     */
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    /**
     * -1 means no seek is pending.
     */
    private int mSeekWhenPrepared = -1;
    private int mLastPosition;
    /**
     * -1 means measure as a plain SurfaceView.
     */
    private int mFixedWidth = -1, mFixedHeight = -1;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;

    public VodView(Context context) {
        this(context, null);
    }

    public VodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        release();
        // release stored the old video's position; the new video starts from 0.
        mLastPosition = 0;
        mStartWhenPrepared = false;
        mSeekWhenPrepared = -1;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mp);
                // The outside listener runs even for a player that was already replaced. Pending
                // seek and start apply only to the current player.
                if (mPlayer != mp) return;
                // Seek before start, so playback begins at the kept spot, such as 42000 ms from a
                // hand-over.
                if (mSeekWhenPrepared >= 0) mp.seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = -1;
                if (mStartWhenPrepared) mp.start();
                mStartWhenPrepared = false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Without a listener this returns false, and MediaPlayer then calls the completion
                // listener.
                mPrepared = false;
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            // Attaches only if the surface already exists; otherwise surfaceCreated attaches it
            // later.
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                player.setDisplay(getHolder());
            }
            player.prepareAsync();
        } catch (Exception e) {
            // Reported after the call returns, as a failed prepare is, so that a listener set
            // after setVideoURI hears it too.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Skipped if a later setVideoURI or release replaced this player first.
                    if (mPlayer == player && mOnErrorListener != null) {
                        mOnErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
        }
    }

    private void release() {
        if (mPlayer != null) {
            // Read while mPrepared still holds, so a prepared player gives its real position.
            // Otherwise this is the pending seek or the older saved value.
            mLastPosition = getCurrentPosition();
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    public void start() {
        if (mPrepared) {
            mPlayer.start();
        } else {
            // Before prepare, or after an error, the start is remembered instead.
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        // Clears a pending start, so a pause before prepare keeps the video stopped.
        mStartWhenPrepared = false;
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (mPrepared) {
            mPlayer.seekTo(msec);
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public int getDuration() {
        // -1 while unknown. The callers shown treat zero or less as unknown.
        return mPrepared ? mPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        if (mPrepared) {
            return mPlayer.getCurrentPosition();
        }
        // For example, seekTo(5000) before prepare reports 5000. After release, it reports the
        // position saved at that moment.
        return mSeekWhenPrepared >= 0 ? mSeekWhenPrepared : mLastPosition;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /**
     * Makes the view measure exactly this size.
     */
    public void setFixedVideoSize(int width, int height) {
        mFixedWidth = width;
        mFixedHeight = height;
        // Sets the surface buffer size as well, not only the measured size.
        getHolder().setFixedSize(width, height);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values must be 0 or more, or normal measuring applies.
        if (mFixedWidth >= 0 && mFixedHeight >= 0) {
            setMeasuredDimension(mFixedWidth, mFixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Also runs each time the view is shown again, so the picture comes back.
        if (mPlayer != null) mPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Playback continues without a picture until a surface returns.
        if (mPlayer != null) mPlayer.setDisplay(null);
    }
}
