package model;

/** One share target of the mini-program share menu: its id (2 WeChat friend, 3 moments), icon and title resources. */
public class DbManager {
    private final int id;
    private final int iconRes;
    private final int titleRes;

    public DbManager(int id, int iconRes, int titleRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
