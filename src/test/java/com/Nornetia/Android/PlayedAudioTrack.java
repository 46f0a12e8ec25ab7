package com.Nornetia.Android;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the part of the audio device that Robolectric's AudioTrack leaves out: it keeps the
 * notification period and records how many shorts each write hands on.
 */
@Implements(AudioTrack.class)
public class PlayedAudioTrack extends ShadowAudioTrack
{
	int period = 0;
	final List<Integer> writes = new ArrayList<Integer>();

	@Implementation
	protected int native_set_pos_update_period(int updatePeriod)
	{
		period = updatePeriod;
		return AudioTrack.SUCCESS;
	}

	@Implementation
	protected int native_get_pos_update_period()
	{
		return period;
	}

	@Implementation
	protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking)
	{
		writes.add(size);
		return size;
	}
}
