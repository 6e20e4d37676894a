package app.config8;

import android.text.TextUtils;

/**
 * A show device sold with an operator's phone line: the device (client id, serial), the operator's code and the phone
 * number bound to it (empty until the user binds one on the operator's page).
 */
public class UnicomDevice {
    private final String clientId;
    private final String deviceSn;
    private final String telecomCode;
    private final String telephone;

    public UnicomDevice(String clientId, String deviceSn, String telecomCode, String telephone) {
        this.clientId = clientId;
        this.deviceSn = deviceSn;
        this.telecomCode = telecomCode;
        this.telephone = telephone;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getTelecomCode() {
        return telecomCode;
    }

    public String getTelephone() {
        return telephone;
    }

    /** Whether a phone number is bound to the device. */
    public boolean isBindPhone() {
        return !TextUtils.isEmpty(telephone);
    }

    @Override
    public String toString() {
        return "UnicomDevice{clientId=" + clientId + ", deviceSn=" + deviceSn + ", telecomCode=" + telecomCode + "}";
    }
}
