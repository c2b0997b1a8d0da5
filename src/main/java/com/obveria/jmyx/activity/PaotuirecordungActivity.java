/*
 * Records a voice description of up to 60 seconds from the microphone into one fixed file on
 * external storage and hands its path back to the caller. The first button toggles recording, and
 * recording_text's label serves as the state: "录音" means idle and "结束" means recording. A Timer
 * task counts seconds off the main thread and posts display updates through handler; at 60 it has
 * the main thread stop the recorder. The other buttons return the file, play it back, or leave
 * after a confirm dialog, and the back key returns the file the same way the finish button does.
 */
package com.obveria.jmyx.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.recorder.AmrSoundMeter;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.utils.MyAudio;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PaotuirecordungActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Set in initDate; each recording overwrites this same file.
     */
    private String FileName = null;
    /**
     * Released before each new playback and again in onDestroy.
     */
    private MediaPlayer mPlayer = null;
    /**
     * Non-null only while recording, which is how the play button and the 60-second stop tell that
     * a recording is running.
     */
    private MediaRecorder mRecorder = null;
    private static final String LOG_TAG = "AudioRecordTest";
    private Button myButton;
    private ImageButton myButton1, myButton2, myButton3, myButton4;
    private TextView TextView01;
    private Timer timer;
    /**
     * Incremented on the Timer thread and read by runnableUi on the main thread.
     */
    private int second;
    private int minute;
    /**
     * Created in onCreate on the main thread, so Runnables posted from the Timer thread run there.
     */
    private Handler handler = null;
    private ImageView basek;
    private TextView recording_text;
    private MediaPlayer mp;
    private MyAudio chat_expand_sr;
    private String voicePath;
    private Context context;
    private Boolean isCancel = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paotui_recording);
        context = this;
        handler = new Handler();
        initView();
        initDate();
        initLis();
    }

    private void initDate() {
        bindExit();
        setHeadName("录制描述");
        FileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        FileName += "/paotui_voice.mp3";
        // Only the record button starts enabled; its first tap enables the other three.
        myButton1.setEnabled(true);
        myButton2.setEnabled(false);
        myButton3.setEnabled(false);
        myButton4.setEnabled(false);
    }

    private void initView() {
        myButton1 = (ImageButton) findViewById(R.id.ImageButton01);// 开始录音/停止录音按钮
        myButton2 = (ImageButton) findViewById(R.id.ImageButton02);// 完成并返回录音
        myButton3 = (ImageButton) findViewById(R.id.ImageButton03);// 播放
        myButton4 = (ImageButton) findViewById(R.id.ImageButton04);// 取消录制
        TextView01 = (TextView) findViewById(R.id.TextView01);// 秒数
        myButton = (Button) findViewById(R.id.myButton);
        chat_expand_sr = (MyAudio) findViewById(R.id.chat_expand_recorder_myaudio);
        recording_text = (TextView) findViewById(R.id.recording_text);
        myButton1.setOnClickListener(this);
        myButton2.setOnClickListener(this);
        myButton3.setOnClickListener(this);
        myButton4.setOnClickListener(this);
    }

    private void initLis() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no more ticks post updates, then stops any running recorder; stop()
        // can throw RuntimeException, and the catch lets release still run.
        if (timer != null) {
            timer.cancel();
        }
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "stop() failed");
            }
            mRecorder.release();
            mRecorder = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mp != null) {
            mp.release();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ImageButton01:
                // These are enabled on every tap of the record button, whether it starts or stops
                // a recording.
                myButton2.setEnabled(true);
                myButton3.setEnabled(true);
                myButton4.setEnabled(true);
                // The idle label means this tap starts a new recording.
                if (recording_text.getText().equals("录音")) {
                    recording_text.setText("结束");
                    timer = new Timer();
                    TimerTask runnable = new TimerTask() {
                        @Override
                        public void run() {
                            // This runs on the Timer thread. UI updates go through the handler to
                            // the main thread. At 60 ticks the task has the main thread stop the
                            // recorder.
                            second++;
                            if (second >= 60) {
                                second = 0;
                                timer.cancel();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mRecorder != null) {
                                            // Re-entering onClick with myButton1 takes the stop
                                            // branch, because the label reads "结束" by then.
                                            PaotuirecordungActivity.this.onClick(myButton1);
                                        }
                                    }
                                });
                            }
                            // Every tick posts a display update, including the tick that reaches
                            // the limit.
                            handler.post(runnableUi);
                        }
                    };
                    // The first tick comes one second after the start, then one each second.
                    timer.schedule(runnable, 1000, 1000);
                    // MediaRecorder is configured in this order: source, output format, file,
                    // encoder, then prepare and start.
                    mRecorder = new MediaRecorder();
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder
                            .setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    mRecorder.setOutputFile(FileName);
                    mRecorder
                            .setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    try {
                        mRecorder.prepare();
                    } catch (IOException e) {
                        // Undoes the timer, recorder and label so the next tap starts fresh.
                        Log.e(LOG_TAG, "prepare() failed");
                        timer.cancel();
                        mRecorder.release();
                        mRecorder = null;
                        recording_text.setText("录音");
                        return;
                    }
                    mRecorder.start();
                    // The label was set to "结束" above, so this always disables the finish button
                    // while recording.
                    if (recording_text.getText().equals("结束")) {
                        myButton2.setEnabled(false);
                    } else {
                        myButton2.setEnabled(true);
                    }
                } else {
                    // After a stop the record button is disabled, so no second recording can be
                    // started from this screen.
                    myButton1.setEnabled(false);
                    timer.cancel();
                    mRecorder.stop();
                    mRecorder.release();
                    mRecorder = null;
                    isCancel = true;
                }
                break;
            case R.id.ImageButton02:
                Intent intent = new Intent();
                // The path goes under the key "puth" and the duration from AmrSoundMeter under
                // "time", with result code 100.
                intent.putExtra("puth", FileName);
                intent.putExtra("time", AmrSoundMeter.getMp3Duration(FileName));
                setResult(100, intent);
                finish();
                break;
            case R.id.ImageButton03:
                // Play is only enabled after the record button's first tap, which created timer.
                timer.cancel();
                // Stops a running recording first so the file is complete before playback.
                if (mRecorder != null) {
                    onClick(myButton1);
                }
                if (mPlayer != null) {
                    mPlayer.release();
                }
                mPlayer = new MediaPlayer();
                try {
                    mPlayer.setDataSource(FileName);
                    mPlayer.prepare();
                    mPlayer.start();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "播放失败");
                }
                break;
            case R.id.ImageButton04:
                // The negative button only closes the dialog; the positive one finishes without
                // setting a result.
                new AlertDialog.Builder(this).setTitle("确定取消录制吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PaotuirecordungActivity.this.finish();
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            // Formats the count as "00:ss", e.g. 7 gives "00:07" and 42 gives "00:42"; from 59 up
            // it also shows the 60-second limit toast.
            if (second >= 59) {
                TextView01.setText("00:" + second);
                ToastUtil.Show(context, "语音最多60秒");
            } else if (second >= 10) {
                TextView01.setText("00:" + second);
            } else {
                TextView01.setText("00:0" + second);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the same path and duration as the finish button, then still passes the key
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("puth", FileName);
            intent.putExtra("time", AmrSoundMeter.getMp3Duration(FileName));
            setResult(100, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    static final String[] PERMISSIONS = new String[]{// 录音、修改音频设置的权限
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS};
    /**
     * Request code that onRequestPermissionsResult matches.
     */
    private static final int MY_PERMISSIONS = 560;

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the microphone on every resume until it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS: {
                // A denial only shows a toast asking the user to grant the permission in settings.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //权限被拒绝
                    Toast.makeText(context, "请手动设置录音权限", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
