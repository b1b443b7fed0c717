/*
 * Streams PCM audio decoded by native code to an AudioTrack at 44100 Hz, 16-bit stereo. The
 * constructor builds the track in static fields and starts a worker thread that loops without end.
 * On each pass it starts or stops the track to follow the native isPlaying flag, then pulls
 * samples from getDecodeData and writes them, sleeping 10 ms when none are ready. setVolume and
 * getMinBufferSize act on that shared track state.
 */
package org.cocos2dx.lib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class StreamSound {
	/**
	 * Static, so a later constructor call replaces the track seen by every instance and by earlier
	 * worker threads.
	 */
	private static AudioTrack sAudioTrack;
	private static int minBufferSize;
    private boolean trackPlaying;

	public StreamSound() {
		minBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		sAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,44100,AudioFormat.CHANNEL_OUT_STEREO,AudioFormat.ENCODING_PCM_16BIT,minBufferSize,AudioTrack.MODE_STREAM);
        trackPlaying = false;
		new Thread(new Runnable(){
			@Override
			public void run() {
				// 4096 shorts hold 2048 stereo frames of interleaved left and right samples.
				short[] samples = new short[2048 * 2];
                while (true) {
                    // follow the native playing state, then feed decoded samples
                    if (isPlaying()) {
                        // The trackPlaying field mirrors the track, so play and stop are called only
                        // when the native state changes.
                        if (!trackPlaying) {
                            sAudioTrack.play();
                            trackPlaying = true;
                        }
                    } else {
                        if (trackPlaying) {
                            sAudioTrack.stop();
                            trackPlaying = false;
                        }
                    }
                    // n is the number of shorts filled, and only those are written to the track.
                    int n = StreamSound.getDecodeData(samples);
					if (n > 0)
						sAudioTrack.write(samples, 0, n);
                    else
                        try {
						    Thread.sleep(10);
                        } catch (Exception e) {
                            System.out.println(e);
                        }

				}
			}
		}
		).start();
	}

	int getMinBufferSize() {
		return minBufferSize;
	}
	void setVolume(float volume) {
		// Applies the same gain to the left and right channels.
		sAudioTrack.setStereoVolume(volume, volume);
	}
							
    public static native boolean isPlaying();
    public static native int getDecodeData(short[] samples);
}
