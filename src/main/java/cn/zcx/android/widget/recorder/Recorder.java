/*
 * A press-and-hold recording button. On ACTION_DOWN it starts an AMR-NB recording in a 3GP
 * container to configureFilePath(). On release or cancel it stops the recording and moves the file
 * over configureFileMainPath(). The label switches between its idle and recording texts.
 * mediaRecorder is non-null only between a successful start and the following release.
 */
package cn.zcx.android.widget.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;

/**
 * Hold to record a voice note: the sound goes to configureFilePath() while held and is moved to
 * configureFileMainPath() on release.
 */
public abstract class Recorder extends TextView {
    private MediaRecorder mediaRecorder;

    public Recorder(Context context) {
        super(context);
        setText("按住录音");
    }

    public Recorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住录音");
    }

    public abstract String configureFilePath();

    public abstract String configureFileMainPath();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action is consumed so the view keeps receiving the whole gesture after
        // ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stop();
                return true;
            default:
                return true;
        }
    }

    /**
     * Any setup failure releases the recorder and leaves mediaRecorder null, so the later stop
     * returns at once.
     */
    private void start() {
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(configureFilePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            setText("松开结束");
        } catch (Exception e) {
            release();
        }
    }

    private void stop() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            // When stop throws, the move is skipped; the old main file is deleted before renameTo
            // so the new file can take its name.
            mediaRecorder.stop();
            File main = new File(configureFileMainPath());
            main.delete();
            new File(configureFilePath()).renameTo(main);
        } catch (RuntimeException ignored) {
            // too short to hold any sound
        }
        release();
    }

    /**
     * This runs on every exit path, so the native recorder is freed and the idle label restored.
     */
    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        setText("按住录音");
    }
}
