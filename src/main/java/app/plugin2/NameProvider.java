package app.plugin2;

/** 命名提供者接口，用于获得对象名称 */
public interface NameProvider {
    /**
     * 获得对象名称
     *
     * @return 对象名称
     */
    String getName();
}
