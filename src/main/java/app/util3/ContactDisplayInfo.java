package app.util3;

/**
 * The add-contact form's values: the contact's name, its device number, its phone number and an alias (the add
 * screen keeps a device's duSn there). Every field starts empty (null).
 */
public class ContactDisplayInfo {
    private String name;
    private String duerNumber;
    private String phone;
    private String alias;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuerNumber() {
        return duerNumber;
    }

    public void setDuerNumber(String duerNumber) {
        this.duerNumber = duerNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
