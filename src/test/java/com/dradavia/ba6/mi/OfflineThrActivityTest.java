package com.dradavia.ba6.mi;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class OfflineThrActivityTest {
    @Test
    public void opensFullScreenWithItsImage() {
        OfflineThrActivity activity = Robolectric.setupActivity(OfflineThrActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertEquals(R.drawable.offline3,
                Shadows.shadowOf(layout.getBackground()).getCreatedFromResId());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getLayoutParams().width);
    }
}
