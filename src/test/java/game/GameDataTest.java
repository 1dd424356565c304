/*
 * Pins the tokenizing rules of gameData: every char of the delimiter string splits, and empty
 * tokens are dropped, both for strings and for ints.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class GameDataTest {
    @Test
    public void splitDropsEmptyTokensAndSplitsOnEveryDelimiterChar() {
        assertArrayEquals(new String[] {"a", "b", "c"}, gameData.split("|a||b,c|", "|,"));
        assertArrayEquals(new String[] {"dialog=36"}, gameData.split("dialog=36#", "#"));
        assertEquals(0, gameData.split("", "#").length);
        // The empty token between the commas and the one after the last comma are dropped, so no
        // extra zero appears.
        assertArrayEquals(new int[] {3, 142, 88}, gameData.splitInt("3,142,,88,", ","));
        // The "." is used as a literal delimiter char, not as a pattern.
        assertArrayEquals(new int[] {0, 1, 2}, gameData.splitInt("0.1.2", "."));
    }
}
