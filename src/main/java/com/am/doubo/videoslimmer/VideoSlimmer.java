/*
 * Data flows in one background thread: one extractor feeds compressed video to a decoder, which
 * renders frames onto the encoder's input surface, and the encoder's output goes to an MP4 muxer.
 * A second extractor then copies the audio samples. Progress comes from decoded presentation times
 * measured against the track duration. An exception ends the run, and the finally block releases
 * every codec, extractor and the muxer before the output file is deleted.
 */
package com.am.doubo.videoslimmer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Re-encodes a video to H.264 at the given size and bit rate (the decoder draws straight into the
 * encoder's input surface, scaled to fit); the audio track is copied as it is. Runs on its own
 * thread; the listener is called on the main thread, and gets onFinish(false) when any step
 * fails, e.g. when the device has no fitting codec.
 */
public class VideoSlimmer {
    private static final String TAG = "VideoSlimmer";
    private static final String OUTPUT_MIME = "video/avc";
    /**
     * Each dequeue waits at most 10 ms, so a codec with nothing ready does not hold up the other
     * stages of the loop.
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * onStart runs on the calling thread before work begins; progress and onFinish are posted to
     * the main looper.
     */
    public static void convertVideo(final String srcPath, final String destPath, final int outputWidth, final int outputHeight,
                                    final int bitrate, final ProgressListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    transcode(srcPath, destPath, outputWidth, outputHeight, bitrate, mainHandler, listener);
                    ok = true;
                } catch (Exception e) {
                    Log.e(TAG, "convert failed", e);
                    // Removes any partly written output, so a failed run leaves no file at
                    // destPath.
                    new File(destPath).delete();
                    ok = false;
                }
                final boolean result = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFinish(result);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * Returns the first track whose MIME type starts with the prefix, or -1 when none does.
     */
    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    private static void transcode(String srcPath, String destPath, int width, int height, int bitrate,
                                  Handler mainHandler, final ProgressListener listener) throws Exception {
        MediaExtractor videoExtractor = new MediaExtractor();
        // A separate audio extractor lets the audio be read from its start after the video pass
        // without seeking back.
        MediaExtractor audioExtractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        Surface inputSurface = null;
        boolean muxerStarted = false;
        try {
            videoExtractor.setDataSource(srcPath);
            int videoTrack = findTrack(videoExtractor, "video/");
            if (videoTrack < 0) {
                throw new IllegalArgumentException("no video track in " + srcPath);
            }
            videoExtractor.selectTrack(videoTrack);
            MediaFormat inputFormat = videoExtractor.getTrackFormat(videoTrack);
            // A missing duration leaves 0, which turns progress reporting off.
            long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION) ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0;
            int rotation = inputFormat.containsKey("rotation-degrees") ? inputFormat.getInteger("rotation-degrees") : 0;
            // The frames are stored unrotated; the rotation goes into the file's orientation hint.
            int encodeWidth = rotation % 180 == 0 ? width : height;
            // e.g. with rotation 90 and a requested 540 x 960, frames are encoded at 960 x 540.
            int encodeHeight = rotation % 180 == 0 ? height : width;

            audioExtractor.setDataSource(srcPath);
            int audioTrack = findTrack(audioExtractor, "audio/");
            MediaFormat audioFormat = null;
            if (audioTrack >= 0) {
                audioExtractor.selectTrack(audioTrack);
                audioFormat = audioExtractor.getTrackFormat(audioTrack);
            }

            MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, encodeWidth, encodeHeight);
            // The surface color format is required for an encoder fed through createInputSurface.
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            // 30 fps is declared, and a key frame is requested every second.
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface must be created after configure and before start.
            inputSurface = encoder.createInputSurface();
            encoder.start();

            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // The decoder renders onto the encoder's surface, so decoded frames never pass through
            // app buffers.
            decoder.configure(inputFormat, inputSurface, null, 0);
            decoder.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            decoder.start();

            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(rotation);

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decodeDone = false;
            boolean encodeDone = false;
            int muxVideoTrack = -1;
            int muxAudioTrack = -1;
            int lastPercent = -1;
            // Each pass feeds at most one sample to the decoder, moves at most one decoded frame
            // and drains at most one encoded buffer; the loop ends only when the encoder emits end
            // of stream.
            while (!encodeDone) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(index);
                        int size = videoExtractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            // An empty buffer flagged end of stream tells the decoder that no more
                            // input follows.
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, videoExtractor.getSampleTime(), 0);
                            videoExtractor.advance();
                        }
                    }
                }
                if (!decodeDone) {
                    int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (index >= 0) {
                        // true renders the frame onto the surface and so into the encoder; empty
                        // buffers are released unrendered.
                        decoder.releaseOutputBuffer(index, info.size > 0);
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // Surface input has no buffer to flag, so end of stream is signalled
                            // on the encoder directly.
                            encoder.signalEndOfInputStream();
                            decodeDone = true;
                        } else if (durationUs > 0 && listener != null) {
                            // e.g. a frame at 5,000,000 us of a 20,000,000 us track gives 25; a
                            // value is posted only when it differs from the last one.
                            final int percent = (int) Math.min(100, info.presentationTimeUs * 100 / durationUs);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                }
                int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // Both tracks are added here because a started muxer takes no new tracks.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    muxVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (audioFormat != null) {
                        muxAudioTrack = muxer.addTrack(audioFormat);
                    }
                    muxer.start();
                    muxerStarted = true;
                } else if (index >= 0) {
                    ByteBuffer encoded = encoder.getOutputBuffer(index);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Codec config data is skipped as a sample, since it is not written to the
                        // muxer.
                        info.size = 0;
                    }
                    // Encoded data that arrives before the muxer starts is dropped.
                    if (info.size > 0 && muxerStarted) {
                        // Position and limit together select exactly the sample bytes.
                        encoded.position(info.offset);
                        encoded.limit(info.offset + info.size);
                        muxer.writeSampleData(muxVideoTrack, encoded, info);
                    }
                    encoder.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        encodeDone = true;
                    }
                }
            }
            if (!muxerStarted) {
                // Thrown so that the caller deletes the file and reports failure.
                throw new IllegalStateException("encoder gave no output");
            }
            // Audio is copied in one pass after all video is written, with sample times and flags
            // kept as read.
            if (muxAudioTrack >= 0) {
                // The buffer is sized from the track's max input size, or 256 KiB when none is
                // given.
                int maxSize = audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                        ? audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
                ByteBuffer buffer = ByteBuffer.allocate(maxSize);
                while (true) {
                    int size = audioExtractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        break;
                    }
                    // info is reused from the video loop; offset 0 because each sample is read in
                    // at the start of the buffer.
                    info.set(0, size, audioExtractor.getSampleTime(), audioExtractor.getSampleFlags());
                    muxer.writeSampleData(muxAudioTrack, buffer, info);
                    audioExtractor.advance();
                }
            }
        } finally {
            // Runs on success and failure alike, releasing whatever was created.
            videoExtractor.release();
            audioExtractor.release();
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            if (inputSurface != null) {
                inputSurface.release();
            }
            if (muxer != null) {
                if (muxerStarted) {
                    // stop is called only on a muxer that has been started.
                    muxer.stop();
                }
                muxer.release();
            }
        }
    }

    public interface ProgressListener {
        void onStart();

        void onFinish(boolean result);

        /**
         * Receives whole percents from 0 to 100 from the progress loop.
         */
        void onProgress(float percent);
    }
}
