/* Stand-in for the Broadlink IoT SDK's phone registration parameters (the SDK class renamed into packages request and
 * params). */
package request;

public class RegisterParams {
    private String phone;
    private String countryCode;
    private String password;
    private String nickname;
    private String gender;
    private String birthday;
    private String vcode;
    private String icon;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getVcode() { return vcode; }
    public void setVcode(String vcode) { this.vcode = vcode; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
}
