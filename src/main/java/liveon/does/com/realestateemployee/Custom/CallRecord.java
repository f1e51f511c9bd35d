package liveon.does.com.realestateemployee.Custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;

/**
 * Records a phone call. After startCallReceiver(), the call going off-hook starts a MediaRecorder
 * writing to "dir name/file name" (with "_time" when the seed is shown) in the app's external
 * files folder, and the call going idle stops it and ends the listening.
 */
public class CallRecord {
    private final Context context;
    private final String recordFileName, recordDirName;
    private final int audioSource;
    private final boolean showSeed;
    private BroadcastReceiver callReceiver;
    private MediaRecorder recorder;

    private CallRecord(Builder builder) {
        context = builder.context.getApplicationContext();
        recordFileName = builder.recordFileName;
        recordDirName = builder.recordDirName;
        audioSource = builder.audioSource;
        showSeed = builder.showSeed;
    }

    public void startCallReceiver() {
        if (callReceiver != null) {
            return; // still listening for the call tapped before
        }
        callReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                    startRecording();
                } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && recorder != null) {
                    stopRecording();
                }
            }
        };
        context.registerReceiver(callReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    private void startRecording() {
        if (recorder != null) {
            return;
        }
        File dir = new File(context.getExternalFilesDir(null), recordDirName);
        dir.mkdirs();
        String name = showSeed ? recordFileName + "_" + System.currentTimeMillis() : recordFileName;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(audioSource);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(new File(dir, name).getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
        }
    }

    private void stopRecording() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio came in
        }
        recorder.release();
        recorder = null;
        context.unregisterReceiver(callReceiver);
        callReceiver = null;
    }

    public static class Builder {
        private final Context context;
        private String recordFileName = "record", recordDirName = "CallRecord";
        private int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        private boolean showSeed;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRecordFileName(String recordFileName) {
            this.recordFileName = recordFileName;
            return this;
        }

        public Builder setRecordDirName(String recordDirName) {
            this.recordDirName = recordDirName;
            return this;
        }

        public Builder setAudioSource(int audioSource) {
            this.audioSource = audioSource;
            return this;
        }

        public Builder setShowSeed(boolean showSeed) {
            this.showSeed = showSeed;
            return this;
        }

        public CallRecord build() {
            return new CallRecord(this);
        }
    }
}
