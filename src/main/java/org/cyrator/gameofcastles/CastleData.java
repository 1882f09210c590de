package org.cyrator.gameofcastles;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The game's state, settings and statistics, shared by every screen, and its rules: influence,
 * capture and the computer's choice of move.
 */
public class CastleData
{
    /**
     * Made on the first instance() call. A CastleData built with new is separate state that
     * instance() never returns.
     */
    private static CastleData instance;
    /**
     * castles and influence take this size only when they are made, at construction or restart.
     */
    int size = 5;
    int maxTurn = 10;
    int turn = 1;
    boolean whiteToPlay = true;
    boolean gameOver;
    boolean onePlayer = true;
    int level = 1;
    int minLevel = 1;
    /** From -3 to 3: a White castle's height is positive, a Black one's negative, 0 is empty. */
    int[][] castles = new int[size][size];
    /** influence[x+1][y+1] belongs to cell (x, y); the outer ring catches what spreads off the board. */
    int[][] influence = new int[size + 2][size + 2];
    int scoreWhite, scoreBlack, numPlays, numWins;
    int highwhite, highblack, highlevel;
    int wins1w, wins2w, wins3w, wins1b, wins2b, wins3b;
    int total1w, total1b, total2w, total2b, total3w, total3b;
    private Random random = new Random();

    static CastleData instance()
    {
        if (instance == null)
            instance = new CastleData();
        return instance;
    }

    /** The lowest level set during a game is the level it counts as played at. */
    void setLevel(int level)
    {
        this.level = level;
        // Lowering the level mid-game lowers minLevel until restart; raising it again does not.
        // E.g. 3, then 2, then 3 leaves 2.
        minLevel = Math.min(minLevel, level);
    }

    /** Starts a new game; players, level and statistics stay. */
    void restart()
    {
        castles = new int[size][size];
        influence = new int[size + 2][size + 2];
        turn = 1;
        whiteToPlay = true;
        scoreWhite = scoreBlack = 0;
        gameOver = false;
        minLevel = level;
    }

    /**
     * Called right after side white raised a castle: each castle of the other side whose influence
     * favours the mover by more than its height changes sides, all decided on the influence from
     * before any of them. Returns the cells each side holds, {white, black}.
     */
    int[] capture(int[][] castles, boolean white)
    {
        // Recomputes influence from the board with the new move in it, before any castle flips.
        held(castles);
        int sign = white ? 1 : -1;
        // Flipping leaves influence as it was, so every capture is decided on the same influence.
        for (int x = 0; x < size; x++)
            for (int y = 0; y < size; y++)
                if (castles[x][y] * sign < 0 && influence[x + 1][y + 1] * sign > -castles[x][y] * sign)
                    castles[x][y] = -castles[x][y];
        // Recomputes again, so afterwards influence matches the board with its captures made.
        return held(castles);
    }

    /**
     * Works out the influence of castles, each cell's being the sum of its eight neighbours, and
     * returns {white, black}: a side holds its castles and the empty cells it influences.
     */
    private int[] held(int[][] castles)
    {
        // A new array on each call, so a reference to the old one, as chooseMove keeps, still
        // holds the old values.
        influence = new int[size + 2][size + 2];
        for (int x = 0; x < size; x++)
            for (int y = 0; y < size; y++)
                for (int dx = 0; dx < 3; dx++)
                    for (int dy = 0; dy < 3; dy++)
                        if (dx != 1 || dy != 1)
                            influence[x + dx][y + dy] += castles[x][y];
        int[] held = new int[2];
        for (int x = 0; x < size; x++)
            for (int y = 0; y < size; y++)
            {
                // A castle counts for its side, and an empty cell for the sign of its influence,
                // with neither at 0. E.g. White at (2,2) and Black at (0,0): (1,1) is 0, giving
                // {8, 3}.
                int owner = castles[x][y] != 0 ? castles[x][y] : influence[x + 1][y + 1];
                if (owner > 0) held[0]++;
                else if (owner < 0) held[1]++;
            }
        return held;
    }

    /**
     * The computer's move for side white at the current level, numbered y * size + x + 1. Leaves
     * castles and influence as they were.
     */
    int chooseMove(int[][] castles, boolean white)
    {
        int[][] real = influence;
        int move;
        if (level == 1)
        {
            List<Integer> moves = moves(castles, white);
            // With no legal move, nextInt(0) throws IllegalArgumentException.
            move = moves.get(random.nextInt(moves.size()));
        }
        else
            move = best(castles, white, level - 1)[0];
        influence = real;
        return move;
    }

    /** The moves side white may play, lowest number first: White builds on 0 to 2, Black on -2 to 0. */
    private List<Integer> moves(int[][] castles, boolean white)
    {
        List<Integer> moves = new ArrayList<Integer>();
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                if (white ? castles[x][y] >= 0 && castles[x][y] < 3 : castles[x][y] <= 0 && castles[x][y] > -3)
                    moves.add(y * size + x + 1);
        return moves;
    }

    /** A copy of castles with move played by side white and its captures made. */
    private int[][] after(int[][] castles, int move, boolean white)
    {
        // Each column is cloned, so capture() on the copy leaves the caller's board as it was.
        int[][] copy = new int[size][];
        for (int x = 0; x < size; x++)
            copy[x] = castles[x].clone();
        copy[(move - 1) % size][(move - 1) / size] += white ? 1 : -1;
        capture(copy, white);
        return copy;
    }

    /**
     * {move, lead}: the move of side white that leaves it the greatest lead in held cells, after
     * the other side's best reply when depth is 2; ties go to the lowest move.
     */
    private int[] best(int[][] castles, boolean white, int depth)
    {
        int[] best = {0, Integer.MIN_VALUE};
        for (int move : moves(castles, white))
        {
            int[][] next = after(castles, move, white);
            if (depth > 1)
            {
                int reply = best(next, !white, depth - 1)[0];
                // reply is 0 when the other side has no move, and the board is then scored as it
                // stands.
                if (reply > 0)
                    next = after(next, reply, !white);
            }
            int[] held = held(next);
            int lead = white ? held[0] - held[1] : held[1] - held[0];
            if (lead > best[1])
            {
                best[0] = move;
                best[1] = lead;
            }
        }
        return best;
    }
}
