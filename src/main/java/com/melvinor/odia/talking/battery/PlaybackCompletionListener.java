/*
 * Chains announcement clips: each time one finishes, it releases that player and, if more remain,
 * has the receiver play the next clip.
 */
package com.melvinor.odia.talking.battery;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.List;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private final List<Integer> playlist;
    private final Context context;
    final BatteryChangeReceiver owner;

    PlaybackCompletionListener(BatteryChangeReceiver receiver, List<Integer> clipIds, Context context) {
        owner = receiver;
        playlist = clipIds;
        this.context = context;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // The index lives on the receiver and is shared with playClips, so advancing it here
        // selects the next clip.
        ++owner.currentIndex;
        player.release();
        if (owner.currentIndex < playlist.size()) {
            owner.playClips(context, playlist);
        }

    }
}
