/*
 * Response whose data holds a qiniu token and base URL as strings.
 */
package com.brarilin.te.http.result;

public class GetHeadTokenResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public String qiniu_token;

        public String qiniu_baseUrl;
    }
}
