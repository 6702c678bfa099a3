package com.eldara.common.model;

import java.io.Serializable;

/**
 * Common base of the server entities (OrderModel, ComplaintModel, ...); no member of it is
 * read in the app, it only makes its subclasses Serializable.
 */
public class DefaultModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
