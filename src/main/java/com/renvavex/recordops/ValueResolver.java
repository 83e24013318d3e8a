/*
 * Contract for turning an item code into an Attribute2, plus shared string constants; the type
 * parameters T1 to T3 appear in none of its members.
 */
package com.renvavex.recordops;

import com.renvavex.core.source.Attribute2;

public interface ValueResolver<T1, T2, T3> {

    String IMPORT_STATUS_KEY = "import_status_";

    String ENTITY_QUERY_POOL = "entity_query_pool";

    String KS_ENTITY_QUERY_POOL = "ks_entity_query_pool";

    String TOKEN_HEADER = "hydrocarbon-token";

    String API_V3 = "/v3";

    String FUSE_MODE = "fuseMode";

    String ACTION_ID = "actionId";

    String ADD_TMPL_ID = "addTmplId";

    String SOURCE_ID = "sourceId";

    String API_V3_KS = "/v3/ks";

    String MAIN_CODE = "mainCode";

    String HC_METADATA_KEY = "hcMetadataKey";

    /**
     * May return null; AttributeResolver does so for items outside its record's model.
     */
    Attribute2 resolve(String itemCode);
}
