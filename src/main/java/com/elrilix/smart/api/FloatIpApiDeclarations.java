/*
 * Relative request paths for adding and deleting float_ip policies.
 */
package com.elrilix.smart.api;

public interface FloatIpApiDeclarations {
    String FLOAT_IP_ADD_POLICY = "float_ip/addPolicy";
    String FLOAT_IP_DELETE_POLICY = "float_ip/deletePolicy";
}
