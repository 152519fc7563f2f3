/*
 * Checks that the time-shift list shows 31 entries, and that tapping the entry at position 12
 * starts TimeShiftPlay with a rewind playlist URL built on the server address. It then checks that
 * opening the player with that intent makes the request reach the server.
 */
package com.gardalin.bssv2;

import android.content.Intent;
import android.widget.ListView;

import com.gardalin.bssv2.Entities.TimeShift;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ListeTimeShiftTest extends IptvTestBase {

    @Test
    public void tapPlaysTheEntryFromTheServerSetting() throws Exception {
        ListeTimeShift activity = Robolectric.buildActivity(ListeTimeShift.class).setup().get();
        ListView liste = activity.findViewById(R.id.MyListChaine);
        assertEquals(31, liste.getAdapter().getCount());
        assertEquals("MBC+_DRAMA_HD", ((TimeShift) liste.getItemAtPosition(12)).getName());

        shadowOf(liste).performItemClick(12);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimeShiftPlay.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.url() + "/MBC+_DRAMA_HD/rewind-1000000.m3u8?token=YOUR_TOKEN", intent.getStringExtra("Uri"));

        // Under Robolectric the click only records the started intent, so building TimeShiftPlay
        // from that intent is what sends the playlist request awaited next.
        Robolectric.buildActivity(TimeShiftPlay.class, intent).setup();
        attendreRequete("/MBC+_DRAMA_HD/rewind-1000000.m3u8?token=YOUR_TOKEN");
    }
}
