package app.call3;

/**
 * Battery levels reported by the earphones: the charging value and, for the earbuds, the left
 * and right levels in percent. Posted sticky, so late subscribers get the last reading.
 */
public class BatteryEvent {
    public final int charging;
    public final int left;
    public final int right;

    /** Charging box reading: no earbud levels. */
    public BatteryEvent(byte charging) {
        this(charging, (byte) 0, (byte) 0);
    }

    public BatteryEvent(byte charging, byte left, byte right) {
        this.charging = charging;
        this.left = left;
        this.right = right;
    }

    public int getCharging() {
        return charging;
    }

    public int getLeftBattery() {
        return left;
    }

    public int getRightBattery() {
        return right;
    }
}
