/*
 * Streams 16-bit PCM produced by native code to an AudioTrack in streaming mode. The constructor
 * sizes the track and one shared short buffer, then registers a periodic position listener on a
 * dedicated audio thread. Start begins playback and primes the track once; after that, each
 * periodic notification has native code refill mSampleBuffer and writes it to the track.
 */
package com.Nornetia.Android;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

// Audio support
public class ClawAudio implements AudioTrack.OnPlaybackPositionUpdateListener
{
	private int mBufferSize = 0;
	private int mChannelsNumber = 0;
	private short[] mSampleBuffer = null;
	private static native void nativeFillAudioBuffer(short[] data, int size);
	private HandlerThread mAudioThread;
	private Handler mAudioHandler;

	public ClawAudio(int sampleRate, int numberOfChannels, int bufferSize)
	{
		Log.i(getClass().getName(), "ClawAudio(" + sampleRate + ", " + numberOfChannels
				+ ")");
		mChannelsNumber = numberOfChannels;
		int channels = (mChannelsNumber == 1) ? 
										AudioFormat.CHANNEL_CONFIGURATION_MONO : 
										AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		int minSize = AudioTrack.getMinBufferSize(sampleRate, channels,
				AudioFormat.ENCODING_PCM_16BIT);
		// The platform minimum is doubled, and a smaller requested size is raised to it, so
		// bufferSize is in bytes and is at least twice the minimum.
		minSize *= 2;
		if (bufferSize < minSize)
			bufferSize = minSize;
		Log.i(getClass().getName(), "mBufferSize=" + bufferSize);
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channels,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);

		// Playback notifications are delivered on this urgent-audio thread through mAudioHandler.
		mAudioThread = new HandlerThread("audio thread", android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		mAudioThread.start();
		mAudioHandler = new Handler(mAudioThread.getLooper()); 
		mAudioTrack.setPlaybackRate(sampleRate);
		mAudioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
		
		// One short per 16-bit sample.
		mSampleBuffer = new short[bufferSize / 2];
		
		// The period, in frames, is half the track buffer: 8192 bytes in stereo gives 8192/2/2/2 =
		// 1024 frames.
		mAudioTrack.setPositionNotificationPeriod(bufferSize / 2 / mChannelsNumber
				/ 2);
		mAudioTrack.setPlaybackPositionUpdateListener(this, mAudioHandler);
		
		Log.i(getClass().getName(), "ClawAudio finished");
	}

	public void Start()
	{
		Log.i(getClass().getName(), "Start");
		mAudioTrack.play();
		int samples = mAudioTrack.getPositionNotificationPeriod();
		// Native code receives a byte count (1024*2*2*2 = 8192 in that example), while write takes
		// shorts (4096); both cover the whole mSampleBuffer.
		nativeFillAudioBuffer(mSampleBuffer, samples * 2 * mChannelsNumber * 2);
		mAudioTrack.write(mSampleBuffer, 0, samples * 2 * mChannelsNumber);
	}
	
	public void Stop()
	{
		Log.i(getClass().getName(), "Stop");
		mAudioTrack.stop();
	}

	@Override
	public void onMarkerReached(AudioTrack track)
	{
	}

	@Override
	public void onPeriodicNotification(AudioTrack track)
	{
		int samples = track.getPositionNotificationPeriod();
		nativeFillAudioBuffer(mSampleBuffer, samples * 2 * mChannelsNumber * 2);
		track.write(mSampleBuffer, 0, samples * 2 * mChannelsNumber);
	}

	AudioTrack mAudioTrack = null;
}
