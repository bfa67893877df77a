/*
 * A point that moves by a fixed random step, each axis a whole number from -5 to 5, on every
 * update, while life drops by 25 from 255; after 11 updates it is clamped at 0.
 */
package com.effects;

import java.util.Random;

public class Particle {
    static Random random = new Random();
    float x, y, speedX, speedY;
    int life = 255;

    public Particle(int x, int y) {
        this.x = x;
        this.y = y;
        speedX = random.nextInt(11) - 5;
        speedY = random.nextInt(11) - 5;
    }

    public void update() {
        x += speedX;
        y += speedY;
        life = Math.max(0, life - 25);
    }

    public int getLife() {
        return life;
    }

    public float getPositionX() {
        return x;
    }

    public float getPositionY() {
        return y;
    }
}
