/* Stand-in for the Baidu passport (sapi2) sign-in SDK: login page options. */
package com.baidu.sapi2.dto;

import java.util.ArrayList;
import java.util.List;

public class WebLoginDTO {
    public String loginType;
    public List<String> extraParams = new ArrayList<>();
    /** Whether the login page closes itself once signed in (the page's default). */
    public boolean finishActivityAfterSuc = true;
}
