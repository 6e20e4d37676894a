package app.device.eventbus;

/**
 * Data binding variable ids used by the generated *BindingImpl classes. Each name has its own
 * index, and 0 (all) stands for every variable at once.
 */
public class BindingIds {
  public static final int all = 0;
  public static final int adapter = 1;
  public static final int card = 2;
  public static final int deviceInfo = 3;
  public static final int icon = 4;
  public static final int info = 5;
  public static final int isSelected = 6;
  public static final int quickOperationLiveData = 7;
  public static final int selected = 8;
  public static final int subtitle = 9;
  public static final int title = 10;
  public static final int type = 11;
  public static final int viewModel = 12;
  public static final int visible = 13;
}
