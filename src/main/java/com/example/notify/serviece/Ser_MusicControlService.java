/*
 * The notification-listener service follows the device's media sessions and copies the chosen
 * session's track data into public static fields, sending the mediaUpdateAction broadcast after
 * each update. onCreate, and onStartCommand while no session is held, pick a controller through
 * selectActiveController, attach one shared MediaController.Callback and call updateMediaInfo.
 * When the active session list changes, the callback is moved to the newly chosen controller, and
 * session callbacks feed metadata, state and position back into updateMediaInfo, which fills
 * title, artist, album, art and duration with fallbacks to other metadata keys. Reading sessions
 * through this component needs notification-listener access; a SecurityException is caught and
 * leaves no session.
 */
package com.example.notify.serviece;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.List;

public class Ser_MusicControlService extends NotificationListenerService implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * The session currently followed; null when there is none, which makes onStartCommand try
     * again.
     */
    public MediaController activeController;
    /**
     * Identifies this listener to MediaSessionManager for getActiveSessions and the session-change
     * listener.
     */
    private ComponentName componentName;
    String logTag = "MusicControlService";
    /**
     * Sent by updateMediaInfo on every call from Lollipop on, whether the track fields were filled
     * or cleared.
     */
    public static String mediaUpdateAction = "com.lockscreen.MEDIA_UPDATE";
    /**
     * STATE_STOPPED is the value written whenever there is no usable session, and updateMediaInfo
     * treats it as nothing to show.
     */
    public static int playbackState = PlaybackState.STATE_STOPPED;
    public static Bitmap albumArt;
    public static MediaMetadata metadata;
    /**
     * Milliseconds, as reported by MediaMetadata and PlaybackState.
     */
    public static long duration, position;
    public static String artistName, albumName, trackTitle;
    public static MediaController.TransportControls transportControls;
    /**
     * Created once and reused across controllers; it is unregistered from the old controller
     * before another is chosen.
     */
    MediaController.Callback controllerCallback = null;
    MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = null;

    private MediaSessionManager sessionManager;

    /**
     * Creates the shared callback only if it does not exist yet, so repeated calls keep the same
     * instance.
     */
    public void createControllerCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (this.controllerCallback == null) {
                this.controllerCallback = new MediaController.Callback() {
                    public void onAudioInfoChanged(MediaController.PlaybackInfo playbackInfo) {
                        super.onAudioInfoChanged(playbackInfo);
                    }

                    public void onExtrasChanged(Bundle extras) {
                        super.onExtrasChanged(extras);
                    }

                    public void onMetadataChanged(MediaMetadata mediaMetadata) {
                        super.onMetadataChanged(mediaMetadata);
                        Ser_MusicControlService.this.metadata = mediaMetadata;
                        updateMediaInfo();

                    }

                    @SuppressLint({"WrongConstant"})
                    public void onPlaybackStateChanged(PlaybackState playbackState) {
                        super.onPlaybackStateChanged(playbackState);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The state stored here may be replaced again inside updateMediaInfo
                            // by the controller's current state.
                            Ser_MusicControlService.this.playbackState = playbackState.getState();
                            Ser_MusicControlService.this.position = playbackState.getPosition();
                            Log.i(Ser_MusicControlService.this.logTag, "current: " + playbackState.getPosition() + "last" + playbackState.getLastPositionUpdateTime() + "Extra");
                            updateMediaInfo();
                        }
                    }

                    public void onQueueChanged(List<MediaSession.QueueItem> queue) {
                        super.onQueueChanged(queue);
                    }

                    public void onQueueTitleChanged(CharSequence title) {
                        super.onQueueTitleChanged(title);
                    }

                    // The session has ended: controller and controls are dropped and the state set
                    // to stopped, and because metadata is null, updateMediaInfo also clears text
                    // and art.
                    public void onSessionDestroyed() {
                        super.onSessionDestroyed();
                        Ser_MusicControlService.this.activeController = null;
                        Ser_MusicControlService.this.transportControls = null;
                        Ser_MusicControlService.this.playbackState = PlaybackState.STATE_STOPPED;
                        Ser_MusicControlService.this.metadata = null;
                        Ser_MusicControlService.this.position = 0;
                        Ser_MusicControlService.this.updateMediaInfo();
                    }

                    public void onSessionEvent(String event, Bundle extras) {
                        super.onSessionEvent(event, extras);
                        // Every session event resets the position to 0.
                        Ser_MusicControlService.this.position = 0;
                        updateMediaInfo();
                    }
                };
            }
        }
    }

    /**
     * Refreshes the state from the controller first, then fills the static track fields only when
     * a controller, metadata and transport controls are all present and the state is not
     * STATE_STOPPED. A broadcast is sent in every case.
     */
    @SuppressLint({"WrongConstant"})
    public void updateMediaInfo() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        MediaController mediaController = this.activeController;
        // The controller's current state takes priority over the one a callback delivered.
        if (mediaController != null && mediaController.getPlaybackState() != null) {
            this.playbackState = this.activeController.getPlaybackState().getState();
        }
        if (this.activeController != null && this.metadata != null && this.transportControls != null && this.playbackState != PlaybackState.STATE_STOPPED) {
            duration = this.metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
            Log.i(this.logTag, duration + "");
            // Art falls back from ART to ALBUM_ART to DISPLAY_ICON and may stay null.
            this.albumArt = this.metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
            if (this.albumArt == null) {
                this.albumArt = this.metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
            }
            if (this.albumArt == null) {
                this.albumArt = this.metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
            }
            this.artistName = this.metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
            this.trackTitle = this.metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
            if (this.trackTitle == null) {
                this.trackTitle = this.metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
            }
            this.albumName = this.metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
            // The artist falls back through ALBUM_ARTIST, AUTHOR, DISPLAY_SUBTITLE, WRITER and
            // COMPOSER, then to ""; for example, metadata with only a composer shows the composer.
            if (this.artistName == null) {
                this.artistName = this.metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
            }
            if (this.artistName == null) {
                this.artistName = this.metadata.getString(MediaMetadata.METADATA_KEY_AUTHOR);
            }
            if (this.artistName == null) {
                this.artistName = this.metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE);
            }
            if (this.artistName == null) {
                this.artistName = this.metadata.getString(MediaMetadata.METADATA_KEY_WRITER);
            }
            if (this.artistName == null) {
                this.artistName = this.metadata.getString(MediaMetadata.METADATA_KEY_COMPOSER);
            }
            if (this.artistName == null) {
                this.artistName = "";
            }
            if (this.trackTitle == null) {
                this.trackTitle = "";
            }
            if (this.albumName == null) {
                this.albumName = "";
            }
            // An empty album becomes Build.MODEL, so a filled albumName is never empty.
            if (this.albumName.equals("")) {
                this.albumName = Build.MODEL;
            }
            sendBroadcast(new Intent(mediaUpdateAction));
            return;
        }

        // Text and art are cleared only when metadata is missing. With metadata but a state of
        // STATE_STOPPED, the previous values are kept.
        if (this.metadata == null) {
            this.artistName = null;
            this.albumName = null;
            this.trackTitle = null;
            this.albumArt = null;
        }
        sendBroadcast(new Intent(mediaUpdateAction));
    }

    /**
     * The player, audio-focus and notification callbacks below do nothing, and onError returns
     * false; only the session API feeds this service.
     */
    public void onPrepared(MediaPlayer mediaPlayer) {
    }

    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    public void onAudioFocusChange(int focusChange) {
    }

    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
    }

    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
    }

    /**
     * Delegating to the superclass keeps the system's notification-listener binding working.
     */
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @SuppressLint({"WrongConstant"})
    public void onCreate() {
        super.onCreate();
        Log.i(this.logTag, "service create");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.componentName = new ComponentName(this, Ser_MusicControlService.class);
            this.sessionManager = (MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE);
            try {
                this.sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
                    public void onActiveSessionsChanged(List<MediaController> list) {
                        // Each change re-selects a controller and moves the shared callback to it.
                        if (Ser_MusicControlService.this.activeController != null && Ser_MusicControlService.this.controllerCallback != null) {
                            Ser_MusicControlService.this.activeController.unregisterCallback(Ser_MusicControlService.this.controllerCallback);
                        }
                        Ser_MusicControlService.this.activeController = Ser_MusicControlService.this.selectActiveController(list);
                        // With no session, the state is set to stopped and metadata cleared, so
                        // updateMediaInfo clears the text and art and still broadcasts.
                        if (Ser_MusicControlService.this.activeController == null) {
                            Ser_MusicControlService.this.playbackState = PlaybackState.STATE_STOPPED;
                            Ser_MusicControlService.this.metadata = null;
                            updateMediaInfo();
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            createControllerCallback();
                            Ser_MusicControlService.this.activeController.registerCallback(Ser_MusicControlService.this.controllerCallback);
                            Ser_MusicControlService.this.metadata = Ser_MusicControlService.this.activeController.getMetadata();
                            Ser_MusicControlService.this.position = sessionPosition();
                            updateMediaInfo();
                        }
                    }
                };
                this.sessionManager.addOnActiveSessionsChangedListener(this.sessionsListener, this.componentName);
                this.activeController = selectActiveController(this.sessionManager.getActiveSessions(this.componentName));
                if (this.activeController != null) {
                    createControllerCallback();
                    this.activeController.registerCallback(this.controllerCallback);
                    this.metadata = this.activeController.getMetadata();
                    this.activeController.getSessionToken();
                    this.position = sessionPosition();
                    updateMediaInfo();
                }
            } catch (SecurityException ignored) {
            } catch (Throwable throwable) {
                this.position = 0;
                updateMediaInfo();
                throw throwable;
            }
            // Runs after the try block on success or after a SecurityException, so a successful
            // start broadcasts twice.
            this.position = sessionPosition();
            updateMediaInfo();
        }
    }

    public void onDestroy() {
        // Unregisters the shared callback and the session listener, and leaves the static state
        // reported as stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.playbackState = PlaybackState.STATE_STOPPED;
            if (this.activeController != null && this.controllerCallback != null) {
                this.activeController.unregisterCallback(this.controllerCallback);
            }
            this.activeController = null;
            this.transportControls = null;
            this.sessionManager.removeOnActiveSessionsChangedListener(this.sessionsListener);
        }
    }

    /** The connected session's position, 0 without a session or a playback state. */
    private long sessionPosition() {
        return this.activeController != null && this.activeController.getPlaybackState() != null ? this.activeController.getPlaybackState().getPosition() : 0;
    }

    /**
     * Retries acquiring a session, and listening for session changes, on each start while none is
     * held, using the same error handling as onCreate. It returns START_STICKY on every path.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Nothing happens while a session is held.
            if (this.activeController == null) {
                try {
                    // Adding the listener again while it is registered is ignored.
                    this.sessionManager.addOnActiveSessionsChangedListener(this.sessionsListener, this.componentName);
                    this.activeController = selectActiveController(this.sessionManager.getActiveSessions(this.componentName));
                    if (this.activeController != null) {
                        createControllerCallback();
                        this.activeController.registerCallback(this.controllerCallback);
                        this.metadata = this.activeController.getMetadata();
                    }
                } catch (SecurityException ignored) {
                } catch (Throwable throwable) {
                    this.position = 0;
                    updateMediaInfo();
                    throw throwable;
                }
                this.position = sessionPosition();
                updateMediaInfo();
            }
        }
        return START_STICKY;
    }

    /**
     * Returns the first session whose state is STATE_PLAYING, otherwise the first in the list. Both
     * choices also set transportControls, and an empty list clears them and sets the state to
     * STATE_STOPPED.
     */
    public MediaController selectActiveController(List<MediaController> list) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        MediaController mediaController = null;
        int i = 0;
        // Prefer a session that is currently playing, else fall back to the first one
        while (i < list.size()) {
            mediaController = list.get(i);
            // Null controllers and controllers without a playback state are skipped. Example:
            // [paused A, playing B] returns B, and [paused A, paused B] returns A.
            if (mediaController == null || mediaController.getPlaybackState() == null || mediaController.getPlaybackState().getState() != PlaybackState.STATE_PLAYING) {
                i++;
            } else {
                this.transportControls = mediaController.getTransportControls();
                return mediaController;
            }
        }
        if (list.size() > 0) {
            mediaController = list.get(0);
            this.transportControls = mediaController.getTransportControls();
        }
        if (mediaController != null) {
            return mediaController;
        }
        // Reached only when nothing was chosen, such as an empty list.
        this.transportControls = null;
        this.playbackState = PlaybackState.STATE_STOPPED;
        return mediaController;
    }
}
