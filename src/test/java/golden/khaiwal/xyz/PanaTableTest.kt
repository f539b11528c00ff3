/*
 * Checks both pana tables: every pana listed under a digit has a digit sum ending in that digit
 * (128 sums to 11, so it belongs under 1), and no pana repeats.
 */
package golden.khaiwal.xyz

import golden.khaiwal.xyz.utils.Constants.GameType
import org.junit.Assert.assertEquals
import org.junit.Test

class PanaTableTest {

    @Test
    fun everyPanaSumsToItsDigitAndAppearsOnce() {
        for (game in listOf(GameType.SINGLE_PANA, GameType.DOUBLE_PANA)) {
            val all = (0..9).flatMap { digit ->
                game.getPana(digit)!!.onEach { assertEquals(it, digit, it.sumOf { c -> c - '0' } % 10) }.toList()
            }
            assertEquals(all.size, all.toSet().size)
        }
    }
}
