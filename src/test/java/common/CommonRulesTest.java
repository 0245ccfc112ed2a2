/*
 * Checks the shared date, channel and time helpers against fixed inputs and expected outputs;
 * Robolectric supplies a real application Context so the decode-mode labels can be read as the app
 * would.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;

import date.DateCompare;
import util.TimeUtil;

/** The rules the shared helpers carry: remaining-days display, spoken channel numbers, programme times. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Test
    public void remainingDaysShowOnlyWhenACountIsWithinTheThreshold() {
        // The threshold is inclusive, so a count of 30 against 30 passes while 31 fails; a
        // non-numeric count, an empty threshold or a null count give false instead of throwing.
        assertTrue(DateCompare.isWithinDays("7", "30"));
        assertTrue(DateCompare.isWithinDays("30", "30"));
        assertFalse(DateCompare.isWithinDays("31", "30"));
        assertFalse(DateCompare.isWithinDays("永久", "30"));
        assertFalse(DateCompare.isWithinDays("7", ""));
        assertFalse(DateCompare.isWithinDays(null, "30"));
        // Only a string made purely of digits counts as a number; one trailing unit character
        // makes it false.
        assertTrue(DateCompare.isNumber("15"));
        assertFalse(DateCompare.isNumber("15天"));
    }

    @Test
    public void spokenChannelNumbersBecomeDigits() {
        // Spoken numerals become digits whether written with a hundreds unit or digit by digit,
        // Latin digits pass through, and text with no number gives the empty string.
        assertEquals("5", DateCompare.toChannelNumber("中央五台"));
        assertEquals("12", DateCompare.toChannelNumber("十二"));
        assertEquals("101", DateCompare.toChannelNumber("一百零一"));
        assertEquals("101", DateCompare.toChannelNumber("一零一"));
        assertEquals("13", DateCompare.toChannelNumber("CCTV13"));
        assertEquals("", DateCompare.toChannelNumber("新闻"));
        // Surrounding spaces and the trailing full stop are stripped, but the inner # separator is
        // kept.
        assertEquals("换台#下一集", DateCompare.parseVoice(" 换台#下一集。"));
    }

    @Test
    public void decodeModesListSoftwareThenHardware() {
        // The order matters: software decoding comes first, then hardware.
        assertArrayEquals(new String[]{"Software decoding", "Hardware decoding"},
                DateCompare.getDecodeModes(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aProgrammeRunsFromItsStartUntilBeforeItsEnd() throws ParseException {
        String start = "2026-12-16 20:00:00";
        String end = "2026-12-16 21:00:00";
        // The range is half-open: the start second counts and the end second does not, so 20:59:59
        // is still inside.
        assertTrue(TimeUtil.isTimeInRange(start, end, "2026-12-16 20:00:00"));
        assertTrue(TimeUtil.isCurrentProgram(start, end, "2026-12-16 20:59:59"));
        assertFalse(TimeUtil.isTimeInRange(start, end, "2026-12-16 21:00:00"));
        // These dates are compared against the real clock, hence one far past and one far future;
        // unparseable text gives false rather than an exception.
        assertFalse(TimeUtil.isFuture("2000-01-01 00:00:00"));
        assertTrue(TimeUtil.isFuture("2999-01-01 00:00:00"));
        assertFalse(TimeUtil.isFuture("not a time"));
        // Only the hour and minute of the start time are kept.
        assertEquals("20:00", TimeUtil.formatTime(start));
        // 3723000 ms is 3723 s, which is 1 h 2 min 3 s; below, 123000 ms (2 min 3 s) is expected
        // to show without an hour field.
        assertEquals("01:02:03", TimeUtil.formatDuration(3723000L));
        assertEquals("02:03", TimeUtil.formatTime(123000L));
    }
}
