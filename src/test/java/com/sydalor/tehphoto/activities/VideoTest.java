/*
 * Walks ActivityVideo through recording, playback and the move to step 2. The test installs an app
 * for the capture intent so it resolves, then feeds back a video URI. It checks that the URI
 * reaches the VideoView and that play and pause switch its state. The screen counter goes up by
 * one at each step: the extra "2" becomes a stored "3", and step 2 then gets "4".
 */
package com.sydalor.tehphoto.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.sydalor.tehphoto.AppTest;
import com.sydalor.tehphoto.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

public class VideoTest extends AppTest {

    @Test
    public void videoIsRecordedPlayedAndPausedThenNextOpensStep2() throws Exception {
        // Without an app installed for ACTION_VIDEO_CAPTURE the record click would have nothing to
        // start.
        installHostApp(MediaStore.ACTION_VIDEO_CAPTURE, null);
        set("last_screen", "1");
        ActivityVideo video = start(ActivityVideo.class, "key_last_screen", "2");
        assertEquals("3", get("last_screen"));

        click(video, R.id.llBtnRecord);
        Intent record = nextStarted(video);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        shadowOf(video).receiveResult(record, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://host.app/video/1")));
        // The next button shows only once the returned video has been handled, so the test waits
        // for it instead of checking at once.
        waitFor(() -> video.findViewById(R.id.llBtnNext).getVisibility() == View.VISIBLE);
        assertEquals("content://host.app/video/1", shadowOf(video.myVideoView).getVideoURIString());

        click(video, R.id.llBtnPlay);
        assertEquals(ShadowVideoView.START, shadowOf(video.myVideoView).getCurrentVideoState());
        click(video, R.id.llBtnPause);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video.myVideoView).getCurrentVideoState());

        click(video, R.id.llBtnNext);
        Intent step2 = nextStarted(video);
        assertEquals(Activity2DetailsList.class.getName(), step2.getComponent().getClassName());
        assertEquals("4", step2.getStringExtra("key_last_screen"));
    }
}
