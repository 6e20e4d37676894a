/* Stand-in for the Broadlink IoT SDK's user-info query parameter (the SDK class renamed into package request). */
package request;

import java.util.List;

public class UserInfoRequest {
    public final List<String> userIds;

    public UserInfoRequest(List<String> userIds) {
        this.userIds = userIds;
    }
}
