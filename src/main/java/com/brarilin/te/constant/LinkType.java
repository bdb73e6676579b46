package com.brarilin.te.constant;

/**
 * The "linkType" of an order, as the server writes it into the order's extraParams.
 */
public class LinkType {
    public static final String FULLTIME = "FULLTIME";
    public static final String SPECIFYTRANSLATOR = "SPECIFYTRANSLATOR";
    public static final String FIRSTPARTTHENFULL = "FIRSTPARTTHENFULL";
}
