/*
 * Response carrying a TestAccountBean; toString prints only data, leaving out the inherited msg,
 * result and code.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.http.bean.TestAccountBean;

public class DeviceTestAccountResult extends BaseResult {
    public TestAccountBean data;

    @Override
    public String toString() {
        return "DeviceTestAccountResult{" +
                "data=" + data +
                '}';
    }
}
