/*
 * Tests CastleData directly on hand-built 5 by 5 boards, where positive values are white castle
 * heights and negative values black ones.
 */
package org.cyrator.gameofcastles;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules in CastleData: influence and capture, held cells, the computer's move, and the level played. */
public class CastlesTest {
	private final CastleData data = new CastleData();

	/**
	 * Clones each column, so a board can be compared before and after a call.
	 */
	private int[][] copy(int[][] board) {
		int[][] copy = new int[board.length][];
		for (int x = 0; x < board.length; x++) copy[x] = board[x].clone();
		return copy;
	}

	@Test
	public void onlyTheMoverCapturesCastlesItOutnumbers() {
		int[][] board = new int[5][5];
		board[0][0] = board[0][1] = 1;
		board[1][0] = -1;   // influence 2 > 1: captured
		board[4][4] = board[4][3] = 1;
		board[3][3] = -2;   // influence 2, not above 2: stays
		int[][] blackMoved = copy(board);
		data.capture(board, true);
		assertEquals(1, board[1][0]);
		assertEquals(-2, board[3][3]);
		// With black as the mover on the same board, nothing is captured.
		data.capture(blackMoved, false);
		assertEquals(-1, blackMoved[1][0]);
		assertEquals(1, blackMoved[0][0]);
	}

	@Test
	public void sideHoldsItsCastlesAndTheEmptyCellsItInfluences() {
		int[][] board = new int[5][5];
		board[2][2] = 1;
		board[0][0] = -1;
		// White holds its castle plus seven of its eight empty neighbours. Black holds its castle
		// plus cells (0,1) and (1,0). Cell (1,1) borders both castles and goes to neither, which
		// gives 8 and 3.
		assertArrayEquals(new int[] {8, 3}, data.capture(board, true));
		// Because of the one-cell border, influence[2][2] is board cell (1,1), where the white and
		// black castles cancel out.
		assertEquals(0, data.influence[2][2]);
		assertEquals(-1, data.influence[0][0]);
	}

	@Test
	public void computerPlaysALegalCellAndLeavesTheBoard() {
		int[][] board = new int[5][5];
		for (int x = 0; x < 5; x++) for (int y = 0; y < 5; y++) board[x][y] = (x + y) % 2 == 0 ? -3 : 1;
		board[4][3] = 0;
		board[1][2] = -2;
		data.capture(board, true);
		int[][] influence = copy(data.influence), given = copy(board);
		for (int level = 1; level <= 3; level++) {
			data.setLevel(level);
			int move = data.chooseMove(board, false);
			// Only the empty cell (4,3) and black's height-2 castle at (1,2) are legal for black.
			// They encode as 3*5+4+1 = 20 and 2*5+1+1 = 12.
			assertTrue(move == 3 * 5 + 4 + 1 || move == 2 * 5 + 1 + 1);   // y * size + x + 1
			// Choosing a move must leave both the board and the influence table as they were.
			assertArrayEquals(given, board);
			assertArrayEquals(influence, data.influence);
		}
	}

	@Test
	public void levelTwoTakesTheCapture() {
		int[][] board = new int[5][5];
		board[2][2] = -3;
		board[1][1] = board[1][2] = board[1][3] = 1;
		data.setLevel(2);
		int move = data.chooseMove(board, true) - 1;
		// The move is decoded as CastleView does. After the capture, the black height-3 castle now
		// reads 3, so capture flips the owner and keeps the height.
		board[move % 5][move / 5]++;
		data.capture(board, true);
		assertEquals(3, board[2][2]);
	}

	@Test
	public void gameCountsAtItsLowestLevel() {
		data.setLevel(3);
		data.restart();
		data.setLevel(2);
		data.setLevel(3);
		// minLevel keeps the lowest level set since the last restart, and a restart resets it to
		// the current level.
		assertEquals(2, data.minLevel);
		data.restart();
		assertEquals(3, data.minLevel);
	}
}
