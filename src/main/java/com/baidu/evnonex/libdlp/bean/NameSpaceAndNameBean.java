/*
 * Identifies an application message by namespace, name and whether it travels in a to-server or a
 * to-client payload, with value equality so it can serve as a map or set key.
 */
package com.baidu.evnonex.libdlp.bean;

public class NameSpaceAndNameBean {

    /** 应用层消息体放在toServer指令中时，type指定为toServerPayload */
    public static final String TO_SERVER_PAYLOAD = "toServerPayload";
    /** 应用层消息体放在toClient指令中时，type指定为toClientPayload */
    public static final String TO_CLIENT_PAYLOAD = "toClientPayload";

    /** nameSpace + name表示消息体 */
    private String nameSpace;
    private String name;
    /** 标识消息体放在toServer指令中还是toClient指令中 */
    private String type;

    public NameSpaceAndNameBean(String nameSpace, String name, String type) {
        this.nameSpace = nameSpace;
        this.name = name;
        this.type = type;
    }

    /**
     * Equal only when all three strings match. Every field must be non-null, because equals and
     * hashCode call methods on them.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof NameSpaceAndNameBean) {
            NameSpaceAndNameBean bean = (NameSpaceAndNameBean) o;
            if (bean.getNameSpace().equals(nameSpace) && bean.getName().equals(name) &&
                    bean.getType().equals(type)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String getName() {
        return name;
    }

    public String getNameSpace() {
        return  nameSpace;
    }

    public String getType() {
        return type;
    }

    /**
     * Sums the three hashes, so equal beans always hash alike. Values swapped between fields give
     * the same hash, which only causes bucket collisions.
     */
    @Override
    public int hashCode() {
        return nameSpace.hashCode() + name.hashCode() + type.hashCode();
    }

}
