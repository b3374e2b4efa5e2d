/*
 * Records a new audio clip or plays back an existing one, and returns the clip's file name to the
 * caller. onCreate chooses the mode: without an Audio_Name extra, it prepares to record under a
 * new millisecond-timestamp .3gpp name; otherwise it prepares playback. A Handler ticks every 100
 * ms to update an elapsed-time label while recording or playing, and clearing timerRunning ends
 * the ticks. Finishing returns RESULT_OK with the name, cancelling returns RESULT_CANCELED, and a
 * confirmed delete returns 8194. The recorder and player are shared fields and are released in
 * onDestroy.
 */
package com.fenvalix.sgc.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvalix.sgc.data.storage.StorageHelper;
import com.fenvalix.sgc.lite.R;

import java.io.File;
import java.io.IOException;

public class AudioRecordActivity extends Activity {
    private ImageView recIcon;
    private ImageView playIcon;
    private Button cancelButton;
    private Button recButton;
    private Button playButton;
    private Button stopButton;
    private Button deleteButton;
    AnimationDrawable animation;
    String audioName;
    private File audioFile;
    private MediaRecorder recorder;
    private MediaPlayer player;
    TextView timeText;
    /**
     * True while the clip is being made in this screen. It decides whether cancelling deletes the
     * file.
     */
    boolean isNewAudio = true;
    /**
     * Counted in tenths of a second by the timer Handler.
     */
    int elapsedTime = 0;
    boolean timerRunning = true;
    private boolean isEditable = false;

    /**
     * Each message adds one tenth of a second and reschedules itself only while timerRunning is
     * true. Once it is false, the next message does nothing and the chain stops. For example,
     * elapsedTime 754 gives hour 754/36000 = 0, minute (754/600)%60 = 1 and second (754/10)%60 =
     * 15, shown as "00:01:15".
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (timerRunning) {
                elapsedTime++;
                
                int hour = elapsedTime / (10 * 60 * 60);
                int minute = (elapsedTime / (10 * 60)) % 60;
                int second = (elapsedTime / 10) % 60;
                String timeString = String.format("%02d:%02d:%02d", hour, minute, second);
                timeText.setText(timeString);
                
                timerHandler.sendEmptyMessageDelayed(0, 100);
            }            
        }
    };

    private View.OnClickListener clickListener = new AudioRecordClickListener(this);

    /**
     * MediaRecorder needs this order: source, then output format, then encoder, output file,
     * prepare and start. Calling them out of order throws IllegalStateException. An IOException
     * from prepare reaches the caller before any button or timer changes.
     */
    final void startRecording() throws IOException {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // The File is created once from the audio directory and audioName, then reused if
        // recording starts again.
        if (audioFile == null) {
            String directory = StorageHelper.getAudioDirectory(getApplicationContext());
            String path = directory + audioName;
            audioFile = new File(path);
        }

        recorder.setOutputFile(audioFile.getAbsolutePath());
        recorder.prepare();
        recorder.start();

        stopButton.setVisibility(View.VISIBLE);
        recButton.setVisibility(View.INVISIBLE);
        // The counter is reset after the tick is queued. This still works because the Handler runs
        // on this thread and cannot handle the message until this method returns.
        timerHandler.sendEmptyMessageDelayed(0, 100);
        timerRunning = true;
        timeText.setText("00:00:00");
        elapsedTime = 0;
    }

    /**
     * Exceptions are only printed, and a player that did not start is released. The buttons still
     * switch to the stop state even if playback never started.
     */
    final void startPlayback(String path) {
        boolean started = false;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            // A natural end of playback goes through stopPlayback, so the buttons, animation and
            // timer are reset just as with a manual stop.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
                
            });
            player.start();
            started = true;
            timerHandler.sendEmptyMessageDelayed(0, 100);
            timerRunning = true;
            timeText.setText("00:00:00");
            elapsedTime = 0;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!started) {
            player.release();
            player = null;
        }

        stopButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Stops and releases the recorder if one was started, stops the animation and timer, then
     * returns RESULT_OK with Audio_Name. The caller then shows the clip as existing.
     */
    final void finishRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
        }
        animation.stop();
        timerRunning = false;

        Intent intent = new Intent();
        intent.putExtra("Audio_Name", audioName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * For a new clip, any running recording is stopped, its file is deleted and no name is
     * returned. For an existing clip, playback stops and the unchanged name is returned.
     * AddPointActivity ignores both, because it only acts on RESULT_OK or 8194.
     */
    final void cancelRecording() {
        if (isNewAudio) {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
            if (audioFile != null) {
                audioFile.delete();
            }
            timerRunning = false;

            Intent intent = new Intent();
            AudioRecordActivity.this.setResult(Activity.RESULT_CANCELED, intent);
            AudioRecordActivity.this.finish();
        } else {
            stopPlayback();

            Intent intent = new Intent();
            intent.putExtra("Audio_Name", audioName);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * When no player exists, only the player release is skipped. The animation, timer and buttons
     * are still reset.
     */
    final void stopPlayback() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        animation.stop();
        timerRunning = false;

        stopButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the delete confirmation returns OK, the clip file is removed and 8194 tells the
        // caller that the clip is gone.
        if (requestCode == 8208 && resultCode == Activity.RESULT_OK) {
            String directory = StorageHelper.getAudioDirectory(getApplicationContext());
            String path = directory + audioName;
            File file = new File(path);
            file.delete();

            setResult(8194);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // cancelRecording runs before super finishes, so its result with the clip name is kept, the
        // recorder or player is released and a new file is removed.
        cancelRecording();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_record);

        Intent intent = getIntent();
        audioName = intent.getStringExtra("Audio_Name");
        recIcon = (ImageView) findViewById(R.id.ani_img_audio_rec);
        playIcon = (ImageView) findViewById(R.id.ani_img_audio_play);
        cancelButton = (Button) findViewById(R.id.btn_rec_cancel);
        cancelButton.setOnClickListener(clickListener);
        recButton = (Button) findViewById(R.id.btn_rec_rec);
        recButton.setOnClickListener(clickListener);
        playButton = (Button) findViewById(R.id.btn_rec_play);
        playButton.setOnClickListener(clickListener);
        stopButton = (Button) findViewById(R.id.btn_rec_stop);
        stopButton.setOnClickListener(clickListener);
        deleteButton = (Button) findViewById(R.id.btn_rec_delete_audio);
        deleteButton.setOnClickListener(clickListener);
        timeText = (TextView) findViewById(R.id.txt_rec_time);
        
        // Only used to hide the delete button for an existing clip. The new-clip branch hides it
        // regardless.
        isEditable = intent.getBooleanExtra("Is_Editable", false);
        
        if (audioName == null) {
            recButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
            
            recIcon.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.INVISIBLE);
            // The icon backgrounds must be AnimationDrawable, or these casts throw
            // ClassCastException.
            animation = (AnimationDrawable) recIcon.getBackground();
            
            audioName = String.valueOf(System.currentTimeMillis()) + ".3gpp";
            isNewAudio = true;
        } else {
            recButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.INVISIBLE);
            
            recIcon.setVisibility(View.INVISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            animation = (AnimationDrawable) playIcon.getBackground();
            isNewAudio = false;
            
            if (!isEditable)
                deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Releases whatever player or recorder is still referenced when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

}
