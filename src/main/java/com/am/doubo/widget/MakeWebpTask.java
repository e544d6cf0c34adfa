/*
 * Samples frames from a video file on a background thread, WebP-compresses each one at a fixed
 * width, and assembles them by hand into an animated WebP container. doInBackground reads the
 * frames and builds the RIFF/VP8X/ANIM headers, writeFrame turns each still WebP into an ANMF
 * chunk, and writeInt24/writeInt32 emit little-endian integers. Any exception, no readable frame,
 * or cancellation yields null instead of a file.
 */
package com.am.doubo.widget;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.am.doubo.utils.WilloFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes the animated cover: FRAME_COUNT frames from the start of the video, FRAME_STEP_MS apart,
 * written as one looping animated WebP into the picture cache. The listener gets the file, or
 * null when no frame could be read or written.
 */
public class MakeWebpTask extends AsyncTask<String, Void, File> {
    /**
     * With FRAME_STEP_MS this covers the first 2 seconds of video (frames at 0, 200, …, 1800 ms).
     */
    private static final int FRAME_COUNT = 10;
    private static final int FRAME_STEP_MS = 200;
    /**
     * Upper bound in pixels; frames narrower than this keep their own width.
     */
    private static final int FRAME_WIDTH = 240;
    private static final int QUALITY = 60;

    private final EncodeListener mEncodeListener;

    public MakeWebpTask(EncodeListener encodeListener) {
        mEncodeListener = encodeListener;
    }

    @Override
    protected File doInBackground(String... params) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // params[0] is the video path; a bad path throws and the catch below returns null.
            retriever.setDataSource(params[0]);
            ByteArrayOutputStream frames = new ByteArrayOutputStream();
            int width = 0;
            int height = 0;
            boolean alpha = false;
            for (int i = 0; i < FRAME_COUNT && !isCancelled(); i++) {
                // getFrameAtTime takes microseconds, so frame i=3 is requested at 600000 µs, which
                // is 0.6 s.
                Bitmap frame = retriever.getFrameAtTime(i * FRAME_STEP_MS * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame == null) {
                    break;
                }
                if (width == 0) {
                    // Size is fixed from the first frame and reused for all frames. For example, a
                    // 1280x720 frame gives 240x135, and a 200x100 frame stays 200x100; the height
                    // is at least 1.
                    width = Math.min(FRAME_WIDTH, frame.getWidth());
                    height = Math.max(1, frame.getHeight() * width / frame.getWidth());
                }
                Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                ByteArrayOutputStream webp = new ByteArrayOutputStream();
                scaled.compress(Bitmap.CompressFormat.WEBP, QUALITY, webp);
                // The alpha flag sticks once any frame reports an ALPH chunk.
                alpha |= writeFrame(frames, webp.toByteArray(), width, height);
            }
            // Reached with no frames when the first frame is null or every writeFrame call wrote
            // nothing.
            if (frames.size() == 0 || isCancelled()) {
                return null;
            }
            File file = new File(WilloFileUtils.getCacheDirectory("picture"), System.currentTimeMillis() + ".webp");
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] body = frames.toByteArray();
                out.write("RIFF".getBytes("US-ASCII"));
                // "WEBP" + VP8X chunk (18) + ANIM chunk (14) + frames
                writeInt32(out, 4 + 18 + 14 + body.length);
                out.write("WEBP".getBytes("US-ASCII"));
                out.write("VP8X".getBytes("US-ASCII"));
                writeInt32(out, 10);
                // VP8X flags byte: 0x02 marks the file as animated, and 0x10 is added when a frame
                // had alpha.
                out.write(0x02 | (alpha ? 0x10 : 0));
                writeInt24(out, 0);
                // Canvas width and height are stored minus one as 24-bit values, so 240 is written
                // as EF 00 00.
                writeInt24(out, width - 1);
                writeInt24(out, height - 1);
                out.write("ANIM".getBytes("US-ASCII"));
                writeInt32(out, 6);
                // ANIM payload: a 4-byte background colour, then the two zero bytes below give a
                // loop count of 0, which means loop forever.
                writeInt32(out, 0xFF000000);
                out.write(0);
                out.write(0);
                out.write(body);
            } finally {
                out.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Runs on every path; an exception from release is only logged, so it does not
                // replace the returned file or null.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the image chunks of one still WebP file into an ANMF chunk. Returns whether the frame
     * has an alpha chunk.
     */
    private static boolean writeFrame(ByteArrayOutputStream out, byte[] webp, int width, int height) throws IOException {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        boolean alpha = false;
        // Skips the 12-byte RIFF header ("RIFF", size, "WEBP") of the still image to reach its
        // first chunk.
        int pos = 12;
        while (pos + 8 <= webp.length) {
            String fourcc = new String(webp, pos, 4, "US-ASCII");
            // Reads the chunk size as little-endian.
            int size = (webp[pos + 4] & 0xFF) | (webp[pos + 5] & 0xFF) << 8 | (webp[pos + 6] & 0xFF) << 16 | (webp[pos + 7] & 0xFF) << 24;
            // Chunks are padded to even length, so size 7 takes 8+7+1 = 16 bytes. The length is
            // clamped to the bytes left, so a short last chunk cannot read past the array.
            int chunkLength = Math.min(8 + size + (size & 1), webp.length - pos);
            if ("ALPH".equals(fourcc)) {
                alpha = true;
            }
            // The ANMF frame data keeps only the image chunks (such as ALPH and VP8/VP8L), so the
            // still file's VP8X header is dropped.
            if (!"VP8X".equals(fourcc)) {
                image.write(webp, pos, chunkLength);
            }
            pos += chunkLength;
        }
        // Writes nothing for this frame when no image chunk was found.
        if (image.size() == 0) {
            return false;
        }
        out.write("ANMF".getBytes("US-ASCII"));
        // 16 is the fixed ANMF header: X and Y offsets, width-1, height-1 and duration (3 bytes
        // each) plus 1 flags byte.
        writeInt32(out, 16 + image.size());
        writeInt24(out, 0);
        writeInt24(out, 0);
        writeInt24(out, width - 1);
        writeInt24(out, height - 1);
        // Each frame is shown for 200 ms, matching the sampling step, so playback runs at the
        // video's pace.
        writeInt24(out, FRAME_STEP_MS);
        // no blending, no disposal
        out.write(0x02);
        image.writeTo(out);
        return alpha;
    }

    /**
     * Writes the low 24 bits, least significant byte first; higher bits are dropped.
     */
    private static void writeInt24(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
        out.write((value >> 16) & 0xFF);
    }

    /**
     * Writes the full 32 bits in little-endian order, reusing writeInt24 for the low three bytes.
     */
    private static void writeInt32(OutputStream out, int value) throws IOException {
        writeInt24(out, value);
        out.write((value >> 24) & 0xFF);
    }

    @Override
    protected void onPostExecute(File file) {
        // Runs on the main thread with either the written file or null; AsyncTask skips this
        // method after cancel.
        if (mEncodeListener != null) {
            mEncodeListener.onEncodeSuccess(file);
        }
    }

    public interface EncodeListener {
        void onEncodeSuccess(File webp);
    }
}
