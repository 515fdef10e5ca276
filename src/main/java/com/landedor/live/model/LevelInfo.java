/*
 * Read-only holder of four ints with getters only; levelrate is a whole number, e.g. 35 for 35
 * percent of the way to nextlevel.
 */
package com.landedor.live.model;

/**
 * Level of the user: the current and next level, the progress to the next one (0-100) and the score still missing.
 */
public class LevelInfo {
    private int level;
    private int nextlevel;
    private int levelrate;
    private int differscores;

    public int getLevel() {
        return level;
    }

    public int getNextlevel() {
        return nextlevel;
    }

    public int getLevelrate() {
        return levelrate;
    }

    public int getDifferscores() {
        return differscores;
    }
}
