/*
 * Drives the lock-screen panel from three sources. System time broadcasts refresh the clock. Media
 * state read from static fields of the music control service, or before Lollipop from player
 * broadcasts, fills the music panel. A notification list requested from the listener service
 * becomes header and entry rows: list broadcasts are handled on a new thread under a shared lock,
 * sorted newest first, grouped by day in buildList and handed to the adapter through a post to the
 * view's thread. Whether the music panel shows depends on the saved preference, the playback state
 * and panelActive together.
 */
package com.example.homewatcher;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.homewatcher.lock.HomeLockController;
import com.example.notify.serviece.Ser_MusicControlService;
import com.example.notify.serviece.Ser_NotificationLisenerIOSService;
import com.zonex.ioslauncher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;

/**
 * Lock-screen bottom area: clock, date, music controls and a notification list grouped under day
 * headers. The constructor registers the time receiver and, from Lollipop on, the media receiver.
 * Views are only bound in getView, which must therefore run before either receiver fires. When the
 * view leaves its window, the receivers and the volume observer are unregistered; they are
 * registered again if it comes back.
 */
public class BottomPanel{

	Context context;
	/** View */
	View rootView = null;
	/**
	 * Holds the music views; they are filled in by bindMusicPanel when getView first inflates the
	 * layout.
	 */
	MusicPanelViews musicPanel;
	RecyclerView recyclerView;
	TextView dateText;
	TextView timeText;
	public ImageView settingsButton;


	/**
	 * callback cho recycleitem
	 */
	HomeLockController callback;

	/** Musicpanel - notification - Receiver */
	String logTag="lockdemo";
	/**
	 * Rows last handed to the adapter; buildList replaces this list object instead of editing it.
	 */
	ArrayList<NotificationItem> items;
	/**
	 * Null until the list is first shown; after that it keeps the most recent receiver, including
	 * after setListVisible(false) has unregistered it.
	 */
	BroadcastReceiver listReceiver=null;
	NotificationAdapter adapter;
	public BottomPanel(Context context, HomeLockController callback) {
		super();
		this.context = context;
		// Music control defaults to on when the key is absent.
		prefs = context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
		musicControlEnabled = prefs.getBoolean("sb_music_control",true);
		items=new ArrayList<NotificationItem>();
		this.callback=callback;
		musicPanel=new MusicPanelViews();
		// Every minute tick, timezone change or clock change simply redraws the clock.
		timeReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	onTimeChanged();
            }
        } ;
		registerTimeReceiver();
		// From Lollipop the music panel follows the service's update broadcasts; older releases
		// use player broadcasts registered through setupMusicUpdates.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)registerMetaReceiver();
	}

	/**
	 * Looks views up in rootView, so it can run only from getView after inflation; it then wires
	 * seeking, the three transport buttons and volume, loads the current music state and registers
	 * the volume observer.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("WrongConstant")
	private void bindMusicPanel(){
		musicPanel.panelView=rootView.findViewById(R.id.lock_home_music_panel);
		musicPanel.albumArt=rootView.findViewById(R.id.lock_home_music_icon);
		musicPanel.albumText=rootView.findViewById(R.id.lock_home_music_albumtext);
		musicPanel.songText=rootView.findViewById(R.id.lock_home_music_songtext);
		musicPanel.bandText=rootView.findViewById(R.id.lock_home_music_bandtext);
		musicPanel.progressBar=rootView.findViewById(R.id.lock_home_musictime_seekbar);
		musicPanel.startTimeText=rootView.findViewById(R.id.lock_home_music_start_time);
		musicPanel.endTimeText=rootView.findViewById(R.id.lock_home_music_end_time);
		// Seeking goes through the service's transport controls, which exist only from Lollipop;
		// older releases hide the progress bar and both time labels instead.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			musicPanel.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Only user drags seek; progress set by updateMusicPanel or its timer also
						// reaches this listener, with fromUser false.
						if (fromUser){
							if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
		                    Ser_MusicControlService.transportControls.seekTo(progress);
						}
					}
				});
		}else{
				musicPanel.progressBar.setVisibility(View.INVISIBLE);
				musicPanel.startTimeText.setVisibility(View.INVISIBLE);
				musicPanel.endTimeText.setVisibility(View.INVISIBLE);
		}
		musicPanel.audioManager=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		musicPanel.previousButton=rootView.findViewById(R.id.lock_home_music_previousbtn);
		musicPanel.previousButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Sends a press and a release of the previous-track key to whichever app handles
				// media keys; before KitKat the same pair goes out as MEDIA_BUTTON broadcasts
				// sharing one uptime timestamp.
				final KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		        final KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		        	musicPanel.audioManager.dispatchMediaKeyEvent(downEvent);
		        	musicPanel.audioManager.dispatchMediaKeyEvent(upEvent);
		        } else {
					long eventTime = SystemClock.uptimeMillis();
					Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
					KeyEvent downEvent2 = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
					downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent2);
					context.sendBroadcast(downIntent, null);

					Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
					KeyEvent upEvent2 = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
					upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent2);
					context.sendBroadcast(upIntent, null);
		        }
			}
		});
		musicPanel.nextButton=rootView.findViewById(R.id.lock_home_music_nextbtn);
		musicPanel.nextButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Same down-and-up key pair as the previous button, with the next-track key code.
				final KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
		        final KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
		        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					musicPanel.audioManager.dispatchMediaKeyEvent(downEvent);
					musicPanel.audioManager.dispatchMediaKeyEvent(upEvent);
		        } else {
					long eventTime = SystemClock.uptimeMillis();
					Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
					KeyEvent downEvent2 = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
					downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent2);
					context.sendBroadcast(downIntent, null);

					Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
					KeyEvent upEvent2 = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
					upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent2);
					context.sendBroadcast(upIntent, null);
		        }
			}
		});
		musicPanel.playButton=rootView.findViewById(R.id.lock_home_music_playbtn);
		musicPanel.playButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Same down-and-up key pair, with the play/pause toggle key.
				final KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
				final KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					musicPanel.audioManager.dispatchMediaKeyEvent(downEvent);
					musicPanel.audioManager.dispatchMediaKeyEvent(upEvent);
				} else {
					long eventTime = SystemClock.uptimeMillis();

					Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
					KeyEvent downEvent2 = new KeyEvent(eventTime, eventTime,
							KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
					downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent2);
					context.sendBroadcast(downIntent, null);

					Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
					KeyEvent upEvent2 = new KeyEvent(eventTime, eventTime,
							KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
					upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent2);
					context.sendBroadcast(upIntent, null);
				}
				// Flips the icon at once without waiting for the player; the next updateMusicPanel
				// call or player broadcast sets isPlaying from the real state.
				isPlaying=!isPlaying;
				updatePlayPauseIcon();
			}
		});
		musicPanel.volumeBar=rootView.findViewById(R.id.lock_home_musicvoice_seekbar);
		// The bar's range is the music stream's own volume steps, so bar progress maps one to one
		// onto setStreamVolume levels.
		musicPanel.volumeBar.setMax(musicPanel.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		musicPanel.volumeBar.setProgress(musicPanel.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		musicPanel.volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs for programmatic changes too, so when the observer moves the bar, the same
				// level is written back here.
				musicPanel.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});

		setupMusicUpdates();
		// Watches all system settings, descendants included; the Handler binds callbacks to the
		// looper of the thread running bindMusicPanel.
		volumeObserver=new VolumeObserver(new Handler());
		context.getContentResolver().registerContentObserver(
				android.provider.Settings.System.CONTENT_URI, true, volumeObserver);
	}
	/**
	 * Local view of playback state, used to pick the play or pause icon.
	 */
	boolean isPlaying=false;
	public void updatePlayPauseIcon(){
		if (isPlaying){
			musicPanel.playButton.setImageResource(R.drawable.ios11_music_controller_pause);
		}else{
			musicPanel.playButton.setImageResource(R.drawable.ios11_music_controller_play);
		}
	}
	private SharedPreferences prefs;
	/**
	 * Plain holder for the music views and the progress timer; updateMusicPanel cancels and
	 * replaces the timer when playback is not stopped.
	 */
	public static final class MusicPanelViews {
		View panelView;
        ImageView albumArt;
        TextView albumText, songText, bandText;
        SeekBar progressBar, volumeBar;
        TextView startTimeText, endTimeText;
        ImageView previousButton, nextButton, playButton;
        CountDownTimer progressTimer=null;
        public AudioManager audioManager;
    }
	boolean use24Hour=true;
	/**
	 * Needs getView to have run first, since updateClock writes to the clock views.
	 */
	public void setUse24HourFormat(boolean use24Hour){
		this.use24Hour=use24Hour;
		updateClock();
	}
	public void registerMusicReceiver(){
		// Legacy path: one anonymous receiver listens for metadata and play-state broadcasts from
		// several players, copies their artist, album and track extras into the panel and judges
		// playback from isMusicActive rather than from the broadcast.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.htc.music.metachanged");
		filter.addAction("fm.last.android.metachanged");
		filter.addAction("com.sec.android.app.music.metachanged");
		filter.addAction("com.nullsoft.winamp.metachanged");
		filter.addAction("com.amazon.mp3.metachanged");
		filter.addAction("com.miui.player.metachanged");
		filter.addAction("com.real.IMP.metachanged");
		filter.addAction("com.sonyericsson.music.metachanged");
		filter.addAction("com.rdio.android.metachanged");
		filter.addAction("com.samsung.sec.android.MusicPlayer.metachanged");
		filter.addAction("com.andrew.apollo.metachanged");
		filter.addAction("com.android.music.metachanged");
		filter.addAction("com.android.music.musicservicecommand");
		filter.addAction("com.android.music.playstatechanged");
		filter.addAction("com.android.music.playbackcomplete");
		filter.addAction("com.android.music.queuechanged");
		filter.addAction("com.android.music.updateprogress");
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			@SuppressLint("WrongConstant")
			public void onReceive(Context context, Intent intent) {
				Log.i(logTag, intent.toString() +"");	
				String action = intent.getAction();
				String cmd = intent.getStringExtra("command");
				Log.i(logTag, "action"+action +" / command:  "+cmd);	
				String artist = intent.getStringExtra("artist");
				String album = intent.getStringExtra("album");
				String track = intent.getStringExtra("track");
				isPlaying=musicPanel.audioManager.isMusicActive();
				Log.i(logTag, "playing "+isPlaying+"artist "+artist + "album "+album + "track " + track+"stopt ");


				musicPanel.albumText.setText(album);
				musicPanel.songText.setText(track);
				musicPanel.bandText.setText(artist);
				// Shown only when the setting allows it and audio is actually active, so a paused
				// player hides the panel on this path.
				if (musicControlEnabled&&isPlaying) {
					musicPanel.panelView.setVisibility(View.VISIBLE);
				} else {
					musicPanel.panelView.setVisibility(View.GONE);
				}
				updatePlayPauseIcon();
			}
		}, filter);
	}
	public void updateClock(){
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df;
		// For example, 14:05 shows as 14:05 in 24-hour mode, and otherwise as 02:05 followed by
		// the default locale's PM marker.
		if (use24Hour==true){
			df = new SimpleDateFormat("HH:mm");
		}else{
			df = new SimpleDateFormat("hh:mm a");
		}
		String formattedTime = df.format(c.getTime());
		timeText.setText(formattedTime);
		// Full weekday name, full month name and unpadded day of month, in the default locale.
		SimpleDateFormat ds = new SimpleDateFormat("EEEE, MMMM d");
		String formattedDate = ds.format(c.getTime());
		dateText.setText(formattedDate);
	}
	public void onTimeChanged(){
		updateClock();
	}
	public void setupMusicUpdates() {
		// Before Lollipop, music data comes only from player broadcasts; from Lollipop the panel
		// is filled at once from the service's current fields, and later changes arrive through
		// metaReceiver.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			registerMusicReceiver();
		} else {
			updateMusicPanel();
		}
	}
	BroadcastReceiver metaReceiver = null;
	/**
	 * Each call builds a new receiver and stores it in metaReceiver, so the detach listener can
	 * unregister the latest one.
	 */
	public void registerMetaReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Ser_MusicControlService.mediaUpdateAction);
		metaReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updateMusicPanel();
			}
		};
		// Not exported (API 33+, where the flag exists), so only this app's own broadcasts reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.registerReceiver(metaReceiver, filter, Context.RECEIVER_NOT_EXPORTED); else context.registerReceiver(metaReceiver, filter);
	}
	/**
	 * Serialises the background list rebuilds started by the list receiver.
	 */
	Object lock = new Object();
	/**
	 * Compared by reference, so text and cover are redrawn only when the service hands out a
	 * different metadata object.
	 */
	MediaMetadata lastMetadata = null;
	/**
	 * True while playback is not stopped; setMusicControlEnabled uses it to show the panel again
	 * only when something is loaded.
	 */
	boolean panelActive = false;

	@SuppressLint("WrongConstant")
	public void updateMusicPanel() {
		// Stopped playback hides the panel whatever the setting, and skips all text, timer and
		// icon updates.
		if (Ser_MusicControlService.playbackState == PlaybackState.STATE_STOPPED) {
			panelActive = false;
			musicPanel.panelView.setVisibility(View.GONE);
			return;
		}
		panelActive = true;
		Log.d(logTag,"updateMusicPanelAPI21: "+musicControlEnabled);
		// When the setting is off, visibility is left alone; setMusicControlEnabled(false) has
		// already set it to GONE.
		if (musicControlEnabled)
			musicPanel.panelView.setVisibility(View.VISIBLE);
		MediaMetadata metadata = Ser_MusicControlService.metadata;
		if (metadata != lastMetadata) {
			lastMetadata = metadata;
			// Update text and cover
			Bitmap albumArt = Ser_MusicControlService.albumArt;
			if (albumArt != null) {
				musicPanel.albumArt.setImageBitmap(albumArt);
			} else {
				musicPanel.albumArt.setImageDrawable(context
						.getResources().getDrawable(R.drawable.ios11_music_controller_cover));
			}
			musicPanel.albumText.setText(Ser_MusicControlService.albumName);
			musicPanel.songText.setText(Ser_MusicControlService.trackTitle);
			musicPanel.bandText.setText(Ser_MusicControlService.artistName);
		}

		long length = Ser_MusicControlService.duration;
		long position = Ser_MusicControlService.position;
		// Times are milliseconds shown as elapsed time, mm:ss or h:mm:ss from an hour on, and the end
		// label shows the time left. For example, duration 200000 and position 50000 give "00:50"
		// and "- 02:30".
		musicPanel.startTimeText.setText(DateUtils.formatElapsedTime(position / 1000));
		musicPanel.endTimeText.setText("- " + DateUtils.formatElapsedTime((length - position) / 1000));
		// Bar range and position are raw milliseconds from the service, narrowed to int.
		musicPanel.progressBar.setMax((int) Ser_MusicControlService.duration);
		musicPanel.progressBar.setProgress((int) Ser_MusicControlService.position);
		// The old timer is stopped before a new one may start, so repeated updates don't stack
		// ticks.
		if (musicPanel.progressTimer != null)
			musicPanel.progressTimer.cancel();
		if (Ser_MusicControlService.playbackState == PlaybackState.STATE_PLAYING) {
			// With a known duration, the timer counts down the time left, and position is derived
			// as duration minus time left: duration 200000 and position 50000 give a 150000 ms
			// timer whose first tick sets progress to about 50000.
			if (Ser_MusicControlService.duration > 0)
				musicPanel.progressTimer = new CountDownTimer(
						Ser_MusicControlService.duration - Ser_MusicControlService.position, 1000) {
					public void onTick(long t) {
						musicPanel.progressBar.setProgress((int) (Ser_MusicControlService.duration - t));
						musicPanel.startTimeText.setText(DateUtils
								.formatElapsedTime((Ser_MusicControlService.duration - t) / 1000));
						musicPanel.endTimeText.setText("- "
								+ DateUtils.formatElapsedTime(t / 1000));
					}

					public void onFinish() {
					}
				};
			else
				musicPanel.progressTimer = new CountDownTimer(1000 * 60 * 60, 1000) {
					public void onTick(long t) {
						musicPanel.startTimeText.setText(DateUtils.formatElapsedTime((1000 * 60 * 60 - t) / 1000));
					}

					public void onFinish() {
					}
				};
			musicPanel.progressTimer.start();
			// Here isPlaying follows the service state, overriding any local toggle from the play
			// button.
			isPlaying=true;
		} else
			isPlaying=false;
		updatePlayPauseIcon();
	}
	/**
	 * Builds and binds the view on the first call only and returns the same instance afterwards;
	 * the clock views and the music panel are bound before the attach listener, and updateClock
	 * runs last so the clock is filled on first display.
	 */
	public View getView() {
		if (rootView==null){
			rootView = LayoutInflater.from(context).inflate(R.layout.lockscreen, null);
			timeText=rootView.findViewById(R.id.lock_home_time);
			dateText=rootView.findViewById(R.id.lock_home_date);
			bindMusicPanel();
			rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					// detached starts false, so the first attach after construction does nothing;
					// the constructor and bindMusicPanel have already registered the receivers and
					// the observer.
					if (detached) {
						detached=false;
						registerTimeReceiver();
						if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)registerMetaReceiver();
						context.getContentResolver().registerContentObserver(
								android.provider.Settings.System.CONTENT_URI, true, volumeObserver);
						// Re-registers the list receiver, which also asks the service for a fresh
						// list, under the same condition used on detach.
						if (listReceiver!=null&&recyclerView.getVisibility()==View.VISIBLE)
							registerListReceiver();
					}
				}
				@Override
				public void onViewDetachedFromWindow(View v) {
					// Marks the detach so the next attach registers again what is released here.
					detached=true;
					context.unregisterReceiver(timeReceiver);
					if (metaReceiver!=null)
						context.unregisterReceiver(metaReceiver);
					context.getContentResolver().unregisterContentObserver(volumeObserver);
					// The list receiver is registered while the list is shown.
					if (listReceiver!=null&&recyclerView.getVisibility()==View.VISIBLE)
						context.unregisterReceiver(listReceiver);
				}
			});
			recyclerView=rootView.findViewById(R.id.lock_home_recycleview);
			settingsButton=rootView.findViewById(R.id.IV_setting);
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			recyclerView.setHasFixedSize(true);
			adapter = new NotificationAdapter(context, items,callback);
			recyclerView.setAdapter(adapter);
			recyclerView.setNestedScrollingEnabled(false);
			recyclerView.addItemDecoration(new SpacingDecoration(context.getResources()
					.getDimensionPixelSize(R.dimen.lock_home_margin_recycleitems)));
			updateClock();
		}
		return rootView;
	}
	/**
	 * Creates a new receiver for list broadcasts, then starts the listener service with a getlist
	 * extra so it sends the current list without waiting for a new notification.
	 */
	public void registerListReceiver(){
    	IntentFilter filter = new IntentFilter();
        filter.addAction("updatelist");
        listReceiver=new BroadcastReceiver() {

			@Override
			public void onReceive(final Context context, final Intent intent) {
				// Sorting and row building run off the main thread; the lock stops two broadcasts
				// from rebuilding at once.
				new Thread(new Runnable() {

					@Override
					public void run() {
						synchronized (lock) {
							onUpdateList(intent);
						}
					}
				}).start();
			}
		};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.registerReceiver(listReceiver, filter, Context.RECEIVER_NOT_EXPORTED); else context.registerReceiver(listReceiver, filter);
        Intent askList = new Intent(context , Ser_NotificationLisenerIOSService.class);
        askList.putExtra("getlist", true);
        context.startService(askList);
    }
	/**
	 * Returns null when the package isn't installed; the row then carries a null icon.
	 */
	public Drawable getAppIcon(String packageName)
	{
	    Drawable icon;           //error handling
	    try 
	    {
	        icon = context.getPackageManager().getApplicationIcon(packageName);
	    } 
	    catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        icon = null;    
	    }
	    return icon;
	}
	@SuppressLint("WrongConstant")
	public void setListVisible(boolean isShow){
		if (!isShow){
			recyclerView.setVisibility(View.GONE);
			if (listReceiver!=null)
			context.unregisterReceiver(listReceiver);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			registerListReceiver();
		}
	}
	public void registerTimeReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED); 
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		context.registerReceiver(timeReceiver, filter);
	}
	/**
	 * Falls back to "(unknown)" when the package can't be found.
	 */
	public String getAppLabel(String packageName){
		final PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		try {
		    ai = pm.getApplicationInfo(packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		    ai = null;
		}
		return (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
	}
	/**
	 * Expects the list under "list" inside the bundle extra "bunder"; buildList needs newest-first
	 * order because it walks back through days and adds each header before the first entry of its
	 * day.
	 */
	public void onUpdateList(Intent intent){
	    Bundle bundle = intent.getBundleExtra("bunder");
		// danh sach thong bao
        ArrayList<NotificationEntry> listData =bundle.getParcelableArrayList("list");
        Collections.sort(listData,new TimeDescComparator());
        buildList(listData);
	}
	ArrayList<NotificationItem> displayItems;
	@SuppressLint("WrongConstant")
	public void buildList(ArrayList<NotificationEntry> notifications){
		displayItems=new ArrayList<NotificationItem>();
		long now = System.currentTimeMillis();
		long todayStartTimeLong;
		Calendar todayStartTime=new GregorianCalendar();
		todayStartTime.set(Calendar.HOUR_OF_DAY, 0);
		todayStartTime.set(Calendar.MINUTE, 0);
		todayStartTime.set(Calendar.SECOND, 0);
		todayStartTime.set(Calendar.MILLISECOND, 0);
		todayStartTimeLong=todayStartTime.getTime().getTime();
		// start of the day whose header was added last
		long dayStartTimeLong=todayStartTimeLong;
		boolean isTheEarlierToday=true;
		boolean isTheEarlierYesterday=true;
		
		for (NotificationEntry entry:notifications){
			if (todayStartTimeLong<=entry.postTime){
				//hom nay
				
				if (now-entry.postTime>DateUtils.MINUTE_IN_MILLIS
						&&isTheEarlierToday==true){
					// Cleared so that the earlier-today header is added only once.
					isTheEarlierToday=false;
					displayItems.add(new NotificationItem(true, context.getResources()
							.getString(R.string.lockscreen_earlier_today)));
				}
				displayItems.add(new NotificationItem(entry.key, getAppIcon(entry.packageName), getAppLabel(entry.packageName),
						formatRelativeTime(entry.postTime, now), entry.title, entry.text));
			}else{
				// Entries at or before yesterday's midnight, and yesterday's later entries once
				// its header exists, go through the day walk; the first entry after yesterday's
				// midnight takes the yesterday branch.
				if (entry.postTime<=todayStartTimeLong-DateUtils.DAY_IN_MILLIS||!isTheEarlierYesterday){
					boolean skippedDays=false;
					// Steps dayStartTimeLong back one day at a time until the entry's day is
					// reached. With no header yet before today, an entry from three days ago steps
					// past yesterday and two days ago (skippedDays true) and gets a weekday
					// header, leaving dayStartTimeLong at that day's midnight. A later entry from
					// the same day meets neither header condition and gets none.
					while (true){
						long previousDayStart=dayStartTimeLong-DateUtils.DAY_IN_MILLIS;
						if (entry.postTime>=previousDayStart){
							// a new day begins: add its header
							if (skippedDays||entry.postTime<dayStartTimeLong){
								displayItems.add(new NotificationItem(true, new SimpleDateFormat("EEEE").format(entry.postTime)));
								dayStartTimeLong=previousDayStart;
							}
							break;
						}
						dayStartTimeLong=previousDayStart;
						skippedDays=true;
					}
				}else{
					//hom qua
					isTheEarlierYesterday=false;
					// Moves the tracked day start to yesterday's midnight, so the day walk
					// compares later entries against it.
					dayStartTimeLong-=DateUtils.DAY_IN_MILLIS;
					displayItems.add(new NotificationItem(true, context.getResources()
							.getString(R.string.lockscreen_yestertoday)));
				}
				// Adding a day to now pushes the elapsed time past a day, so every row from before
				// today shows its clock time as HH:mm instead of a relative time.
				displayItems.add(new NotificationItem(entry.key, getAppIcon(entry.packageName), getAppLabel(entry.packageName),
						formatRelativeTime(entry.postTime, DateUtils.DAY_IN_MILLIS+now), entry.title, entry.text));
			}
		}
		// The field is swapped on this background thread; the adapter gets the new list on the
		// view's thread.
		items=displayItems;
		recyclerView.post(new Runnable() {
	               @Override
	               public void run() {
	            	   adapter.setItems(items);
	                 }
	         });
	}
	/**
	 * Long.compare gives newest first without the overflow risk of subtracting times; entries with
	 * equal times keep their incoming order because Collections.sort is stable.
	 */
	class TimeDescComparator implements Comparator<NotificationEntry> {
		public int compare(NotificationEntry a, NotificationEntry b) {
			return Long.compare(b.postTime, a.postTime);
		}
	}
	/**
	 * Turning it off hides the panel at once; turning it on shows it only if updateMusicPanel last
	 * saw playback that was not stopped.
	 */
	@SuppressLint("WrongConstant")
	public void setMusicControlEnabled(boolean enabled) {
		musicControlEnabled = enabled;
		if (!musicControlEnabled)
			musicPanel.panelView.setVisibility(View.GONE);
		else {
			if (panelActive)
				musicPanel.panelView.setVisibility(View.VISIBLE);
		}
	}
	boolean musicControlEnabled;
	/**
	 * Created in the constructor and reused for every register and unregister cycle.
	 */
	BroadcastReceiver timeReceiver;
	VolumeObserver volumeObserver;
	/**
	 * Set on detach and cleared on re-attach; the first attach sees false and registers nothing.
	 */
	boolean detached=false;
	/**
	 * Any system-setting change resyncs the volume bar from the music stream's current level.
	 */
	public class VolumeObserver extends ContentObserver {
        public VolumeObserver(Handler handler) {
            super(handler);
        }
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (musicPanel.volumeBar!=null
            		&&musicPanel.audioManager!=null)
            	musicPanel.volumeBar.setProgress(musicPanel.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }
	/**
	 * Adds the given pixel gap below each list row, with no space on the other sides.
	 */
	public class SpacingDecoration extends RecyclerView.ItemDecoration {
	    private int spacing;

	    public SpacingDecoration(int spacing) {
	        this.spacing = spacing;
	    }

	    @Override
	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
	        super.getItemOffsets(outRect, view, parent, state);
	        outRect.set(0, 0, 0, spacing);
	    }
	}
	//tinh gio phut thoi gian da qua
	private String formatRelativeTime(long time,long now){
		// The format comes from elapsed = now - time: a day or more shows HH:mm of the post time;
		// otherwise whole hours (mod 24) come first, then minutes. For example, 90 minutes gives 1
		// plus the hour-ago text; 45 minutes gives the minutes-ago text; under a minute, or a post
		// time in the future, gives the now text.
		long elapsed=now-time;
		long minutes=(elapsed/(1000*60))%60;
		long hours=(elapsed/(1000*60*60))%24;
		long days=elapsed/DateUtils.DAY_IN_MILLIS;
		if (days>0)
			return new SimpleDateFormat("HH:mm").format(time);
		else if (hours>0)
			return hours+context.getString(R.string.lockscreen_hour)+" "+context.getString(R.string.lockscreen_ago);
		else if (minutes<1)
			return context.getString(R.string.lockscreen_now);
		else 
			return minutes+context.getString(R.string.lockscreen_minus)+" "+context.getString(R.string.lockscreen_ago);
	}
}
