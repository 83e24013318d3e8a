package com.renvavex.core.query.relation;

/**
 * Unchecked, so constructors can throw it without declaring it. buildJunction catches it.
 */
public final class QueryException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public QueryException() {

    }

    public QueryException(String message) {
        super(message);
    }


}
