/*
 * Contract for containers tracked by ContainerStack: identity and grouping through tag, id and
 * name, plus focus, visibility, restart, back-press and destroy callbacks.
 */
package app.container;

public interface StackedContainer {
    int KIND_ONE = 1;
    int KIND_TWO = 2;
    int KIND_THREE = 3;
    int KIND_FOUR = 4;

    /**
     * @return 容器所在分类维度
     */
    String getTag();

    /**
     * @return 容器 id
     */
    String getId();

    int getPriority();

    /**
     * @return 容器业务名
     */
    String getName();

    Object getData();

    void onFocusChanged(boolean focused);

    void onVisibilityChanged(boolean visibility);

    void onRestart();

    boolean onBackPressed();

    void onDestroy();
}
