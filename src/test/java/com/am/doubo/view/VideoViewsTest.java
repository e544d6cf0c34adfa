/*
 * Checks two custom video views without a real player: the controller overlay's music label
 * forwards its tap to the listener, and the player hands the address given to play to its
 * MediaPlayer once the texture surface appears.
 */
package com.am.doubo.view;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.am.doubo.AppTest;
import com.am.doubo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The overlay's music label and the video view's address. */
public class VideoViewsTest extends AppTest {

    /** The music label can be filled in, and a tap on it reaches the music callback. */
    @Test
    public void musicLabelIsBoundAndReportsItsTap() {
        YLVideoMediaController controller = new YLVideoMediaController(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> calls = new ArrayList<>();
        Class<?> type = YLVideoMediaController.onControllerListener.class;
        // A dynamic proxy implements the listener and records every method called, so the
        // assertion also proves that no other callback fired.
        controller.setOnControllerListener((YLVideoMediaController.onControllerListener) Proxy.newProxyInstance(
                type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> calls.add(method.getName())));
        controller.getTvMusic().setText("歌名");
        controller.getTvMusic().performClick();
        assertEquals(Collections.singletonList("onMusciClick"), calls);
    }

    /** The surface prepares the address that play was given. */
    @Test
    public void surfacePreparesTheAddressGivenToPlay() {
        String url = SERVER.getBaseUrl() + "/files/chosen.mp4";
        // Registers the address with the shadow player, 1000 ms long and prepared with no delay,
        // so it is accepted as a source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        YLVideoPlayer player = new YLVideoPlayer(Robolectric.buildActivity(Activity.class).setup().get());
        player.play(url);
        TextureView texture = player.findViewById(R.id.textureView);
        // No surface is ever created here, so the test fires the availability callback itself with
        // a 1x1 texture.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
        assertEquals(DataSource.toDataSource(url), shadowOf(player.mPlayer).getDataSource());
    }
}
