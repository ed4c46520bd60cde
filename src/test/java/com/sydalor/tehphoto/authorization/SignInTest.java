package com.sydalor.tehphoto.authorization;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.sydalor.tehphoto.AppTest;
import com.sydalor.tehphoto.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SignInTest extends AppTest {

    @Test
    public void launcherChecksVersionAndOpensCodeScreenOnFirstRun() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sydalor.tehphoto");
        @SuppressWarnings("unchecked")
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity start = start(launcher, launch);

        click(start, R.id.llBtnStart);

        assertEquals(ActivityAuthorization1Code.class.getName(), nextStarted(start).getComponent().getClassName());
    }
}
