package com.am.doubo.utils;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.FileOutputStream;
import java.io.IOException;

public class Mp4parserUtils {
    private Mp4parserUtils() {
    }

    /**
     * Writes the audio tracks of the mp4 at videoPath, unchanged, to outPath (an mp4 audio file).
     * False when the video has no audio or cannot be read or written.
     */
    public static boolean extractMp3(String videoPath, String outPath) {
        try {
            Movie movie = MovieCreator.build(videoPath);
            Movie audio = new Movie();
            for (Track track : movie.getTracks()) {
                if ("soun".equals(track.getHandler())) {
                    audio.addTrack(track);
                }
            }
            if (audio.getTracks().isEmpty()) {
                return false;
            }
            Container container = new DefaultMp4Builder().build(audio);
            FileOutputStream fos = new FileOutputStream(outPath);
            try {
                container.writeContainer(fos.getChannel());
            } finally {
                fos.close();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtils.e("Mp4parserUtils", "extractMp3 failed: " + e);
            return false;
        }
    }
}
