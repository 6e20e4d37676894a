/* Stand-in for the app's share menu entry model.DbManager (package absent from the first commit; the name is
 * scrambled): one share target of the mini-program share menu, with its id (2 WeChat friend, 3 moments), icon and
 * title resources. */
package model;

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
