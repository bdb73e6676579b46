/*
 * Response whose serializable data holds a nickname and an image, both defaulting to empty
 * strings.
 */
package com.brarilin.te.http.result;

import java.io.Serializable;

public class StartServiceResult extends BaseResult {
    public TranslatorInfo data;

    public class TranslatorInfo implements Serializable {
        public String nickName = "";
        public String image = "";
    }
}
