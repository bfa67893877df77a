/*
 * Holds one sticker store entry: id, coins and plan strings, a selection flag and an integer type,
 * all set by the constructor.
 */
package com.adapter;

public class StickerModel {
    public String id, coins, plan;
    public boolean isSelected;
    public int type;

    public StickerModel(String id, boolean isSelected, int type, String coins, String plan) {
        this.id = id;
        this.isSelected = isSelected;
        this.type = type;
        this.coins = coins;
        this.plan = plan;
    }
}
