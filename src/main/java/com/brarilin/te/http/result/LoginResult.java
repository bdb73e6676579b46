/*
 * Response whose data is the UserInfoBean account record.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.http.bean.UserInfoBean;

public class LoginResult extends BaseResult {
    public UserInfoBean data;
}
