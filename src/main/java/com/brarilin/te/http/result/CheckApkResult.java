/*
 * Response whose data carries version strings, a download URL and update notes; versions stay
 * text, so ordering them needs parsing.
 */
package com.brarilin.te.http.result;

public class CheckApkResult extends BaseResult {

    public UpdateApkBean data;

    public class UpdateApkBean {

        public String currentVersion;

        public String downloadURL;
        public String updateContent;
        public String adapterVersion;
    }
}
