/*
 * Pairs a word with an integer position, both public and set once.
 */
package com.evvoro.myphotokeyboard.urdukeyboard;

public class SortingModel {
    public String word;
    public int position;

    public SortingModel(String word, int position) {
        this.word = word;
        this.position = position;
    }
}
