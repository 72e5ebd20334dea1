// Stand-in for the outside ijkplayer library (tv.danmaku.ijk.media.player): only the members the app calls.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * A cut-down copy of ijkplayer's player interface: the library's IMediaPlayer also declares
 * pause(), reset() and setSurface(), which are absent here, so code built against this copy cannot
 * call them.
 */
public interface IMediaPlayer {
	void setDisplay(SurfaceHolder holder);

	void setDataSource(Context context, Uri uri) throws IOException;

	void prepareAsync();

	void start();

	void stop();

	void release();

	boolean isPlaying();

	long getCurrentPosition();

	long getDuration();

	void seekTo(long ms);

	int getVideoWidth();

	int getVideoHeight();

	void setAudioStreamType(int streamType);

	void setOnPreparedListener(OnPreparedListener l);

	void setOnCompletionListener(OnCompletionListener l);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener l);

	void setOnSeekCompleteListener(OnSeekCompleteListener l);

	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);

	void setOnErrorListener(OnErrorListener l);

	void setOnInfoListener(OnInfoListener l);

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface OnBufferingUpdateListener {
		void onBufferingUpdate(IMediaPlayer mp, int percent);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete(IMediaPlayer mp);
	}

	interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}
}
