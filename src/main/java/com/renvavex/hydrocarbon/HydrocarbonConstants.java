/*
 * String constants: an import-status key prefix, two query-pool names and a token header name.
 */
package com.renvavex.hydrocarbon;

public interface HydrocarbonConstants {

    String importStatusPrefix = "import_status_";

    String entityQueryPool = "entity_query_pool";

    String ksEntityQueryPool = "ks_entity_query_pool";

    String tokenHeader = "hydrocarbon-token";
}
