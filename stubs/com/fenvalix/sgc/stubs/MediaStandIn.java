// Stands in for the microphone (MediaRecorder) and the audio player (MediaPlayer), devices:
// Robolectric's recorder writes no file and its player refuses a data source it has no media
// info for. The recorder writes its output file on stop as an AMR-NB file ("#!AMR\n" and one
// 12.2 kbit/s frame of silence per 20 ms recorded, on the Robolectric clock; an AMR file, not a
// 3GP container); the player (MediaStandIn.Player) reads the AMR frames of the file it is given
// and so knows its length; a call that its state does not allow fails, as Android's
// IllegalStateException does.
package com.fenvalix.sgc.stubs;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaRecorder.class)
public class MediaStandIn extends ShadowMediaRecorder {
    static final byte[] MAGIC = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
    /** Speech bytes after the one-byte header of each AMR-NB frame type (RFC 4867); 20 ms each. */
    static final int[] FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    private long startedAt;

    @Implementation
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void stop() {
        if (getState() != STATE_RECORDING) throw new IllegalStateException("stop called in state " + getState());
        super.stop();
        long frames = Math.max(1, (SystemClock.uptimeMillis() - startedAt) / 20);
        try (OutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(MAGIC);
            byte[] frame = new byte[1 + FRAME_BYTES[7]];
            frame[0] = 7 << 3 | 0x04; // mode 7 (12.2 kbit/s), quality bit set
            for (long i = 0; i < frames; i++) out.write(frame);
        } catch (IOException e) {
            throw new RuntimeException("cannot write " + getOutputPath(), e);
        }
    }

    /** Length in ms of an AMR-NB file, or -1 if it is not one. */
    public static int durationMs(File file) {
        try {
            byte[] b = Files.readAllBytes(file.toPath());
            if (b.length < MAGIC.length || !new String(b, 0, MAGIC.length, StandardCharsets.US_ASCII).equals("#!AMR\n")) return -1;
            int ms = 0;
            for (int i = MAGIC.length; i < b.length; i += 1 + FRAME_BYTES[b[i] >> 3 & 0x0F]) ms += 20;
            return ms;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Implementation
        protected void setDataSource(String path) throws IOException {
            setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
            int ms = durationMs(new File(path));
            if (ms >= 0) addMediaInfo(DataSource.toDataSource(path), new MediaInfo(ms, 0));
            super.setDataSource(path);
        }
    }
}
