/*
 * Plain mutable holder for seven integer settings with a getter and setter each; nothing checks
 * ranges, so any int, negative included, is stored as given.
 */
package app.irda;

public final class IrdaState {
    public int mode;
    public int level;
    public int temperature;
    public int speed;
    public int swing;
    public int timer;
    /**
     * volume is the only field with a non-zero default; the others start at 0 until set.
     */
    public int volume = 38;

    public final int getLevel() {
        return this.level;
    }

    public final int getMode() {
        return this.mode;
    }

    public final int getSpeed() {
        return this.speed;
    }

    public final int getSwing() {
        return this.swing;
    }

    public final int getTemperature() {
        return this.temperature;
    }

    public final int getTimer() {
        return this.timer;
    }

    public final int getVolume() {
        return this.volume;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final void setSwing(int swing) {
        this.swing = swing;
    }

    public final void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public final void setTimer(int timer) {
        this.timer = timer;
    }

    public final void setVolume(int volume) {
        this.volume = volume;
    }
}
