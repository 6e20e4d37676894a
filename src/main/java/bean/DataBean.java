package bean;

/** One RSSI report of a pair of earbuds, as the earbuds send it in JSON (fastjson fills it). */
public class DataBean {
    public int rightBtRssi;
    public int rightTwsRssi;
    public int leftBtRssi;
    public int leftTwsRssi;

    public int getRightBtRssi() {
        return rightBtRssi;
    }

    public void setRightBtRssi(int rightBtRssi) {
        this.rightBtRssi = rightBtRssi;
    }

    public int getRightTwsRssi() {
        return rightTwsRssi;
    }

    public void setRightTwsRssi(int rightTwsRssi) {
        this.rightTwsRssi = rightTwsRssi;
    }

    public int getLeftBtRssi() {
        return leftBtRssi;
    }

    public void setLeftBtRssi(int leftBtRssi) {
        this.leftBtRssi = leftBtRssi;
    }

    public int getLeftTwsRssi() {
        return leftTwsRssi;
    }

    public void setLeftTwsRssi(int leftTwsRssi) {
        this.leftTwsRssi = leftTwsRssi;
    }
}
