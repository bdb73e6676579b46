/*
 * Response whose data is a bare string instead of a nested object.
 */
package com.brarilin.te.http.result;

public class UploadExceptionResult extends BaseResult {
    public String data;
}
