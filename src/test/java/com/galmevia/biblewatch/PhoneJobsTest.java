package com.galmevia.biblewatch;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest {

    @Test
    public void readChapter() {
        PhoneActivityVerses a = Robolectric.buildActivity(PhoneActivityVerses.class).setup().get();
        assertEquals("Genesis\u00a01", ((TextView) a.findViewById(R.id.title)).getText().toString());
    }
}
