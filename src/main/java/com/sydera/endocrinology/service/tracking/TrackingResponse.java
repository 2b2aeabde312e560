/*
 * Status response for a tracking call; it adds only a toString showing the inherited success and
 * error fields.
 */
package com.sydera.endocrinology.service.tracking;

import com.sydera.endocrinology.service.StatusResponse;

/**
 * Tracking Response
 */
public class TrackingResponse extends StatusResponse {

    @Override
    public String toString() {
        return "TrackingResponse{" +
                "success=" + success +
                ", error='" + error + '\'' +
                '}';
    }
}
