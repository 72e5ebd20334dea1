// Stand-in for the outside ijkplayer library (tv.danmaku.ijk.media.player): an IMediaPlayer on the
// platform's android.media.MediaPlayer, whose callbacks it passes on with itself as the player.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public class AndroidMediaPlayer implements IMediaPlayer {
	protected final MediaPlayer player = new MediaPlayer();

	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	public void setDataSource(Context context, Uri uri) throws IOException {
		player.setDataSource(context, uri);
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void start() {
		player.start();
	}

	public void stop() {
		player.stop();
	}

	public void release() {
		player.release();
	}

	/**
	 * An IllegalStateException from the platform player passes through here, whereas ijkplayer's
	 * AndroidMediaPlayer catches it and returns false.
	 */
	public boolean isPlaying() {
		return player.isPlaying();
	}

	/**
	 * Here too an IllegalStateException from the platform player passes through, whereas
	 * ijkplayer's AndroidMediaPlayer catches it in getCurrentPosition and getDuration and returns
	 * 0.
	 */
	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public long getDuration() {
		return player.getDuration();
	}

	public void seekTo(long ms) {
		player.seekTo((int) ms);
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	@SuppressWarnings("deprecation")
	public void setAudioStreamType(int streamType) {
		player.setAudioStreamType(streamType);
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		player.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(this));
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		player.setOnCompletionListener(l == null ? null : mp -> l.onCompletion(this));
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
		player.setOnBufferingUpdateListener(l == null ? null : (mp, percent) -> l.onBufferingUpdate(this, percent));
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		player.setOnSeekCompleteListener(l == null ? null : mp -> l.onSeekComplete(this));
	}

	/**
	 * The platform player reports no sample aspect ratio: it is passed on as 1:1.
	 */
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
		player.setOnVideoSizeChangedListener(l == null ? null : (mp, w, h) -> l.onVideoSizeChanged(this, w, h, 1, 1));
	}

	/**
	 * what and extra are the platform's codes as they are (info 3, 701, 702 match ijkplayer's).
	 */
	public void setOnErrorListener(OnErrorListener l) {
		player.setOnErrorListener(l == null ? null : (mp, what, extra) -> l.onError(this, what, extra));
	}

	public void setOnInfoListener(OnInfoListener l) {
		player.setOnInfoListener(l == null ? null : (mp, what, extra) -> l.onInfo(this, what, extra));
	}
}
