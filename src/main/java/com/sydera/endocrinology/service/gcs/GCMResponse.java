/*
 * A status reply for the push registration call; it adds only a toString over the inherited
 * success and error fields.
 */
package com.sydera.endocrinology.service.gcs;

import com.sydera.endocrinology.service.StatusResponse;

public class GCMResponse extends StatusResponse {

    @Override
    public String toString() {
        return "GCMResponse{" +
                "success=" + success +
                ", error='" + error + '\'' +
                '}';
    }
}
