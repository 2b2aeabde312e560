package com.sydera.endocrinology.service.legal;

/**
 * Gives callers a legal response's content as a string, whatever its concrete class.
 */
public interface GetLegalResponse {
    public String getContent();
}
