/*
 * Drives the lock screen's music panel through Ser_MusicControlService and media sessions
 * registered with Robolectric's MediaSessionManager shadow. The order matters: the lock view is
 * taken first, then a session is registered, then the service is created, and the panel is read
 * only after an update broadcast is delivered. The tests check the song text, the elapsed and
 * remaining times, and the seek position. They also check that the volume and play controls reach
 * the audio stream and the player. A second test checks that the service keeps its newer active
 * controller when an older session ends.
 */
package com.example.homewatcher;

import static com.example.notify.serviece.LockTestSupport.app;
import static com.example.notify.serviece.LockTestSupport.deliver;
import static com.example.notify.serviece.LockTestSupport.idle;
import static com.example.notify.serviece.LockTestSupport.screenOff;
import static com.example.notify.serviece.LockTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.notify.serviece.Ser_MusicControlService;
import com.zonex.ioslauncher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MusicPanelTest {

    /**
     * Casts the found view to TextView, so the id must name a text view inside root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Setting the default zone to null restores the JVM's default zone, so a zone changed by one
     * test cannot shift times in later tests.
     */
    @After
    public void defaultZone() {
        TimeZone.setDefault(null);
    }

    @Test
    public void playingSessionShowsOnLockAtItsPositionAndControlsReachThePlayer() {
        // A zone half an hour off UTC must not shift the times shown.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // The lock view exists before any session is registered, so the panel is expected to start
        // hidden.
        View lock = screenOff().lockView;
        assertFalse(shown(lock.findViewById(R.id.lock_home_music_panel)));

        MediaController player = new MediaController(app(), new MediaSession(app(), "player").getSessionToken());
        shadowOf(player).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Band").putString(MediaMetadata.METADATA_KEY_ALBUM, "Album")
                .putLong(MediaMetadata.METADATA_KEY_DURATION, 200000).build());
        // Position 50000 ms at speed 1, i.e. 0:50 into the 200000 ms (3:20) track set above.
        shadowOf(player).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 50000, 1f).build());
        // The controller is registered before the service is created, so the service can find it
        // as soon as it starts.
        shadowOf(app().getSystemService(MediaSessionManager.class)).addController(player);
        // Connecting to a song already at 0:50 of 3:20 shows 0:50.
        Robolectric.buildService(Ser_MusicControlService.class).create();
        idle(0);
        // The panel is only read after this update broadcast reaches the lock screen.
        deliver(new android.content.Intent(Ser_MusicControlService.mediaUpdateAction));

        assertTrue(shown(lock.findViewById(R.id.lock_home_music_panel)));
        assertEquals("Song", text(lock, R.id.lock_home_music_songtext));
        assertEquals("Band", text(lock, R.id.lock_home_music_bandtext));
        assertEquals("00:50", text(lock, R.id.lock_home_music_start_time));
        // Remaining time is duration minus position: 200000 - 50000 = 150000 ms = 2:30, shown with
        // a leading "- " and two-digit minutes.
        assertEquals("- 02:30", text(lock, R.id.lock_home_music_end_time));
        // The seek bar works in milliseconds, so its progress equals the 50000 ms position.
        assertEquals(50000, ((SeekBar) lock.findViewById(R.id.lock_home_musictime_seekbar)).getProgress());
        // A track over an hour long shows its hours instead of wrapping at 60 minutes.
        shadowOf(player).executeOnMetadataChanged(new MediaMetadata.Builder().putLong(MediaMetadata.METADATA_KEY_DURATION, 4000000).build());
        idle(0);
        deliver(new android.content.Intent(Ser_MusicControlService.mediaUpdateAction));
        // The position is still 50000 ms from the earlier playback state: 4000000 - 50000 =
        // 3950000 ms = 65 min 50 s, shown as 1:05:50 with no leading zero on the hour.
        assertEquals("- 1:05:50", text(lock, R.id.lock_home_music_end_time));

        SeekBar volume = lock.findViewById(R.id.lock_home_musicvoice_seekbar);
        volume.setProgress(3);
        // A volume bar progress of 3 is expected to become music-stream volume 3, so the bar maps
        // directly onto the stream's volume index.
        assertEquals(3, app().getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));

        lock.findViewById(R.id.lock_home_music_playbtn).performClick();
        // After one tap on a playing session, the button is expected to show the drawable made
        // from ios11_music_controller_play.
        assertEquals(R.drawable.ios11_music_controller_play,
                shadowOf(((android.widget.ImageView) lock.findViewById(R.id.lock_home_music_playbtn)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void oldSessionEndingAfterASwitchLeavesTheNewOne() {
        MediaSessionManager sessions = app().getSystemService(MediaSessionManager.class);
        MediaController old = new MediaController(app(), new MediaSession(app(), "old").getSessionToken());
        shadowOf(sessions).addController(old);
        // Only the old session exists when the service is created; the playing one is added
        // afterwards.
        ServiceController<Ser_MusicControlService> music = Robolectric.buildService(Ser_MusicControlService.class).create();
        Ser_MusicControlService service = music.get();
        MediaController playing = new MediaController(app(), new MediaSession(app(), "new").getSessionToken());
        shadowOf(playing).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        shadowOf(sessions).addController(playing);
        // The playing controller appears after creation, so the service must pick up sessions that
        // arrive later and prefer the playing one.
        assertSame(playing, service.activeController);

        // The old session ends; only callbacks still registered on it hear of it.
        for (MediaController.Callback callback : shadowOf(old).getCallbacks()) callback.onSessionDestroyed();
        // The destroy callback on the old session must not clear or replace the newer active
        // controller.
        assertSame(playing, service.activeController);
        assertNotNull(Ser_MusicControlService.transportControls);
        // Destroys the service so it does not outlive this test.
        music.destroy();
    }
}
